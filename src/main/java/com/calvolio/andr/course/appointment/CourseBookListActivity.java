/*
 * Hosts the course booking list. onCreate reads an int "type" extra, sets up the toolbar and
 * status bar, and places a CourseBookListFragment built from that type into the fra_container
 * frame. The same type picks which help page the toolbar's icon opens. Callers should launch it
 * through start so the extra is present.
 */
package com.calvolio.andr.course.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;

public class CourseBookListActivity extends CourseBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;

    private int bookType;
    private CourseBookListFragment fragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_icon, menu);
        if (menu != null) {
            // The inflated menu's generic icon item becomes an icon-only help button: it gets a
            // drawable and an empty title.
            MenuItem outItem = menu.findItem(R.id.action_icon);
            outItem.setIcon(R.drawable.wd_button_doubt_black);
            outItem.setTitle("");
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_icon) {
            // The help page type follows bookType. A value of 1 gives "type_book_stu", and any
            // other value gives "type_book_tutor", including the -1 default used when no extra was
            // passed.
            ARouter.getInstance().build("/po/userwebview")
                    .withString("wd_extra_h5_type", 1 == bookType ? "type_book_stu" : "type_book_tutor")
                    .navigation();
        }
        // The click still goes to the superclass and is then reported to the analytics helper, so
        // the returned value is the superclass's.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_book_course_list);
        ButterKnife.bind(this);
        bookType = getIntent().getIntExtra("type", -1);
        mToolbar.setTitle(getString(R.string.book_lesson));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initFragment();
    }

    private void initFragment() {
        fragment = CourseBookListFragment.newInstance(bookType, true);
        replaceFragment(R.id.fra_container, fragment);
    }

    /**
     * Puts the type under the same "type" key that onCreate reads, so the fragment and the help
     * page agree on it.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CourseBookListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
