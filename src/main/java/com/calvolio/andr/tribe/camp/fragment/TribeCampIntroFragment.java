/*
 * Shows a camp's HTML description in a read-only rich editor inside a pull-to-refresh layout. The
 * camp id and an autoLoad flag travel through arguments, and onCreateView binds the views with
 * ButterKnife. onViewCreated turns the spinner on, then either loads at once or queues a stop, so
 * the spinner ends up off. A load runs on start when autoLoad is set and on every pull. It sends
 * the user and camp ids, stops the spinner when any reply arrives, and on code 200 posts the
 * result on the OttoBus and renders its description. The editor passes certificate errors to
 * showDialog.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 营介绍
 */

public class TribeCampIntroFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        YHRichEditor.IShowDialog {
    /**
     * Filled by TribeCampIntroFragment_ViewBinding and set back to null when onDestroyView
     * unbinds; the load callbacks rely on that null check for mSwl.
     */
    @BindView(R2.id.richeditor)
    YHRichEditor mRichEditor;

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwl;

    /**
     * Assigned in onCreateView and released in onDestroyView, so onDestroyView depends on
     * onCreateView having run.
     */
    Unbinder unbinder;

    private String campId;

    /**
     * When false, nothing is fetched until the user pulls to refresh.
     */
    private boolean autoLoad;

    public TribeCampIntroFragment() {
        // Required empty public constructor
    }

    /**
     * @param campId id
     * @param autoLoad autoLoad
     * @return A new instance of fragment TribeCampIntroFragment.
     */
    public static TribeCampIntroFragment newInstance(String campId, boolean autoLoad) {
        TribeCampIntroFragment fragment = new TribeCampIntroFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putString("param1", campId);
        args.putBoolean("param2", autoLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            campId = getArguments().getString("param1");
            autoLoad = getArguments().getBoolean("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tribe_fragment_camp_intro, container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Both branches run after setupViews has queued setRefreshing(true). Posted runnables run
        // in queue order, so with autoLoad false the spinner goes on and then straight off again.
        if(autoLoad){
            loadCampDetail();
        }else{
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(false);
                }
            });
        }

    }

    private void setupViews() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        // Posting queues the call on the view's message queue instead of running it during view
        // creation.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        mSwl.setOnRefreshListener(this);

        // Disabling input keeps the editor display-only; the text only changes through setHtml.
        mRichEditor.setInputEnabled(false);
        mRichEditor.setIShowDialog(this);
        mRichEditor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.clr_white_bg));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadCampDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            // Without network a toast shows and the spinner started in setupViews is stopped.
            showToastByID(R.string.wd_network_not_tip);
            mSwl.post(() -> mSwl.setRefreshing(false));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);

        // The callback may fire after the view is gone, so it never touches the view fields
        // without checking them first.
        WDMainHttp.getInstance().pstCampDetail(params, new WDBaseCallback<TribeCampDetailRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampDetailRsp> call, Response<TribeCampDetailRsp> response) {
                // Copying mSwl into a local and checking for null covers replies that arrive after
                // onDestroyView, when unbind has set mSwl to null.
                final SwipeRefreshLayout swl = mSwl;
                if (swl != null) {
                    swl.post(() -> {
                        swl.setRefreshing(false);
                    });
                }
                if (response.isSuccessful()) {
                    TribeCampDetailRsp resultMsg = response.body();
                    if (resultMsg != null) {
                        if (resultMsg.code == 200) {
                            // The result is posted on the bus before rendering, even when it is
                            // null; showCampDetail then returns early for null.
                            OttoBus.getInstance().post(resultMsg.result);
                            showCampDetail(resultMsg.result);
                        } else {
                            showError(resultMsg.code, resultMsg.codemsg);
                        }
                        return;
                    }
                }

                // Reached for a non-2xx response or an empty body, showing the HTTP status
                // message.
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampDetailRsp> call, Throwable t) {
                final SwipeRefreshLayout swl = mSwl;
                if (swl != null) {
                    swl.post(() -> {
                        swl.setRefreshing(false);
                    });
                }
                // The Throwable is only logged; the user sees the generic failure text, since the
                // message passed is not empty.
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * 展示营详情
     *
     */
    public void showCampDetail(TribeCampDetailRsp.ResultBean resultBean) {
        // Nothing renders unless checkActivityAttached returns true, since the reply can arrive
        // after the screen is left.
        if (!checkActivityAttached()) {
            return;
        }
        if (null == resultBean) {
            return;
        }
        TribeCampDetailRsp.CampBean bean = resultBean.camp;
        // The description is loaded as HTML markup, not plain text.
        mRichEditor.setHtml(bean.description);
    }

    private void showError(int code, String codemsg) {
        // The server's message is shown when present. A null or empty one falls back to the
        // generic failure string, and the code itself is never displayed.
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg)   ;
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void onRefresh() {
        // Each pull runs a full reload of the camp detail, with the same parameters as the first
        // load.
        loadCampDetail();
    }

    @Override
    public void showDialog(final SslErrorHandler handler) {
        // Either button calls cancel on the handler and loading stops: a page whose certificate
        // failed is not loaded.
        new WDProDialog4YesNo.Builder(getActivity()).setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog)).
                setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                }).build().show();
    }

}
