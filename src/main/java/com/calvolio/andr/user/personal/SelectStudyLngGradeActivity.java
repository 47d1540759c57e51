/*
 * Lets the user pick a level for the language they are learning. onCreate binds the views,
 * disables confirm and starts loadData, which shows a progress indicator and fetches the level
 * tags 500 ms later. The tags fill a single-choice list, with the user's current level pre-marked
 * through each tag's flag. Confirm posts the marked tag's id with the user's id and learning
 * language, saves the returned profile on a worker thread, and then finishes the screen on the UI
 * thread. Load failures show a retry tip that reloads the list.
 */
package com.calvolio.andr.user.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择学习语言等级
 */

public class SelectStudyLngGradeActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRv;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.fra_network)
    FrameLayout mFraNetwork;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetwork;

    /**
     * Same object as this, set in onCreate and passed to the adapter.
     */
    private SelectStudyLngGradeActivity self;
    private LanguageGradeAdapter adapter;
    /**
     * Backing list shared with the adapter; a tag's flag marks a selected row, and each row click
     * clears every flag before setting one.
     */
    private List<WDTagBean> tagList = new ArrayList<>();
    /**
     * Set from the first flagged tag when confirm is pressed, and read by submitLevel for the
     * level id.
     */
    private WDTagBean selectedTag;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SelectStudyLngGradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_select_study_lng_grade);
        self = this;
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_learner_level));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Confirm stays disabled until showTags has a list to pick from.
        setConfirmEnabled(false);

        loadData();

    }

    @OnClick({R2.id.tv_confirm, R2.id.tv_network_tip})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // isNotFastDoubleClick returning false means a repeated tap, which is ignored.
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            // The first flagged tag wins, and submission also needs it to have a non-empty id.
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).flag) {
                    selectedTag = tagList.get(i);
                    break;
                }
            }
            if (selectedTag != null && !TextUtils.isEmpty(selectedTag.id)) {
                submitLevel();
            }
        } else if (id == R.id.tv_network_tip) {
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            loadData();
        }
    }

    //-----------------------------------------------------------------------------------------
    //---------------------------------NetRequest------------------------------------------------
    //-----------------------------------------------------------------------------------------

    private void loadTags() {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        // Fetches the tag group keyed user_language_levels_v2. A reply counts only when it is
        // HTTP-successful with body code 200 and at least one tag; every other outcome, including
        // an empty list, shows the request-failed state.
        WDMainHttp.getInstance().getTagResult("user_language_levels_v2", null, new retrofit2.Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse res = response.body();
                    if (res != null && res.code == 200 && res.result != null && res.result.size() > 0) {
                        showTags(res.result);
                        return;
                    }

                }
                showRequestFailed();
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable e) {
                showRequestFailed();
                WDL.e(WDBaseActivity.WD_TAG, "getTagResult onFailure: ", e);
            }
        });
    }

    private void showNetworkError() {
        // Network callbacks can arrive after the screen starts closing, so each UI update checks
        // isFinishingActivity first.
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
        setViewState("ERROR");
    }

    private void showTags(List<WDTagBean> list) {
        if (isFinishingActivity()) return;
        setConfirmEnabled(true);
        setViewState("NORMAL");
        if (this.tagList != null) {
            this.tagList.clear();
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int j = 0; j < list.size(); j++) {
            WDTagBean simpleTag = list.get(j);
            // Marks each tag whose id matches the user's saved level, ignoring case, so the
            // current level appears selected; with no saved level nothing is marked.
            if (WDApplication.getInstance().getUserInfo().learningLanguageLevel != null) {
                if (WDApplication.getInstance().getUserInfo().learningLanguageLevel.id.equalsIgnoreCase(simpleTag.id)) {
                    simpleTag.flag = true;
                }
            }
        }
        this.tagList.addAll(list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setHasFixedSize(true); //item的尺寸是固定的
        mRv.setItemAnimator(new DefaultItemAnimator()); //item动画
        mRv.setLayoutManager(layoutManager);
        // A new adapter is created on each successful load, replacing any earlier one after a
        // retry.
        adapter = new LanguageGradeAdapter(self, this.tagList);
        adapter.setOnItemClickListener(new LanguageGradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Example: with three tags, a click at position 2 clears all flags, sets tag 2 and
                // redraws the list. A click on an already flagged row, or outside 0..2, does
                // nothing.
                if (postion < 0 || postion >= tagList.size()) return;

                if (tagList.get(postion).flag) return;
                //清空
                for (int j = 0; j < tagList.size(); j++) {
                    WDTagBean tag = tagList.get(j);
                    tag.flag = false;
                }
                tagList.get(postion).flag = true;
                adapter.notifyDataSetChanged();
            }
        });
        mRv.setAdapter(adapter);
    }

    private void showRequestFailed() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_request_fail);
        setViewState("ERROR");
    }

    /**
     * Sends the user id, the learning language from the saved profile and the chosen level id to
     * the profile update endpoint.
     */
    private void submitLevel() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("learningLanguage", WDApplication.getInstance().getUserInfo().getOtherLng());
        params.put("learningLanguageLevel", selectedTag.id);

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        WDMainHttp.getInstance().postUpdateInfo(params, new retrofit2.Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, final Response<LoginRegisterResponse> response) {
                // The dialog is closed as soon as any HTTP reply arrives, before the body is
                // inspected.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final LoginRegisterResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            if (body.result != null) {
                                // Parsing and saving the returned profile run on a worker thread,
                                // and only the success toast and finish go back to the UI thread.
                                // An exception while saving is only logged.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(body.result);
                                            String jsonObj = new Gson().toJson(userInfo);
                                            WDCommonUtil.saveSimpleUserInfo(jsonObj, userInfo);
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onSubmitSuccess();
                                                }
                                            });
                                        } catch (Exception e) {
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A body code other than 200 shows the server's message as a toast.
                            showError(body.code, body.codemsg);
                        }
                    } else {
                        showError(-1, "onFailure");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable e) {
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", e);
                showError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showError(int code, String codeMsg) {
        if (isFinishingActivity()) return;
        showToastByStr(codeMsg);
    }

    private void onSubmitSuccess() {
        if (isFinishingActivity()) return;
        showToastByStr(getString(R.string.wd_operator_success));
        finish();
    }

    /**
     * 设置按钮状态
     */
    private void setConfirmEnabled(boolean enabled) {
        mTvConfirm.setEnabled(enabled);
    }

    private void loadData() {
        // Shows the loading frame with only the progress bar; setViewState later hides the bar and
        // chooses between the list and the retry tip.
        mFraNetwork.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvNetwork.setVisibility(View.GONE);
        mRv.setVisibility(View.GONE);
        // loadTags runs 500 ms later, so the progress indicator is visible before the request
        // starts.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadTags();
            }
        }, 500);
    }

    /**
     * NORMAL shows the list and hides the loading frame. ERROR hides the list and shows the frame
     * with its retry tip. Any other value only hides the progress bar.
     */
    private void setViewState(String status) {
        mProgressBar.setVisibility(View.GONE);
        switch (status) {
            case "NORMAL":
                mRv.setVisibility(View.VISIBLE);
                mFraNetwork.setVisibility(View.GONE);
                break;
            case "ERROR":
                mRv.setVisibility(View.GONE);
                mFraNetwork.setVisibility(View.VISIBLE);
                mTvNetwork.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
