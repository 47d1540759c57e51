/*
 * Shows the logged-in user's common chat words in a RecyclerView, fetched by an HTTP request, and
 * passes a tapped word to the hosting activity when that activity implements WordClickListener.
 * Loading starts in onViewCreated: showLoading makes the tip overlay visible, then loadCurrentPage
 * sets mLoading and calls requestWords. The callback routes to handleListResult or handleError,
 * which clear mLoading and switch the overlay between progress, no-network and empty states. An
 * Otto refresh event or a tap on the no-network tip runs the same path again. Bus registration in
 * onCreate and unregistration in onDestroy must stay paired.
 */
package com.calvolio.andr.chat.commonwords;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.ChatCWordsData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;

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
 * @Description: Common Words List Fragment
 */
public class ChatWordsListFragment extends WDBaseFragment {
    /**
     * Built once in the static initializer; trackEvent pairs it with each action string before
     * handing it to the analytics aspect.
     */
    private static JoinPoint.StaticPart sensorDataJoinPoint = null;
    private String mParam1;
    private String mParam2;

    /**
     * Created on the first non-empty result; later results only signal a data change on this same
     * instance.
     */
    private ListSimpleAdapter<ChatCWordsListRsp.ChatCWordsInfo, String> mAdapter;
    /**
     * Set true in loadCurrentPage and cleared by the offline branch, handleListResult or
     * handleError; the bus refresh checks it so a second request is not started while one is
     * pending.
     */
    private boolean mLoading;
    /**
     * Sent as the "pn" parameter; while it is 1, each result replaces mWords instead of being
     * appended.
     */
    private int mPage = 1;
    /**
     * Assigned only when the attaching context implements the interface, otherwise null, in which
     * case a word tap only records the analytics event.
     */
    private WordClickListener mWordClickListener;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R.id.progress_bar)
    ProgressBar mProBar;
    @BindView(R.id.tv_no_network_tip)
    TextView mTvNoNetworTips;
    @BindView(R.id.tv_empty_tip)
    TextView mTvEmptyTips;

    /**
     * Given to the adapter and changed in place with clear and addAll, never reassigned, so the
     * adapter keeps working on the same list object.
     */
    private List<ChatCWordsListRsp.ChatCWordsInfo> mWords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        OttoBus.getInstance().register(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting chat screen takes the tapped word.
        if (context instanceof WordClickListener) {
            mWordClickListener = (WordClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound here, before onViewCreated, because showLoading and requestWords
        // write to the bound fields.
        View view = inflater.inflate(com.calvolio.andr.chat.R.layout.chat_fragment_wordslist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 开始加载
        showLoading();
        loadCurrentPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Subscribe
    public void setChatCWordsData(ChatCWordsData chatCWordsData) {
        // Bus events can arrive when no activity is attached; they are dropped so no views are
        // touched.
        if (!checkActivityAttached()) {
            return;
        }

        if (chatCWordsData == null) {
            return;
        }

        // Only the refresh type triggers a reload, and only when no request is pending.
        if (TextUtils.equals(chatCWordsData.type, ChatCWordsData.CWORDS_REFRESH)) {
            if (mLoading) { return; }
            refresh();
        }
    }

    private void showLoading() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mTvNoNetworTips.setVisibility(View.GONE);
        mTvEmptyTips.setVisibility(View.GONE);
    }

    private void loadCurrentPage() {
        mLoading = true;
        requestWords(mPage);
    }

    /**
     * Shows the same loading state as showLoading and reloads mPage without resetting it.
     */
    private void refresh() {
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.VISIBLE);
        mTvNoNetworTips.setVisibility(View.GONE);
        mTvEmptyTips.setVisibility(View.GONE);
        loadCurrentPage();
    }

    @OnClick({R.id.tv_no_network_tip, R.id.rela_add})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.calvolio.andr.chat.R.id.tv_no_network_tip) {
            refresh();
        } else if (id == com.calvolio.andr.chat.R.id.rela_add) {
            // Records the analytics event first, then opens the management screen.
            trackEvent("POMsgComWordsManageClick");
            ChatWordsListActivity.launch(getActivity());
        }
    }

    private void setupAdapter() {
        // The layout manager and animator are installed only once, together with the adapter.
        if (mAdapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(llm);

            mAdapter = new ListSimpleAdapter<ChatCWordsListRsp.ChatCWordsInfo, String>
                    (getContext(), mWords, false, com.calvolio.andr.chat.R.layout.chat_item_cwords_list_frag) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String header, int viewType, int position) {
                    bindHeader(holder, header, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final ChatCWordsListRsp.ChatCWordsInfo entity, int viewType, int position) {
                    bindWordItem(holder, entity, viewType, position);
                }

                public void bindWordItem(SuperRecyclerHolder holder, final ChatCWordsListRsp.ChatCWordsInfo entity, int viewType, int position) {
                    TextView tvContent = (TextView) holder.getViewById(com.calvolio.andr.chat.R.id.tv_content);
                    TextView tvOpen = (TextView) holder.getViewById(com.calvolio.andr.chat.R.id.tv_open);

                    tvContent.setText(entity.content);
                    // A tap records the event, passes the word's content to the host listener if
                    // there is one, then reports the click to the Sensors helper.
                    tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            trackEvent("POMsgComWordsItemClick");
                            if (mWordClickListener != null) {
                                mWordClickListener.onWordClick(entity.content);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // Header rows bind nothing.
                public void bindHeader(SuperRecyclerHolder holder, String header, int viewType, int position) {}
            };

            mRv.setAdapter(mAdapter);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestWords(int pageNo) {
        // When offline, no request is sent; mLoading is cleared and the tappable no-network tip is
        // shown so the user can retry.
        if (!WDCommonUtil.checkNetwork()) {
            mLoading = false;
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mTvNoNetworTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setVisibility(View.GONE);
            return;
        }

        // 请求Common Words
        Map<String, String> params = new HashMap<>();
        // Page size 50, the requested page number and the logged-in user id.
        params.put("ps", "50");
        params.put("pn", String.valueOf(pageNo));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrUptList(params, new Callback<ChatCWordsListRsp>() {
            @Override
            public void onResponse(Call<ChatCWordsListRsp> call, Response<ChatCWordsListRsp> response) {
                // Three outcomes: HTTP success with body code 200 goes to handleListResult; a body
                // with any other code goes to handleError with that code; an HTTP failure or a
                // null body goes to handleError with the HTTP status.
                if (response.isSuccessful()) {
                    ChatCWordsListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            handleListResult(rsp.result);
                        } else {
                            handleError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                handleError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ChatCWordsListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postOrUptList onFailure:", t);
                // Transport failures use code -1 with the timeout message.
                handleError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void handleListResult(ChatCWordsListRsp.ChatCWordsList result) {
        // The response may arrive after the fragment is detached; returning here keeps it from
        // touching views.
        if (!checkActivityAttached()) {
            return;
        }

        mLoading = false;
        // With a null result, mLoading is cleared but the overlay is left as it was.
        if (result == null) {
            return;
        }

        // Example: with 5 words shown and a page-1 response of 3 items, the list becomes those 3.
        if (mPage == 1) {
            if (mWords != null) {
                mWords.clear();
            }
        }

        List<ChatCWordsListRsp.ChatCWordsInfo> items = result.items;
        if (items != null && items.size() > 0) {
            mWords.addAll(items);
        }

        // A non-empty list hides the overlay; an empty one, such as a page-1 response with no
        // items after the clear, shows the empty tip instead.
        if (mWords != null && mWords.size() > 0) {
            mFraTips.setVisibility(View.GONE);
            // Adapter
            setupAdapter();
        } else {
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mTvNoNetworTips.setVisibility(View.GONE);
            mTvEmptyTips.setVisibility(View.VISIBLE);
        }
    }

    private void handleError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        mLoading = false;
        // Every error shows the no-network tip, which is also the tap target that calls refresh.
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mTvNoNetworTips.setVisibility(View.VISIBLE);
        mTvEmptyTips.setVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting context; receives the tapped word's content text.
     */
    public interface WordClickListener {
        void onWordClick(String word);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ChatWordsListFragment.java", ChatWordsListFragment.class);
        // Describes a method named setSensorData that takes a String named click and returns void;
        // the join points created in trackEvent refer to this signature.
        sensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.chat.commonwords.ChatWordsListFragment", "java.lang.String", "click", "", "void"), 344);
    }

    private void trackEvent(String action) {
        try {
            // Each call builds a join point carrying this fragment and the action string, and the
            // AspectUtils aspect handles the event from it.
            JoinPoint joinPoint = Factory.makeJP(sensorDataJoinPoint, this, this, action);
            AspectUtils.aspectOf().onChatWordsListFragment(joinPoint);
        } catch (Throwable throwable) {
            // Any throwable is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so checked exceptions pass through without a
     * throws clause; the return type lets a caller write "throw" so the compiler treats the call
     * as ending the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
