/*
 * Shows a discovery screen that hosts a TribeStaggeredFragment under a toolbar with a single
 * search action. onCreate inflates the layout, binds views with ButterKnife, titles the toolbar
 * and makes it the action bar, then puts the fragment into the container. Selecting the search
 * icon opens TribeSearchActivity, and other items go to the superclass. Both paths report the
 * selected item to Sensors Data tracking before returning.
 */
package com.calvolio.andr.tribe.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.index.TribeSearchActivity;
import com.calvolio.andr.tribe.index.TribeStaggeredFragment;

/**
 * TribeFindTribeActivity
 */
public class TribeFindTribeActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_find_tribes);
        // Binding must follow setContentView, because the @BindView ids are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_discover));
        setSupportActionBar(mToolbar);
        showFindFragment();
    }

    private void showFindFragment() {
        TribeStaggeredFragment fragment = TribeStaggeredFragment.newInstance("discovery");
        replaceFragment(R.id.fra_container, fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared corelib single-icon menu is reused, and its icon is swapped to the white
        // search drawable.
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_icon, menu);
        if (menu != null) {
            menu.findItem(com.calvolio.andr.corelib.R.id.action_icon).setIcon(R.drawable.wd_menu_search_white);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true here consumes the search tap, so the superclass never sees it.
        if (item.getItemId() == com.calvolio.andr.corelib.R.id.action_icon) {
            TribeSearchActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // The superclass result is kept so the item can be tracked before it is returned.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Starts this screen from any activity, with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TribeFindTribeActivity.class);
        activity.startActivity(intent);
    }
}
