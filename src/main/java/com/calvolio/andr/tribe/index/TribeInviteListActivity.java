/*
 * Paged list screen of in-app tribe invitations for the logged-in user, built on
 * ListSimpleActivity's hooks for the title, row layout, page loading and row binding. apiMethod
 * requests a page and hands the totals, last-page flag and items back through postOnSuccess, or an
 * error through postOnFailure. Each row shows cover, title, time and inviter, plus agree and
 * reject buttons when its status id is "0". Pressing one posts an audit request. On success the
 * entry in mList gets a new status id and that row is rebound, so it shows the agreed or rejected
 * label instead of the buttons.
 */
package com.calvolio.andr.tribe.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeInviteListActivity extends ListSimpleActivity {

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        // The cast assumes every row item is a JoinPageInfo, as loadPage supplies.
        bindItemView(holder, (TribeJoinPagesRsp.JoinPageInfo) item, viewType, position);
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.tribe_server_invite);
    }

    @Override
    protected void apiMethod(int page) {
        loadPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_invite_list;
    }

    /**
     * All three action views start hidden on each bind, so only the status branch below decides
     * which appear. A null status, or a status id other than "0", "2" or "-1", leaves none of them
     * visible.
     */
    protected void bindItemView(SuperRecyclerHolder holder, final TribeJoinPagesRsp.JoinPageInfo info, final int viewType, final int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);
        final TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        TextView tvReject = (TextView) holder.getViewById(R.id.tv_reject);
        TextView tvAgree = (TextView) holder.getViewById(R.id.tv_agree);
        TextView tvOpted = (TextView) holder.getViewById(R.id.tv_opted);
        //设置初始化
        tvReject.setVisibility(View.GONE);
        tvAgree.setVisibility(View.GONE);
        tvOpted.setVisibility(View.GONE);
        //内容
        if (info != null) {
            //标题
            tvTitle.setText(info.title);
            //封面
            com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager.getInstance()
                    .showImage(com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager.getDefaultRoundOptions(imgCover,
                            info.cover, R.drawable.wd_shape_img_10r, 10));
            //时间
            tvTime.setText(WDDateFormatUtils.getChatTime(this, info.applyAtStamp));
            //邀请内容
            if (info.invitorUser != null) {
                // Without an inviter the content text is not set and keeps whatever the view last
                // held.
                tvContent.setText(getString(R.string.tribe_server_invite_x, info.invitorUser.userNickName));
            }
            //操作
            if (info.status != null) {
                if (TextUtils.equals(info.status.id, "0")) {
                    tvReject.setVisibility(View.VISIBLE);
                    tvAgree.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(info.status.id, "2")) {
                    tvOpted.setVisibility(View.VISIBLE);
                    tvOpted.setText(getString(R.string.wd_agree_ed));
                } else if (TextUtils.equals(info.status.id, "-1")) {
                    tvOpted.setVisibility(View.VISIBLE);
                    tvOpted.setText(getString(R.string.wd_reject_ed));
                }
            }
            //点击
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The bind-time position captured here is what updateAuditStatus later uses to
                    // find the entry in mList.
                    sendAudit(info.applyId, false, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    sendAudit(info.applyId, true, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void loadPage(int pageNumber) {
        // Without a network no request is made; the base class is told through networkError.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // ps is fixed at 20 and pn carries the page argument, both as strings; joinType and the
        // login user id go with every request.
        maps.put("ps", "20");
        maps.put("pn", pageNumber + "");
        maps.put("joinType", "InviteInApp");
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinPages(maps, new WDBaseCallback<TribeJoinPagesRsp>() {
            @Override
            public void onResponseResult(Call<TribeJoinPagesRsp> call, Response<TribeJoinPagesRsp> response) {
                // An HTTP success with a body, code 200 and a result goes to postOnSuccess. A body
                // with another code or a null result reports the body's code and codemsg. A failed
                // HTTP status or an empty body reports the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeJoinPagesRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result != null) {
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            //错误提示
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeJoinPagesRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages onFailure:", t);
                // A transport failure has no server code, so -1 is reported with the timeout tip
                // text.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void sendAudit(final String id, final boolean pass, final int position) {
        // With no network only a toast appears and no loading dialog is opened, so there is
        // nothing to dismiss.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog opened here is dismissed on every callback path below.
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> maps = new HashMap<>();
        maps.put("applyId", id);
        maps.put("passed", String.valueOf(pass));
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinAudit(maps, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBeanJava = response.body();
                    if (baseBeanJava != null) {
                        if (baseBeanJava.code == 200) {
                            // Only a code-200 body changes the row; any other code leaves the
                            // status unchanged and toasts codemsg.
                            updateAuditStatus(id, pass, position);
                        } else {
                            showAuditError(baseBeanJava.code, baseBeanJava.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showAuditError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // On a transport failure the dialog closes first, then the error is logged and
                // reported with code -1.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinAudit throw:", t);
                showAuditError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 修改状态
     *
     * @param id
     * @param pass
     * @param position
     */
    private void updateAuditStatus(String id, boolean pass, int position) {
        // When isFinishingActivity reports true the list is left untouched.
        if (isFinishingActivity()) {
            return;
        }
        // The entry is found by position. It changes only when position is inside mList and the
        // entry has a status object. Example: pass true at position 1 of a three-item list sets
        // that entry's status id to "2".
        if (mList != null && mList.size() > position && ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status != null) {
            if (pass) {
                ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "2";
            } else {
                ((TribeJoinPagesRsp.JoinPageInfo) mList.get(position)).status.id = "-1";
            }
            // notifyItemChanged rebinds only this row through bindItemView, which now hides the
            // buttons and shows the opted label.
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 显示错误
     *
     * @param errCode
     * @param error
     */
    private void showAuditError(int errCode, String error) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(error);
    }

    /**
     * 打开
     *
     * @param activity
     */
    public static void start(Context activity) {
        // No extras are passed, since loadPage reads the user id from the application instance.
        activity.startActivity(new Intent(activity, TribeInviteListActivity.class));
    }
}
