/*
 * Runs the splash screen, which leads to a chain of callbacks. onCreate sets up the window and
 * views, reads succTutor and handles the launch intent, then starts the write-permission request.
 * A granted write permission leads to the phone permission request, and a granted phone permission
 * leads to initAppConfig; a denial at either step closes the screen. initAppConfig runs one-time
 * setup while the WDAppConfigsInfo init flag is unset, then either opens the privacy screen or
 * calls navigateToNextPage. navigateToNextPage waits 1200 ms and then opens an ad, login,
 * onboarding or main screen based on the stored user info. Subclasses supply initConfigs and
 * handleLoginRedirect, and may override onPresenterSet.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.iprovider.WDJPushIProvider;
import com.calvolio.andr.corelib.log.WDUncaughtExceptionHandler;
import com.calvolio.andr.corelib.utils.WDAssetsManagerUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.UserLoginSelectActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.popon.external.SensorsTrackUtils;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.rongcloud.WDRCContext;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Activity Splash
 */
public abstract class PoSplashsMainActivity extends MyBaseActivity implements SplashContract.SplashView {

    /**
     * Filled by ARouter injection and again in onCreate, then passed to MainActivity when the user
     * goes straight to the main screen.
     */
    @Autowired(name = "mSuccTutor")
    boolean succTutor;

    private static final String logTag = PoSplashsMainActivity.class.getSimpleName();

    private SplashContract.SplashPresenter presenter;

    @BindView(R.id.img_text)
    ImageView mImgText;

    /**
     * Set when the launch intent only brought an existing task forward; initAppConfig then stops
     * at its first line, even though the permission chain still runs.
     */
    private boolean shouldFinish = false;
    private boolean fromOtherDevice;

