/*
 * Hosts one filter-result fragment, picked by the "type" extra, and passes it the text typed in
 * the search box. onCreate reads the type and calls switchFragment once, which creates the
 * matching fragment and adds it to the container. Each later search() calls switchFragment again.
 * That call finds the same fragment already added, shows it and hands it the trimmed query.
 * fragmentType is set only in onCreate, so only the one matching fragment field is ever filled,
 * and it is kept for the activity's life.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterBaseFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterCampFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterCourseFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterEventFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterServerFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterVideoFragment;

public class PoFilterSearchActivity extends WDBaseActivity {
    private boolean searchRequested;
    /**
     * Holds the most recent transaction; switchFragment overwrites it on every call.
     */
    private FragmentTransaction transaction;
    private PoFilterBaseFragment campFragment;
    private PoFilterBaseFragment videoFragment;
    private PoFilterBaseFragment courseFragment;
    private PoFilterBaseFragment eventFragment;
    private PoFilterBaseFragment serverFragment;
    // 1 camp, 2 course, 3 video, 4 event, 5 server
    private int fragmentType;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_filter_search);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // A missing extra yields 0, which switchFragment treats as no fragment, so the container
        // stays empty and search() has nothing to update.
        fragmentType = getIntent().getIntExtra("type", 0);
        refreshFragment();
    }

    private void refreshFragment() {
        switchFragment();
    }

    private void switchFragment() {
        // A new transaction is begun on every call because a committed FragmentTransaction cannot
        // be committed again; the early return below leaves this one uncommitted.
        transaction = getSupportFragmentManager().beginTransaction();
        if (isFinishing()) return;
        switch (fragmentType) {
            case 0:
                break;
            case 1:
                if (campFragment == null) {
                    // The camp fragment is built with a search argument, while the course, video
                    // and event fragments come from no-argument factories.
                    campFragment = PoFilterCampFragment.withSearch("search");
                }
                // The first call, from onCreate, takes the add branch and passes no query. Only
                // calls made after the fragment is attached reach setSearchQuery.
                if (campFragment.isAdded()) {
                    transaction.show(campFragment).commit();
                    // setSearchQuery runs right after commit(), which is asynchronous, so the fragment
                    // receives the text before the show takes effect.
                    campFragment.setSearchQuery(mEdtSearch.getText().toString().trim());
                } else {
                    transaction.add(R.id.fra_container, campFragment).commit();
                }
                break;
            case 2:
                if (courseFragment == null) {
                    courseFragment = PoFilterCourseFragment.newInstance();
                }
                if (courseFragment.isAdded()) {
                    transaction.show(courseFragment).commit();
                    courseFragment.setSearchQuery(mEdtSearch.getText().toString().trim());
                } else {
                    transaction.add(R.id.fra_container, courseFragment).commit();
                }
                break;
            case 3:
                if (videoFragment == null) {
                    videoFragment = PoFilterVideoFragment.newInstance();
                }
                if (videoFragment.isAdded()) {
                    transaction.show(videoFragment).commit();
                    videoFragment.setSearchQuery(mEdtSearch.getText().toString().trim());
                } else {
                    transaction.add(R.id.fra_container, videoFragment).commit();
                }
                break;
            case 4:
                if (eventFragment == null) {
                    eventFragment = PoFilterEventFragment.newInstance();
                }
                if (eventFragment.isAdded()) {
                    transaction.show(eventFragment).commit();
                    eventFragment.setSearchQuery(mEdtSearch.getText().toString().trim());
                } else {
                    transaction.add(R.id.fra_container, eventFragment).commit();
                }
                break;
            case 5:
                if (serverFragment == null) {
                    // Unlike the other cases, the server fragment's factory takes an empty string
                    // and true.
                    serverFragment = PoFilterServerFragment.newInstance("", true);
                }
                if (serverFragment.isAdded()) {
                    transaction.show(serverFragment).commit();
                    serverFragment.setSearchQuery(mEdtSearch.getText().toString().trim());
                } else {
                    transaction.add(R.id.fra_container, serverFragment).commit();
                }
                break;
        }
    }

    /**
     * Launches this screen with the given type stored under the "type" extra that onCreate reads;
     * for example, type 3 opens the video fragment.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, PoFilterSearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Both bound views route here, and the view id picks between closing the screen and running a
     * search.
     */
    @OnClick({R.id.img_close, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * Text that is empty after trimming does nothing, so "   " is ignored, while "  abc " reaches
     * the fragment as "abc" through switchFragment.
     */
    public void search() {
        if (TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) return;
        searchRequested = true;
        switchFragment();
    }
}
