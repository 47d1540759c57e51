/*
 * Second creation step. It receives name, intro and cover URL from the first step in the "bundle"
 * extra, then asks for a language, tags and a location before posting the creation request.
 * Language and tags come from dialog fragments whose listeners set flags. The location comes from
 * a LocationService feeding locationListener; it is stopped after the first usable fix or on
 * destroy. Next is enabled only when all three flags are true. A response with code 200 adds the
 * new id to the cached user info if the user had no tribes, then closes both steps, opens the
 * success screen and posts a feed refresh event.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTribeIdBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeCreateRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.FeedFlowData;
import com.calvolio.andr.corelib.service.LocationService;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.member.TribeCreateSuccActivity;
import com.calvolio.andr.tribe.setting.fragment.TribeSelectTagFrgment;
import com.calvolio.andr.tribe.setting.fragment.TribeSelectTarLangFrgment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeCreate2Activity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.tv_lang_tip)
    TextView tvLangTip;
    @BindView(R2.id.tv_language)
    TextView tvLanguage;
    @BindView(R2.id.cl_language)
    ConstraintLayout clLanguage;
    @BindView(R2.id.tv_tag_tip)
    TextView tvTagTip;
    @BindView(R2.id.tv_tag)
    TextView tvTag;
    @BindView(R2.id.cl_tag)
    ConstraintLayout clTag;
    @BindView(R2.id.tv_loc_tip)
    TextView tvLocTip;
    @BindView(R2.id.tv_living)
    TextView mTvLiving;
    @BindView(R2.id.cl_location)
    ConstraintLayout clLocation;
    @BindView(R2.id.tv_next)
    TextView tvNext;
    @BindView(R2.id.img_arrow_lang)
    ImageView imgArrowLang;
    @BindView(R2.id.img_arrow_tag)
    ImageView imgArrowTag;
    @BindView(R2.id.img_arrow_loc)
    ImageView imgArrowLoc;

    /**
     * Holds the first step's values; it is read only in submitCreate, under the keys "name",
     * "intro" and "url".
     */
    private Bundle extras;


    private boolean languageSelected, tagSelected, locationSelected;
    /**
     * Language id as returned by the picker; it is sent unchanged as the "languages" field.
     */
    private String languages;
    /**
     * Replaced wholesale by each picker result, not merged with earlier picks.
     */
    private List<WDIdentify> tags = new ArrayList<>();

    /**
     * Latitude, longitude and the place text are set only on a successful fix; until then they are
     * null.
     */
    private String latitude;
    private String longitude;
    private String location;

    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_create_2);
        ButterKnife.bind(this);

        //状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The key must match the one used in start.
        extras = getIntent().getBundleExtra("bundle");

        toolbar.setTitle(getString(R.string.tribe_create));
        setSupportActionBar(toolbar);
        initData();
    }

    public static void start(Activity context, Bundle bundle) {
        Intent starter = new Intent(context, TribeCreate2Activity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @OnClick({R2.id.cl_language, R2.id.cl_tag, R2.id.cl_location, R2.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.cl_language) {
            showLanguagePicker();

        } else if (id == R.id.cl_tag) {
            showTagPicker();

        } else if (id == R.id.cl_location) {

            checkLocationPermission();

        } else if (id == R.id.tv_next) {
            // Returns early on a rapid repeat tap, so one press posts only one creation request.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Joins tag ids with spaces and leaves a trailing space; ids 3 and 7 become "3 7 ".
            StringBuilder sb = new StringBuilder();
            for(int i = 0;i < tags.size();i++) {
                sb.append(tags.get(i).id);
                sb.append(" ");
            }
            submitCreate(sb.toString());

        }

    }

    private void initData() {
        updateNextButton();

        // Location lookup starts when the screen opens, not only when the location row is tapped.
        checkLocationPermission();
    }

    private void updateNextButton() {
        if(languageSelected && locationSelected && tagSelected) {
            tvNext.setSelected(true);
            tvNext.setEnabled(true);
        } else {
            tvNext.setSelected(false);
            tvNext.setEnabled(false);
        }
    }

    private void showLanguagePicker() {

        TribeSelectTarLangFrgment tarLangFrgment = TribeSelectTarLangFrgment.newInstance();
        tarLangFrgment.show(getSupportFragmentManager(), "dialog");
        tarLangFrgment.setCancelable(true);
        tarLangFrgment.setListener(new TribeSelectTarLangFrgment.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(String languageId) {
                // The flag is set before the value is stored, but both happen in the same
                // callback, before the next button can be tapped.
                languageSelected = true;
                updateNextButton();
                languages = languageId;
                tvLanguage.setText(WDCommonUtil.getLngDisplayByLngId(TribeCreate2Activity.this, languageId));
            }
        });

    }

    private void showTagPicker() {

        TribeSelectTagFrgment tagFrgment = TribeSelectTagFrgment.newInstance();
        tagFrgment.show(getSupportFragmentManager(), "dialog");
        tagFrgment.setCancelable(true);
        tagFrgment.setListener(new TribeSelectTagFrgment.TagSelectListener() {
            @Override
            public void onTagsSelected(List<WDIdentify> result) {
                tagSelected = true;
                updateNextButton();
                tags = result;
                // Joins tag display names with commas and leaves a trailing comma; tags A and B
                // show as "A,B,".
                StringBuilder sb = new StringBuilder();
                for(int i = 0;i < tags.size();i++) {
                    sb.append(tags.get(i).display);
                    sb.append(",");
                }
                tvTag.setText(sb.toString());
            }
        });

    }

    @Override
    protected void startLocation() {
        super.startLocation();

        // Does not create or start the location service once the activity is finishing.
        if (isFinishingActivity()) {
            return;
        }
        startLocationService();

    }

    /**
     * 停止定位
     */
    private void stopLocation() {

        // Errors are only logged. Setting the field to null makes the next start build a fresh
        // service.
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService.stop();
                locationService = null;
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location before the base teardown, so the listener is unregistered first.
        stopLocation();
        super.onDestroy();
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean isSuccess = false;
            try {
                // Only network and offline fix types set isSuccess. Any other type, such as a
                // server error, leaves it false.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    WDL.i(WD_TAG, "百度定位:getLocType" + location.getLocType());
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        isSuccess = true;
                    } else if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException) {
                    }
                    if (isSuccess) {
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        // The place text is country, province and city joined by spaces, for
                        // example "A B C".
                        TribeCreate2Activity.this.location = location.getCountry() + " " + location.getProvince() + " " + location.getCity();
                        if (!TextUtils.isEmpty(TribeCreate2Activity.this.location)) {
                            showLocation(TribeCreate2Activity.this.location);
                            PutUserInfoRequest pui = new PutUserInfoRequest();
                            pui.setLocation(TribeCreate2Activity.this.location);
                            pui.setLocationLat(latitude);
                            pui.setLocationLon(longitude);

                            // Stops after the first usable fix. The flag then lets next be
                            // enabled, and showLocation has already disabled the row.
                            stopLocation(); //定位成功后停止，免得多次定位
                            locationSelected = true;
                            updateNextButton();
                        }
                    }
                }
            } catch (Exception e) {
                // failure is shown in finally
            } finally {
                // Covers every path that did not succeed, including a null location or an
                // unaccepted type, by showing the failure hint.
                if (!isSuccess) {
                    showLocationFailure();
                }
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };


    private void startLocationService() {

        try {
            // Reuses an existing service, so the listener is registered once for each service
            // instance.
            if (locationService == null) {
                // -----------location config ------------
                locationService = new LocationService(getApplicationContext());
                locationService.registerListener(locationListener);
                //注册监听
            }
            locationService.start();
        } catch (Exception e) {
            e.printStackTrace();
            showLocationFailure();
        }
    }

    private void showLocation(String locationResult) {

        // The view's tag records the outcome. Disabling the row after success stops another
        // lookup, while showLocationFailure enables it again for a retry.
        mTvLiving.setTag("success");
        mTvLiving.setText(locationResult);

        clLocation.setEnabled(false);
    }

    private void showLocationFailure() {

        mTvLiving.setTag("failure");
        mTvLiving.setText("");
        mTvLiving.setHint(getString(R.string.wd_position_fail));

        clLocation.setEnabled(true);
    }

    private void submitCreate(String tags) {

        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The dialog is later closed by showError or by the success branch.
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> stringMap = new HashMap<>();
        // Values are passed as stored. Fields that were never set, such as the coordinates before
        // a fix, go in as null.
        stringMap.put("userId", WDApplication.getInstance().getLoginUserId());
        stringMap.put("name", extras.getString("name"));
        stringMap.put("description", extras.getString("intro"));
        stringMap.put("cover", extras.getString("url"));
        stringMap.put("tags", tags);
        stringMap.put("languages", languages);
        stringMap.put("location", location);
        stringMap.put("locationLon", longitude);
        stringMap.put("locationLat", latitude);

        WDMainHttp.getInstance().postTribeCreate(stringMap, new WDBaseCallback<TribeCreateRsp>() {

            @Override
            public void onResponseResult(Call<TribeCreateRsp> call, Response<TribeCreateRsp> response) {
                // A non-2xx HTTP status, and after it a null body, are both reported through
                // showError with the HTTP code and message.
                if (!response.isSuccessful()) {
                    showError(response.code(), response.message());
                    return;
                }

                TribeCreateRsp body = response.body();
                if (body == null) {
                    showError(response.code(), response.message());
                    return;
                }

                // body.code is the server's own status, checked separately from the HTTP status;
                // anything but 200 shows codemsg.
                if (body.code == 200) {
                    if (isFinishingActivity()) {
                        return;
                    }
                    WDProgressDialogLoading.dismissDialog();

                    // Only a user with no tribes gets the new id added to the cached info. oldInfo
                    // is a JSON snapshot taken before that change, and it is passed to
                    // saveSimpleUserInfo along with the updated object.
                    if(WDApplication.getInstance().getUserInfo().tribes == null
                            || WDApplication.getInstance().getUserInfo().tribes.size() == 0) {
                        List<WDTribeIdBean> tribeIds = new ArrayList<>();
                        WDTribeIdBean tid = new WDTribeIdBean();
                        tid.id = body.result.id;
                        tribeIds.add(tid);
                        WDUserBasicDetailInfo userBasicDetailInfo = WDApplication.getInstance().getUserInfo();
                        String oldInfo = new Gson().toJson(userBasicDetailInfo);
                        if(userBasicDetailInfo.tribes == null) {
                            userBasicDetailInfo.tribes = new ArrayList<>();
                        }
                        userBasicDetailInfo.tribes.addAll(tribeIds);
                        WDCommonUtil.saveSimpleUserInfo(oldInfo, userBasicDetailInfo);
                    }

                    // Closes both steps through the app manager, opens the success screen with the
                    // result, and posts a refresh for the feed.
                    WDAppManager.getAppManager().finishActivity(TribeCreate1Activity.class);
                    WDAppManager.getAppManager().finishActivity(TribeCreate2Activity.class);
                    TribeCreateSuccActivity.start(TribeCreate2Activity.this, body.result);
                    FeedFlowData feedFlowData = new FeedFlowData();
                    feedFlowData.refresh = true;
                    OttoBus.getInstance().post(feedFlowData);

                    TribeCreate2Activity.this.finish();

                } else {
                    showError(body.code, body.codemsg);
                }

            }

            @Override
            public void onFailureResult(Call<TribeCreateRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // A transport failure passes -1 and the non-empty text "onFailure", so the toast
                // shows that text and not the default message.
                showError(-1, "onFailure");
            }
        });

    }

    private void showError(int errorType, String msg) {
        // Does nothing once the activity is finishing. Otherwise it closes the dialog and shows
        // msg, falling back to a generic message when msg is empty.
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

}
