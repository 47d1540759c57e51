/*
 * A screen that shows a test's error list through CourseTestErrorListFragment, with a toolbar
 * action that turns an edit mode on and off. start() passes a test id and a schedule id as intent
 * extras, and onCreate hands them to the fragment. The menu action flips editMode, retitles the
 * item, shows or hides the bottom bar and tells the fragment. The bottom bar's select-all toggle
 * and delete button forward to the fragment. onPrepareOptionsMenu stores the menu so
 * updateMenuTitle can change the item's title later.
 */
package com.calvolio.andr.course.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.test.fragment.CourseTestErrorListFragment;

/**
 * 错误
 */

public class CourseTestErrorListActivity extends CourseBaseActivity {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_all_check)
    TextView tvAllCheck;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.img_select)
    ImageView imgCheck;

    /**
     * Both ids come from the launching intent's "id" and "scheduleId" extras, read in onCreate.
     */
    private String testId;
    private String scheduleId;
    /**
     * Stays null until the menu is first prepared, so updateMenuTitle does nothing before then.
     */
    private Menu optionsMenu;
    private boolean editMode = false;
    private CourseTestErrorListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_test_error_list);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.course_errors));
        setSupportActionBar(toolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tvBtn.setText(getText(R.string.wd_delete));

        testId = getIntent().getStringExtra("id");
        scheduleId = getIntent().getStringExtra("scheduleId");
        // A new activity instance starts with a null field, so this builds a new fragment from the
        // extras before it goes into the container.
        if (fragment == null) {
            fragment = CourseTestErrorListFragment.newInstance(testId, scheduleId);
        }
        replaceFragment(R.id.container, fragment);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // The title is set again each time the menu is prepared, so it always matches the current
        // editMode.
        updateMenuTitle();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_text, menu);
        if (menu != null) {
            menu.findItem(com.calvolio.andr.corelib.R.id.action_text);
        }
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the text action toggles edit mode. Other items, such as navigation, go to the
        // superclass, and both paths are tracked before returning.
        if (id == com.calvolio.andr.corelib.R.id.action_text) {
            // Flipping from false to true shows the bottom bar, retitles the item to the cancel
            // text and switches the fragment into edit mode. Flipping back reverses all three.
            editMode = !editMode;
            updateMenuTitle();
            if (editMode) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
            if (fragment != null) {
                fragment.setEditMode(editMode);
            }
            trackEvent("POTestResultManager");
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean isHook = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return isHook;
    }

    @OnClick({R.id.img_select, R.id.tv_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_select) {
            // The image's selected state holds the select-all flag. Each tap inverts it and passes
            // the new value on, so a second tap deselects every item.
            imgCheck.setSelected(!imgCheck.isSelected());
            fragment.selectAll(imgCheck.isSelected());
        } else if (id == R.id.tv_btn) {
            trackEvent("POTestResultDelete");
            // Deletion acts on whatever the fragment currently has selected. The activity keeps no
            // selection of its own.
            fragment.deleteSelected();
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads, or the fragment receives null ids.
     */
    public static void start(Activity context, String id, String scheduleId) {
        Intent starter = new Intent(context, CourseTestErrorListActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("scheduleId", scheduleId);
        context.startActivity(starter);
    }

    private void updateMenuTitle() {
        if (optionsMenu != null) {
            if (editMode) {
                // getItem(0) takes the first item of the menu; onCreateOptionsMenu fills the menu
                // from menu_text.
                optionsMenu.getItem(0).setTitle(getString(R.string.wd_cancel_dialog));
            } else {
                optionsMenu.getItem(0).setTitle(getString(R.string.course_manage));
            }
        }
    }

    private void trackEvent(String keyName) {}
}