    private PoSplashsMainActivity thisActivity;
    /**
     * Stores the raw wake-up JSON under "wd_openinstall_bizpayload" only when bizType contains
     * "IT" and invitationCode is non-empty. For example, bizType "XIT" with code "abc" is stored,
     * while bizType "AB" is ignored. Malformed JSON, or a payload that yields no object, throws
     * and is only logged.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            if (appData == null) {
                return;
            }
            String wakeupData = appData.getData();
            WDL.e(WDBaseActivity.WD_TAG, "getWakeUp : wakeupData = " + wakeupData);
            if (!TextUtils.isEmpty(wakeupData)) {
                try {
                    OpenInstallBean bean = new Gson().fromJson(wakeupData, OpenInstallBean.class);
                    if (!TextUtils.isEmpty(bean.bizType) && bean.bizType.contains("IT")) {
                        WDL.e(WDBaseActivity.WD_TAG, "onWakeUpFinish: bean：" + bean.invitationCode);
                        if (!TextUtils.isEmpty(bean.invitationCode)) {
                            WDPreferenceUtils.setPrefString("wd_openinstall_bizpayload", wakeupData);
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "OpenInstallBean", e);
                }
            }
        }
    };

    @Override
    public void setPresenter(SplashContract.SplashPresenter presenter) {
        // Only forwards to the onPresenterSet hook, which is empty here; the presenter field is
        // assigned in handleLaunchIntent, not by this call.
        onPresenterSet(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;
        // The fullscreen flag is set before setContentView, so the splash layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        shouldFinish = false;
        setContentView(R.layout.po_activity_splash);
        // Views must be bound before handleLaunchIntent, because it may change mImgText's image.
        ButterKnife.bind(thisActivity);
        ARouter.getInstance().inject(this);
        // Reads the same extra as the injector, but with a default of false, so after this line
        // the field holds the extra's value or false.
        succTutor = getIntent().getBooleanExtra("mSuccTutor", false);

        handleLaunchIntent();

        // Runs even when handleLaunchIntent has already finished the activity; the shouldFinish
        // guard in initAppConfig stops the setup later.
        checkPermissions();

        try {
            // Exceptions from the wake-up lookup are logged by message only and do not stop the
            // splash flow.
            OpenInstall.getWakeUp(getIntent(), wakeUpListener);

        } catch (Exception e) {
            WDL.e(logTag, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that the activity no longer holds the listener after it is destroyed.
        wakeUpListener = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A new intent delivered to the running activity is checked for wake-up data in the
            // same way as the launch intent.
            OpenInstall.getWakeUp(intent, wakeUpListener);
        } catch (Exception e) {
            WDL.e(logTag, e.getMessage());
        }
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        // 已有任务被带到前台时，直接关闭当前界面
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            shouldFinish = true;
            appManager.finishActivity(thisActivity);
            return;
        }

        fromOtherDevice = getIntent().getBooleanExtra("extra_flag", false);
        if (fromOtherDevice) {
            showToastByID(R.string.wd_login_other_dev);
        }

        // Closes every other activity, so the splash screen becomes the starting point of a fresh
        // flow.
        appManager.finishAllActivityExcept(thisActivity);

        presenter = new SplashPresenterImpl(thisActivity, thisActivity);
        // initLanguage applies the language configuration to this context and then calls back
        // checkActivityFinishing.
        presenter.initLanguage();

        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // A stored language takes priority, and the UI language code is used only when none is
        // stored. Any value other than "Chinese" (ignoring case) switches to the English text
        // image; for example, "English" switches it and "chinese" keeps the default. userInfo is
        // dereferenced here without a null check.
        if (!TextUtils.isEmpty(userInfo.currentLanguage)) {
            if (!"Chinese".equalsIgnoreCase(userInfo.currentLanguage)) {
                mImgText.setImageResource(R.drawable.user_splash_img_wenzi_en);
            }
        } else {
            if (!"Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode()))
                mImgText.setImageResource(R.drawable.user_splash_img_wenzi_en);
        }
    }

    private void checkPermissions() {
        // The MOB SDK is initialised before any permission result arrives.
        initMob();
        // The result comes back through startWrite or startWriteFailed below.
        checkWritePermission();
    }

    private void initAppConfig() {
        if (shouldFinish) return;

        WDCommonUtil.initExceptionUserInfo();

        WDAppConfigsInfo.getInstance().initConfig();
        initConfigs();
        // The flag is set before the setup work runs, so later calls skip this block while the
        // flag stays set.
        if (!WDAppConfigsInfo.getInstance().isInit()) {
            WDAppConfigsInfo.getInstance().setInit(true);
            initRongCloud();
            WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            // The subclass redirect runs when there is no user, the access token is empty, or the
            // stored open type equals "huawei".
            if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken) || TextUtils.equals(WDPreferenceUtils.getPrefString("wd_opentype", ""), "huawei")) {
                handleLoginRedirect();
            }
            // 日志初始化和资源复制放到工作线程
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        initLogAndCrash();
                        WDAssetsManagerUtils.getManager(getApplicationContext()).getGisFile("earth1.0.mbtiles");
                    } catch (Exception e) {
                        WDL.e(logTag, "initLogConfigure: ", e);
                    }
                }
            });
        }

        WDCommonUtil.getSystemConfigs();
        // 保存SensorSDK的匿名用户ID
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        userInfo.anonymousId = SensorsTrackUtils.getInstance().getAnonymousId();
        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);

        // The privacy preference defaults to true, so the privacy screen is shown until something
        // stores false; phone info is fetched in that case as well.
        if (WDPreferenceUtils.getPrefBoolean("wd_privacy", true)) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    WDL.i("vv", "getPhoneInfo code=" + code);
                }
            });
            // The splash flow does not continue from here; what happens next depends on the
            // privacy screen.
            showPrivacyDialog();
        } else {
            navigateToNextPage();
        }

    }

    private void showPrivacyDialog() {
        PoPrivacyDialogActivity.start(thisActivity);
    }

    private void navigateToNextPage() {
        final WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // Logged-out branch: phone info is fetched ahead of time and cached data is cleared, with
        // errors only logged. The logged-in branch gets the push provider through the ARouter path
        // "/po/jpush" and records the login.
        if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    WDL.i("vv", "getPhoneInfo code=" + code);
                }
            });
            try {
                appManager.clearCacheData();
            }catch (Exception e){
                WDL.e(logTag,"run: ",e);
            }

        }else{
            WDJPushIProvider ps = (WDJPushIProvider) ARouter.getInstance().build("/po/jpush").navigation();
            ps.changeJPush("", thisActivity);
            setSensorDataLogin(userInfo.userId);
        }

        // After 1200 ms the ad URL is chosen by UI language, Chinese or otherwise.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                String adURL = "";
                if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
                    adURL = WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_zh_ad;
                } else {
                    adURL = WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_en_ad;
                }

                // With no ad URL, the route is: no token leads to login select; identity 1 needs
                // native language, other language and learning goals, else the language chooser;
                // identity 2 needs skill tags, else the tag chooser; any other identity leads to
                // the language chooser. For example, identity 2 with an empty skillTag list opens
                // the tag chooser.
                if (TextUtils.isEmpty(adURL)) {
                    // 没有广告URL，直接进入后续界面
                    if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
                        UserLoginSelectActivity.start(thisActivity);
                        finish();
                    } else {
                        if (userInfo.curUserIdentity == 1) {
                            if (TextUtils.isEmpty(userInfo.getNativeLng()) || TextUtils.isEmpty(userInfo.getOtherLng()) || userInfo.learningGoals == null || userInfo.learningGoals.size() == 0) {
                                UserChooseLanguageActivity.start(PoSplashsMainActivity.this);
                            } else {
                                // User details are refreshed in the background while MainActivity
                                // starts; see SplashPresenterImpl.loadUserDetail.
                                presenter.loadUserDetail(userInfo.userId);
                                MainActivity.startMainActivity(thisActivity, succTutor);
                            }

                        } else if (userInfo.curUserIdentity == 2) {
                            if (userInfo.skillTag == null || userInfo.skillTag.size() == 0) {
                                UserChooseTagsTutorActivity.start(PoSplashsMainActivity.this);
                            } else {
                                presenter.loadUserDetail(userInfo.userId);
                                MainActivity.startMainActivity(thisActivity, succTutor);
                            }
                        } else {
                            UserChooseLanguageActivity.start(PoSplashsMainActivity.this);
                        }
                        finish();
                    }
                } else {
                    // The ad branch does not call finish here.
                    PoAccAdvertActivity.start(thisActivity);
                }
            }
        }, 1200);
    }

    /**
     * description：初始化融云
     */
    void initRongCloud() {
        ApplicationInfo appInfo = PoSplashsMainActivity.this.getApplicationContext().getApplicationInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.packageName)) {
            return;
        }
        // Passes true only when the current process name equals the package name, ignoring case.
        WDRCContext.getInstance().init(appInfo.packageName.equalsIgnoreCase(WDAppInfo.getCurProcessName(PoSplashsMainActivity.this.getApplicationContext())));
    }

    /**
     * description：初始化MOB
     */
    private void initMob() {
        com.mob.MobSDK.init(thisActivity, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * description：初始化日志
     */
    private void initLogAndCrash() {
        initLogger();
        WDUncaughtExceptionHandler.getInstance().init(getApplicationContext(), WDFileContants.LOG_CRASH_PATH);
    }

    /**
     * description：初始化Logger
     */
    private void initLogger() {
        // Tag "PopOn", one method line per log entry, full log level, method offset 1.
        Logger.init("PopOn").methodCount(1).logLevel(LogLevel.FULL).methodOffset(1);
    }

    /**
     * description：写SD卡权限申请通过
     */
    @Override
    protected void startWrite() {
        super.startWrite();
        // Continues the chain: write access granted leads to the phone permission request.
        checkPhonePermission();
    }

    /**
     * description：写SD卡权限申请未通过
     */
    @Override
    protected void startWriteFailed() {
        super.startWriteFailed();
        // Without write access, the splash screen closes and no setup runs.
        finish();
    }

    /**
     * description：电话权限申请通过
     */
    @Override
    protected void startPhone() {
        super.startPhone();
        // The first-open preference defaults to true, so the installation event is sent once and
        // the flag is then stored as false. The denied path below does the same, so the install
        // event is recorded whether or not phone access is granted.
        if (WDPreferenceUtils.getPrefBoolean("wd_first_open_app", true)) {
            // 首次安装APP
            SensorsTrackUtils.getInstance().setInstallation();
            // 设置已经第一次打开
            WDPreferenceUtils.setPrefBoolean("wd_first_open_app", false);
        }

        // Only a granted phone permission reaches the app configuration and navigation step.
        initAppConfig();
    }

    /**
     * description：电话权限申请未通过
     */
    @Override
    protected void startPhoneFailed() {
        super.startPhoneFailed();
        if (WDPreferenceUtils.getPrefBoolean("wd_first_open_app", true)) {
            // 首次安装APP
            SensorsTrackUtils.getInstance().setInstallation();
            // 设置已经第一次打开
            WDPreferenceUtils.setPrefBoolean("wd_first_open_app", false);
        }

        finish();
    }

    @Override
    public void checkActivityFinishing() {
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * Called on every initAppConfig run, after WDAppConfigsInfo.initConfig.
     */
    public abstract void initConfigs();

    /**
     * Called only during the first-time setup block, and only under the user or open-type
     * conditions checked there.
     */
    public abstract void handleLoginRedirect();

    /**
     * Empty default hook that subclasses may override to receive the presenter.
     */
    public void onPresenterSet(SplashContract.SplashPresenter presenter) {
    }

    /**
     * Built once in the static initialiser and reused for every setSensorDataLogin call.
     */
    private static JoinPoint.StaticPart sensorDataLoginJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PoSplashsMainActivity.java", PoSplashsMainActivity.class);
        // Describes a method-execution join point for setSensorDataLogin, with one String
        // parameter named loginUserId and a void return.
        sensorDataLoginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataLogin", "com.calvolio.andr.popon.activity.accsplash.PoSplashsMainActivity", "java.lang.String", "loginUserId", "", "void"), 425);
    }

    /**
     * Has no body of its own: it builds a join point with this activity as both caller and target
     * and loginUserId as the argument, and hands it to the AspectUtils advice. Any Throwable from
     * the advice is rethrown unchanged.
     */
    private void setSensorDataLogin(String loginUserId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataLoginJoinPoint, this, this, loginUserId);
            AspectUtils.aspectOf().onPoSplashsMainActivity(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面方法的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred type lets a checked Throwable leave without a throws clause;
        // the RuntimeException return type lets callers write "throw", but the method never
        // returns normally.
        throw (T) thrown;
    }
}
