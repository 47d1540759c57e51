/*
 * Runs a search screen where a keyword comes from the search box, a saved history chip or a server
 * hot word, and is pushed into the result fragment behind each tab. onCreate binds views, builds
 * the tabs, shows saved history from preferences and asks the server for hot words. The box,
 * history chips and hot word taps all go through performSearch, which trims the text, saves it to
 * history and hands it to every result fragment that already exists. The fragment fields start
 * null and are filled lazily by the pager adapter, so keyword pushes skip pages not yet built.
 * History is a JSON list of QueryWords under a single preference key; it is read on the UI thread
 * and rewritten on a worker thread.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDWordsBean;
import com.calvolio.andr.corelib.entity.responsev2.WDHotWordRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.tribe.index.TribeListFragment;
import com.calvolio.andr.user.follow.UserSearchFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the last searched keyword and the tab fragments, which the pager adapter creates and
 * performSearch and the clear button then update directly.
 */
public class EarthSearchActivity extends MyBaseActivity {

    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_history_clear)
    TextView mTvHistoryClear;
    @BindView(R.id.lay_history_type)
    WDFlowLayout mLayHistoryType;
    @BindView(R.id.rela_history)
    RelativeLayout mRelaHistory;
    @BindView(R.id.rela_tips)
    RelativeLayout mRelaTips;
    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;
    @BindView(R.id.ll_hot)
    LinearLayout mLlHot;

    /**
     * Stays null until the first non-empty hot word list arrives; refreshHotAdapter uses that null
     * to choose between building the grid and just notifying it.
     */
    private ListSimpleAdapter hotAdapter;

    /**
     * The order here fixes the pager positions, and SearchPagerAdapter.getItem must map each index
     * to the same kind of page.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Given to the hot word adapter and indexed by position in its click handler, so showHotWords
     * refills this same list in place instead of replacing it.
     */
    private List<WDHotWordRsp.HotWord> hotWords = new ArrayList<>();

    private String keyword;
    private WDHotWordRsp.HotWord selectedHotWord;

    /**
     * Each is null until SearchPagerAdapter.getItem first builds that page.
     */
    TribeListFragment tribeFragment;
    PoCourseListFragment courseFragment;
    UserSearchFragment userFragment;
    PoVideoListFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initSearchViews, because the rest of onCreate uses the
        // bound view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_earth_search);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initSearchViews();
        loadSearchHistory();
        requestHotWords();
    }

    /**
     * Wires the search box and styles the history chips, then builds the tab titles for the user's
     * identity and attaches the pager and tab strip.
     */
    private void initSearchViews() {
        mRelaTips.setVisibility(View.VISIBLE);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text, so it disappears again
                // after a clear or when the user deletes everything.
                if (s.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed even when the trimmed text is blank, so a blank
                // submit does nothing and the key event goes no further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                        performSearch();
                    }
                    return true;
                }
                return false;
            }
        });
        mLayHistoryType.setBackgroundDefalut(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setBackgroundFocus(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mLayHistoryType.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_text_h1));

        // Emptying the list first keeps titles from being added twice if this method runs again.
        if (tabTitles != null && tabTitles.size() > 0) {
            tabTitles.clear();
        }

        // Identity 2 gets two tabs (tribe, user) and everyone else gets four (tribe, course, user,
        // video); getItem repeats this same check to map positions.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            tabTitles.add(getString(R.string.wd_tribe));
            tabTitles.add(getString(R.string.wd_user));
        } else {
            tabTitles.add(getString(R.string.wd_tribe));
            tabTitles.add(getString(R.string.wd_course));
            tabTitles.add(getString(R.string.wd_user));
            tabTitles.add(getString(R.string.wd_video));
        }

        SearchPagerAdapter mAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Setting the offscreen limit to the page count lets the pager create and keep every page,
        // not just neighbours of the current one, so later keyword pushes can reach all tabs and
        // not only the ones visited.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Reads the trimmed box text as the keyword, hides the tips panel and keyboard, saves the
     * keyword to history, then passes it to each fragment that exists; for identity 2 the course
     * and video fields are never set, so those pushes are skipped.
     */
    private void performSearch() {
        mRelaTips.setVisibility(View.GONE);
        keyword = mEdtSearch.getText().toString().trim();
        selectedHotWord = null;
        mRelaTips.setVisibility(View.GONE);
        hideInputForce(this);
        // An empty keyword is ignored by saveSearchHistory, so it never enters history.
        saveSearchHistory(keyword);

        if (tribeFragment != null) {
            tribeFragment.setSearchKeyword(keyword);
        }
        if (courseFragment != null) {
            courseFragment.setKeyword(keyword);
        }
        if (userFragment != null) {
            userFragment.setKeyword(keyword);
        }
        if (videoFragment != null) {
            videoFragment.setKeyword(keyword);
        }
    }

    @OnClick({R.id.img_clear, R.id.tv_history_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The clear icon empties the box and pushes the empty keyword to the tribe, course and
        // user fragments; it also brings back the tips panel and hides the keyboard.
        switch (view.getId()) {
            case R.id.img_clear:
                mEdtSearch.setText("");
                keyword = mEdtSearch.getText().toString();
                if (tribeFragment != null) {
                    tribeFragment.setSearchKeyword(keyword);
                }
                if (courseFragment != null) {
                    courseFragment.setKeyword(keyword);
                }
                if (userFragment != null) {
                    userFragment.setKeyword(keyword);
                }
                mRelaTips.setVisibility(View.VISIBLE);
                hideInputForce(this);
                break;
            case R.id.tv_history_clear:
                mRelaHistory.setVisibility(View.GONE);
                // Writing an empty string is what loadSearchHistory treats as no history, so the
                // panel stays hidden the next time the screen opens.
                WDPreferenceUtils.setPrefString("wd_search_history_label", "");
                break;
            case R.id.tv_cancel:
                WDKeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }
    }

    /**
     * Parses the saved JSON and shows each non-empty content value as a chip; tapping a chip puts
     * its text in the box, moves the cursor to the end and runs performSearch. This runs only from
     * onCreate, so searches made now show up as chips only when the screen is opened again. If
     * parsing fails the error is logged and the panel is left as it was.
     */
    private void loadSearchHistory() {
        try {
            String histories = WDPreferenceUtils.getPrefString("wd_search_history_label", "");
            if (!TextUtils.isEmpty(histories)) {

                Type type = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                }.getType();
                List<WDWordsBean.QueryWords> wordsList = new Gson().fromJson(histories, type);
                if (wordsList == null || wordsList.size() <= 0) {
                    mRelaHistory.setVisibility(View.GONE);
                } else {
                    final List<String> lists = new ArrayList<>();
                    for (int i = 0; i < wordsList.size(); i++) {
                        String item = wordsList.get(i).content;
                        if (!TextUtils.isEmpty(item)) {
                            lists.add(item);
                        }
                    }
                    mLayHistoryType.removeAllViews();
                    // The click callback receives a position into lists, which holds only the
                    // non-empty entries, so it can differ from the index into wordsList.
                    mLayHistoryType.setLists(lists, new WDFlowLayout.OnClickItemListener() {
                        @Override
                        public void onClickItem(int position) {
                            String item = lists.get(position);
                            mEdtSearch.setText(item);
                            if (!TextUtils.isEmpty(item)) {
                                mEdtSearch.setSelection(item.length());
                            }
                            performSearch();
                        }
                    });

                    mRelaHistory.setVisibility(View.VISIBLE);
                }
            } else {
                mRelaHistory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "getHistoryLabel:", e);
        }
    }

    /**
     * Rewrites the whole stored list on a worker thread: a new list starts with the given content,
     * then earlier entries are added behind it. The result holds at most ten entries.
     */
    private void saveSearchHistory(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    List<WDWordsBean.QueryWords> wordsList = new ArrayList<>();
                    WDWordsBean.QueryWords item = new WDWordsBean.QueryWords();
                    item.content = content;
                    wordsList.add(item);
                    String histories = WDPreferenceUtils.getPrefString("wd_search_history_label", "");
                    if (!TextUtils.isEmpty(histories)) {
                        Type type = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                        }.getType();
                        List<WDWordsBean.QueryWords> savedWords = new Gson().fromJson(histories, type);
                        if (savedWords != null && savedWords.size() > 0) {
                            // newest entry first, then up to nine earlier ones without duplicates
                            for (int i = 0; i < savedWords.size() && i < 9; i++) {
                                // Example: stored a..j (ten entries) and a search for c scans
                                // indices 0 to 8 (a..i) and skips c, storing c,a,b,d,e,f,g,h,i; j
                                // is dropped.
                                if (!TextUtils.equals(content, savedWords.get(i).content)) {
                                    wordsList.add(savedWords.get(i));
                                }
                            }
                        }
                    }
                    WDPreferenceUtils.setPrefString("wd_search_history_label", new Gson().toJson(wordsList));
                } catch (Exception e) {
                    WDL.e(WD_TAG, "setHistoryLabel:", e);
                }
            }
        });
    }

    /**
     * Does nothing without a network. Otherwise it sends the server language for identity 2 and
     * the other language for everyone else, then shows the returned words or passes an error code
     * to onRequestError.
     */
    private void requestHotWords() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> request = new HashMap<>();
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            request.put("lang", WDApplication.getInstance().getUserInfo().getServerLng());
        } else {
            request.put("lang", WDApplication.getInstance().getUserInfo().getOtherLng());
        }
        WDMainHttp.getInstance().postTribeHotWord(request, new WDBaseCallback<WDHotWordRsp>() {
            @Override
            public void onResponseResult(Call<WDHotWordRsp> call, Response<WDHotWordRsp> response) {
                // A failed HTTP status or an empty body falls through to onRequestError with the
                // HTTP code; a parsed body with a code other than 200 reports the body's own code
                // and message.
                if (response.isSuccessful()) {
                    WDHotWordRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showHotWords(rsp.result);
                        } else {
                            onRequestError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDHotWordRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeHotWord onFailure:", t);
                // Transport failures are reported with code -1, which never clashes with an HTTP
                // status.
                onRequestError(-1, "onFailure");
            }
        });
    }

    private void showHotWords(List<WDHotWordRsp.HotWord> hotWords) {
        // The response can arrive after the screen has started closing, so views are not touched
        // then.
        if (isFinishingActivity()) {
            return;
        }

        // An empty or null result hides the hot word section and leaves the previous list and
        // adapter as they were.
        if (hotWords != null && hotWords.size() > 0) {
            mLlHot.setVisibility(View.VISIBLE);

            if (this.hotWords != null) {
                this.hotWords.clear();
            }
            this.hotWords.addAll(hotWords);
            refreshHotAdapter();
        } else {
            mLlHot.setVisibility(View.GONE);
        }
    }

    private void onRequestError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }

    }

    /**
     * The first call builds a two-column grid and an adapter over hotWords; later calls only
     * notify it, since the list was refilled in place.
     */
    private void refreshHotAdapter() {
        if (hotAdapter == null) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
            mRvHot.setHasFixedSize(true);
            mRvHot.setItemAnimator(new DefaultItemAnimator());
            mRvHot.setLayoutManager(mLayoutManager);

            hotAdapter = new ListSimpleAdapter(this, hotWords,
                    false, R.layout.tribe_item_search_tag) {

                @Override
                public void convertHead(SuperRecyclerHolder holder, Object headItem,
                        int viewType, int position) {

                    bindHeader(holder, (String) headItem, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, Object item,
                        int viewType, int position) {

                    bindHotWord(holder, (WDHotWordRsp.HotWord) item, viewType, position);
                }

                public void bindHeader(SuperRecyclerHolder holder, final String item,
                        final int viewType, final int position) {

                }

                public void bindHotWord(SuperRecyclerHolder holder, WDHotWordRsp.HotWord item,
                        final int viewType, final int position) {

                    TextView tvTag = (TextView) holder.getViewById(R.id.tv_text);
                    // Ranks are shown from 1: position 0 with name "x" shows "1 x".
                    tvTag.setText((position + 1) + " " + item.name);
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The tapped word is looked up by adapter position in the shared
                            // hotWords list. Its name then fills the box and runs performSearch.
                            selectedHotWord = hotWords.get(position);
                            if (selectedHotWord != null) {
                                mEdtSearch.setText(selectedHotWord.name);
                                if (!TextUtils.isEmpty(selectedHotWord.name)) {
                                    mEdtSearch.setSelection(selectedHotWord.name.length());
                                }
                                performSearch();
                            }
                            // The click is reported to the Sensors Data SDK after the search is
                            // handled.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
     * Starts the screen with no extras; nothing is read from the intent.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, EarthSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps pager positions to result fragments in the same order as tabTitles and stores each one
     * in the activity's fields, so searches can reach it later.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (tribeFragment == null) {
                    tribeFragment = TribeListFragment.newInstance("", "search");
                }
                return tribeFragment;
            }
            // While tabTitles holds two entries, only positions 0 and 1 are asked for; any other
            // position gets a NullFragment.
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
                if (position == 1) {
                    if (userFragment == null) {
                        userFragment = UserSearchFragment.newInstance("", "search");
                    }
                    return userFragment;
                }
                return NullFragment.newInstance("");
            }
            // For four tabs, 1 is course, 2 is user, and any higher position falls through to
            // video.
            if (position == 1) {
                if (courseFragment == null) {
                    courseFragment = PoCourseListFragment.newInstance("", "search");
                }
                return courseFragment;

            } else if (position == 2) {
                if (userFragment == null) {
                    userFragment = UserSearchFragment.newInstance("", "search");
                }
                return userFragment;

            }
            if (videoFragment == null) {
                videoFragment = PoVideoListFragment.newInstance("", "search");
            }
            return videoFragment;
        }

        @Override
        public int getCount() {
            // getCount follows tabTitles, so the page count always equals the number of titles
            // built in initSearchViews.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
