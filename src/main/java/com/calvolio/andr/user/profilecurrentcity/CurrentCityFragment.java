/*
 * Hosts one level of the country, state and city picker, chosen by the flag given to newInstance.
 * It shows that level through CurrentCityAdapter, with a letter sidebar for jumping and a toolbar
 * search for filtering. Lists come in through the show* methods, which keep the unfiltered list
 * for each level so that filtering and restoring after a click can work from it. Selections, empty
 * results and retries go to the FragmentListener, which the host must set with
 * setFragmentListener. The adapter and layout manager are created in onViewCreated, so show* calls
 * must come after it.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.util.ArrayList;
import java.util.List;

public class CurrentCityFragment extends WDBaseFragment
        implements CurrentCityAdapter.OnItemClickListener, CurrentCityContract.CurrentCityView {
    private static final String TAG = CurrentCityFragment.class.getSimpleName();
    @BindView(R2.id.recycler)
    RecyclerView mRecycler;
    @BindView(R2.id.slide_bar)
    WDLetterSidebar mSlideBar;
    @BindView(R2.id.tv_overlay)
    TextView mTvOverlay;
    @BindView(R2.id.tv_load_fail)
    TextView mTvLoadFail;

    /**
     * Set only by setFragmentListener and cleared on detach, so callbacks do not reach a detached
     * host.
     */
    private FragmentListener mFragmentListener;
    private CurrentCityAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<WDTagBean> countries; // 存取国家列表
    /**
     * The same value is used as the adapter mode and as the level reported to the listener.
     */
    private int flag; // flag：0，国家列表；1，州列表；2，城市列表
    private SearchView searchView;
    private List<WDTagBean> states;
    private List<WDTagBean> cities;
    /**
     * Parent id of the last failed load; it is sent back through onRetry when the failure text is
     * tapped.
     */
    private String parentId;

    /**
     * The flag is stored in the arguments Bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static CurrentCityFragment newInstance(int flag) {
        CurrentCityFragment fragment = new CurrentCityFragment();
        Bundle args = new Bundle();
        args.putInt("FragmentFlag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the flag stays 0, which is the country level.
            flag = getArguments().getInt("FragmentFlag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.user_fragment_address_list, container, false);
        // Fills the @BindView fields and connects the load-fail text to onClick.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the search view never
        // appears.
        setHasOptionsMenu(true);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new CurrentCityAdapter(getContext());
        adapter.setListener(this);
        mRecycler.setAdapter(adapter);

        // The sidebar listener uses the adapter and layout manager, so it is attached only after
        // both exist.
        mSlideBar.setOnTouchingLetterChangedListener(letterChangedListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
    }

    @OnClick({R2.id.tv_load_fail})
    public void onClick() {
        // The retry does nothing when no host listener is set.
        if (mFragmentListener != null) {
            mFragmentListener.onRetry(flag, parentId);
        }
    }

    @Override
    public void showNetworkError() {
        // Results arrive from asynchronous loads, so every view callback first checks that the
        // fragment is still attached before it touches the UI.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void showCountries(List<WDTagBean> countryList) {
        if (!checkActivityAttached()) {
            return;
        }
        // The error view is hidden first, but a null or empty list leaves the previous rows on
        // screen.
        setErrorVisible(false);
        if (countryList != null && countryList.size() > 0) {
            adapter.setData(countryList, flag);

            if (countries != null) {
                countries.clear();
            }
            // Kept as the unfiltered source for filterList and for the restore in onItemClick.
            countries = countryList;
        }
    }

    @Override
    public void showStates(List<WDTagBean> stateList) {
        if (!checkActivityAttached()) {
            return;
        }
        setErrorVisible(false);
        if (stateList != null && stateList.size() > 0) {
            adapter.setData(stateList, flag);

            if (states != null) {
                states.clear();
            }
            states = stateList;
        }
    }

    @Override
    public void showCities(List<WDTagBean> cityList) {
        if (!checkActivityAttached()) {
            return;
        }
        setErrorVisible(false);
        // Unlike countries and states, the city list is applied even when it is null or empty.
        adapter.setData(cityList, flag);

        if (cities != null) {
            cities.clear();
        }
        cities = cityList;
    }

    @Override
    public void showEmpty() {
        if (!checkActivityAttached()) {
            return;
        }
        if (mFragmentListener != null) {
            // An empty level reports null id and name to the host, using this fragment's level.
            mFragmentListener.onSelected(flag, null, null);
        }
    }

    @Override
    public void showLoadFail(String failId) {
        if (!checkActivityAttached()) {
            return;
        }
        // Replaces the list and sidebar with the tappable failure text.
        setErrorVisible(true);
        parentId = failId;
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_searchview);
        // The search view comes from the menu item's action view, and typing in it filters the
        // current level.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.user_search_country));
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already runs on each keystroke, so submitting only hides the keyboard.
                hideSoftInputView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change re-filters from the full list for this level, and empty text
                // restores that list.
                filterList(newText, flag);
                return true;
            }
        });
        // Recolors every TextView inside the search view.
        tintTextViews(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(int position, String id, @NonNull String name) {
        if (searchView != null) {
            // Collapses the search box before the selection is reported.
            searchView.onActionViewCollapsed();
        }
        if (mFragmentListener != null) {
            mFragmentListener.onSelected(flag, id, name);
            // 恢复为未经搜索过滤的原始数据
            switch (flag) {
                case 0:
                    adapter.setDataWithoutNotify(countries, flag);
                    break;
                case 1:
                    adapter.setDataWithoutNotify(states, flag);
                    break;
                default:
                    break;
            }
        } else {
            // Without a host listener the click is only logged, and no restore happens.
            WDL.e(TAG, "mFragmentListener is NullPoint");
        }
    }

    private WDLetterSidebar.OnTouchingLetterChangedListener letterChangedListener = new WDLetterSidebar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            // The first letter is passed as its char code, which getPositionForSection compares
            // with the uppercased first characters; -1 means no row has that letter.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // An offset of 0 puts the matching row at the top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
                mTvOverlay.setText(s);
                mTvOverlay.setVisibility(View.VISIBLE);
                // The overlay is hidden 800 ms later; each letter change posts its own hide.
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvOverlay.setVisibility(View.GONE);
                    }
                }, 800);
            }
        }
    };

    /**
     * Builds a new list from the full list for the given level and shows it, without changing the
     * stored full list; a null or empty source list leaves the adapter unchanged.
     */
    public void filterList(String filterString, int mode) {
        List<WDTagBean> filterDataList = new ArrayList<>();
        switch (mode) {
            case 0:
                if (countries != null && countries.size() > 0) {
                    if (TextUtils.isEmpty(filterString)) {
                        adapter.setData(countries,flag);
                    } else {
                        filterDataList.clear();
                        for (WDTagBean wdAreaBean : countries) {
                            String name = wdAreaBean.display;
                            String selling = WDCharacterParser.getInstance().getSelling(name);
                            String filterSelling = WDCharacterParser.getInstance().getSelling(filterString);
                            // A row is kept when its character equals the filter's getSelling
                            // result uppercased, when its own getSelling result uppercased starts
                            // with that of the filter, or when its display name equals the filter
                            // ignoring case; for example, a row with character "C" matches when
                            // the filter's getSelling result uppercases to "C".
                            if (TextUtils.equals(wdAreaBean.getCharacter(), filterSelling.toUpperCase())
                                    || selling.toUpperCase().startsWith(filterSelling.toUpperCase())
                                    || TextUtils.equals(filterString.toUpperCase(), name.toUpperCase())) {
                                filterDataList.add(wdAreaBean);
                            }
                        }
                        // The mode is passed literally and matches this case, so the adapter keeps
                        // using the country branch.
                        adapter.setData(filterDataList,0);
                    }
                }
                break;
            case 1:
                if (states != null && states.size() > 0) {
                    if (TextUtils.isEmpty(filterString)) {
                        adapter.setData(states,flag);
                    } else {
                        filterDataList.clear();
                        for (WDTagBean wdAreaBean : states) {
                            String name = wdAreaBean.display;
                            String selling = WDCharacterParser.getInstance().getSelling(name);
                            String filterSelling = WDCharacterParser.getInstance().getSelling(filterString);
                            if (TextUtils.equals(wdAreaBean.getCharacter(), filterSelling.toUpperCase())
                                    || selling.toUpperCase().startsWith(filterSelling.toUpperCase())
                                    || TextUtils.equals(filterString.toUpperCase(), name.toUpperCase())) {
                                filterDataList.add(wdAreaBean);
                            }
                        }
                        adapter.setData(filterDataList,1);
                    }
                }
                break;
            case 2:
                if (cities != null && cities.size() > 0) {
                    if (TextUtils.isEmpty(filterString)) {
                        adapter.setData(cities,flag);
                    } else {
                        filterDataList.clear();
                        for (WDTagBean wdAreaBean : cities) {
                            String name = wdAreaBean.display;
                            String selling = WDCharacterParser.getInstance().getSelling(name);
                            String filterSelling = WDCharacterParser.getInstance().getSelling(filterString);
                            if (TextUtils.equals(wdAreaBean.getCharacter(), filterSelling.toUpperCase())
                                    || selling.toUpperCase().startsWith(filterSelling.toUpperCase())
                                    || TextUtils.equals(filterString.toUpperCase(), name.toUpperCase())) {
                                filterDataList.add(wdAreaBean);
                            }
                        }
                        adapter.setData(filterDataList,2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True hides the list and sidebar and shows the retry text; false does the reverse.
     */
    private void setErrorVisible(boolean isVisible) {
        if (isVisible) {
            mRecycler.setVisibility(View.GONE);
            mSlideBar.setVisibility(View.GONE);
            mTvLoadFail.setVisibility(View.VISIBLE);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mSlideBar.setVisibility(View.VISIBLE);
            mTvLoadFail.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the view tree depth-first, setting white text and the hint color on each TextView; any
     * other leaf view is left alone.
     */
    private void tintTextViews(View v) {
        if (v == null) {
            return;
        }

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setHintTextColor(ContextCompat.getColor(getContext(), R.color.clr_99ffffff));
            tv.setTextColor(Color.WHITE);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                tintTextViews(child);
            }
        }
    }

    /**
     * onSelected gets the level with the chosen id and name, which showEmpty sends as null;
     * onRetry gets the level and the parent id of the failed load.
     */
    public interface FragmentListener {
        void onSelected(int flag, String id, @NonNull String name);

        void onRetry(int flag, String parentId);
    }


    public void refresh() {
        // Redraws after setDataWithoutNotify has swapped the rows.
        adapter.notifyDataSetChanged();
    }

    public void setFragmentListener(FragmentListener listener) {
        mFragmentListener = listener;
    }
}
