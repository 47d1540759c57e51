/*
 * Shows one join application for a tribe and lets the viewer agree to or reject it. The list
 * screen opens it through start with the tribe id, the application record and its row position,
 * and onCreate reads those extras back to fill the header. The bottom action bar is revealed only
 * while the record's status id is "0". Agree or reject posts an audit request; on a code-200
 * reply, finishWithResult returns the row position and the decision, so the caller can update that
 * row without reloading. Tapping the avatar opens the applicant's profile route.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeApplyDetailActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;

    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.img_level)
    ImageView mImgLevel;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;

    @BindView(R2.id.rela_reject)
    RelativeLayout mRelaReject;
    @BindView(R2.id.rela_agree)
    RelativeLayout mRelaAgree;

    @BindView(R2.id.ll_bottom)
    LinearLayout mLlBottom;

    private String tribeId;
    /**
     * Defaults to -1 when the caller passed no position; it is echoed back unchanged in the result
     * intent.
     */
    private int applyPosition;
    /**
     * Null if the extra was absent, in which case the header stays empty and the agree, reject and
     * avatar taps all do nothing.
     */
    private TribeJoinPagesRsp.JoinPageInfo joinPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_apply_detail);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.tribe_apply_detail));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tribeId = getIntent().getStringExtra("extra_tribe_id");
        joinPageInfo = (TribeJoinPagesRsp.JoinPageInfo) getIntent().getSerializableExtra("extra_joinpageinfo");
        applyPosition = getIntent().getIntExtra("extra_apply_position", -1);

        // Hidden first, so a missing record, a missing status or any status other than "0" leaves
        // the viewer with no agree or reject buttons.
        mLlBottom.setVisibility(View.GONE);

        if (joinPageInfo != null) {
            if (joinPageInfo.applyUser != null) {
                WDCommonUtil.getUPic(this, joinPageInfo.applyUser.userAvatar, mCivAvatar);
                mTvName.setText(joinPageInfo.applyUser.userNickName);
            }

            mTvDesc.setText(joinPageInfo.mark);

            // TextUtils.equals tolerates a null id, so a status object without an id simply keeps
            // the bar hidden.
            if (joinPageInfo.status != null && TextUtils.equals(joinPageInfo.status.id, "0")) {
                mLlBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens for a result with request code 1006. The list activity's onActivityResult matches that
     * code and the extra keys written in finishWithResult, so the code and keys must stay in step
     * across both classes.
     */
    public static void start(Activity activity, String tribeId, TribeJoinPagesRsp.JoinPageInfo joinPageInfo, int applyPosition) {
        Intent intent = new Intent(activity, TribeApplyDetailActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        // The record travels as a Serializable extra, matching the getSerializableExtra cast in
        // onCreate.
        intent.putExtra("extra_joinpageinfo", joinPageInfo);
        intent.putExtra("extra_apply_position", applyPosition);
        activity.startActivityForResult(intent, 1006);
    }

    @OnClick({R2.id.rela_agree, R2.id.rela_reject, R2.id.civ_avatar})
    public void onViewClicked(View view) {
        // Agree and reject both call auditApply with the same record and position and differ only
        // in the passed flag.
        int id = view.getId();
        if (id == R.id.civ_avatar) {
            if (joinPageInfo != null && joinPageInfo.applyUser != null) {
                ARouter.getInstance()
                        .build("/user/personal")
                        .withString("extra_target_userid", joinPageInfo.applyUser.userId)
                        .navigation();
            }
        } else if (id == R.id.rela_reject) {
            if (joinPageInfo == null) return;
            auditApply(joinPageInfo.applyId, false, applyPosition);
        } else if (id == R.id.rela_agree) {
            if (joinPageInfo == null) return;
            auditApply(joinPageInfo.applyId, true, applyPosition);
        }
    }

    /**
     * 审核申请 同意/拒绝
     */
    private void auditApply(String applyId, boolean passed, int position) {
        // Checked before the loading dialog is created, so an offline tap shows a toast and leaves
        // no dialog open.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Every callback path below calls dismissDialog, so this dialog is closed whether the
        // request succeeds, is refused or fails outright.
        WDProgressDialogLoading.createDialog(TribeApplyDetailActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapJson = new HashMap<>();
        mapJson.put("applyId", applyId);
        // The decision is sent as the text "true" or "false".
        mapJson.put("passed", String.valueOf(passed));
        mapJson.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinAudit(mapJson, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava resultBean = response.body();
                    if (resultBean != null) {
                        // Done only for an HTTP success with a non-null body whose code is 200;
                        // another body code shows its codemsg, and a failed HTTP status or empty
                        // body falls through to show the HTTP status message.
                        if (resultBean.code == 200) {
                            finishWithResult(applyId, passed, position);
                        } else {
                            showError(resultBean.code, resultBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable e) {
                // Reached when no response arrives at all; the user sees the timeout text,
                // reported with code -1.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinAudit throw:", e);
                showError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void finishWithResult(String applyId, boolean passed, int position) {
        // The reply can arrive after the user has left, so a finishing activity gets no result set
        // and no second finish call.
        if (isFinishingActivity()) return;

        Intent intent = new Intent();
        intent.putExtra("extra_apply_position", position);
        // This key spelling is the one TribeApplyListActivity reads back, so both sides must keep
        // it identical.
        intent.putExtra("extra_apply_passd", passed);
        setResult(RESULT_OK, intent);
        TribeApplyDetailActivity.this.finish();
    }

    private void showError(int code, String msg) {
        // Skips the toast when the screen is already closing; only msg is shown.
        if (isFinishingActivity()) return;
        showToastByStr(msg);
    }
}
