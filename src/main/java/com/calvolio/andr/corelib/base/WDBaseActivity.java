/*
 * Base activity that subclasses extend to share lifecycle setup. It registers itself with the
 * app-wide activity manager on create and removes itself on destroy, applies the language-wrapped
 * context, and attaches a floating view while resumed. The permission helpers each request one
 * runtime permission and route the outcome to overridable start or failed hooks. Photo picking
 * runs the album activity, then an optional crop activity, and hands the resulting paths to a
 * registered listener. On each resume it also shows or refreshes an incoming order overlay driven
 * by shared learner info, with a countdown that writes the remaining seconds back into that shared
 * object and clears it on expiry.
 */
package com.calvolio.andr.corelib.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.imuxuan.floatingview.FloatingView;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.utils.WDMultiLngUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.weixinselectimage.WDCropImageActivity;
import com.calvolio.andr.corelib.weixinselectimage.WDIconCropImageActivity;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WDBaseActivity extends AppCompatActivity {
    public static final String WD_TAG = WDBaseActivity.class.getCanonicalName();

    /**
     * Set in preInitViewSet during onCreate; onDestroy dereferences it without a check, so it must
     * be non-null by then.
     */
    protected WDAppManager appManager;
    /**
     * Holds at most one countdown: startCusTimer cancels any previous one, and stopCusTimer nulls
     * the field so repeated stops do nothing.
     */
    private CusTimer mCusTimer;
    /**
     * Order overlay, inflated lazily by initSupportOrderEnter and added over the content. Its tag
     * holds the targetId currently shown, which is compared later to skip rebuilding the same
     * order.
     */
    View mViewOrderEnter;

    public static final String TYPE_CROP_IMAGE_OTHER = "type_crop_image_other";

    /**
     * Request codes for startActivityForResult; onActivityResult acts on them only when resultCode
     * is RESULT_OK.
     */
    public static final int CHOOSE_MULTIPLE_PHOTO_CODE = 10;
    public static final int CHOOSE_TAKE_PICTURE_CODE = 12;
    protected static final int REQUEST_CODE_CROP_IMAGE = 13;
    /**
     * Key under which the album activity's selected paths are read back as a string list.
     */
    public static final String EXTRA_CHOOSE_PHONE = "extra_choose_phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the activity manager, then optionally pauses background sound.
        // needPauseBackSound is called from here, so an override must not depend on state set
        // later in the subclass's onCreate.
        super.onCreate(savedInstanceState);
        // 配置init
        preInitViewSet();

        if (needPauseBackSound()){
            // Pausing is skipped when no player service instance exists.
            if (CourseMusicPlayService.getSingleTon() != null) {
                CourseMusicPlayService.getSingleTon().forcePause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar is configured only when the theme supplies one. Elevation 0 removes its
        // shadow, and the back arrow and title follow the isShowBackArrow and isShowTitle hooks.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            if (isShowBackArrow()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            getSupportActionBar().setDisplayShowTitleEnabled(isShowTitle());
        }
        // Passing false rebuilds the overlay only if it is new or the order target has changed
        // since it was last built.
        initSupportOrderEnter(false);
        // Attached on resume and detached on pause, so the floating view follows whichever
        // activity is in front; library exceptions are logged and ignored.
        try {
            FloatingView.get().attach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            FloatingView.get().detach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the manager before framework teardown, then cancels the
        // countdown so no later tick touches the overlay.
        appManager.finishActivityStack(WDBaseActivity.this);
        super.onDestroy();
        stopCusTimer();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the app's chosen language before any resources are
        // loaded.
        super.attachBaseContext(WDMultiLngUtil.attachBaseContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language configuration to the application context after a system
        // configuration change.
        WDMultiLngUtil.setConfiguration(getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow simply finishes this activity rather than navigating to a
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 初始化，放在onCreate之后
     */
    private void preInitViewSet() {
        // Keeps a manager already assigned by a subclass and otherwise takes the shared singleton.
        if (appManager == null) {
            appManager = WDAppManager.getAppManager();
        }
        appManager.addActivity(WDBaseActivity.this);
    }

    public WDAppManager getAppManager() {
        return appManager;
    }

    protected boolean isFinishingActivity() {
        return isFinishing();
    }

    /**
     * Below API 23, permissions are granted at install time, so the hook runs at once. Otherwise
     * the hook runs now if the permission is held, or later from onRequestPermissionsResult with
     * code 27.
     */
    protected void checkRecordPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (WDCheckPermissionUtils.getInstance().checkPermission23(
                    getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                startRecord();
            } else {
                ActivityCompat.requestPermissions(WDBaseActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                        27);
            }
        } else {
            startRecord();
        }
    }

    /**
     * Same flow as checkRecordPermission, for storage writes with request code 59.
     */
    protected void checkWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (WDCheckPermissionUtils.getInstance().checkPermission23(
                    getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startWrite();
            } else {
                ActivityCompat.requestPermissions(WDBaseActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        59);
            }
        } else {
            startWrite();
        }
    }

    /**
     * Same flow for the camera with request code 26.
     */
    protected void checkCamarePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (WDCheckPermissionUtils.getInstance().checkPermission23(
                    getApplicationContext(), Manifest.permission.CAMERA)) {
                startCamare();
            } else {
                ActivityCompat.requestPermissions(WDBaseActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        26);
            }
        } else {
            startCamare();
        }
    }

    /**
     * Same flow for phone state with request code 51.
     */
    protected void checkPhonePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (WDCheckPermissionUtils.getInstance().checkPermission23(
                    getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                startPhone();
            } else {
                ActivityCompat.requestPermissions(WDBaseActivity.this, new String[]{
                                Manifest.permission.READ_PHONE_STATE},
                        51);
            }
        } else {
            startPhone();
        }
    }

    /**
     * Same flow for coarse location with request code 58.
     */
    protected void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (WDCheckPermissionUtils.getInstance().checkPermission23(
                    getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startLocation();
            } else {
                ActivityCompat.requestPermissions(WDBaseActivity.this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        58);
            }
        } else {
            startLocation();
        }
    }

    /**
     * Empty hooks for subclasses. Each start method runs once its permission is held, and each
     * failed method runs when the user denies the request.
     */
    protected void startLocation() {

    }

    protected void startRecord() {

    }

    protected void startCamare() {

    }

    protected void startPhone() {

    }

    protected void startWrite() {

    }

    protected void startCamaraFailed() {

    }

    protected void startRecordFailed() {

    }

    protected void startPhoneFailed() {

    }

    protected void startWriteFailed() {

    }

    protected void startLocationFailed() {

    }

    /**
     * Delegates straight to choosePhoto; a subclass can override it to show its own chooser first.
     */
    protected void showPhotoDialog(int size) {
        choosePhoto(size);
    }

    protected void choosePhoto(int size) {
        // Opens the album picker capped at size images; the picks return to onActivityResult under
        // CHOOSE_MULTIPLE_PHOTO_CODE.
        Intent intent = new Intent(WDBaseActivity.this, WDAlbumActivity.class);
        intent.putExtra("extra_max_image_num", size); // 设置最多显示先多少个
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case matches a request code from one of the check methods. On denial the failed
        // hook runs first, then a dialog names the permission and its use. Unknown codes go to
        // super unchanged.
        switch (requestCode) {
            case 27:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(
                        grantResults)) {
                    startRecord();
                } else {
                    startRecordFailed();

                    String permission = getString(R.string.wd_audio_permission);
                    String content = getString(R.string.wd_microphone);
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(WDBaseActivity.this, permission, content);
                }
                break;

            case 58:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(
                        grantResults)) {
                    startLocation();
                } else {
                    startLocationFailed();

                    String permission = getString(R.string.wd_location_permission);
                    String content = getString(R.string.wd_location);
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(WDBaseActivity.this, permission, content);
                }
                break;

            case 59:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(
                        grantResults)) {
                    startWrite();
                } else {
                    startWriteFailed();

                    String permission = getString(R.string.wd_record_permission);
                    String content = getString(R.string.wd_write);
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(WDBaseActivity.this, permission, content);
                }
                break;

            case 26:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(
                        grantResults)) {
                    startCamare();
                } else {
                    startCamaraFailed();
                    String permission = getString(R.string.wd_camera_permission);
                    String content = getString(R.string.wd_camera);
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(WDBaseActivity.this, permission, content);
                }
                break;

            case 51:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(
                        grantResults)) {
                    startPhone();
                } else {
                    startPhoneFailed();
                    String permission = getString(R.string.wd_phone_permission);
                    String content = getString(R.string.wd_phone);
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(WDBaseActivity.this, permission, content);
                }
                break;

            default:
                break;
        }
        // super is still called so other handlers, such as fragments, also see the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, so listeners hear nothing when the user
        // backs out.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CROP_IMAGE:
                        if (data != null) {
                            // The crop step returns a single path, which goes to the String
                            // overload of the listener.
                            String path_crop = data.getStringExtra("extra_image_path"); // 裁剪获得数据
                            if (iGetImagePathListener != null) {
                                iGetImagePathListener.getImagePathListener(path_crop);
                            }
                        } else {
                            showToastByStr(getString(R.string.wd_not_found_photo));
                        }
                        break;

                    case CHOOSE_MULTIPLE_PHOTO_CODE:
                        if (data != null) {
                            ArrayList<String> result = data
                                    .getStringArrayListExtra(EXTRA_CHOOSE_PHONE);
                            if (result != null) {
                                // With cropping on, only the first selected image is cropped; for
                                // example, three picks send only result.get(0). The crop activity
                                // returns under REQUEST_CODE_CROP_IMAGE and re-enters this method.
                                if (isNeedCropImage()) {
                                    if (result.size() == 0) {
                                        showToastByStr(getString(R.string.wd_not_found_photo));
                                    } else {
                                        // cropImageType picks the crop screen:
                                        // TYPE_CROP_IMAGE_OTHER opens WDCropImageActivity, and any
                                        // other value, including the default, opens
                                        // WDIconCropImageActivity.
                                        boolean isCropOther = TextUtils.equals(cropImageType(), TYPE_CROP_IMAGE_OTHER);
                                        if (isCropOther) {
                                            final Intent intent = new Intent(
                                                    WDBaseActivity.this, WDCropImageActivity.class);
                                            intent.putExtra(
                                                    "extra_image_path",
                                                    result.get(0));
                                            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                                        } else {
                                            final Intent intent = new Intent(
                                                    WDBaseActivity.this, WDIconCropImageActivity.class);
                                            intent.putExtra(
                                                    "extra_image_path",
                                                    result.get(0));
                                            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                                        }
                                    }
                                } else {
                                    // Without cropping, the whole list goes to the List overload;
                                    // a null list is dropped without a message.
                                    if (iGetImagePathListener != null) {
                                        iGetImagePathListener.getImagePathListener(result);
                                    }
                                }
                            }
                        } else {
                            showToastByStr(getString(R.string.wd_not_found_photo));
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Overridable switches read by onActivityResult, onResume and onCreate. The defaults are no
     * crop, back arrow shown, title shown and no sound pause.
     */
    protected String cropImageType() {
        return "";
    }

    protected boolean isNeedCropImage() {
        return false;
    }

    protected boolean isShowBackArrow() {
        return true;
    }

    protected boolean isShowTitle() {
        return true;
    }

    protected boolean needPauseBackSound(){return false;}

    /**
     * Two overloads: the single path comes from the crop step and the list from picking without
     * crop, so an implementer receives either depending on isNeedCropImage.
     */
    public interface IGetImagePathListener {
        void getImagePathListener(String path);

        void getImagePathListener(List<String> path);
    }

    /**
     * While this is null, picked images are discarded without notice.
     */
    private IGetImagePathListener iGetImagePathListener;

    protected void setIGetImagePathListener(
            IGetImagePathListener iGetImagePathListener) {
        this.iGetImagePathListener = iGetImagePathListener;
    }

    protected IGetImagePathListener getIGetImagePathListener() {
        return iGetImagePathListener;
    }

    /**
     * 强制关闭软键盘
     */
    public void hideInputForce(Activity activity) {
        if (null == activity) {
            return;
        }
        // peekDecorView returns null before the window's view exists, and in that case nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a window token the view is not attached, so there is no window to hide the
            // keyboard from.
            if (null != view.getWindowToken()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 强制显示软键盘
     */
    public void showInputForce(Activity activity, View view) {
        if (null == activity || null == view) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; focus is requested
        // after the keyboard is asked to show.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.requestFocus();
    }

    /**
     * Skipped while finishing. commit throws if it is called after the state is saved, so use
     * replaceFragmentStateLoss when that can happen.
     */
    protected void replaceFragment(int viewID, Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isFinishing()) {
            return;
        }else {
            transaction.replace(viewID, fragment).commit();
        }
    }

    /**
     * Same as replaceFragment, but the replacement may be lost if the activity state has already
     * been saved.
     */
    protected void replaceFragmentStateLoss(int viewID, Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isFinishing()) {
            return;
        }else {
            transaction.replace(viewID, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * time is passed through to the toast helper as varargs and is an empty array when omitted.
     */
    public void showToastByID(int i, int... time) {
        WDToastUtils.instance().showToastByID(WDBaseActivity.this, i, time);
    }

    public void showToastByStr(String msg, int... time) {
        WDToastUtils.instance().showToastByStr(WDBaseActivity.this, msg, time);
    }

    /**
     * Shows only when the debug toast flag is on and otherwise does nothing.
     */
    public void showToastByStrForTest(String msg, int... time) {
        if (WDDebugConfig.getToast_IsDebug()) {
            WDToastUtils.instance().showToastByStr(WDBaseActivity.this, msg, time);
        }
    }

    /**
     * 设置沉浸状态栏
     */
    protected void setTranslucentStatus() {
        // On API 21 and above, content draws behind the status and navigation bars, the status bar
        // is transparent and navigation is hidden in sticky immersive mode. On API 19 and 20 only
        // the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 5.0以上用这个方法
            int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when the name is not
        // found, and the method then returns 50 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 50;
        }
        return result;
    }

    protected boolean isSupportOrderEnter() {
        // The overlay is offered for every user identity except 1.
        return WDApplication.getInstance().getUserInfo().curUserIdentity != 1;
    }

    public void initSupportOrderEnter(boolean cover) {
        if (!isSupportOrderEnter()){
            return;
        }

        // Learner info is shared app state. The timer writes into it, and both buttons and expiry
        // clear it, which is how the overlay learns to hide.
        final WDLearnerInfo learnerInfo = WDAppConfigsInfo.getInstance().getLearnerInfo();

        // With no pending order, any existing overlay is hidden and the countdown stops.
        if (learnerInfo == null || TextUtils.isEmpty(learnerInfo.targetId)) {
            if (mViewOrderEnter != null) {
                mViewOrderEnter.setVisibility(View.GONE);
            }
            stopCusTimer();
            return;
        }

        boolean createNew = false;

        // The first call inflates the overlay full screen over the content and tags it with the
        // order target; later calls reuse it and unhide it.
        if (mViewOrderEnter == null) {
            createNew = true;
            mViewOrderEnter = LayoutInflater.from(this).inflate(R.layout.window_order_enter, null);
            mViewOrderEnter.setTag(learnerInfo.targetId);
            ViewGroup.LayoutParams layoutParamsRoot = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(mViewOrderEnter, layoutParamsRoot);
        } else if (mViewOrderEnter.getVisibility() == View.GONE) {
            mViewOrderEnter.setVisibility(View.VISIBLE);
        }

        // If the tag has been cleared, the overlay is hidden and nothing is rebuilt.
        if (mViewOrderEnter.getTag() == null) {
            if (mViewOrderEnter != null) {
                mViewOrderEnter.setVisibility(View.GONE);
            }
            return;
        }

        // The same target on an existing overlay without cover leaves the running countdown
        // untouched. For example, resuming with an unchanged targetId returns here, while a new
        // targetId or cover true rebuilds the text and restarts the timer.
        if (!createNew && !cover && TextUtils.equals(learnerInfo.targetId,mViewOrderEnter.getTag().toString())){
            return;
        }

        if (!TextUtils.equals(learnerInfo.targetId,mViewOrderEnter.getTag().toString())){
            mViewOrderEnter.setTag(learnerInfo.targetId);
        }

        RelativeLayout rela_order = (RelativeLayout) mViewOrderEnter.findViewById(R.id.rela_order);
        TextView tv_tips = (TextView) mViewOrderEnter.findViewById(R.id.tv_tips);
        TextView tvReject = (TextView) mViewOrderEnter.findViewById(R.id.tv_reject);
        TextView tvAccept = (TextView) mViewOrderEnter.findViewById(R.id.tv_accept);

        // The tip text follows the match mode: random, or direct with a soft-course variant
        // matched case-insensitively. Other modes keep the layout's own text.
        if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), learnerInfo.mode)) {
            tv_tips.setText(getString(R.string.wd_new_call_random));
        } else if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), learnerInfo.mode)) {
            if (MatchConstants.MatchResourceType.SoftCourse.getValue().equalsIgnoreCase(learnerInfo.softType)){
                tv_tips.setText(getString(R.string.wd_new_call_direct_soft));
            }else {
                tv_tips.setText(getString(R.string.wd_new_call_direct));
            }
        }

        // Starts from the stored timeCount, which onTick keeps updated, so an overlay built in
        // another activity continues from the remaining seconds.
        startCusTimer(learnerInfo.timeCount);

        // Reject cancels the countdown, hides the overlay and clears the shared order so no other
        // screen shows it again.
        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCusTimer();
                mViewOrderEnter.setVisibility(View.GONE);
                WDAppConfigsInfo.getInstance().setLearnerInfo(null);
                showToastByStrForTest("tvReject");
            }
        });

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCusTimer();
                // Accept routes to the manual-connect screen with the learner info captured when
                // the overlay was built, then clears the shared order.
                ARouter.getInstance().build("/server/connectmanual").withSerializable("extra_learner_info", learnerInfo).navigation();
                mViewOrderEnter.setVisibility(View.GONE);
                WDAppConfigsInfo.getInstance().setLearnerInfo(null);
                showToastByStrForTest("tvReject");
            }
        });
    }

    /**
     * Cancels any running countdown first, so two timers never tick on the same overlay.
     */
    private void startCusTimer(int timeCount) {
        stopCusTimer();
        mCusTimer = new CusTimer(timeCount);
        mCusTimer.start();
    }

    private void stopCusTimer() {
        if (mCusTimer != null) {
            mCusTimer.cancel();
            mCusTimer = null;
        }
    }

    /**
     * Countdown bound to this activity. Each tick mirrors the remaining seconds into the shared
     * order and the reject button label; a tick of 12, for example, shows the ignore text followed
     * by (12s).
     */
    class CusTimer extends WDTickTick {

        CusTimer(int timeCount) {
            super(timeCount);
        }

        @Override
        public void onTick(int timeCount) {
            // Ticks that arrive while the activity is finishing are dropped.
            if (isFinishingActivity()){
                return;
            }
            if (WDAppConfigsInfo.getInstance().getLearnerInfo() != null) {
                WDAppConfigsInfo.getInstance().getLearnerInfo().timeCount = timeCount;
                if (mViewOrderEnter != null) {
                    TextView tvReject = (TextView) mViewOrderEnter.findViewById(R.id.tv_reject);
                    tvReject.setText(getString(R.string.wd_ignore) + "(" + timeCount + "s)");
                }
            } else {
                // If another screen has cleared the order, the countdown stops and the overlay
                // hides.
                stopCusTimer();
                if (mViewOrderEnter != null) {
                    mViewOrderEnter.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Expiry clears the shared order and reruns initSupportOrderEnter, which, when the
            // overlay is supported, takes its empty-order path and hides it.
            stopCusTimer();
            WDAppConfigsInfo.getInstance().setLearnerInfo(null);
            initSupportOrderEnter(false);
        }
    }
}
