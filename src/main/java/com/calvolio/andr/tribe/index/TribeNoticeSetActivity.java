/*
 * Shows the tribes the logged-in user follows as a paged list, and lets the user switch each
 * tribe's dynamicEnable flag on or off. onCreate binds the views, registers with the Otto bus and
 * starts the first page request. Each response goes to showTribes, showNetworkError or
 * showRequestError, and each of these clears the shared loading flag and stops the spinner.
 * pageNum, lastPage and loading together decide whether a load-more call fetches a page, reports
 * no more data or does nothing. Unfollow events from the bus drop a row locally, and tapping a
 * row's switch posts the new flag before updating that row.
 */
package com.calvolio.andr.tribe.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeNoticeSetActivity extends TribeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;

    private ListSimpleAdapter adapter;
    /**
     * Backing list shared with the adapter. It is only cleared, appended to or trimmed in place
     * and never replaced, so the adapter always sees the same instance.
     */
    private List<TribeDetailRsp.TribeDetailInfo> tribes = new ArrayList<>();
    /**
     * Page number for the next request. It starts at 1, is reset to 1 on refresh and advances only
     * after a response whose lastPage is false.
     */
    private int pageNum = 1;
    /**
     * True from the start of a request until a response or error handler runs. onRefresh,
     * onLoadMore and removeTribe check it so that they do not overlap a load.
     */
    private boolean loading;
    /**
     * Copied from the latest page response. Once it is true, load-more shows the no-more-data hint
     * instead of sending a request.
     */
    private boolean lastPage;

    /**
     * ButterKnife.bind must follow setContentView so the bound ids exist. initViews must build the
     * adapter before loadData so the first page has somewhere to go. The bus registration here is
     * paired with unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_notice_set);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_notice_setting));
        setSupportActionBar(mToolbar);
        OttoBus.getInstance().register(this);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    private void initViews() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        // Posting queues the call until the view is attached and laid out. finishLoading stops the
        // spinner through the same kind of post.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        // canRefresh returns false, so the pull gesture is disabled and the spinner is driven only
        // from code.
        if (canRefresh()) {
            mSwl.setOnRefreshListener(this);
        } else {
            mSwl.setEnabled(false);
        }
        WDContentLinearLayoutManager layout = new WDContentLinearLayoutManager(this);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(layout);
        // The adapter receives the shared tribes list and the load-more flag. convertHead casts
        // the row object to a String and convertItem casts it to a TribeDetailInfo before handing
        // it to the binders below.
        adapter = new ListSimpleAdapter(this, tribes, canLoadMore(), R.layout.tribe_item_notice_set) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, Object m, int viewType, int position) {
                String hd = (String) m;
                bindHeader(holder, hd, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Object m, int viewType, int position) {
                TribeDetailRsp.TribeDetailInfo item = (TribeDetailRsp.TribeDetailInfo) m;
                bindItem(holder, item, position, viewType);
            }

            public void bindItem(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo info, int position, int viewType) {
                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
                TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
                TextView tvMemberNum = (TextView) holder.getViewById(R.id.tv_member_num);
                TextView tvTags = (TextView) holder.getViewById(R.id.tv_tags);
                TextView tvFollow = (TextView) holder.getViewById(R.id.tv_follow);
                ImageView imgDynaSwitch = (ImageView) holder.getViewById(R.id.img_dyna_switch);
                tvTitle.setText(info.name);
                // A fixed query suffix is appended to the cover URL before it is passed to the
                // image loader with rounded-corner options.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, info.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
                tvId.setText("ID:" + info.id);
                tvMemberNum.setVisibility(View.VISIBLE);
                // Builds "<members> <label> | <fans> <label>", with each count passed through
                // formateNumber.
                StringBuilder num = new StringBuilder();
                num.append(WDCommonUtil.formateNumber(info.memberNum));
                num.append(" ");
                num.append(getString(R.string.tribe_server_peo)).append(" | ");
                num.append(WDCommonUtil.formateNumber(info.fansNum));
                num.append(" ");
                num.append(getString(R.string.tribe_fans));
                tvMemberNum.setText(num);
                // Each tag becomes "#" + display + " ", so tags a and b give "#a #b " with a
                // trailing space. A null or empty tag list hides the view.
                if (null != info.tags && info.tags.size() > 0) {
                    tvTags.setVisibility(View.VISIBLE);
                    StringBuffer sb = new StringBuffer();
                    for (WDIdentify item : info.tags) {
                        sb.append("#");
                        sb.append(item.display);
                        sb.append(" ");
                    }
                    tvTags.setText(sb.toString());
                } else {
                    tvTags.setVisibility(View.GONE);
                }

                // The follow control is always hidden on this screen.
                tvFollow.setVisibility(View.INVISIBLE);
                // The switch shows the current dynamicEnable value, and a click requests the
                // opposite value. The row itself changes only after the server confirms, in
                // updateDynamicEnable, using the position captured when the row was bound.
                if (null != info.presentAct) {
                    imgDynaSwitch.setSelected(info.presentAct.dynamicEnable);
                    imgDynaSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            postDynamicEnable(info.id, !info.presentAct.dynamicEnable, position);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Tapping anywhere else on the row opens the tribe details screen with the id and
                // the already loaded info.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        TribeDetailsV2Activity.startTribeDetails(TribeNoticeSetActivity.this, info.id, info);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            public void bindHeader(SuperRecyclerHolder holder, String title, int viewType, int position) {

            }
        };
        mRv.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setmEmptyImg(R.drawable.wd_img_empty);
        // canLoadMore always returns true here, so the adapter always gets the RecyclerView and
        // this activity as its load-more listener.
        if (canLoadMore()) {
            adapter.setRecyclerView(mRv);
            adapter.setOnLoadMoreListener(this);
        }
    }

    /**
     * loading is set before the request goes out, so a second load-more or an unfollow removal is
     * held off until a handler clears it.
     */
    private void loadData() {
        loading = true;
        requestTribes(pageNum);
    }

    /**
     * Restarts from page 1 and shows the spinner. It is reached from the adapter's network-error
     * tap. The list is cleared only when the page-1 response arrives, so the old rows stay visible
     * if that request fails.
     */
    private void refreshData() {
        pageNum = 1;
        mSwl.post(() -> mSwl.setRefreshing(true));
        loadData();
    }

    /**
     * Stops the spinner and the adapter's loading state, and sets msg as the footer hint.
     * Successful loads pass null.
     */
    private void finishLoading(String msg) {
        mSwl.post(() -> mSwl.setRefreshing(false));
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(msg);
        }
    }

    /**
     * Otto subscriber. An event of type "tribe_follow" with isFollow false is an unfollow, so that
     * tribe's row is removed. Follow events and null events are ignored, as is any event that
     * arrives while the activity is finishing.
     */
    @Subscribe
    public void setTribeDetailData(final TribeDetailData event) {
        if (isFinishingActivity()) {
            return;
        }
        if (null == event) {
            return;
        }
        if (TextUtils.equals(event.type, "tribe_follow") && !event.isFollow) {
            removeTribe(event.id);
        }
    }

    /**
     * Removes the first entry with a matching id. The scan, removal and notify call all run on the
     * UI thread. The removal is skipped while a page load is running.
     */
    private void removeTribe(final String tribeId) {
        if (loading) {
            return;
        }
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != tribes && tribes.size() > 0) {
                        boolean change = false;
                        for (int i = 0; i < tribes.size(); i++) {
                            if (TextUtils.equals(tribes.get(i).id, tribeId)) {
                                tribes.remove(i);
                                change = true;
                                break;
                            }
                        }
                        if (change) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    WDL.e("", "remove:", e);
                }
            }
        });
    }

    /**
     * While a request is running, a refresh only stops the spinner so requests never overlap.
     * Otherwise page 1 is requested, and the list is replaced when it arrives.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            finishLoading(null);
            return;
        }
        pageNum = 1;
        loadData();
    }

    /**
     * The checks run in order: a visible spinner wins, then the last-page flag, then a running
     * request. For example, after a page with lastPage true, the next call shows the no-more-data
     * hint and sends no request.
     */
    @Override
    public void onLoadMore() {
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        if (loading) {
            return;
        }
        loadData();
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    /**
     * Requests a page of 20 followed tribes, sending the login user id as both targetUserId and
     * userId. When the device is offline, no request is made and showNetworkError resets the
     * state.
     */
    private void requestTribes(int pageNo) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNo));
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollowPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                // There are three outcomes. HTTP success with body code 200 shows the page. HTTP
                // success with any other body code reports that code and codemsg. An unsuccessful
                // status or a null body reports the HTTP status and message.
                if (response.isSuccessful()) {
                    TribeListRsp tribeListRsp = response.body();
                    if (null != tribeListRsp) {
                        if (tribeListRsp.code == 200) {
                            showTribes(tribeListRsp.result);
                        } else {
                            showRequestError(tribeListRsp.code, tribeListRsp.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeFollowPages onFailure:", t);
                // Transport failures are reported with code -1 and the timeout tip as the message.
                showRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Clears loading so a later load-more can try again. The full network-error view replaces the
     * list only when no rows are loaded. Otherwise the existing rows stay and only the footer hint
     * changes.
     */
    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        if ((null == tribes || tribes.size() == 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: on the first page pageNum is 1, so the list is cleared. A response with lastPage
     * false and 20 items leaves 20 rows and moves pageNum to 2. If page 2 then returns lastPage
     * true, its items are appended, pageNum stays 2, and the next load-more reports no more data.
     */
    private void showTribes(TribeListRsp.TribeList tribeList) {
        if (isFinishingActivity()) {
            return;
        }
        if (null == tribeList) {
            return;
        }
        loading = false;
        if (pageNum == 1 && tribes != null) {
            tribes.clear();
        }
        lastPage = tribeList.lastPage;
        if (!tribeList.lastPage) {
            pageNum++;
        }
        List<TribeDetailRsp.TribeDetailInfo> items = tribeList.items;
        if (null != items && items.size() > 0) {
            tribes.addAll(items);
        }
        // After the merge, the adapter shows item rows if any rows exist and the empty view if
        // none do.
        if (adapter != null) {
            if (null != tribes && tribes.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    /**
     * An empty codeMsg falls back to the generic request-failed text for both the toast and the
     * error view. The error view replaces the list only when no rows are loaded.
     */
    private void showRequestError(int errorCode, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        if ((null == tribes || tribes.size() <= 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            if (!TextUtils.isEmpty(codeMsg)) {
                adapter.setmCodeMsg(codeMsg);
            } else {
                adapter.setmCodeMsg(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog, sends the requested flag for one tribe, and dismisses the dialog on
     * every response and failure path. Only a body code of 200 changes local state. Any other
     * outcome leaves the switch as it was and shows a toast.
     */
    private void postDynamicEnable(final String tribeId, final boolean dynamicEnable, final int positoin) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("dynamicEnable", String.valueOf(dynamicEnable));
        params.put("tribeId", tribeId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeDynamicEnable(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (null != body) {
                        if (body.code == 200) {
                            updateDynamicEnable(dynamicEnable, positoin);
                        } else {
                            showErrorToast(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showErrorToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeDynamicEnable onFailure:", t);
                showErrorToast(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Writes the confirmed flag into that row's presentAct and redraws only that row. A position
     * at or beyond the list size, for example after rows were removed, is ignored.
     */
    private void updateDynamicEnable(boolean dynamicEnable, int position) {
        if (isFinishingActivity()) {
            return;
        }
        if (null != tribes && tribes.size() > position) {
            tribes.get(position).presentAct.dynamicEnable = dynamicEnable;
            adapter.notifyItemChanged(position);
        }
    }

    private void showErrorToast(int errorCode, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    public static void start(Activity starter) {
        Intent intent = new Intent(starter, TribeNoticeSetActivity.class);
        starter.startActivity(intent);
    }

    private boolean canRefresh() {
        return false;
    }

    /**
     * initViews reads this twice: once for the adapter constructor and once to decide whether to
     * wire the load-more listener.
     */
    private boolean canLoadMore() {
        return true;
    }
}
