/*
 * Shows one camp feedback report passed in the intent: the reporter's avatar and nickname, the
 * date, the text, and an optional contact email and image. When it is opened with status 0 and the
 * item has an id, it also tells the server the report has been handled. On success it posts a
 * string event on the Otto bus so a list screen can refresh. If the "info" extra is missing, the
 * views are left unfilled and no request is made.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampFeedbackListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * TribeCampFeedbackDetailActivity
 */
public class TribeCampFeedbackDetailActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.img_avatar)
    WDCircleImageView mImgAvatar;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_email)
    TextView mTvEmail;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_content)
    TextView mTvContent;

    /**
     * Deserialized from the "info" extra; every later method depends on it being non-null.
     */
    private TribeCampFeedbackListRsp.FeedBackItemsBean feedbackItem;
    /**
     * Defaults to -1 when the "status" extra is absent; only the value 0 triggers the deal
     * request.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_feedback_detail);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_camp_feedback_detail));
        setSupportActionBar(mToolbar);
        feedbackItem = (TribeCampFeedbackListRsp.FeedBackItemsBean) getIntent().getSerializableExtra("info");
        status = getIntent().getIntExtra("status", -1);
        // This early return comes before showDetail, which dereferences the item without a null
        // check.
        if (feedbackItem == null) return;
        showDetail();
        // The deal request fires as soon as the screen opens, not in response to a user action.
        if (feedbackItem.id != null && status == 0) {
            dealReport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDetail() {
        // Without reporter info, the avatar and nickname keep their layout defaults and no avatar
        // click listener is set.
        if (feedbackItem.reportUserInfo != null) {
            // 头像
            WDCommonUtil.getUPic(this, feedbackItem.reportUserInfo.userAvatar, mImgAvatar);
            // 用户名
            mTvNickname.setText(feedbackItem.reportUserInfo.userNickName);
            // 点击用户头像
            mImgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The profile route uses the item's reportUserId, not a field taken from
                    // reportUserInfo.
                    ARouter.getInstance().build("/user/personal")
                            .withString("extra_target_userid", feedbackItem.reportUserId)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // 时间
        mTvDate.setText(feedbackItem.createdAt);
        // 内容
        mTvContent.setText(feedbackItem.reportText);
        // 联系Email
        if (TextUtils.isEmpty(feedbackItem.contactEmail)) {
            // A null or empty email hides the row; otherwise the label text is followed directly
            // by the address.
            mTvEmail.setVisibility(View.GONE);
        } else {
            mTvEmail.setText(getString(R.string.tribe_camp_contact_email) + feedbackItem.contactEmail);
        }
        // 图片
        if (TextUtils.isEmpty(feedbackItem.reportImg)) {
            // With no image the cover view is hidden; otherwise it is loaded with the rounded
            // image options.
            mImgCover.setVisibility(View.GONE);
        } else {
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultRoundOptions(mImgCover, feedbackItem.reportImg));
        }
    }

    /**
     * The item is put as a Serializable extra, which onCreate reads back with getSerializableExtra
     * and casts.
     */
    public static void start(Activity from, TribeCampFeedbackListRsp.FeedBackItemsBean item, int status) {
        Intent intent = new Intent(from, TribeCampFeedbackDetailActivity.class);
        intent.putExtra("info", item);
        intent.putExtra("status", status);
        from.startActivity(intent);
    }

    private void dealReport() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> mapBody = new HashMap<>();
        // The request body carries only the report id and the logged-in user's id.
        mapBody.put("id", feedbackItem.id);
        mapBody.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postReportDeal(mapBody, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, retrofit2.Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful() && response.body() != null) {
                    WDBaseBeanJava body = response.body();
                    if (body.code == 200) {
                        // status is still 0 here because nothing else changes it after onCreate;
                        // the bus event is a plain string.
                        if (status == 0) OttoBus.getInstance().post("RFESH_TRIBECAMPFEEDBACKLISTACTIVITY");
                    } else {
                        // A non-200 code shows a toast and posts no refresh event.
                        showError(body.code, body.codemsg);
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * 显示错误信息
     */
    private void showError(int errCode, String errString) {
        // No toast is shown once the activity is finishing; an empty errString falls back to the
        // generic request-failed text.
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(errString))
            showToastByStr(errString);
        else
            showToastByStr(getString(R.string.wd_request_fail));
    }
}
