/*
 * Shows a screen where the user picks service tags, saves them to the user's profile and moves on.
 * onCreate reads whether the screen was opened from the main flow, styles the flow layout and
 * requests the tags. showTags flattens every category's extra list into allTags and hands that
 * list to the flow layout, whose per-tag callback keeps selectedTags and the count badge in step.
 * Pressing next joins the selected ids and posts them; on a 200 result the returned profile is
 * saved on a worker thread and navigation then happens on the UI thread. isFromMain decides the
 * back behaviour and the destination route.
 */
package com.calvolio.andr.user.apply;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.login.UserLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Choose Tags Service
 */
public class UserChooseTagsTutorActivity extends UserBaseActivity {

    /**
     * Built once in the static block and reused by every setSensorData call to make its per-call
     * join point; it is null until initJoinPoints runs.
     */
    private static JoinPoint.StaticPart sensorDataJoinPoint = null;

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(2131493637)
    TextView mTvTagNum;
    @BindView(R.id.ll_next)
    LinearLayout mLlNext;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.flowlayout)
    WDFlowLayout flowLabel;
    @BindView(R.id.tv_num_tip)
    TextView mTvNumTip;

    /**
     * Flattened tags from every category, in the order the flow layout indexes them; the selection
     * callback maps a layout index back to an entry here, so the two must stay aligned.
     */
    private List<WDIdentify> allTags = new ArrayList<>();
    /**
     * Tags currently selected, in the order they were picked; its size drives the badge and the
     * next-button check, and its order sets the order of ids sent to the server.
     */
    private List<WDIdentify> selectedTags = new ArrayList<>();
    /**
     * Read from the extra_isfrommain intent extra; false when the extra is absent, as with the
     * one-argument start.
     */
    private boolean isFromMain;

    static {
        initJoinPoints();
    }

    // Static join point describing the execution of setSensorData
    private static void initJoinPoints() {
        Factory factory = new Factory("UserChooseTagsTutorActivity.java", UserChooseTagsTutorActivity.class);
        // The signature records setSensorData as a private (modifier value 2) void method taking
        // one String parameter named click.
        sensorDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.apply.UserChooseTagsTutorActivity",
                        "java.lang.String", "click", "", "void"), 330);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.user.R.layout.user_activity_choose_tags_tutor);
        ButterKnife.bind(this);
        isFromMain = getIntent().getBooleanExtra("extra_isfrommain", false);
        // The back arrow appears only when opened from the main flow; INVISIBLE rather than GONE
        // keeps its space in the toolbar.
        if (isFromMain) {
            mImgBack.setVisibility(View.VISIBLE);
        } else {
            mImgBack.setVisibility(View.INVISIBLE);
        }
        // initView clears the flow layout before loadTags can fill it.
        initView();
        loadTags();
    }

    @Override
    public void onBackPressed() {
        // When not opened from the main flow, the system back key does nothing, so the user cannot
        // leave this step that way.
        if (isFromMain) {
            super.onBackPressed();
        }
    }

    private void initView() {
        mTvTitle.setText(getString(com.calvolio.andr.user.R.string.user_select_tag2));

        flowLabel.setBackgroundFocus(com.calvolio.andr.user.R.drawable.wd_shape_main_20r);
        flowLabel.setBackgroundDefalut(com.calvolio.andr.user.R.drawable.wd_shape_gray_20r);
        flowLabel.setTextDefaultColor(ContextCompat.getColor(this, com.calvolio.andr.user.R.color.clr_text_h1));
        flowLabel.setTextFocusColor(ContextCompat.getColor(this, com.calvolio.andr.user.R.color.white));
        flowLabel.setCanChange(true);
        flowLabel.setTextSize(16);
        flowLabel.setmMinWidth(50);
        flowLabel.setTextPading(16);
        flowLabel.setTexttoppading(11);
        // Clears the flow layout so the tags added later in showTags are its only children.
        flowLabel.removeAllViews();

        mTvTagNum.setBackground(WDCommonUtil.getShapeBackgroud("#1920B5C0", "#1920B5C0", 16F));

        // The tip is filled with "1", matching the one-tag minimum that the next button enforces.
        mTvNumTip.setText(getString(com.calvolio.andr.user.R.string.user_select_tag_min_x, "1"));
    }

    private void updateTagNum() {
        // Hides the badge at zero instead of showing 0; otherwise it shows the count, e.g. three
        // selected tags show "3".
        if (selectedTags.size() == 0) {
            mTvTagNum.setVisibility(View.GONE);
        } else {
            mTvTagNum.setVisibility(View.VISIBLE);
            mTvTagNum.setText(String.valueOf(selectedTags.size()));
        }
    }

    @OnClick({R.id.img_back, R.id.ll_next})
    public void onViewClicked(View view) {
        // Both the back arrow and the next container route here, and the view id picks the branch.
        int id = view.getId();
        if (id == com.calvolio.andr.user.R.id.img_back) {
            if (isFromMain) {
                finish();
            } else {
                // 返回登录页
                UserLoginActivity.start(this);
                finish();
            }
        } else if (id == com.calvolio.andr.user.R.id.ll_next) {
            // Tracking runs before validation, so a tap with nothing selected is tracked too.
            setSensorData("POSignTeaTagsNext");

            if (selectedTags.size() < 1) {
                showToastByStr(getString(com.calvolio.andr.user.R.string.user_pl_select_tags));
            } else {
                // Each id is followed by a space, so tags with ids 7 and 9 give "7 9 " with a
                // trailing space.
                StringBuffer stringBuffer = new StringBuffer();
                for (WDIdentify tag : selectedTags) {
                    stringBuffer.append(tag.id).append(" ");
                }
                submitSkillTags(stringBuffer.toString());
            }
        }
    }

    private void showNetworkError() {
        if (isFinishingActivity()) return;
        showToastByStr(getString(com.calvolio.andr.user.R.string.wd_network_not_tip));
    }

    private void loadTags() {
        // Without a network no request is sent and the flow layout stays empty; nothing here
        // retries later.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> maps = new HashMap<>();
        // Asks for Service tags for the signed-in user; getUserInfo() must be non-null here.
        maps.put("userId", WDApplication.getInstance().getUserInfo().userId);
        maps.put("tagBizType", "Service");

        WDMainHttp.getInstance().postBizTags(maps, new Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                // A 2xx reply with a body is judged by its code field: 200 shows the tags and any
                // other code shows the server message. A non-2xx reply or an empty body falls
                // through to the HTTP status message.
                if (response.isSuccessful()) {
                    BizTagsRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showTags(rsp.result);
                        } else {
                            showRequestError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                // Transport failures show the literal text onFailure, because showRequestError
                // displays any non-empty message.
                showRequestError(-1, "onFailure");
            }
        });
    }

    private void showTags(List<BizTagsRsp.TagsBean> result) {
        // Callbacks can arrive after the activity is finishing, so the views are not touched then.
        if (isFinishingActivity()) return;

        // A null or empty result leaves the layout blank with no message.
        if (result == null || result.size() == 0) {
            return;
        }

        // Flattens categories in order: categories A=[x,y] and B=[z] give allTags [x,y,z] with
        // indexes 0..2. Each category's extra list must be non-null.
        for (int i = 0; i < result.size(); i++) {
            for (int j = 0; j < result.get(i).extra.size(); j++) {
                allTags.add(result.get(i).extra.get(j));
            }
        }

        // The callback gets an index into allTags, reads that tag's new selection state from the
        // layout, then adds the tag or removes its first equal entry, so selectedTags mirrors the
        // layout.
        flowLabel.setListIdentify(allTags, index -> {
            if (flowLabel.getFlowTagByIndex(index).isSelect()) {
                selectedTags.add(allTags.get(index));
            } else {
                selectedTags.remove(allTags.get(index));
            }
            updateTagNum();
        });
    }

    private void showRequestError(int errorCode, String resultMsg) {
        if (isFinishingActivity()) return;

        // A null or empty message falls back to the generic request-failure string.
        if (!TextUtils.isEmpty(resultMsg)) {
            showToastByStr(resultMsg);
        } else {
            showToastByStr(getString(com.calvolio.andr.user.R.string.wd_request_fail));
        }
    }

    private void submitSkillTags(String tagsString) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(com.calvolio.andr.user.R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("userId", WDApplication.getInstance().getUserInfo().userId);
        maps.put("skillTag", tagsString);
        // The request sends "2", and the success path writes the same value 2 into the saved
        // config, so the stored profile matches what was sent.
        maps.put("curUserIdentity", "2");

        // The loading dialog is shown before the call, and every branch of both callbacks
        // dismisses it; on the worker path that happens in the finally block.
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(com.calvolio.andr.user.R.string.wd_dialog_loading)).show();

        WDMainHttp.getInstance().postUpdateInfo(maps, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    // 返回信息
                    final LoginRegisterResponse loginRsp = response.body();
                    if (loginRsp != null) {
                        if (loginRsp.code == 200) {
                            // 更新用户信息
                            if (loginRsp.result != null) {
                                // Saving the profile runs on a worker thread, and UI work is
                                // posted back with post2UIRunnable.
                                WDApplication.post2WorkRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Set before saving so the stored profile holds
                                            // identity 2. A null config throws into the catch,
                                            // which only logs, so no navigation happens and the
                                            // user stays here.
                                            loginRsp.result.config.curUserIdentity = 2;
                                            WDUserBasicDetailInfo userInfo = WDCommonUtil.saveUserInfoByNet(loginRsp.result);
                                            Gson gson = new Gson();
                                            // Both the JSON form and the object itself are passed
                                            // to saveSimpleUserInfo.
                                            WDCommonUtil.saveSimpleUserInfo(gson.toJson(userInfo), userInfo);
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 跳转
                                                    if (isFromMain) {
                                                        // From the main flow the splash route opens and this
                                                        // screen is left open; otherwise main opens and this
                                                        // screen finishes.
                                                        ARouter.getInstance().build("/po/accsplash")
                                                                .navigation();
                                                    } else {
                                                        ARouter.getInstance().build("/po/main").navigation();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                        } finally {
                                            // Runs whether saving succeeded or threw, so the
                                            // dialog is dismissed either way; it is posted after
                                            // the navigation runnable.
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
                                // A 200 with a null result dismisses the dialog with no message
                                // and no navigation.
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } else {
                            showUpdateError(loginRsp.code, loginRsp.codemsg);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    } else {
                        // An empty body is reported with the same literal text as a transport
                        // failure.
                        showUpdateError(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }

                } else {
                    showUpdateError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUpdateInfo onFailure: ", t);
                showUpdateError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showUpdateError(int errorCode, String resultMsg) {
        // Same message rules as showRequestError, applied to the profile update.
        if (isFinishingActivity()) return;

        if (!TextUtils.isEmpty(resultMsg)) {
            showToastByStr(resultMsg);
        } else {
            showToastByStr(getString(com.calvolio.andr.user.R.string.wd_request_fail));
        }
    }

    // Hands the click to the tracking aspect
    private void setSensorData(String from) {
        try {
            // This activity is passed as both this and target, with the label as the only
            // argument, before the join point is handed to the aspect.
            JoinPoint joinPoint = Factory.makeJP(sensorDataJoinPoint, this, this, from);
            AspectUtils.aspectOf().onUserChooseTagsTutorActivity(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so any throwable, checked ones included, propagates
            // unchanged; the throw keyword here is never reached.
            throw sneakyThrow(throwable);
        }
    }

    public static void start(Activity caller, boolean isFromMain) {
        Intent starter = new Intent(caller, UserChooseTagsTutorActivity.class);
        // Sets the flag that onCreate reads; pass true when opening from the main flow.
        starter.putExtra("extra_isfrommain", isFromMain);
        caller.startActivity(starter);
    }

    public static void start(Activity caller) {
        // Without the extra, isFromMain is false: the back arrow is hidden, the system back key is
        // ignored, and success opens main and finishes this screen.
        Intent starter = new Intent(caller, UserChooseTagsTutorActivity.class);
        caller.startActivity(starter);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause;
        // the cast is erased and never fails.
        throw (T) thrown;
    }

}
