/*
 * Pages a tribe's announcements into the list that ListSimpleActivity manages. The base class
 * calls apiMethod with a page number and uses itemLayoutId and adapterItemView to draw each row.
 * This class turns each page request into a call with the tribe id. It reports back through
 * postOnSuccess with the total count, the lastPage flag and the items, or through postOnFailure
 * with a code and a message.
 */
package com.calvolio.andr.tribe.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDRetrofitManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A tribe's announcements, newest as the server sends them, 20 a page.
 */
public class TribeAnnouncementListActivity extends ListSimpleActivity<TribeAnnouncementDetailRsp.AnnouncementDetail, Object> {

    private String tribeId;

    /**
     * The key matches the one read in onCreate. A missing extra leaves tribeId null for every page
     * request.
     */
    public static void start(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, TribeAnnouncementListActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which starts the first page load.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.tribe_notice);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_announcement;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, TribeAnnouncementDetailRsp.AnnouncementDetail item, int viewType, int position) {
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvContent = holder.getViewById(R.id.tv_content);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        tvTitle.setText(item.title);
        tvContent.setText(item.content);
        // createdAtStamp is turned into display text by getTimeTypeByLanguage.
        tvTime.setText(WDCommonUtil.getTimeTypeByLanguage(item.createdAtStamp));
    }

    @Override
    protected void apiMethod(int pageNum) {
        // When offline, networkError() is reported instead of a request, and no callback will
        // follow.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);
        // pn is the base class's pageNum as text, and ps is fixed at "20". The base class and the
        // server must agree on where numbering starts.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", "20");
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postTribeAnnouncementList(params), new WDBaseCallback<TribeAnnouncementListRsp>() {
            @Override
            public void onResponseResult(Call<TribeAnnouncementListRsp> call, Response<TribeAnnouncementListRsp> response) {
                TribeAnnouncementListRsp bean = response.body();
                // There are three outcomes. HTTP success with code 200 and a result goes to
                // success. HTTP success with another code, or a null result, passes the body's
                // code and codemsg; for example, code 200 with a null result fails with 200. A
                // failed HTTP response or a missing body passes the HTTP status and message.
                if (response.isSuccessful() && bean != null) {
                    if (bean.code == 200 && bean.result != null) {
                        postOnSuccess(bean.result.totalItemsCount, bean.result.lastPage, bean.result.items);
                    } else {
                        postOnFailure(bean.code, bean.codemsg);
                    }
                    return;
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeAnnouncementListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeAnnouncementList onFailure:", t);
                // A transport failure is reported with code -1 and the timeout tip, which keeps it
                // apart from the HTTP status codes above.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }
}
