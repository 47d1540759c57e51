/*
 * Runs a tribe search screen: a query typed in the box, or picked from saved history chips or the
 * server's hot-word grid, goes through performSearch, which hides those panels, requests the first
 * page of results and saves the query to history. Results accumulate in the tribes list, which the
 * result adapter renders directly, and later pages arrive through load-more. The page, loading and
 * lastPage fields control how far paging has gone and whether another request may start. Follow
 * buttons call the network and update one row, and follow changes made on other screens arrive as
 * Otto bus events.
 */
package com.calvolio.andr.tribe.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDWordsBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tribe Search
 */
public class TribeSearchActivity extends WDBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {
    /**
     * Result adapter, built once in initSearchViews over the same tribes list, so every change to
     * tribes must be followed by a notify call on it.
     */
    private ListSimpleAdapter adapter;
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.lay_history_type)
    WDFlowLayout mLayHistoryType;
    @BindView(R.id.rela_history)
    RelativeLayout mRelaHistory;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Shared backing list for the result adapter. It is cleared when page 1 arrives and appended
     * to for later pages.
     */
    private List<TribeDetailRsp.TribeDetailInfo> tribes = new ArrayList<>();
    /**
     * Next page number to request. Reset to 1 for a new search and advanced only when the server
     * reports more pages.
     */
    private int page = 1;
    /**
     * True while a page request is in flight. It stops load-more from starting a second request
     * and makes changeFollowState ignore bus events.
     */
    private boolean loading;
    /**
     * Copied from each search response, and when true, load-more only shows the no-more-data hint.
     */
    private boolean lastPage;

    @BindView(R.id.ll_hot)
    LinearLayout mLlHot;
    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;
    private ListSimpleAdapter hotAdapter;
    /**
     * Backing list for hotAdapter. It is replaced in place so the adapter created on the first
     * refreshHotWords keeps seeing the current words.
     */
    private List<WDHotWordRsp.HotWord> hotWords = new ArrayList<>();
    /**
     * Query last sent to the server. It is set only from the trimmed edit text in refreshSearch,
     * and page requests and history saving read it.
     */
    private String keyword;
    private WDHotWordRsp.HotWord selectedHotWord;

    @BindView(R.id.tv_history_clear)
    TextView mTvHistoryClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_search);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The bus registration here is paired with the unregister in onDestroy, so
        // setTribeDetailData receives events only for the activity's lifetime.
        OttoBus.getInstance().register(this);

        // Views and adapters must exist before history and hot words load, because both fill views
        // that initSearchViews configures.
        initSearchViews();
        loadSearchHistory();
        loadHotWords();
    }

    /**
     * Always false, so initSearchViews disables pull-to-refresh and the spinner only appears when
     * a search calls setRefreshing.
     */
    private boolean canRefresh() {
        return false;
    }

    /**
     * Always true, so the result adapter is built with load-more enabled and wired to onLoadMore.
     */
    private boolean canLoadMore() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Bus handler for tribe detail events posted elsewhere. It ignores events while finishing,
     * events with nothing to update, and any type other than "tribe_follow".
     */
    @Subscribe
    public void setTribeDetailData(TribeDetailData tribeDetailData) {
        if (isFinishingActivity()) {
            return;
        }
        if (tribeDetailData == null) {
            return;
        }
        if (tribes == null || tribes.size() == 0) {
            return;
        }

        if (TextUtils.equals(tribeDetailData.type, "tribe_follow")) {
            changeFollowState(tribeDetailData.id, tribeDetailData.isFollow);
            return;
        }
    }

    /**
     * When no page request is running, it searches tribes on a worker thread for the first item
     * whose id matches and sets its followed flag. It then posts to the UI thread to redraw that
     * row. When the id is not present, pos stays -1 and no row is notified.
     */
    private void changeFollowState(final String id, final boolean isFollow) {
        if (loading) {
        } else {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tribes != null && tribes.size() > 0) {
                            int tempIndex = -1;
                            for (int i = 0; i < tribes.size(); i++) {
                                TribeDetailRsp.TribeDetailInfo detailInfo = tribes.get(i);
                                if (TextUtils.equals(detailInfo.id, id)) {
                                    detailInfo.presentAct.followed = isFollow;
                                    tempIndex = i;
                                    break;
                                }
                            }

                            final int pos = tempIndex;
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // The bounds check is repeated on the UI thread because tribes
                                    // may have been cleared or shrunk between the worker pass and
                                    // this callback.
                                    if (pos > -1 && tribes != null && tribes.size() > pos) {
                                        adapter.notifyItemChanged(pos);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        WDL.e("", "changeFollow:", e);
                    }
                }
            });
        }
    }

    private void initSearchViews() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear icon only while the box holds at least one character.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        // The search action key runs a search only when the trimmed text is non-empty. It always
        // returns true so the editor does not fall through to its default handling.
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    performSearch();
                }
                return true;
            }
            return false;
        });

        // Default and focus styles are set the same, so history chips look identical whether or
        // not they are selected.
        mLayHistoryType.setBackgroundDefalut(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setBackgroundFocus(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mLayHistoryType.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_text_h1));

        mSrl.setColorSchemeResources(R.color.clr_main);
        if (canRefresh()) {
            mSrl.setOnRefreshListener(this);
        } else {
            mSrl.setEnabled(false);
        }
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(layoutManager);
        // Passing tribes as the data list means the adapter reads the activity's list directly
        // instead of holding its own copy.
        adapter = new ListSimpleAdapter<TribeDetailRsp.TribeDetailInfo, String>(
                this, tribes, canLoadMore(),
                R.layout.tribe_item_search) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, final int viewType, final int position) {
                bindHead(holder, head, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, TribeDetailRsp.TribeDetailInfo item, final int type, final int position) {
                bindTribe(holder, item, position, type);
            }

            public void bindHead(SuperRecyclerHolder holder, String head, final int viewType, final int position) {
            }

            // Binds one tribe row: cover, name, ID, member and fan counts, tags and a follow
            // toggle. The follow toggle is hidden when the logged-in user created the tribe.
            public void bindTribe(SuperRecyclerHolder holder, final TribeDetailRsp.TribeDetailInfo item, final int position, final int type) {

                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvId = holder.getViewById(R.id.tv_id);
                TextView tvDesc = holder.getViewById(R.id.tv_member_num);
                TextView tvTags = holder.getViewById(R.id.tv_tags);
                TextView tvFollow = holder.getViewById(R.id.tv_follow);

                tvTitle.setText(item.name);
                // The cover URL gets a thumbnail suffix appended, so a cover of ".../a.jpg" is
                // requested as ".../a.jpg?imageMogr2/thumbnail/300x300".
                WDImageLoaderManager.getInstance().showImage(
                        WDImageLoaderManager.getDefaultRoundOptions(imgCover,
                                item.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
                tvId.setText("ID:" + item.id);

                tvDesc.setVisibility(View.VISIBLE);
                String serves;
                serves = WDCommonUtil.formateNumber(item.memberNum) + " " + getString(R.string.tribe_server_peo);
                String fans;
                fans = WDCommonUtil.formateNumber(item.fansNum) + " " + getString(R.string.tribe_fans);
                // Builds the text "members label | fans label" from the two formatted counts.
                String numDesc = serves + " | " + fans;
                tvDesc.setText(numDesc);

                if (item.tags != null && item.tags.size() > 0) {
                    tvTags.setVisibility(View.VISIBLE);
                    // Each tag becomes "#display " in turn, so tags A and B render as "#A #B "
                    // with a trailing space.
                    StringBuffer buffer = new StringBuffer();
                    for (WDIdentify tag : item.tags) {
                        buffer.append("#");
                        buffer.append(tag.display);
                        buffer.append(" ");
                    }
                    tvTags.setText(buffer.toString());
                } else {
                    tvTags.setVisibility(View.GONE);
                }

                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), item.creator)) {
                    tvFollow.setVisibility(View.GONE);
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                    if (item.presentAct.followed) {
                        tvFollow.setText(getString(R.string.wd_followed_act));
                        tvFollow.setBackgroundResource(R.color.transparent);
                        tvFollow.setTextColor(ContextCompat.getColor(TribeSearchActivity.this, R.color.clr_btn));
                    } else {
                        tvFollow.setText(getString(R.string.wd_follow_act));
                        tvFollow.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                        tvFollow.setTextColor(ContextCompat.getColor(TribeSearchActivity.this, R.color.white));
                    }

                    // The click reads the followed flag at click time, so after updateFollowCount
                    // flips it, the next click sends the opposite request. The position used is
                    // the one captured when the row was bound.
                    tvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.presentAct.followed) {
                                // Cancel follow
                                requestFollow("cancel_follow", item.id, position);
                            } else {
                                // Follow
                                requestFollow("follow", item.id, position);
                            }
                        }
                    });
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tribe details
                        TribeDetailsV2Activity.startTribeDetails(TribeSearchActivity.this, item.id, item);
                    }
                });
            }
        };
        // The listener and empty image are set after attaching the adapter. Load-more hooks are
        // added only when canLoadMore allows it.
        mRv.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setmEmptyImg(R.drawable.wd_img_empty);
        if (canLoadMore()) {
            adapter.setRecyclerView(mRv);
            adapter.setOnLoadMoreListener(this);
        }
    }

    /**
     * Reads the JSON history from preferences and shows its non-empty entries as chips. The
     * history panel is hidden when nothing is stored, the stored JSON parses to an empty list, or
     * the key holds an empty string. Parse failures are logged and leave the panel as it was.
     */
    private void loadSearchHistory() {
        try {
            final String content = WDPreferenceUtils.getPrefString("wd_search_history_label", "");
            if (!TextUtils.isEmpty(content)) {
                Type type = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                }.getType();
                Gson gson = new Gson();
                List<WDWordsBean.QueryWords> queryHistoryList = gson.fromJson(content, type);
                // show history
                if (queryHistoryList != null && queryHistoryList.size() > 0) {
                    final List<String> historyList = new ArrayList<>();
                    for (int i = 0; i < queryHistoryList.size(); i++) {
                        String history = queryHistoryList.get(i).content;
                        if (!TextUtils.isEmpty(history)) {
                            historyList.add(history);
                        }
                    }

                    mLayHistoryType.removeAllViews();
                    // A chip click copies its text into the box, puts the cursor at the end and
                    // searches, so the search reads the chip text through the edit text.
                    mLayHistoryType.setLists(historyList, (WDFlowLayout.OnClickItemListener) position -> {
                        String query = historyList.get(position);
                        mEdtSearch.setText(query);
                        if (!TextUtils.isEmpty(query)) {
                            mEdtSearch.setSelection(query.length());
                        }

                        // Search
                        performSearch();
                    });
                    mRelaHistory.setVisibility(View.VISIBLE);
                } else {
                    mRelaHistory.setVisibility(View.GONE);
                }
            } else {
                mRelaHistory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "getHistoryLabel:", e);
        }
    }

    /**
     * On a worker thread it rebuilds history with the new query first, followed by up to nine
     * earlier entries that differ from it, so the list never exceeds ten. For example, with stored
     * [a..j] and query "c", the first nine old entries a..i are scanned and "c" is skipped, giving
     * [c, a, b, d, e, f, g, h, i].
     */
    private void saveSearchHistory(final String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        WDApplication.post2WorkRunnable(() -> {
            try {
                List<WDWordsBean.QueryWords> queryHistoryList = new ArrayList<>();
                WDWordsBean.QueryWords currQuery = new WDWordsBean.QueryWords();
                currQuery.content = query;
                queryHistoryList.add(currQuery);

                final String content = WDPreferenceUtils.getPrefString("wd_search_history_label", "");
                if (!TextUtils.isEmpty(content)) {
                    Type type = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<WDWordsBean.QueryWords> tempList = gson.fromJson(content, type);
                    if (tempList != null && tempList.size() > 0) {
                        // The limit of nine applies to old entries scanned, not to entries kept,
                        // so removing a duplicate shortens the result instead of pulling in the
                        // tenth old entry.
                        for (int i = 0; i < tempList.size() && i < 9; i++) {
                            if (!TextUtils.equals(query, tempList.get(i).content)) {
                                queryHistoryList.add(tempList.get(i));
                            }
                        }
                    }
                }

                WDPreferenceUtils.setPrefString("wd_search_history_label", new Gson().toJson(queryHistoryList));

            } catch (Exception e) {
                WDL.e(WD_TAG, "setHistoryLabel:", e);
            }
        });
    }

    /**
     * Builds the two-column hot-word grid and its adapter on the first call. Later calls only
     * notify, because hotAdapter already wraps the hotWords list.
     */
    private void refreshHotWords() {
        if (hotAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            mRvHot.setHasFixedSize(true);
            mRvHot.setItemAnimator(new DefaultItemAnimator());
            mRvHot.setLayoutManager(layoutManager);
            hotAdapter = new ListSimpleAdapter<WDHotWordRsp.HotWord, String>(
                    this, hotWords, false,
                    R.layout.tribe_item_search_tag) {

                @Override
                public void convertHead(SuperRecyclerHolder holder, String head, final int viewType, final int position) {
                    bindHead(holder, head, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, WDHotWordRsp.HotWord item, final int viewType, final int position) {
                    bindHotWord(holder, item, viewType, position);
                }

                public void bindHead(SuperRecyclerHolder holder, String head, final int viewType, final int position) {
                }

                public void bindHotWord(SuperRecyclerHolder holder, final WDHotWordRsp.HotWord item, final int viewType, final int position) {
                    TextView textView = holder.getViewById(R.id.tv_text);

                    // Labels each word with its viewType plus one followed by the name, so
                    // viewType 0 and "cats" shows "1 cats".
                    textView.setText((viewType + 1) + " " + item.name);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tapped word is written into the box before performSearch,
                            // because the search always reads its query from the edit text.
                            selectedHotWord = hotWords.get(viewType);
                            if (selectedHotWord != null) {
                                mEdtSearch.setText(selectedHotWord.name);
                                if (!TextUtils.isEmpty(selectedHotWord.name)) {
                                    mEdtSearch.setSelection(selectedHotWord.name.length());
                                }

                                performSearch();
                            }
                        }
                    });
                }
            };
            mRvHot.setAdapter(hotAdapter);
        } else {
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the hot-word and history panels, shows the results area and dismisses the keyboard,
     * then starts page 1. It clears selectedHotWord first, so refreshSearch takes the edit-text
     * branch on this call. History saving reads keyword, which refreshSearch has just set from the
     * box.
     */
    private void performSearch() {
        selectedHotWord = null;
        mLlHot.setVisibility(View.GONE);
        mRelaHistory.setVisibility(View.GONE);
        mSrl.setVisibility(View.VISIBLE);
        hideInputForce(this);

        refreshSearch();
        saveSearchHistory(keyword);
    }

    /**
     * Sets loading before the request so load-more cannot start another one. Every result, error
     * or offline path clears it again.
     */
    private void startSearchRequest() {
        loading = true;
        loadPage(page);
    }

    /**
     * A new search always restarts at page 1 and shows the refresh spinner. With an empty trimmed
     * box and no selected hot word, nothing is requested.
     */
    private void refreshSearch() {
        if (selectedHotWord != null) {
            mSrl.post(() -> mSrl.setRefreshing(true));

            page = 1;
            startSearchRequest();
        } else {
            if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                keyword = mEdtSearch.getText().toString().trim();
                page = 1;
                mSrl.post(() -> mSrl.setRefreshing(true));

                startSearchRequest();
            }
        }
    }

    /**
     * Hides the spinner and ends the adapter's load-more state. The hint is shown at the list end,
     * and null means no hint.
     */
    private void finishRefresh(final String loadedHint) {
        mSrl.post(() -> mSrl.setRefreshing(false));
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    /**
     * Pull-to-refresh is disabled through canRefresh, so if this is ever called it only stops the
     * spinner without reloading.
     */
    @Override
    public void onRefresh() {
        finishRefresh(null);
    }

    /**
     * While the spinner shows, no page request starts. After the last page it only shows the
     * no-more-data hint. Otherwise it requests the current page value unless a request is already
     * running.
     */
    @Override
    public void onLoadMore() {
        if (mSrl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
        } else {
            if (lastPage) {
                finishRefresh(getString(R.string.wd_no_more_data));
            } else {
                if (!loading) {
                    startSearchRequest();
                }
            }
        }
    }

    /**
     * The network-error view's retry action restarts the search from page 1 using the current box
     * text.
     */
    @Override
    public void onClickNetwork() {
        refreshSearch();
    }

    @OnClick({R.id.tv_cancel, R.id.img_clear, R.id.tv_history_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // 收起键盘
                WDKeyboardUtils.hideSoftInput(this);
                finish();
                break;
            // Clears the box and the results and shows the hot-word and history panels again,
            // without reloading either one.
            case R.id.img_clear:
                mEdtSearch.setText("");
                if (tribes != null && tribes.size() > 0) {
                    tribes.clear();
                }
                adapter.notifyDataSetChanged();

                mLlHot.setVisibility(View.VISIBLE);
                mRelaHistory.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_history_clear:
                mRelaHistory.setVisibility(View.GONE);
                // An empty string is the value loadSearchHistory and saveSearchHistory treat as
                // "no history", so this resets both.
                WDPreferenceUtils.setPrefString("wd_search_history_label", "");
                break;
        }
    }

    // Network Start
    private void loadHotWords() {
        // When offline, hot words are skipped silently, and both branches return.
        if (!WDCommonUtil.checkNetwork()) {
            if (mSrl.isShown()) {
                return;
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Tutors send their server language and other identities send their other language, so the
        // hot words returned depend on the user's current identity.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR) {
            params.put("lang", WDApplication.getInstance().getUserInfo().getServerLng());
        } else {
            params.put("lang", WDApplication.getInstance().getUserInfo().getOtherLng());
        }
        WDMainHttp.getInstance().postTribeHotWord(params, new WDBaseCallback<WDHotWordRsp>() {
            @Override
            public void onResponseResult(Call<WDHotWordRsp> call, Response<WDHotWordRsp> response) {
                // Success requires an HTTP success, a non-null body and code 200. Every other
                // outcome goes to onHotWordError with the best available code and message.
                if (response.isSuccessful()) {
                    WDHotWordRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showHotWords(body.result);
                        } else {
                            onHotWordError(body.code, body.codemsg);
                        }
                    } else {
                        onHotWordError(response.code(), response.message());
                    }
                } else {
                    onHotWordError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDHotWordRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeHotWord onFailure:", t);
                onHotWordError(-1, "onFailure");
            }
        });
    }

    /**
     * Hot words are not shown once results are visible, so a late response cannot bring the hot
     * panel back over a search. An empty or null list hides the panel.
     */
    private void showHotWords(List<WDHotWordRsp.HotWord> list) {
        if (isFinishingActivity()) {
            return;
        }

        if (mSrl.isShown()) {
            return;
        }

        if (list != null && list.size() > 0) {
            mLlHot.setVisibility(View.VISIBLE);
            if (hotWords != null) {
                hotWords.clear();
            }
            hotWords.addAll(list);
            // Update ui
            refreshHotWords();
        } else {
            mLlHot.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the message through the test toast. The hot panel keeps its current visibility.
     */
    private void onHotWordError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest(msg);

        if (mSrl.isShown()) {
            return;
        }
    }

    /**
     * Requests one page of 20 using keyword and the login user id. When offline, no request is
     * made and showNetworkError resets the loading state.
     */
    private void loadPage(final int pageN) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageN));
        params.put("q", keyword);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeSearchPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        // Code 200 with a body goes to showSearchResults. A non-200 body code, an
                        // empty body or an HTTP error all go to showSearchError.
                        if (body.code == 200) {
                            showSearchResults(body.result);
                        } else {
                            showSearchError(body.code, body.codemsg);
                        }
                    } else {
                        showSearchError(response.code(), response.message());
                    }
                } else {
                    showSearchError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeSearchPages onFailure:", t);
                showSearchError(-1, "onFailure");
            }
        });
    }


    /**
     * Clears loading so a later load-more can retry, and puts the network-error hint at the list
     * end. The full network-error view replaces the list only when no results are loaded yet.
     */
    private void showNetworkError() {
        if (isFinishingActivity()) {

            return;
        }

        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishRefresh(getString(R.string.wd_network_error));
        if (tribes == null || tribes.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null result returns before loading is cleared. Otherwise page 1 replaces the list and
     * later pages append to it.
     */
    private void showSearchResults(TribeListRsp.TribeList result) {

        if (isFinishingActivity()) {

            return;
        }

        if (result == null) {
            return;
        }

        loading = false;

        if (page == 1 && tribes != null) {
            tribes.clear();
        }

        // The page number advances only when more pages remain. After page 1 with lastPage false,
        // page becomes 2, and the next onLoadMore requests pn=2.
        lastPage = result.lastPage;
        if (!lastPage) {
            ++page;
        }

        List<TribeDetailRsp.TribeDetailInfo> tempList = result.items;
        if (tempList != null && tempList.size() > 0) {
            tribes.addAll(tempList);
        }

        // An empty final list switches the adapter to its empty view, so a search with no matches
        // shows the empty image instead of a blank list.
        if (adapter != null) {
            if (tribes != null && tribes.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }

        finishRefresh(null);
    }

    /**
     * Shows the server message, or a generic failure text when the message is empty, as a toast.
     * The same text fills the error view only when no results are loaded yet, so a failed later
     * page keeps earlier results visible.
     */
    private void showSearchError(int code, String msg) {
        if (isFinishingActivity()) {

            return;
        }

        loading = false;
        finishRefresh(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        if (tribes == null || tribes.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setmCodeMsg(msg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The type string selects the follow or cancel endpoint. The loading dialog opened here is
     * dismissed in every callback path, including a successful response with an empty body.
     */
    private void requestFollow(final String type, final String id, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(TribeSearchActivity.this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("tribeId", id);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollow(type, params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            updateFollowCount(type, id, position);
                        } else {
                            showFollowError(body.code, body.codemsg);
                        }
                    }
                } else {
                    showFollowError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                showFollowError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postSendResetVerCode onFailure: ", t);
            }
        });
    }

    /**
     * Sets followed from the request type and adjusts fansNum to match, so a fansNum of 12 becomes
     * 13 after "follow" and 11 after "cancel_follow". It only redraws the row while position is
     * still within tribes.
     */
    private void updateFollowCount(String type, String id, int position) {
        if (isFinishingActivity()) {
            return;
        }

        if (tribes != null && tribes.size() > position) {
            tribes.get(position).presentAct.followed = TextUtils.equals(type, "follow");
            if (tribes.get(position).presentAct.followed) {
                // Follow
                tribes.get(position).fansNum += 1;
            } else {
                // Cancel follow
                tribes.get(position).fansNum -= 1;
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Only shows the message. The row is left unchanged, so the button still reflects the state
     * from before the failed request.
     */
    private void showFollowError(int code, String msg) {
        if (isFinishingActivity()) {

            return;
        }

        showToastByStr(msg);
    }
    // Network End

    // Other Start
    public static void start(Activity activity) {
        // Launches the screen from any activity, and no extras are needed because all state starts
        // fresh in onCreate.
        Intent intent = new Intent(activity, TribeSearchActivity.class);
        activity.startActivity(intent);
    }
    // Other End
}
