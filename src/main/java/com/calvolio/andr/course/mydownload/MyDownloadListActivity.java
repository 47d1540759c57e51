/*
 * Shows cached course downloads on two pages, each a MyDownloadFragment. The user switches pages
 * by tapping the left or right header or by swiping, and both paths give the chosen header the
 * same selected look. Each download action sets a target file and action on a DownloadInfo, queues
 * it in DownloadManager and starts the service at once. Progress comes back as broadcasts whose
 * actions are the download URLs; these are registered once, from the list passed to
 * registerDownloadReceiver, and each update is handed to the left page.
 */
package com.calvolio.andr.course.mydownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.course.course.cache.CourseFileNames;
import com.calvolio.andr.course.mydownload.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 缓存列表
 */
public class MyDownloadListActivity extends CourseBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R2.id.tv_left)
    TextView mTvLeft;
    @BindView(R2.id.v_tab_left)
    View mVTabLeft;
    @BindView(R2.id.rela_left)
    RelativeLayout mRelaLeft;
    @BindView(R2.id.tv_right)
    TextView mTvRight;
    @BindView(R2.id.v_tab_right)
    View mVTabRight;
    @BindView(R2.id.rela_right)
    RelativeLayout mRelaRight;

    /**
     * Held so the receiver can reach the pages; the adapter keeps them current, including
     * fragments the fragment manager restores.
     */
    MyDownloadFragment fragmentLeft;
    MyDownloadFragment fragmentRight;
    /**
     * Gets one action per download URL, and is filled only before the first registration.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    /**
     * Blocks a second registration and lets onDestroy unregister only when registration happened,
     * since unregisterReceiver throws for a receiver that was never registered.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_my_download);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.course_cache));
        setSupportActionBar(toolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null && receiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @OnClick({R2.id.rela_left, R2.id.rela_right})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rela_left) {
            // Does nothing when this tab is already selected. The later setCurrentItem also fires
            // onPageSelected, which applies the same styling again.
            if (!mRelaLeft.isSelected()) {
                mRelaLeft.setSelected(true);
                mTvLeft.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_btn));
                mVTabLeft.setVisibility(View.VISIBLE);
                mRelaRight.setSelected(false);
                mTvRight.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_text_h1));
                mVTabRight.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(0);
            }
        } else if (id == R.id.rela_right) {
            if (!mRelaRight.isSelected()) {
                mRelaRight.setSelected(true);
                mTvRight.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_btn));
                mVTabRight.setVisibility(View.VISIBLE);
                mRelaLeft.setSelected(false);
                mTvLeft.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_text_h1));
                mVTabLeft.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(1);
            }
        }
    }

    private void initTabs() {
        mRelaLeft.setSelected(true);
        mRelaRight.setSelected(false);
        DownloadPagerAdapter fpa = new DownloadPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count, 2, keeps both pages' fragments alive when the other
        // page is shown.
        mViewPager.setOffscreenPageLimit(fpa.getCount());
        mViewPager.setAdapter(fpa);
        mViewPager.setCurrentItem(0);
        // Keeps the headers in step when the user swipes. Position 0 styles the left header as
        // selected, and any other position styles the right one.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRelaLeft.setSelected(true);
                    mTvLeft.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_btn));
                    mVTabLeft.setVisibility(View.VISIBLE);
                    mRelaRight.setSelected(false);
                    mTvRight.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_text_h1));
                    mVTabRight.setVisibility(View.INVISIBLE);
                } else {
                    mRelaRight.setSelected(true);
                    mTvRight.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_btn));
                    mVTabRight.setVisibility(View.VISIBLE);
                    mRelaLeft.setSelected(false);
                    mTvLeft.setTextColor(ContextCompat.getColor(MyDownloadListActivity.this, R.color.clr_text_h1));
                    mVTabLeft.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Supplies the two pages: position 0 gets newInstance(1) and position 1 gets newInstance(2).
     */
    class DownloadPagerAdapter extends FragmentPagerAdapter {
        public DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment field when set, otherwise creates and caches a new one.
            if (position == 0) {
                if (fragmentLeft == null) {
                    fragmentLeft = MyDownloadFragment.newInstance(1);
                }
                return fragmentLeft;
            } else if (position == 1) {
                if (fragmentRight == null) {
                    fragmentRight = MyDownloadFragment.newInstance(2);
                }
                return fragmentRight;
            }
            // Reached only for positions other than 0 and 1, which a count of 2 never requests.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing or restored fragment without calling
            // getItem. The fields are therefore reassigned from what super returns, so they point
            // at the pages actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragmentLeft = (MyDownloadFragment) fragment;
            } else if (position == 1) {
                fragmentRight = (MyDownloadFragment) fragment;
            }
            return fragment;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (null != intent) {
                // The payload is the updated DownloadInfo stored under the extra_bradcast_intent
                // key, and it is passed to the left page so that page can refresh its visible row.
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_bradcast_intent");
                if (fragmentLeft != null) {
                    fragmentLeft.refreshVisibleItem(downloadInfo);
                }
                if (fragmentRight != null) {
                }
            }
        }
    };

    public void startDownload(DownloadInfo downloadInfo) {
        // The local path is courseResourcePath followed by the task id, for example id 12 gives
        // courseResourcePath + "12". An empty file is created when none exists, and a failed
        // create is only logged.
        File file = new File(CourseFileNames.courseResourcePath + downloadInfo.getId());
        if (!file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        downloadInfo.setFile(file);
        // The action is the download URL, the same string registerDownloadReceiver adds to the
        // broadcast filter.
        downloadInfo.setAction(downloadInfo.getDownloadUrl());
        // enqueue skips a task that is already queued, and the pending batch is started
        // immediately.
        DownloadManager.getInstance().enqueue(downloadInfo).startDownloadService(getApplicationContext());
    }

    /**
     * Same steps as startDownload, but queued through enqueueTask, whose body matches enqueue.
     */
    public void resumeDownload(DownloadInfo downloadInfo) {
        File file = new File(CourseFileNames.courseResourcePath + downloadInfo.getId());
        if (!file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        downloadInfo.setFile(file);
        downloadInfo.setAction(downloadInfo.getDownloadUrl());
        DownloadManager.getInstance().enqueueTask(downloadInfo).startDownloadService(getApplicationContext());
    }

    public void pauseDownload(DownloadInfo downloadInfo) {
        // 48: paused status handled by the download service
        downloadInfo.setDownloadStatus(48);
        // The changed status reaches the service by queuing the same task again and starting the
        // batch.
        DownloadManager.getInstance().enqueueTask(downloadInfo).startDownloadService(getApplicationContext());
    }

    public void registerDownloadReceiver(List<DownloadInfo> listAll) {
        // Only the first call registers. URLs in lists passed to later calls are not added to the
        // filter.
        if (!receiverRegistered) {
            for (DownloadInfo info : listAll) {
                receiverFilter.addAction(info.getDownloadUrl());
            }
            registerReceiver(downloadReceiver, receiverFilter);
            receiverRegistered = true;
        }
    }
}
