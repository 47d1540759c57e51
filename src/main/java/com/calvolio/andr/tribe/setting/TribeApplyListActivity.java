/*
 * Lists one tribe's join applications page by page, lets the viewer approve pending ones inline,
 * and opens any row in TribeApplyDetailActivity. The base list class calls apiMethod with a page
 * number; loadPages posts the query and returns totals, the last-page flag and items through
 * postOnSuccess, or reports postOnFailure. bindItem draws each row from its status id. A row
 * changes either after an inline agree, via updateItemStatus, or from the detail screen's result
 * in onActivityResult; both edit the item in mList at the stored position and refresh only that
 * row.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeApplyListActivity extends ListSimpleActivity {

    private String tribeId;//部落id

    /**
     * Uses plain startActivity, since this screen returns nothing to its caller.
     */
    public static void start(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, TribeApplyListActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so tribeId is already set if the base class begins loading
        // while its own onCreate runs.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_apply_list;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.tribe_apply_server);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object itemBean, int viewType, int position) {
        // Items come from loadPages as JoinPageInfo records, hence this cast.
        bindItem(holder, (TribeJoinPagesRsp.JoinPageInfo) itemBean, viewType, position);
    }

    /**
     * The position captured here is later used as the index into mList when the row's status
     * changes.
     */
    protected void bindItem(SuperRecyclerHolder holder, final TribeJoinPagesRsp.JoinPageInfo joinPageInfo, final int viewType, final int position) {
        WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
        ImageView imgLevel = (ImageView) holder.getViewById(R.id.img_level);
        TextView tvDesc = (TextView) holder.getViewById(R.id.tv_desc);
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        TextView tvStatusEd = (TextView) holder.getViewById(R.id.tv_status_ed);
        TextView tvStatusPeo = (TextView) holder.getViewById(R.id.tv_status_peo);

        if (joinPageInfo != null) {
            if (joinPageInfo.applyUser != null) {
                WDCommonUtil.getUPic(this, joinPageInfo.applyUser.userAvatar, civAvatar);
                tvName.setText(joinPageInfo.applyUser.userNickName);
                civAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 点击 跳转到个人详情
                        ARouter.getInstance()
                                .build("/user/personal")
                                .withString("extra_target_userid", joinPageInfo.applyUser.userId)
                                .navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            tvDesc.setText(joinPageInfo.mark);

            // Rows are recycled, so all three status views are hidden before the branches below
            // run. Otherwise a view reused from an agreed row would keep its agreed label when
            // rebound to a pending one.
            tvStatus.setVisibility(View.GONE);
            tvStatusEd.setVisibility(View.GONE);
            tvStatusPeo.setVisibility(View.GONE);

            if (joinPageInfo.status != null) {
                // Pending rows get the only inline action, agree; rejecting is possible only from
                // the detail screen.
                if (TextUtils.equals(joinPageInfo.status.id, "0")) {
                    tvStatus.setVisibility(View.VISIBLE);
                    // The listener captures this record and position, so a tap audits exactly the
                    // row it belongs to.
                    tvStatus.setOnClickListener(new agreeApplyListener(joinPageInfo, position));
                } else if (TextUtils.equals(joinPageInfo.status.id, "2")) {
                    if(joinPageInfo.auditorUser != null) {
                        tvStatusPeo.setVisibility(View.VISIBLE);
                        // For example, if the handle label is "Handled by" and the nickname is
                        // Lee, this shows "Handled by Lee".
                        tvStatusPeo.setText(getString(R.string.tribe_apply_handle) + " " + joinPageInfo.auditorUser.userNickName);
                    } else if(!TextUtils.isEmpty(joinPageInfo.auditorUserName)) {
                        tvStatusPeo.setVisibility(View.VISIBLE);
                        tvStatusPeo.setText(getString(R.string.tribe_apply_handle) + " " + joinPageInfo.auditorUserName);
                    }
                    tvStatusEd.setText(getString(R.string.wd_agree_ed));
                    tvStatusEd.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(joinPageInfo.status.id, "-1")) {
                    if(joinPageInfo.auditorUser != null) {
                        tvStatusPeo.setVisibility(View.VISIBLE);
                        tvStatusPeo.setText(getString(R.string.tribe_apply_handle) + " " + joinPageInfo.auditorUser.userNickName);
                    } else if(!TextUtils.isEmpty(joinPageInfo.auditorUserName)) {
                        tvStatusPeo.setVisibility(View.VISIBLE);
                        tvStatusPeo.setText(getString(R.string.tribe_apply_handle) + " " + joinPageInfo.auditorUserName);
                    }
                    tvStatusEd.setText(getString(R.string.wd_reject_ed));
                    tvStatusEd.setVisibility(View.VISIBLE);
                }
            }

            // The detail screen echoes position back in its result, and onActivityResult uses it
            // to find this row again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 跳转到申请详情页面
                    TribeApplyDetailActivity.start(TribeApplyListActivity.this, tribeId, joinPageInfo, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The second constructor argument is stored as position and holds the adapter position passed
     * in from bindItem.
     */
    class agreeApplyListener implements View.OnClickListener {

        private TribeJoinPagesRsp.JoinPageInfo joinPageInfo;
        private int position;

        public agreeApplyListener(TribeJoinPagesRsp.JoinPageInfo joinPageInfo, int position) {
            this.joinPageInfo = joinPageInfo;
            this.position = position;
        }

        /**
         * Always passes true as the decision, because the inline button only ever agrees.
         */
        @Override
        public void onClick(View v) {
            agreeApply(joinPageInfo, position, v);
        }
    }

    final void agreeApply(TribeJoinPagesRsp.JoinPageInfo joinPageInfo, int position, View v) {
        // Here position carries the row position, which later picks the row to update.
        auditApply(joinPageInfo.applyId, true, position);
    }

    @Override
    protected void apiMethod(int page) {
        // The page number from the base class goes to the request unchanged.
        loadPages(page);
    }

    /**
     * 分页查申请
     */
    private void loadPages(final int page) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> mapJson = new HashMap<>();
        // Page size is fixed at 20 and pn is the requested page; joinType is always sent as
        // SelfInApp.
        mapJson.put("ps", "20");
        mapJson.put("pn", String.valueOf(page));
        mapJson.put("tribeId", tribeId);
        mapJson.put("joinType", "SelfInApp");
        mapJson.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinPages(mapJson, new WDBaseCallback<TribeJoinPagesRsp>() {

            @Override
            public void onResponseResult(Call<TribeJoinPagesRsp> call, Response<TribeJoinPagesRsp> response) {
                if (response.isSuccessful()) {
                    TribeJoinPagesRsp resultBean = response.body();
                    if (resultBean != null) {
                        // A 200 code with a null result is still treated as a failure and reported
                        // with the body's codemsg.
                        if (resultBean.code == 200 && resultBean.result != null) {
                            postOnSuccess(resultBean.result.totalItemsCount, resultBean.result.lastPage, resultBean.result.items);
                        } else {
                            postOnFailure(resultBean.code, resultBean.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a failed HTTP status or an empty body; the base class gets the HTTP
                // code and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeJoinPagesRsp> call, Throwable e) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages onFailure:", e);
                // Transport failures are reported with code -1 and the timeout text.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 审核申请 同意/拒绝
     */
    private void auditApply(String applyId, boolean passed, int position) {
        // Checked before the dialog is shown, so an offline tap leaves no dialog open.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(TribeApplyListActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapJson = new HashMap<>();
        mapJson.put("applyId", applyId);
        mapJson.put("passed", String.valueOf(passed));
        mapJson.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinAudit(mapJson, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava resultBean = response.body();
                    if (resultBean != null) {
                        if (resultBean.code == 200) {
                            // The row changes only after a code-200 reply; every path then
                            // dismisses the dialog shown above.
                            updateItemStatus(applyId, passed, position);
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
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinAudit throw:", e);
                showError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void updateItemStatus(String applyId, boolean passed, int position) {
        // A reply arriving after the screen closes changes nothing.
        if (isFinishingActivity()) return;

        // The row is updated only if mList still has an item at that index and the item has a
        // status. With 5 items, position 4 passes and position 5 is skipped.
        if (mList != null && mList.size() > position && ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status != null) {
            // "2" and "-1" are the same ids bindItem maps to the agreed and rejected labels.
            if (passed) {
                ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "2";
            } else {
                ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "-1";
            }
            // Rebinds just this row, so bindItem redraws its status views from the edited id.
            mAdapter.notifyItemChanged(position);
        }
    }

    private void showError(int code, String msg) {
        if (isFinishingActivity()) return;
        showToastByStr(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the 1006 request code used by TribeApplyDetailActivity.start; a cancelled return
        // leaves the row as it was.
        if (resultCode == RESULT_OK && requestCode == 1006) {
            // These keys must match those written by the detail screen's finishWithResult.
            int position = data.getIntExtra("extra_apply_position", -1);
            boolean passed = data.getBooleanExtra("extra_apply_passd", false);

            // The current user's nickname is stored as the handler so the redrawn row names them
            // without a reload. bindItem still prefers auditorUser whenever that field is
            // non-null.
            if (mList != null && mList.size() > position && ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status != null) {
                ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).auditorUserName = WDApplication.getInstance().getUserInfo().userNickName;
                if (passed) {
                    ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "2";
                } else {
                    ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "-1";
                }
                // Only the changed row is redrawn; the loaded pages stay as they are.
                mAdapter.notifyItemChanged(position);
            }
        }
    }
}
