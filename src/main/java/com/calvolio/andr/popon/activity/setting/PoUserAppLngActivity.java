/*
 * Shows a settings screen listing nine fixed languages and applies the one the user picks.
 * onCreate binds the views and then builds the list, marking the entry whose id equals the current
 * UI language code. Picking English or Chinese saves the new language into the stored user info on
 * a worker thread. Then, on the UI thread, it sends the choice to the server, opens the splash
 * activity and finishes every other activity. Picking any other language only shows an information
 * dialog and changes nothing.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User settings for app language
 */
public class PoUserAppLngActivity extends MyBaseActivity implements LanguageAdapter.OnLanguageClickListener {

    /**
     * Log tag, used only when the language upload fails.
     */
    private static final String TAG = "PoUserAppLngActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Filled once by initLanguageList; list indexes match adapter positions, which onItemClick
     * relies on when it reads by position.
     */
    private List<WDTagBean> languages;
    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_app_lng);
        // Must run after setContentView so the toolbar and recycler view exist before they are
        // used below.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_app_lng));

        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initLanguageList();
    }

    private void initLanguageList() {
        languages = new ArrayList<>();
        // Each entry id is compared with this code using TextUtils.equals, which also accepts
        // null; if nothing matches, no entry is flagged.
        String curLan = WDCommonUtil.getUILanCode();
        // The index picks one of nine ids in a fixed order, so for example i = 4 gives "Spanish"
        // at position 4; the display text is looked up with that same id.
        for (int i = 0; i < 9; i++) {
            WDTagBean lan = new WDTagBean();
            if (i == 0) {
                lan.id = "English";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("English");
            } else if (i == 1) {
                lan.id = "Chinese";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Chinese");
            } else if (i == 2) {
                lan.id = "Japanese";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Japanese");
            } else if (i == 3) {
                lan.id = "Korean";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Korean");
            } else if (i == 4) {
                lan.id = "Spanish";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Spanish");
            } else if (i == 5) {
                lan.id = "Vietnamese";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Vietnamese");
            } else if (i == 6) {
                lan.id = "Russian";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("Russian");
            } else if (i == 7) {
                lan.id = "French";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("French");
            } else if (i == 8) {
                lan.id = "German";
                lan.display = WDBaseDataFinals.getLocLngCodeInfo("German");
            }
            // The ids are all different, so at most one entry gets flagged as the current
            // language.
            if (TextUtils.equals(curLan, lan.id)) {
                lan.flag = true;
            }
            languages.add(lan);
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LanguageAdapter(this, languages);
        mRecyclerView.setAdapter(adapter);
        // Clicks from the adapter come back to onItemClick with the clicked position.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        // Guards against a click before the list is built or while it is empty.
        if (languages == null || languages.size() == 0) {
            return;
        }
        // pos must be within 0 to 8; otherwise List.get throws IndexOutOfBoundsException.
        WDTagBean language = languages.get(pos);
        if (language == null) {
            return;
        }

        // The comparison ignores case. Only these two ids are applied at once; every other id only
        // gets the notice.
        if ("English".equalsIgnoreCase(language.id)
                || "Chinese".equalsIgnoreCase(language.id)) {
            applyLanguage(language.id);
        } else {
            showChangeLanguageTips();
        }
    }

    private void showChangeLanguageTips() {
        // show warning dialog
        String desc = getString(R.string.po_change_app_lng_tips);
        // The cancel button is hidden and both callbacks are empty, so the dialog only informs and
        // the current language stays as it was.
        WDCommonYesNoDialog wdCommonDialog = new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.course_hint))
                .setMessage(desc)
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        // do nothing
                    }

                    @Override
                    public void doConfirm() {
                    }
                }).build();
        wdCommonDialog.show();
    }

    private void applyLanguage(final String language) {
        // Serialising and saving the user info runs off the UI thread. If there is no user info,
        // nothing is saved and no restart happens.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // The language is changed on this object itself, and the same object is passed
                    // to the save call.
                    final WDUserBasicDetailInfo userBasicDetailInfo = WDApplication.getInstance().getUserInfo();
                    if (userBasicDetailInfo != null) {
                        // update the language
                        userBasicDetailInfo.currentLanguage = language;
                        // save the user info locally
                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userBasicDetailInfo), userBasicDetailInfo);
                        // Starting activities and closing them must happen on the UI thread, so
                        // control goes back there after the save.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Called before the activity restart; its network request runs on
                                // its own and is not awaited.
                                uploadAppLanguage(language);
                                Intent intent = new Intent(PoUserAppLngActivity.this, AccSplashsActivity.class);
                                intent.putExtra("extra_flag", false);
                                startActivity(intent);
                                // finishAllActivity(except)
                                WDAppManager.getAppManager().finishAllActivityExcept(AccSplashsActivity.class);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure while saving is only printed, and in that case the restart never
                    // happens.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * update app language
     */
    public void uploadAppLanguage(String applanguage) {
        // When there is no network it returns without sending. The language is already saved
        // locally, so only the server misses the change.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> postParams = new HashMap<>();
        postParams.put("appLanguage", applanguage);
        postParams.put("userId", WDApplication.getInstance().getLoginUserId());
        // The request sends only the new language and the logged-in user id; a failure is only
        // logged and is not retried.
        WDMainHttp.getInstance().postUpdateInfo(postParams, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse responseBody = response.body();
                    if (responseBody != null) {
                        int code = responseBody.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable throwable) {
                WDL.e(TAG, "postUpdAppLng onFailure:", throwable);
            }
        });
    }

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PoUserAppLngActivity.class);
        context.startActivity(intent);
    }
}
