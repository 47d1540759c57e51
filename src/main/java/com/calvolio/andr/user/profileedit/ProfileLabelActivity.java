/*
 * Lets the user choose between 5 and 10 service tags and saves them to the server. start() opens
 * the screen for a result and passes in tags chosen earlier. onCreate binds the views, styles the
 * flow layout and calls loadTags, which flattens the tag groups from the server, marks the ones
 * whose ids match the passed tags and hands them to the flow layout. Taps on the flow layout keep
 * selectedTags in step. Save checks the count, joins the ids and posts them through submitTags. On
 * success the returned user info is stored on a worker thread and the activity finishes with
 * RESULT_OK.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileLabelActivity extends UserBaseActivity {

    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.tv_tag_num)
    TextView mTvTagNum;
    @BindView(R2.id.ll_next)
    LinearLayout mLlNext;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.flowlayout)
    WDFlowLayout flowLabel;

    @BindView(R2.id.tv_num_tip)
    TextView mTvNumTip;

    private Bundle bundle;

    /**
     * Read from the optional "bundle" extra under the keys "sl", "nl" and "lll". Each stays null
     * when that extra is absent.
     */
    private WDIdentify identityPrimary;
    private WDIdentify identitySecondary;
    private WDIdentify identityTertiary;

    /**
     * Every tag from every group, flattened in server order. A position here is the index the flow
     * layout passes to its click callback, so both are indexed the same way.
     */
    private List<WDTagBean> tagList = new ArrayList<>();
    /**
     * Holds objects taken from tagList. Its size drives the 5 to 10 check on save and the badge
     * count.
     */
    private List<WDTagBean> selectedTags = new ArrayList<>();

    /**
     * The cast to Serializable throws ClassCastException unless the set's runtime class is
     * Serializable, as HashSet is. The request code is also stored under "label_type".
     */
    public static void start(Activity activity, Set<WDTagBean> tribeTags, int requestCode) {
        Intent intent = new Intent(activity, ProfileLabelActivity.class);
        intent.putExtra("extra_tribe_label", (Serializable) tribeTags);
        intent.putExtra("label_type", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A copy of the passed-in tags. onTagsLoaded compares only their ids.
     */
    private Set<WDTagBean> tribeTags = new HashSet<>();

    private ProfileLabelActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_profile_label);
        // Must be set before initViews, which uses it as the Context for colour lookups.
        this.activity = this;
        setTranslucentStatus();
        // Binding has to happen before initViews touches any bound view, or those fields are still
        // null.
        ButterKnife.bind(this);
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            identityPrimary = (WDIdentify) bundle.getSerializable("sl");
            identitySecondary = (WDIdentify) bundle.getSerializable("nl");
            identityTertiary = (WDIdentify) bundle.getSerializable("lll");
        }

        // This is null when the activity was started without the extra; the check below then
        // leaves tribeTags empty.
        Set<WDTagBean> tribeTagSet = (Set<WDTagBean>) getIntent().getSerializableExtra("extra_tribe_label");
        if (tribeTagSet != null && tribeTagSet.size() > 0) {
            tribeTags.addAll(tribeTagSet);
        }

        // The layout is cleared and styled before loadTags, whose tags arrive later on the
        // callback.
        initViews();

        loadTags();
    }

    @OnClick({R2.id.img_back, R2.id.ll_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.ll_next) {
            // The range is inclusive: 4 or 11 selected tags show the hint toast and stop here,
            // while 5 to 10 go on.
            if (selectedTags.size() < 5 || selectedTags.size() > 10) {
                showToastByStr(getString(R.string.user_pl_select_tags_x, String.valueOf(5), String.valueOf(10)));
                return;
            }
            // Each id is followed by a space, so ids "a" and "b" become "a b " with a trailing
            // space. The loop variable is WDIdentify, so WDTagBean must be a subtype of it.
            StringBuffer tagIds = new StringBuffer();
            for (WDIdentify wdIdentify : selectedTags) {
                tagIds.append(wdIdentify.id).append(" ");
            }
            submitTags(tagIds.toString());
        }
    }

    private void initViews() {
        mTvNext.setText(getString(R.string.wd_save));
        mTvTitle.setText(getString(R.string.user_select_tag2));

        mTvNumTip.setText(getString(R.string.user_pl_select_tags_x,
                String.valueOf(5), String.valueOf(10)));

        flowLabel.setBackgroundFocus(R.drawable.wd_shape_main_20r);
        flowLabel.setBackgroundDefalut(R.drawable.wd_shape_gray_20r);
        flowLabel.setTextDefaultColor(ContextCompat.getColor(activity, R.color.clr_text_h1));
        flowLabel.setTextFocusColor(ContextCompat.getColor(activity, R.color.white));
        flowLabel.setCanChange(true);
        flowLabel.setTextSize(16);
        flowLabel.setmMinWidth(50);
        flowLabel.setTextPading(16);
        flowLabel.setTexttoppading(11);
        // Clears any tag views before setListTagBean fills the layout.
        flowLabel.removeAllViews();

        mTvTagNum.setBackground(WDCommonUtil.getShapeBackgroud("#1920B5C0", "#1920B5C0", 16f));
    }

    /**
     * Runs after each toggle in the tag click callback. With 0 selected the badge is hidden; with
     * 3 it shows "3".
     */
    private void updateTagCount() {
        if (selectedTags.size() == 0) {
            mTvTagNum.setVisibility(View.GONE);
        } else {
            mTvTagNum.setVisibility(View.VISIBLE);
            mTvTagNum.setText(String.valueOf(selectedTags.size()));
        }
    }

    /**
     * The guard stops a late callback from setting a result or finishing a second time once the
     * activity is already finishing.
     */
    private void returnResultAndFinish() {
        if (isFinishingActivity()) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    /**
     * The request is skipped when there is no network. It sends the logged-in user's id and
     * tagBizType "Service".
     */
    private void loadTags() {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> parmas = new HashMap<>();
        parmas.put("userId", WDApplication.getInstance().getUserInfo().userId);
        parmas.put("tagBizType", "Service");
        WDMainHttp.getInstance().postBizTags(parmas, new Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                // A body code of 200 loads the tags, and any other body code shows its codemsg. An
                // unsuccessful HTTP status or an empty body falls through to show the HTTP code
                // and message.
                if (response.isSuccessful()) {
                    BizTagsRsp rsp = response.body();
                    if (rsp != null) {
                        if (200 == rsp.code) {
                            onTagsLoaded(rsp.result);
                        } else {
                            showRequestError(rsp.code, rsp.codemsg);
                        }
                        // Skips the fallback error below once the body has been handled.
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", throwable);
                // The message is non-empty, so the toast shows the literal text "onFailure".
                showRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * Groups holding 3 and 2 tags produce 5 entries, indices 0 to 4. A null or empty result leaves
     * the flow layout empty.
     */
    private void onTagsLoaded(final List<BizTagsRsp.TagsBean> result) {
        if (isFinishingActivity()) {
            return;
        }

        if (result == null || result.size() == 0) {
            return;
        }

        for (int i = 0; i < result.size(); i++) {
            for (int j = 0; j < result.get(i).extra.size(); j++) {
                tagList.add(result.get(i).extra.get(j));
            }
        }

        // Selection is rebuilt from the passed tags, so earlier entries are dropped first.
        if (selectedTags != null && selectedTags.size() > 0) {
            selectedTags.clear();
        }

        // Matching is by id only. A matching tag gets flag = true and is added once for each
        // passed tag with that id.
        if (tribeTags != null && tribeTags.size() > 0) {
            for (WDTagBean wdTagBean : tagList) {
                for (WDTagBean tribeTag : tribeTags) {
                    if (TextUtils.equals(wdTagBean.id, tribeTag.id)) {
                        wdTagBean.flag = true;
                        selectedTags.add(wdTagBean);
                    }
                }
            }
        }

        // The callback reads the tag's selection state after it is toggled. It adds the tag when
        // selected and removes it otherwise, then refreshes the badge.
        flowLabel.setListTagBean(tagList, tagIndex -> {
            if (flowLabel.getFlowTagByIndex(tagIndex).isSelect()) {
                selectedTags.add(tagList.get(tagIndex));
            } else {
                selectedTags.remove(tagList.get(tagIndex));
            }
            updateTagCount();
        });
    }

    /**
     * The server or HTTP message is shown when non-empty, and the generic request-failure text
     * otherwise. Nothing is shown once the activity is finishing.
     */
    private void showRequestError(int errorCode, String errorMessage) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            showToastByStr(errorMessage);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Sends the space-joined ids with curUserIdentity "2". The loading dialog opened below is
     * dismissed on every path that follows: success, null result, error code, empty body, HTTP
     * error and failure.
     */
    private void submitTags(String skillTag) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> parmas = new HashMap<>();
        parmas.put("userId", WDApplication.getInstance().getUserInfo().userId);
        parmas.put("skillTag", skillTag);
        parmas.put("curUserIdentity", "2");
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUpdateInfo(parmas, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse rsp = response.body();
                    if (rsp != null) {
                        if (200 == rsp.code) {
                            if (rsp.result != null) {
                                // Saving the user info runs on a worker thread. finish and the
                                // dialog dismissal are then posted back to the UI thread, finish
                                // first.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoginRegisterResponse.LoginRegisterInfo registerInfo = rsp.result;
                                            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(rsp.result);
                                            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    returnResultAndFinish();
                                                }
                                            });
                                        } catch (Exception ex) {
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", ex);
                                        } finally {
                                            //关闭等待的dialog
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WDProgressDialogLoading.dismissDialog();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // A 200 code with no result counts as a failure, so the toast
                                // reads "onFailure".
                                showUpdateError(-1, "onFailure");
                                //关闭等待的dialog
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } else {
                            showUpdateError(rsp.code, rsp.codemsg);
                            //关闭等待的dialog
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                    // A successful HTTP response with an empty body.
                    showUpdateError(-1, "onFailure");
                    //关闭等待的dialog
                    WDProgressDialogLoading.dismissDialog();
                } else {
                    showUpdateError(response.code(), response.message());
                    //关闭等待的dialog
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", throwable);
                showUpdateError(-1, "onFailure");
                //关闭等待的dialog
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Applies the same message-or-generic rule as showRequestError, for the update request.
     */
    private void showUpdateError(int errorCode, String errorMessage) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            showToastByStr(errorMessage);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
