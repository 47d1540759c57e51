/*
 * Shows and edits the logged-in user's call-acceptance settings: one toggle for the Chatpal
 * business type, plus a list of service levels that can each be switched on or off. Creating the
 * screen sets up the recycler view, which starts loadMatchPrice. On success, showMatchPrice fills
 * serviceLevels with the enabled levels and sets the toggle from butypeConfig. The hasServerLevel
 * flag, taken from the stored user info, decides whether a tap sends the whole current selection
 * through saveServiceConfig or opens a web view instead. A failed load shows a network tip, and
 * tapping it loads again.
 */
package com.calvolio.andr.popon.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDKeyEnableBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.tag.MatchPriceResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.common.PoUserWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoServiceOperationActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_chatpal)
    TextView mTvChatpal;
    @BindView(R.id.tv_user_lv_tips)
    TextView mTvUserLvTips;
    @BindView(R.id.tv_user_level)
    TextView mTvUserLevel;

    // Recycler view
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_network_tip)
    TextView mTvNetworkTip;

    /**
     * The adapter is given this list, so showMatchPrice clears and refills it in place and then
     * calls notifyDataSetChanged rather than replacing it.
     */
    private List<MatchPriceResponse.EnableServiceLevelInfo> serviceLevels = new ArrayList<>();
    private ListSimpleAdapter adapter;
    /**
     * Set once the adapter exists, so showMatchPrice never rebuilds the recycler view a second
     * time.
     */
    private boolean initialized;
    /**
     * True only while the stored user info has a non-empty server level; taps on either control
     * then save to the server instead of opening the web view.
     */
    private boolean hasServerLevel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_service_operation);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.po_setting_accept_card));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        // setupRecyclerView also starts the first network load, so onCreate makes no separate
        // request.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // The corelib adapter sends header rows to convertHead and item rows to convertItem; each
        // casts the item before passing it to the binding helpers below.
        adapter = new ListSimpleAdapter(this, serviceLevels, false,
                R.layout.po_item_server_level) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, Object item, int viewType, int
                    position) {
                bindHeader(holder, (String) item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Object item, int viewType, int
                    position) {
                bindServiceLevel(holder, (MatchPriceResponse.EnableServiceLevelInfo) item, viewType,
                        position);
            }

            // Header rows get no extra binding; the body is empty.
            public void bindHeader(SuperRecyclerHolder holder,
                                   String item,
                                   int viewType,
                                   int position) {
            }

            public void bindServiceLevel(SuperRecyclerHolder holder,
                                         final MatchPriceResponse.EnableServiceLevelInfo level,
                                         int viewType,
                                         int position) {
                // A null entry leaves the recycled row showing whatever it was last bound to.
                if (level == null) return;
                TextView tvId = (TextView) holder.getViewById(R.id.tv_id);
                TextView tvDes = (TextView) holder.getViewById(R.id.tv_des);
                final ImageView imgSelect = (ImageView) holder.getViewById(R.id.img_select);
                View lineView = holder.getViewById(R.id.v_line);
                // The select icon mirrors callable, the same flag saveServiceConfig reads to build
                // validCallInLevel.
                if (level.callable) {
                    imgSelect.setSelected(true);
                } else {
                    imgSelect.setSelected(false);
                }
                if (level.rankDesc != null) {
                    tvDes.setText(level.rankDesc.display);
                }
                if (level.rankName != null) {
                    tvId.setText(level.rankName.display);
                }
                // The divider is hidden when viewType equals the last index of serviceLevels. With
                // three levels, that is viewType 2.
                if (viewType == (serviceLevels.size() - 1)) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // The listener is set again on each bind so that it captures the level now shown
                // in this row.
                imgSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectClick(imgSelect, level, v);
                    }
                });
            }

        };

        mRecyclerView.setAdapter(adapter);

        initialized = true;

        // Until a response arrives, the toggle is unselected and disabled and the level list is
        // hidden. showMatchPrice enables the toggle only for users with a server level.
        mTvChatpal.setSelected(false);
        mTvChatpal.setEnabled(false);
        mLlContent.setVisibility(View.GONE);

        loadMatchPrice();
    }

        /**
         * Flips the icon and writes the new state into level.callable before any save, so
         * saveServiceConfig reads the updated flag from serviceLevels. Without a server level the
         * local flag still changes, but the web view opens and nothing is sent.
         */
        final void onSelectClick(final ImageView
                                         imgSelect, final MatchPriceResponse
                                         .EnableServiceLevelInfo level, View view) {
            Log.i("ccer", "mIvSelect:" + imgSelect.isSelected());
            imgSelect.setSelected(!imgSelect.isSelected());
            Log.i("ccer", "mIvSelect:" + imgSelect.isSelected());
            level.callable = imgSelect.isSelected();
            if (hasServerLevel) {
                saveServiceConfig();
            } else {
                PoUserWebViewActivity.startUserWebView(PoServiceOperationActivity.this,
                        "type_sever_level");
            }
        }

    /**
     * Called through the generated view binding for both bound views; the id picks the branch.
     */
    @OnClick({R.id.tv_chatpal, R.id.tv_network_tip})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_chatpal) {
            // The level list is shown only while the toggle is selected. The save then sends the
            // toggle and the level selection together.
            mTvChatpal.setSelected(!mTvChatpal.isSelected());
            if (mTvChatpal.isSelected()) {
                mLlContent.setVisibility(View.VISIBLE);
            } else {
                mLlContent.setVisibility(View.GONE);
            }
            if (hasServerLevel) {
                saveServiceConfig();
            } else {
                PoUserWebViewActivity.startUserWebView(PoServiceOperationActivity.this, "type_sever_level");
            }
        } else if (view.getId() == R.id.tv_network_tip) {
            // The progress bar is shown for the retry. loadMatchPrice hides it again on success or
            // on error, and also when there is no network.
            mPb.setVisibility(View.VISIBLE);
            mTvNetworkTip.setVisibility(View.GONE);

            loadMatchPrice();
        }
    }

    /**
     * Requests match-price info for the logged-in user. With no network it shows a toast and the
     * retry tip and sends nothing. A body with code 200 goes to showMatchPrice. Any other code, an
     * unsuccessful response or a null body goes to showLoadError.
     */
    private void loadMatchPrice() {
        // 网络检查
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));

            mPb.setVisibility(View.GONE);
            mTvNetworkTip.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().getMatchPriceInfoNew(mapParams, new Callback<MatchPriceResponse>() {
            @Override
            public void onResponse(Call<MatchPriceResponse> call, Response<MatchPriceResponse> response) {
                if (response.isSuccessful()) {
                    MatchPriceResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.code == 200) {
                            MatchPriceResponse.MatchPriceInfo data = responseBody.result;
                            showMatchPrice(data);
                        } else {
                            showLoadError(responseBody.code, responseBody.codemsg);
                        }

                        // Only the paths that received a body dismiss the loading dialog here.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<MatchPriceResponse> call, Throwable t) {
                WDL.e("", "postProviderCallConfig onFailure:", t);
                showLoadError(-1, "onFailure");
            }
        });
    }

    /**
     * Does nothing once the activity is finishing or the result is null, leaving the earlier UI in
     * place.
     */
    private void showMatchPrice(MatchPriceResponse.MatchPriceInfo data) {
        if (isFinishingActivity()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!initialized) {
            setupRecyclerView();
        }
        serviceLevels.clear();
        // Only entries with enable true are kept. For levels flagged true, false, true,
        // serviceLevels ends up with the first and third.
        if (data.enableServiceLevel != null && data.enableServiceLevel.size() > 0) {
            for (int i = 0; i < data.enableServiceLevel.size(); i++) {
                if (data.enableServiceLevel.get(i).enable) {
                    serviceLevels.add(data.enableServiceLevel.get(i));
                }
            }
        }

        adapter.notifyDataSetChanged();

        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.GONE);
        // The server-level check reads the locally stored user info, not the response, and sets
        // hasServerLevel for later taps.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getServerLevel())) {
            hasServerLevel = true;
            mTvChatpal.setEnabled(true);
            mTvUserLvTips.setVisibility(View.VISIBLE);
            mTvUserLevel.setVisibility(View.VISIBLE);
            if (data.serviceRankName != null) {
                mTvUserLevel.setText(getString(R.string.po_server_level_me_tips) + " " + data.serviceRankName.display);
            }

            // Only the entry whose key equals the Chatpal value sets the toggle; other keys are
            // ignored. If no entry matches, the toggle keeps its current state.
            if (data.butypeConfig != null && data.butypeConfig.size() > 0) {
                for (WDKeyEnableBean serviceConfig : data.butypeConfig) {
                    if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), serviceConfig.key)) {
                        mTvChatpal.setSelected(serviceConfig.enable);
                        if (mTvChatpal.isSelected()) {
                            mLlContent.setVisibility(View.VISIBLE);
                        } else {
                            mLlContent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            hasServerLevel = false;
            mTvUserLevel.setVisibility(View.GONE);
            mTvUserLvTips.setVisibility(View.GONE);
        }
    }

    /**
     * code is not used; only the message is shown before the retry tip replaces the progress bar.
     */
    private void showLoadError(int code, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(codeMsg);
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the whole current selection, not just the control that was tapped. With no network it
     * shows a toast and returns before the loading dialog is created.
     */
    private void saveServiceConfig() {
        // 网络检查
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapParams = new HashMap<>();

        // Holds the Chatpal value followed by a comma when the toggle is selected; otherwise it is
        // an empty string.
        StringBuffer serviceButypes = new StringBuffer();
        if (mTvChatpal.isSelected()) {
            serviceButypes.append(MatchConstants.MatchBuType.Chatpal.getValue());
            serviceButypes.append(",");
        }

        StringBuffer validCallInLevel = new StringBuffer();
        // Each callable level adds its rank id and a comma. If the levels with ids 1 and 3 are
        // callable, the value is "1,3,".
        for (int i = 0; i < serviceLevels.size(); i++) {
            if (serviceLevels.get(i).callable) {
                validCallInLevel.append(serviceLevels.get(i).rankName.id);
                validCallInLevel.append(",");
            }
        }

        mapParams.put("serviceButypes", serviceButypes.toString());
        mapParams.put("validCallInLevel", validCallInLevel.toString());
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postProviderUpdConfig(mapParams, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.code == 200) {
                            showSaveSuccess();
                        } else {
                            showSaveError(responseBody.code, responseBody.codemsg);
                        }
                        // The loading dialog is dismissed on every path: on a body, on an
                        // unsuccessful response and on failure.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showSaveError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postProviderUpdConfig onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showSaveError(-1, "onFailure");
            }
        });
    }

    /**
     * The guard skips the toast when the activity is finishing, because the callback may arrive
     * after the screen closes.
     */
    private void showSaveSuccess() {
        if (isFinishingActivity()) {
            return;
        }

        String message = getString(R.string.wd_operator_success);
        showToastByStr(message);
    }

    /**
     * code is ignored; the message alone is shown, and the screen stays as the user left it.
     */
    private void showSaveError(int code, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(codeMsg);
    }

    /**
     * start activity
     *
     * @param context context
     */
    public static void start(Activity context) {
        // No extras are passed; all state comes from the network load in onCreate.
        context.startActivity(new Intent(context, PoServiceOperationActivity.class));
    }
}
