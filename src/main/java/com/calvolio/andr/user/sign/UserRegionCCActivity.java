/*
 * Shows a sortable, searchable list of regions read from a string-array resource, and returns the
 * chosen region's name, calling code and abbreviation to the caller as an activity result.
 * onCreate binds the views, then initRegionList parses and sorts the entries into regionList and
 * hands them to the adapter. Typing in the search box runs filterRegions, which pushes either the
 * full list or a filtered copy to the adapter while regionList stays untouched. Touching a sidebar
 * letter scrolls to that letter's first row, and tapping a row ends the activity with RESULT_OK.
 */
package com.calvolio.andr.user.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDRegionBean;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorRegion;
import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick a region and its calling code.
 */
public class UserRegionCCActivity extends UserBaseActivity implements WDLetterSidebar.OnTouchingLetterChangedListener,
        CountryCodeAdapter.OnItemClickListener {

    private static final String TAG = "UserRegionCCActivity";

    @BindView(R2.id.recycler_region)
    RecyclerView mRecyclerView;
    @BindView(R2.id.slide_bar)
    WDLetterSidebar mSlideBar;
    @BindView(R2.id.tv_overlay)
    TextView mTvOverlay;
    @BindView(R2.id.edt_search)
    EditText mEdt;
    @BindView(R2.id.view_line)
    View mViewLine;
    @BindView(R2.id.v_top)
    View mVTop;

    /**
     * The adapter and layout manager are kept so the sidebar handler can find and scroll to a
     * letter's first row.
     */
    private CountryCodeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This is the full sorted list, built once in initRegionList. Filtering never modifies it, so
     * an empty query can restore it.
     */
    private List<WDRegionBean> regionList;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_region_cc);
        // Views must be bound before any of the listener and list setup below touches them.
        ButterKnife.bind(this);

        mSlideBar.setOnTouchingLetterChangedListener(this);
        initRegionList();
        mViewLine.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        // Tapping the top area closes the screen without setting a result.
        mVTop.setOnClickListener(v -> finish());

        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so clearing the box restores the full list.
                filterRegions(mEdt.getText().toString().trim());
            }
        });

        // The search key is always consumed, but blank text neither filters nor hides the
        // keyboard. Other editor actions fall through to default handling.
        mEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEdt.getText().toString().trim())) {
                    filterRegions(mEdt.getText().toString().trim());
                    WDKeyboardUtils.hideSoftInput(this);
                }
                return true;
            }
            return false;
        });

    }

    private void initRegionList() {

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CountryCodeAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // Each entry is split on '+' into name, code and abbreviation. For example, "Xland+123+XL"
        // gives info = [Xland, 123, XL].
        String[] regionInfo = getResources().getStringArray(R.array.user_array_region);
        regionList = new ArrayList<>();
        WDPinyinComparatorRegion mComparator = new WDPinyinComparatorRegion();
        WDCharacterParser characterParser = WDCharacterParser.getInstance();
        if (null != regionInfo && regionInfo.length > 0) {
            for (String s : regionInfo) {
                WDRegionBean region = new WDRegionBean();
                String[] info = s.split("\\+");
                // An entry that splits into more than three parts aborts with a RuntimeException.
                if (0 > info.length || 3 < info.length) {
                    throw new RuntimeException("illegal resource string");
                }
                // With an empty name only the group character is set, and the entry still goes
                // into the list under #.
                if (!TextUtils.isEmpty(info[0])) {
                    region.setName(info[0]);
                    region.setCode(info[1]);
                    region.setAbbreviation(info[2]);
                    // The group letter is the first character of getSelling's result for the name,
                    // upper-cased. Anything outside A–Z is grouped under #.
                    String firstLetter = characterParser.getSelling(info[0]).substring(0, 1)
                            .toUpperCase();
                    if (firstLetter.matches("[A-Z]")) {
                        region.setCharacter(firstLetter.toUpperCase());
                    } else {
                        region.setCharacter("#");
                    }
                } else {
                    region.setCharacter("#");
                    WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
                }
                regionList.add(region);
            }

            // Sorting happens once, before the adapter first gets data, so filtered lists built
            // later keep this order.
            Collections.sort(regionList, mComparator);
            adapter.setRegions(regionList);
        }
    }

    /**
     * Packs the tapped row's values under the three EXTRA_REGION_* keys and finishes with
     * RESULT_OK.
     */
    @Override
    public void onItemClick(int position, @NonNull String regionName, @NonNull String regionCode, @NonNull String abbreviation) {

        if (searchView != null) {
            searchView.onActionViewCollapsed();
        }

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_REGION_NAME", regionName);
        bundle.putString("EXTRA_REGION_CODE", regionCode);
        bundle.putString("EXTRA_REGION_ABB", abbreviation);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onTouchingLetterChanged(String string) {
        // getPositionForLetter returns -1 when no row is in that group. Then nothing scrolls and
        // no overlay appears.
        int position = adapter.getPositionForLetter(string.charAt(0));
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            mTvOverlay.setText(string);
            mTvOverlay.setVisibility(View.VISIBLE);
            // The overlay is hidden 800 ms after each touch that found a row.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvOverlay.setVisibility(View.GONE);
                }
            }, 800);
        }

    }

    /**
     * The query and each name both pass through getSelling before comparison. A row matches when
     * its group character equals the converted query upper-cased, so a converted query of one
     * letter such as C keeps every row in group C. It also matches when its converted name starts
     * with the converted query ignoring case, or when its name equals the raw query ignoring case.
     * Nothing happens while regionList is null or empty.
     */
    private void filterRegions(String s) {
        if (regionList != null && regionList.size() > 0) {
            if (TextUtils.isEmpty(s)) {
                adapter.setRegions(regionList);
            } else {
                List<WDRegionBean> matchRegions = new ArrayList<>();
                for (WDRegionBean region : regionList) {
                    String name = WDCharacterParser.getInstance().getSelling(region.getName());
                    String rText = WDCharacterParser.getInstance().getSelling(s);
                    if (TextUtils.equals(region.getCharacter(), rText.toUpperCase()) ||
                            name.toUpperCase().startsWith(rText.toUpperCase()) ||
                            TextUtils.equals(s.toUpperCase(), region.getName().toUpperCase())) {
                        matchRegions.add(region);
                    }
                }
                adapter.setRegions(matchRegions);
            }
        }
    }

}
