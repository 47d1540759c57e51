/*
 * Shows course resource downloads in two tabs, unfinished and completed, and keeps them in step
 * with a download service. At startup the lists are built by matching files in the course resource
 * folder against DbHolder records, then sections passed in the intent (or fetched from the server
 * by index) are submitted to DownloadHelper. Each task's URL is registered as a broadcast action,
 * so downloadReceiver gets progress as a FileInfo extra and moves entries between downloadingFiles
 * and completedFiles before pushing both lists to the tab fragments. The public startTask,
 * pauseTask and removeFile methods and the clear dialog change tasks, records and files on disk
 * through the same helpers.
 */
package com.calvolio.andr.course.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.download.DownloadHelper;
import com.calvolio.andr.corelib.download.FileInfo;
import com.calvolio.andr.corelib.download.db.DbHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.CacheData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.course.course.cache.CourseFileNames;
import com.calvolio.andr.course.course.fragment.CourseCacheListFragment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 缓存列表页
 */

public class CourseCacheListsActivity extends CourseBaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate, so these view fields stay null until setContentView
     * and bind have both run.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.tab)
    TabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    /**
     * Shows the course folder's used size and the free storage as "used / free".
     */
    @BindView(R2.id.tv_space)
    TextView mTvSpace;
    /**
     * Set to GONE on both branches of onPageSelected.
     */
    @BindView(R2.id.tv_pause)
    TextView mTvPause;
    /**
     * Visible on the first tab and opens the clear dialog with type 1, which clears unfinished
     * downloads only.
     */
    @BindView(R2.id.tv_clear_1)
    TextView mTvClear1;
    /**
     * Visible on the second tab and opens the clear dialog with type 2, which deletes every record
     * and the whole resource folder.
     */
    @BindView(R2.id.tv_clear_2)
    TextView mTvClear2;
    @BindView(R2.id.fra_bottom)
    FrameLayout mFraBottom;
    /**
     * Filled only by the CacheTabAdapter constructor, and its size is the page count.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Comes from the "list" extra or is built by fetchSections. When it is non-empty, the receiver
     * matches broadcasts against these section URLs instead of against downloadingFiles.
     */
    private List<CourseSectionRsp.SectionBean> sectionList;
    private List<FileInfo> allFiles = new ArrayList<>();
    /**
     * URLs of tasks removed through removeFile with type 1. The receiver drops their broadcasts in
     * the section branch and does not add them back to the unfinished list.
     */
    private List<String> removedUrls = new ArrayList<>();
    /**
     * Replaced in instantiateItem, so it points to the fragment the pager actually shows, even
     * when that fragment was restored rather than built by getItem.
     */
    private CourseCacheListFragment cachingFragment;
    private CourseCacheListFragment completeFragment;
    /**
     * Passed to the first tab's fragment and then edited in place by loadCachedFiles,
     * startSectionDownloads and the receiver. setList is called after changes.
     */
    private List<FileInfo> downloadingFiles = new ArrayList<>();
    /**
     * Holds entries whose status is 46 or, in the non-section branch of the receiver, entries
     * whose written bytes reach their size.
     */
    private List<FileInfo> completedFiles = new ArrayList<>();
    public DownloadHelper downloadHelper;
    /**
     * Set after every registerReceiver call, so onDestroy unregisters only when a registration
     * happened.
     */
    private boolean receiverRegistered;
    /**
     * Read once in refreshSpaceText. The receiver and the clear dialog reuse this value without
     * querying storage again.
     */
    private long freeSpace;
    /**
     * Set to true when a clear is confirmed, and nothing here resets it. From then on the receiver
     * ignores every broadcast.
     */
    private boolean cleaning;
    private DbHolder dbHolder;
    /**
     * Positions into the server's section list, used only when no section list was passed in.
     */
    private List<Integer> sectionIndexes;
    /**
     * Read from the "cid" and "sid" extras, which only startWithIndexes supplies, and sent as
     * request parameters by fetchSections.
     */
    private String courseId;
    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_ceche_lists);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.course_cache));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        courseId = getIntent().getStringExtra("cid");
        scheduleId = getIntent().getStringExtra("sid");
        // Tabs are set up before any list is filled, and the same list objects are handed to the
        // fragments and later refilled in place.
        initTabs();
        // Creates the folder whose size refreshSpaceText and the receiver report.
        WDFileUtil.makeRootDirectory(WDFileContants.FilePathCourseResourse);
        sectionList = (List<CourseSectionRsp.SectionBean>) getIntent().getSerializableExtra("list");
        sectionIndexes = (List<Integer>) getIntent().getSerializableExtra("list_index");
        downloadHelper = DownloadHelper.getInstance();
        dbHolder = new DbHolder(getApplicationContext());
        // Picks one of three startup paths. A non-empty section list loads the cache and then
        // submits its sections. Otherwise, non-empty indexes trigger a server fetch first. With
        // neither, only the cached files are shown and resumed.
        if (sectionList != null && sectionList.size() > 0) {
            loadCachedFiles();
            startSectionDownloads();
        } else {
            if (sectionIndexes != null && sectionIndexes.size() > 0) {
                //拉取
                fetchSections();
            } else {
                loadCachedFiles();
            }
        }
        // Runs right away, so with the fetch path the text shows the size from before any new
        // download starts.
        refreshSpaceText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same receiver may have been registered several times, and it is unregistered once
        // here when the flag is set.
        if (downloadReceiver != null) {
            if (receiverRegistered) {
                unregisterReceiver(downloadReceiver);
            }
        }
    }

    /**
     * Reads the free bytes into freeSpace and the folder size. If the formatted folder size is an
     * empty string it shows "0 / free", otherwise "used / free". Any exception is printed and
     * leaves the text unchanged.
     */
    private void refreshSpaceText() {
        freeSpace = WDFileUtil.getSDFreeSizeToByte();
        try {
            long folderSize = WDFileUtil
                    .getFolderSize(new File(WDFileContants.FilePathCourseResourse));
            mTvSpace.setText(WDFileUtil.formetFileSize(folderSize).equals("") ? "0 / "
                    + WDFileUtil.formetFileSize(freeSpace) : WDFileUtil
                    .formetFileSize(folderSize) + " / "
                    + WDFileUtil.formetFileSize(freeSpace));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both lists from disk. Each file in the resource folder gives an id through
     * fileIdFromName, and that id is looked up in DbHolder. Files with no record are skipped.
     * Records with status 46 go to the completed list and the rest go to the unfinished list. Any
     * unfinished entries are then resubmitted.
     */
    private void loadCachedFiles() {
        // listFiles returns null when the folder does not exist or cannot be read, and the null
        // check then leaves both lists empty.
        File[] cids = (new File(CourseFileNames.courseResourcePath)).listFiles();
        downloadingFiles.clear();
        completedFiles.clear();
        if (cids != null) {
            for (int i = 0; i < cids.length; i++) {
                // For example, a file named "course_123" gives the id "123".
                String fileId = fileIdFromName(cids[i]);
                FileInfo fileInfo = dbHolder.getFileInfo(fileId);
                if (fileInfo != null) {
                    allFiles.add(fileInfo);
                    if (fileInfo.getDownloadStatus() == 46) {
                        completedFiles.add(fileInfo);
                    } else {
                        downloadingFiles.add(fileInfo);
                    }
                    if (completeFragment != null) {
                        completeFragment.setList(completedFiles);
                    }
                    if (cachingFragment != null) {
                        cachingFragment.setList(downloadingFiles);
                    }
                }
            }
        }
        // Runs after the scan so that every unfinished entry found on disk is submitted again.
        if (downloadingFiles != null && downloadingFiles.size() > 0) {
            resumeDownloads();
        }
    }

    /**
     * For each section, builds the target file "course_" plus the media id, creates it if needed,
     * and adds the resource URL as a receiver action. A task is submitted only when that URL is
     * not already in the unfinished list. loadCachedFiles runs first on both callers, so a section
     * already resumed from the cache is not submitted twice.
     */
    private void startSectionDownloads() {
        IntentFilter mIntentFilter = new IntentFilter();
        StringBuffer buffer;
        String title_name, title_img, resource_id;
        for (int i = 0; i < sectionList.size(); i++) {
            buffer = new StringBuffer("course_");
            buffer.append(sectionList.get(i).mediaDetail.id);
            //创建文件
            File downloadFile = new File(CourseFileNames.courseResourcePath + buffer.toString());
            // Creates an empty file at the path before submitting. A failed creation is only
            // printed, and the task is still submitted.
            if (!downloadFile.isFile()) {
                try {
                    downloadFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            title_name = sectionList.get(i).mediaDetail.name;
            title_img = sectionList.get(i).mediaDetail.coverVTO.url;
            resource_id = sectionList.get(i).mediaDetail.id;
            // The download URL serves as the broadcast action, and this is what lets the receiver
            // tell tasks apart.
            mIntentFilter.addAction(sectionList.get(i).mediaDetail.resourceFile.url);
            if (!isDownloading(sectionList.get(i).mediaDetail.resourceFile.url)) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setCoverurl(title_img);
                fileInfo.setTitleName(title_name);
                fileInfo.setResourceId(resource_id);
                fileInfo.setDownloadUrl(sectionList.get(i).mediaDetail.resourceFile.url);
                // Added with only cover, title, id and URL set. The receiver later replaces it
                // with the full FileInfo from a broadcast.
                downloadingFiles.add(fileInfo);
                addDownloadTask(title_name, title_img, resource_id, sectionList.get(i).mediaDetail.resourceFile.url, downloadFile);
            }
            // Registration happens on each pass, with a filter that holds every URL added so far.
            registerReceiver(downloadReceiver, mIntentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Resubmits each unfinished entry loaded from the database through addDownloadTask. It
     * rebuilds the "course_" plus resource id path and recreates the file if it is missing, and it
     * registers each URL as a receiver action.
     */
    private void resumeDownloads(){
        IntentFilter mIntentFilter = new IntentFilter();
        StringBuffer buffer;
        FileInfo fileInfo;
        for (int i = 0; i < downloadingFiles.size(); i++) {
            buffer = new StringBuffer("course_");
            buffer.append(downloadingFiles.get(i).getResourceId());
            //创建文件
            File downloadFile = new File(CourseFileNames.courseResourcePath + buffer.toString());
            if (!downloadFile.isFile()) {
                try {
                    downloadFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileInfo = downloadingFiles.get(i);
            mIntentFilter.addAction(fileInfo.getDownloadUrl());
            addDownloadTask(fileInfo.getTitleName(), fileInfo.getCoverurl(),
                    fileInfo.getResourceId(), fileInfo.getDownloadUrl(), downloadFile);
            registerReceiver(downloadReceiver, mIntentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Returns the part after the first underscore, so "course_88" gives "88". A null file, or a
     * name with no underscore such as "notes", gives "", and that value is still passed to the
     * database lookup.
     */
    private String fileIdFromName(File file){
        if(file != null) {
            String[] strings = file.getName().split("_");
            if(strings.length < 2){
                return "";
            }
            return strings[1];
        }
        return "";
    }

    /**
     * Compares the URL case-insensitively with each unfinished entry. The url argument must not be
     * null, because equalsIgnoreCase is called on it.
     */
    private boolean isDownloading(String url) {
        for (FileInfo entry : downloadingFiles) {
            if (url.equalsIgnoreCase(entry.getDownloadUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the list under "list" through a Serializable cast, so the runtime list and its items
     * must serialize. No course or schedule id is sent.
     */
    public static void startWithSections(Activity from, List<CourseSectionRsp.SectionBean> sectionList) {
        Intent starter = new Intent(from, CourseCacheListsActivity.class);
        starter.putExtra("list", (Serializable) sectionList);
        from.startActivity(starter);
    }

    /**
     * Sends only the indexes and the ids, so onCreate takes the fetch path whenever the index list
     * is non-empty.
     */
    public static void startWithIndexes(Activity from, List<Integer> sectionIndexes, String courseId, String scheduleId) {
        Intent starter = new Intent(from, CourseCacheListsActivity.class);
        starter.putExtra("list_index", (Serializable) sectionIndexes);
        starter.putExtra("cid", courseId);
        starter.putExtra("sid", scheduleId);
        from.startActivity(starter);
    }

    /**
     * Pager adapter for two fixed tabs. The constructor clears tabTitles before adding the two
     * titles, so building a second adapter does not double the page count.
     */
    class CacheTabAdapter extends FragmentPagerAdapter {
        public CacheTabAdapter(FragmentManager fm) {
            super(fm);
            if (tabTitles != null && tabTitles.size() > 0) {
                tabTitles.clear();
            }

            // 分类菜单
            tabTitles.add(getString(R.string.course_cacheing));
            tabTitles.add(getString(R.string.course_complete));
        }

        @Override
        public Fragment getItem(int position) {
            // Builds fragments lazily. Position 0 gets type 1 with the unfinished list and
            // position 1 gets type 2 with the completed list. Any other position returns null,
            // which cannot be reached while getCount is 2.
            if (position == 0) {
                if (cachingFragment == null) {
                    cachingFragment = CourseCacheListFragment.newInstance(1, downloadingFiles);
                }
                return cachingFragment;
            } else if (position == 1) {
                if (completeFragment == null) {
                    completeFragment = CourseCacheListFragment.newInstance(2, completedFiles);
                }
                return completeFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager without
            // calling getItem. Storing the result here keeps both fields on the live instances,
            // for example after the activity is recreated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                cachingFragment = (CourseCacheListFragment) fragment;
            } else {
                completeFragment = (CourseCacheListFragment) fragment;
            }
            return fragment;
        }

        /**
         * Returns 2 once the constructor has run.
         */
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void initTabs() {
        CacheTabAdapter adapter = new CacheTabAdapter(getSupportFragmentManager());
        // Keeps every page, two here, alive off screen. This way both fragment fields stay
        // attached and setList calls reach the tab that is not showing.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows the type 1 clear button, and any other position shows the type
                // 2 clear button.
                if (position == 0) {
                    mTvPause.setVisibility(View.GONE);
                    mTvClear1.setVisibility(View.VISIBLE);
                    mTvClear2.setVisibility(View.GONE);
                } else {
                    mTvPause.setVisibility(View.GONE);
                    mTvClear1.setVisibility(View.GONE);
                    mTvClear2.setVisibility(View.VISIBLE);
                }
            }
        });

        mTvClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the dialog and then reports the click to the analytics helper.
                showClearDialog(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showClearDialog(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives progress for any registered download URL. It ignores everything once a clear has
     * started, then updates the used size using the stored freeSpace. A section list present means
     * broadcasts are matched against section URLs, otherwise against the unfinished entries. The
     * matched FileInfo is read from the "sample_download_extra" extra, and both lists are pushed
     * to the fragments at the end.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cleaning) {
                return;
            }
            try {
                long folderSize = WDFileUtil
                        .getFolderSize(new File(WDFileContants.FilePathCourseResourse));
                // Unlike refreshSpaceText, this has no "0" fallback when the formatted size is
                // empty.
                mTvSpace.setText(WDFileUtil.formetFileSize(folderSize) + " / "
                        + WDFileUtil.formetFileSize(freeSpace));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                FileInfo info;
                if (sectionList != null && sectionList.size() > 0) {
                    for (int l = 0; l < sectionList.size(); l++) {
                        // getAction must be non-null here. Only URL actions are registered, so it
                        // is one of the task URLs.
                        if (intent.getAction().equalsIgnoreCase(
                                sectionList.get(l).mediaDetail.resourceFile.url)) {
                            info = (FileInfo) intent
                                    .getSerializableExtra("sample_download_extra");
                            // A broadcast with download location 0 returns from onReceive, so the
                            // fragment refresh at the end is skipped as well.
                            if(info.getDownloadLocation() == 0){
                                return;
                            }
                            // 已移除的任务不再处理
                            if(removedUrls.contains(info.getDownloadUrl())){
                                return;
                            }
                            Log.d("phg", info.getDownloadLocation() + "        /" + info.getSize());
                            // Status 46 moves the entry to the completed list and removes any
                            // unfinished entry with the same URL. Any other status replaces the
                            // matching unfinished entry with the fresher FileInfo, or appends it
                            // if none matches.
                            if (info.getDownloadStatus() == 46) {
                                //完成
                                if (!completedFiles.contains(info)) {
                                    completedFiles.add(info);
                                }
                                for (int j = 0; j < downloadingFiles.size(); j++) {
                                    if (downloadingFiles.get(j).getDownloadUrl()
                                            .equalsIgnoreCase(info.getDownloadUrl())) {
                                        downloadingFiles.remove(j);
                                    }
                                }
                            } else {
                                //未完成
                                boolean isContains = false;
                                for (int j = 0; j < downloadingFiles.size(); j++) {
                                    if (downloadingFiles.get(j).getDownloadUrl()
                                            .equalsIgnoreCase(info.getDownloadUrl())) {
                                        downloadingFiles.set(j, info);
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (!isContains) {
                                    if(!removedUrls.contains(info.getDownloadUrl())) {
                                        downloadingFiles.add(info);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Used when no section list exists, for example when only cached downloads
                    // were resumed or the section fetch failed.
                    if (downloadingFiles != null && downloadingFiles.size() > 0) {
                        for (int l = 0; l < downloadingFiles.size(); l++) {
                            if (intent.getAction().equalsIgnoreCase(downloadingFiles.get(l).getDownloadUrl())) {
                                info = (FileInfo) intent
                                        .getSerializableExtra("sample_download_extra");
                                Log.d("phg", info.getDownloadLocation() + "        /" + info.getSize());
                                // In this branch a download also counts as finished when the bytes
                                // written equal a known, non-zero total size, even if the status is not 46.
                                if ((info.getSize() > 0 && info.getDownloadLocation() == info.getSize()) ||
                                        info.getDownloadStatus() == 46) {
                                    //完成
                                    if (!completedFiles.contains(info)) {
                                        completedFiles.add(info);
                                    }
                                    for (int j = 0; j < downloadingFiles.size(); j++) {
                                        if (downloadingFiles.get(j).getDownloadUrl()
                                                .equalsIgnoreCase(info.getDownloadUrl())) {
                                            downloadingFiles.remove(j);
                                        }
                                    }
                                } else {
                                    //未完成
                                    if (downloadingFiles.get(l).getDownloadUrl()
                                            .equalsIgnoreCase(info.getDownloadUrl())) {
                                        downloadingFiles.set(l, info);
                                    }
                                }
                            }
                        }
                    }
                }
                // The two setList calls run after either branch, so both tabs show the lists as
                // edited.
                if (completeFragment != null) {
                    completeFragment.setList(completedFiles);
                }

                if (cachingFragment != null) {
                    cachingFragment.setList(downloadingFiles);
                }
            }
        }
    };

    /**
     * 添加或继续下载任务
     *
     */
    public void addDownloadTask(String title, String cover, String id, String url, File filePath) {
        // Does nothing before onCreate assigns downloadHelper. The URL is passed both as the
        // download address and as the final argument, and submit uses the application context.
        if (downloadHelper != null) {
            downloadHelper.addTask(title, cover, id, url, filePath, url).submit(
                    getApplicationContext());
        }

    }

    /**
     * 暂停下载任务
     *
     */
    public void pauseDownloadTask(String title, String cover, String id, String url, File filePath) {
        // Same null guard and arguments as addDownloadTask, but it asks the helper to pause.
        if (downloadHelper != null) {
            downloadHelper.pauseTask(title, cover, id, url, filePath, url).submit(
                    getApplicationContext());
        }
    }

    /**
     * Resumes one entry. It rebuilds the "course_" plus resource id path the way loadCachedFiles
     * parses it, recreates the file if missing, submits the task, and registers the URL so the
     * receiver sees its progress.
     */
    public void startTask(FileInfo bean) {
        IntentFilter mIntentFilter = new IntentFilter();
        StringBuffer buffer;
        buffer = new StringBuffer("course_");
        buffer.append(bean.getResourceId());
        //创建文件
        File downloadFile = new File(CourseFileNames.courseResourcePath + buffer.toString());
        if (!downloadFile.isFile()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fileUrl = bean.getDownloadUrl();
        String title = bean.getTitleName();
        String cover = bean.getCoverurl();
        String resID = bean.getResourceId();

        mIntentFilter.addAction(fileUrl);
        addDownloadTask(title, cover, resID, fileUrl, downloadFile);
        registerReceiver(downloadReceiver, mIntentFilter);
        receiverRegistered = true;
    }

    /**
     * Mirrors startTask but submits a pause. It still registers the URL, so pause broadcasts reach
     * the receiver.
     */
    public void pauseTask(FileInfo bean) {
        IntentFilter mIntentFilter = new IntentFilter();
        StringBuffer buffer;
        buffer = new StringBuffer("course_");
        buffer.append(bean.getResourceId());
        //创建文件
        File downloadFile = new File(CourseFileNames.courseResourcePath + buffer.toString());
        if (!downloadFile.isFile()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fileUrl = bean.getDownloadUrl();
        String title = bean.getTitleName();
        String cover = bean.getCoverurl();
        String resID = bean.getResourceId();

        mIntentFilter.addAction(fileUrl);
        pauseDownloadTask(title, cover, resID, fileUrl, downloadFile);
        registerReceiver(downloadReceiver, mIntentFilter);
        receiverRegistered = true;
    }

    /**
     * Type 1 is the unfinished tab. Its URL goes into removedUrls before the pause, so later
     * broadcasts are not added back. For both types the database record and file are then deleted,
     * and the matching fragment is asked to refresh. The activity's own lists are not edited here.
     */
    public void removeFile(FileInfo info, int type) {
        if (1 == type) {
            removedUrls.add(info.getDownloadUrl());
            pauseTask(info);
        }
        dbHolder.deleteFileInfo(info.getId());
        WDFileUtil.delFile(info.getFilePath());
        if (1 == type) {
            if (cachingFragment != null) {
                cachingFragment.refreshList();
            }
        } else if (2 == type) {
            if (completeFragment != null) {
                completeFragment.refreshList();
            }
        }

    }

    /**
     * Shows a confirm dialog with the hint for the chosen type. Confirming sets cleaning first, so
     * broadcasts after that point are ignored. It pauses every unfinished task and then deletes
     * either the unfinished records and files (type 1) or all records and the whole folder (type
     * 2). After that it empties the tabs, posts a refresh event and rewrites the size text.
     */
    private void showClearDialog(final int clearType) {
        final String hint;
        if (clearType == 1) {
            hint = getString(R.string.course_clear_hint1);
        } else {
            hint = getString(R.string.course_clear_hint2);
        }

        WDCommonYesNoDialog.Builder builder = new WDCommonYesNoDialog.Builder(CourseCacheListsActivity.this);
        builder.setTitle(getString(R.string.course_hint))
                .setMessage(hint)
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        cleaning = true;
                        for (int k = 0; k < downloadingFiles.size(); k++) {
                            pauseTask(downloadingFiles.get(k));
                        }
                        if (1 == clearType) {
                            // Loops over the list a second time, after all pauses were submitted,
                            // to delete each unfinished record by id and its file by path.
                            for (int l = 0; l < downloadingFiles.size(); l++) {
                                dbHolder.deleteFileInfo(downloadingFiles.get(l).getId());
                                WDFileUtil.delFile(downloadingFiles.get(l).getFilePath());
                            }
                        } else {
                            //删除
                            dbHolder.deleteAll();
                            WDFileUtil.deleteDirFiles(WDFileContants.FilePathCourseResourse);
                            // Type 2 also empties the completed tab, since every file was deleted.
                            completeFragment.setList(new ArrayList<FileInfo>());
                        }
                        // Both types empty the unfinished tab, because its tasks were paused and
                        // then deleted.
                        cachingFragment.setList(new ArrayList<FileInfo>());
                        CacheData data = new CacheData();
                        data.refresh = true;
                        // Posts a CacheData with refresh set on the Otto bus, so subscribers
                        // elsewhere can reload their cache state.
                        OttoBus.getInstance().post(data);
                        try {
                            long folderSize = WDFileUtil.getFolderSize(new File(WDFileContants.FilePathCourseResourse));
                            // An empty formatted size shows just "0", with no free-space part.
                            mTvSpace.setText(WDFileUtil.formetFileSize(folderSize).equals("") ? "0"
                                    : WDFileUtil.formetFileSize(folderSize)
                                    + " / "
                                    + WDFileUtil.formetFileSize(freeSpace));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Returns at once with no network, and in that case loadCachedFiles does not run either.
     * Otherwise it posts userId, course id and, when present, scheduleId. The result is reduced to
     * the requested positions, so indexes [0, 2] keep result items 0 and 2, and then the cached
     * files are loaded and the sections submitted.
     */
    private void fetchSections() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", courseId);
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("scheduleId", scheduleId);
        }
        WDMainHttp.getInstance().postCourseSection(params, new WDBaseCallback<CourseSectionRsp>() {
            @Override
            public void onResponseResult(Call<CourseSectionRsp> call,
                                         Response<CourseSectionRsp> response) {
                // A successful HTTP reply with a body and code 200 starts the downloads. A body
                // with another code shows the server's message. A failed reply or an empty body
                // falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    CourseSectionRsp courseSectionRsp = response.body();
                    if (courseSectionRsp != null) {
                        if (courseSectionRsp.code == 200 && courseSectionRsp.result != null) {
                            sectionList = new ArrayList<>();
                            for (int i = 0; i < sectionIndexes.size(); i++){
                                sectionList.add(courseSectionRsp.result.get(sectionIndexes.get(i)));
                            }
                            // An empty selection stops here, before any file is loaded or task
                            // submitted.
                            if(sectionList.size() == 0){
                                return;
                            }
                            loadCachedFiles();
                            startSectionDownloads();
                        } else {
                            showError(courseSectionRsp.code, courseSectionRsp.codemsg);
                        }
                        return;
                    }
                }
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseSectionRsp> call, Throwable t) {
                // Network or parsing failures are logged and shown through showError with code -1.
                WDL.e(WDBaseActivity.WD_TAG, "postMembers onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it toasts the message, or the
     * generic request-failure string when the message is empty. The code argument is not used.
     */
    protected void showError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(com.calvolio.andr.corelib.R.string.wd_request_fail));
        }
    }
}
