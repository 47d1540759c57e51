/*
 * Tribe settings screen that shows a dot beside the join-application entry while the server
 * reports a positive count. Each time the screen resumes, it requests page 1 of SelfInApp join
 * requests with status 0 for the tribe id passed to launch. It then sets or clears the dot from
 * the reported total and posts that total on the Otto bus as a TribeDetailData event of type
 * tribe_set_apply. Tapping the entry opens TribeApplyListActivity for the same tribe, and coming
 * back triggers another count request.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeSettingActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_apply_tips)
    TextView mTvApplyTips;
    @BindView(R.id.rl_apply)
    RelativeLayout mRlApply;

    private String tribeId;

    /**
     * The tribe id travels under the extra_tribe_id key, which onCreate reads back; a missing
     * extra leaves tribeId null for every later request.
     */
    public static void launch(Activity mActivity, String tribeId) {
        Intent intent = new Intent(mActivity, TribeSettingActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tribe_activity_setting);

        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.tribe_setting));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        // This is read in onCreate, which always runs before onResume, so the first loadJoinPages
        // call already sees the id.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the dot every time the screen returns to
        // the foreground, including after TribeApplyListActivity closes.
        loadJoinPages();
    }

    /**
     * setCompoundDrawables draws a drawable only within its own bounds, so the bounds are first
     * set to the drawable's minimum size; with empty bounds nothing would appear.
     */
    private void setRightDrawable(TextView targetTV, int resId) {
        Drawable rightDrawable = ContextCompat.getDrawable(this, resId);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        // 放在右边
        targetTV.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * 加入申请列表
     */
    private void loadJoinPages() {
        // With no network the request is skipped and the dot keeps whatever state it last had.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only totalItemsCount is read from the reply, so the page size and page number do not
        // limit the count that is shown.
        params.put("ps", "20");
        params.put("pn", "1");
        params.put("tribeId", tribeId);
        params.put("joinType", "SelfInApp");
        params.put("status", "0");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinPages(params, new WDBaseCallback<TribeJoinPagesRsp>() {
            @Override
            public void onResponseResult(Call<TribeJoinPagesRsp> call, Response<TribeJoinPagesRsp> response) {

                if (response.isSuccessful()) {
                    TribeJoinPagesRsp pagesRsp = response.body();
                    if (null != pagesRsp) {
                        if (200 == pagesRsp.code && null != pagesRsp.result) {
                            // The reply can arrive after the activity has started finishing; in
                            // that case neither the views nor the bus are touched.
                            if (isFinishingActivity()) {
                                return;
                            }

                            // The dot is shown for a positive count and cleared when the count
                            // drops to 0.
                            if (pagesRsp.result.totalItemsCount > 0) {
                                setRightDrawable(mTvApplyTips, R.drawable.wd_oval_solid_red_10s);
                            } else {
                                mTvApplyTips.setCompoundDrawables(null, null, null, null);
                            }

                            TribeDetailData tribeDetailData = new TribeDetailData();
                            tribeDetailData.type = "tribe_set_apply";
                            tribeDetailData.id = tribeId;
                            // Subscribers get the tribe id with the count, so they can tell which
                            // tribe the number belongs to.
                            tribeDetailData.applyNum = pagesRsp.result.totalItemsCount;
                            OttoBus.getInstance().post(tribeDetailData);

                        } else {
                            // On a non-200 server code the error is only logged and the dot is
                            // left as it was.
                            WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages code:"
                                    + pagesRsp.code + ";codeMsg:" + pagesRsp.codemsg);
                        }
                        // This return keeps a parsed reply from also reaching the HTTP-level log
                        // below.
                        return;
                    }
                }

                // Reached only for a non-2xx response or an empty body.
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages code:" + response.code()
                        + ";message:" + response.message());
            }

            @Override
            public void onFailureResult(Call<TribeJoinPagesRsp> call, Throwable t) {
                // Network failures are logged only; the user sees no message.
                WDL.e(WDBaseActivity.WD_TAG, "postTribeJoinPages onFailure:", t);
            }
        });

    }

    @OnClick(R.id.rl_apply)
    public void onViewClicked(View view) {
        // Clicks are routed by view id, so any other view bound to this method falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.rl_apply:
                TribeApplyListActivity.start(this, tribeId);
                break;
        }
    }
}
