/*
 * Shows a full-screen picker anchored to the bottom of a dimmed window. It walks the user from a
 * country list to, optionally, a state list and then a city list, and returns the chosen names and
 * codes as an activity result. Each level is a CurrentCityFragment added to one container and
 * paired with a new CurrentCityPresenter that loads its list. The fragments report back through
 * the FragmentListener callbacks onSelected and onRetry. The level field follows the deepest
 * visible list and must move with the back stack, which onSelected pushes and onBackPressed pops.
 */
package com.calvolio.andr.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.profilecurrentcity.CurrentCityFragment;
import com.calvolio.andr.user.profilecurrentcity.CurrentCityPresenter;

/**
 * 选择国家，州/省，城市的弹出框
 */

public class UserApplyChooseCountryActivity extends UserBaseActivity implements CurrentCityFragment.FragmentListener {

    private static final String TAG = "UserApplyChooseCountryActivity";

    // 上一级显示选择框的级别
    private int level;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlclick;

    /**
     * Always drives the most recently created fragment, because onSelected replaces it at each
     * step; onRetry therefore reloads into whichever list was opened last.
     */
    private CurrentCityPresenter presenter;
    private CurrentCityFragment countryFragment;
    /**
     * Kept so that a back press from the city list can refresh the state list; the city fragment
     * is held only in a local because nothing returns to it.
     */
    private CurrentCityFragment stateFragment;
    /**
     * Filled step by step in onSelected and read only by finishWithResult, which writes a deeper
     * pair only when every shallower name is non-empty.
     */
    private String countryName;
    private String countryCode;
    private String stateName;
    private String stateCode;
    private String cityName;
    private String cityCode;
    /**
     * While true, picking a country ends the picker at once, and the state and city steps are
     * never opened.
     */
    private boolean countryOnly = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_apply_choose_country);

        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, false);
        setupViews();
        initFragments(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void setupViews() {
        // The window is stretched over the whole screen, pinned to the bottom and given a dim
        // amount of 0.3, so the picker sits over the calling screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        getWindow().setAttributes(params);

        mViewLine.setBackground(WDCommonUtil.getShapeBackgroud("#FFA4A29E", "#FFA4A29E", 2));

        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (countryFragment != null) {
                    countryFragment.filterList(s.toString(), 0);
                }
            }
        });

        // Tapping the empty area closes the picker without calling setResult, so the caller gets
        // RESULT_CANCELED and no extras.
        mRlclick.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initFragments(Bundle savedInstanceState) {
        // The fragments are only created on a fresh start. After a restore, the existing fragments
        // are looked up by tag and rebound, and a presenter is attached to the deepest one. The
        // restored fragments have lost their lists, so the country list is loaded again.
        if (savedInstanceState == null) {
            // On a fresh start level is still 0, so the first fragment is created for step 0, the
            // country step.
            countryFragment = CurrentCityFragment.newInstance(level);
            presenter = new CurrentCityPresenter(this, countryFragment);
            presenter.loadCountries();
            // The country fragment is added without addToBackStack, so popping the back stack
            // cannot remove it; it stays the base of the stack.
            getSupportFragmentManager().beginTransaction().add(R.id.container, countryFragment, "one").show(countryFragment).commit();
            countryFragment.setFragmentListener(this);
        } else {
            countryFragment = (CurrentCityFragment) getSupportFragmentManager().findFragmentByTag("one");
            stateFragment = (CurrentCityFragment) getSupportFragmentManager().findFragmentByTag("two");
            CurrentCityFragment cityFragment = (CurrentCityFragment) getSupportFragmentManager().findFragmentByTag("three");
            CurrentCityFragment current = countryFragment;
            if (cityFragment != null) {
                level = 2;
                current = cityFragment;
                cityFragment.setFragmentListener(this);
            } else if (stateFragment != null) {
                level = 1;
                current = stateFragment;
            }
            if (countryFragment != null) {
                countryFragment.setFragmentListener(this);
            }
            if (stateFragment != null) {
                stateFragment.setFragmentListener(this);
            }
            if (current != null) {
                presenter = new CurrentCityPresenter(this, current);
                if (current == countryFragment) {
                    presenter.loadCountries();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first refreshes the list that is about to show again and lowers level to match,
        // then pops the last hide-and-add transaction. For example, at the city list (level 2) the
        // state fragment is refreshed, level becomes 1, and the pop removes the city fragment and
        // shows the state list again. At level 0 nothing is on the back stack, so the pop fails,
        // the keyboard is hidden and the picker closes without a result.
        switch (level) {
            case 1:
                if (countryFragment != null) {
                    countryFragment.refresh();
                    level--;
                }
                break;
            case 2:
                if (stateFragment != null) {
                    stateFragment.refresh();
                    level--;
                }
                break;
            default:
                break;
        }
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            hideInputForce(this);
            finish();
        }
    }

    /**
     * step names the list that made the pick: 0 for country, 1 for state, 2 for city. At steps 0
     * and 1 an empty name ends the picker with whatever was gathered so far. A non-empty name
     * either finishes or pushes the next list, loaded with the picked region's id as its parent.
     */
    @Override
    public void onSelected(int step, String regionId, @NonNull String regionName) {

        switch (step) {
            case 0:
                if (!TextUtils.isEmpty(regionName)) {
                    countryName = regionName;
                    countryCode = regionId;
                    if (countryOnly) {
                        finishWithResult();
                    } else {
                        level = 1;
                        stateFragment = CurrentCityFragment.newInstance(level);
                        presenter = new CurrentCityPresenter(this, stateFragment);
                        presenter.loadStates(regionId);
                        // Hiding the country fragment instead of replacing it keeps it and its
                        // list alive. addToBackStack lets one back press undo both the hide and
                        // the add.
                        getSupportFragmentManager().beginTransaction()
                                .hide(countryFragment)
                                .add(R.id.container, stateFragment, "two")
                                .addToBackStack(null)
                                .commit();
                        stateFragment.setFragmentListener(this);
                    }
                } else {
                    finishWithResult();
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(regionName)) {
                    stateName = regionName;
                    stateCode = regionId;
                    level = 2;
                    CurrentCityFragment cityFragment = CurrentCityFragment.newInstance(level);
                    presenter = new CurrentCityPresenter(this, cityFragment);
                    presenter.loadSubRegions(regionId);
                    // Tags "one", "two" and "three" are the names initFragments uses to find the
                    // fragments again after a restore.
                    getSupportFragmentManager().beginTransaction()
                            .hide(stateFragment)
                            .add(R.id.container, cityFragment, "three")
                            .addToBackStack(null).commit();
                    cityFragment.setFragmentListener(this);
                } else {
                    finishWithResult();
                }
                break;
            case 2:
                // The city step stores the pick even when the name is empty; finishWithResult then
                // leaves out the city extras.
                cityName = regionName;
                cityCode = regionId;
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads through the current presenter, using the step and parent id that the fragment passes
     * back; if no presenter exists yet, the retry is dropped.
     */
    @Override
    public void onRetry(int step, String parentId) {

        switch (step) {
            case 0:
                if (presenter != null) {
                    presenter.loadCountries();
                }
                break;
            case 1:
                if (presenter != null) {
                    presenter.loadStates(parentId);
                }
                break;
            case 2:
                if (presenter != null) {
                    presenter.loadSubRegions(parentId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Extras are nested, so a deeper level is written only under a non-empty shallower one.
     * Example: country and state are picked and the city step returns an empty name; the intent
     * then carries the four country and state extras and no city ones. With no country at all, the
     * result is still RESULT_OK, with no extras.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        if (!TextUtils.isEmpty(countryName)) {
            data.putExtra("extra_country_name", countryName);
            data.putExtra("extra_country_code", countryCode);
            if (!TextUtils.isEmpty(stateName)) {
                data.putExtra("extra_state_name", stateName);
                data.putExtra("extra_state_code", stateCode);
                if (!TextUtils.isEmpty(cityName)) {
                    data.putExtra("extra_city_name", cityName);
                    data.putExtra("extra_city_code", cityCode);
                }
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The caller receives the extras from finishWithResult in onActivityResult under requestCode,
     * or RESULT_CANCELED if the picker was closed by back or by an outside tap.
     */
    public static void startForResult(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity, UserApplyChooseCountryActivity.class),requestCode);
    }
}
