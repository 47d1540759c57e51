/*
 * Shows a course's sections so the user can choose which ones to cache, with a select-all toggle
 * and a start button along the bottom. onCreate reads the course and schedule ids from the intent
 * and requests the section list. The response is checked against the files already in the course
 * resource directory, and matching sections are marked selected and downloaded. The list is then
 * handed to a CourseToCacheListFragment that is created once. The bottom controls, and CacheData
 * events received on the Otto bus between onCreate and onDestroy, are forwarded to that fragment,
 * so they have no effect until the first successful load.
 */
package com.calvolio.andr.course.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.CacheData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.course.course.cache.CourseFileNames;
import com.calvolio.andr.course.course.fragment.CourseToCacheListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseToCacheListActivity extends CourseBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. The annotations use R2 ids, while onViewClicked
     * compares against R.id values at runtime.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.container)
    FrameLayout mContainer;
    @BindView(R2.id.tv_all_check)
    TextView mTvAllCheck;
    @BindView(R2.id.img_select)
    ImageView mImgCheck;
    @BindView(R2.id.tv_btn)
    TextView mTvBtn;
    @BindView(R2.id.rl_bottom)
    RelativeLayout mRlBottom;

    /**
     * Created on the first successful section load and null until then; every path that forwards
     * to it checks for null first.
     */
    private CourseToCacheListFragment cacheListFragment;

    /**
     * Section list built from the server response. It is cleared and refilled on each successful
     * load and passed to the fragment when the fragment is created.
     */
    private List<CourseSectionRsp.SectionBean> sections = new ArrayList<>();
    /**
     * Course id from the "cid" extra; when it is null no request is sent.
     */
    private String courseId;
    /**
     * Schedule id from the "sid" extra; optional, and sent only when non-empty.
     */
    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_test_error_list);
        // Binding must follow setContentView so that the required views exist.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registered here and unregistered in onDestroy, so refreshData receives CacheData posts
        // only while the activity lives.
        OttoBus.getInstance().register(this);

        mToolbar.setTitle(getString(R.string.course_multi_cache));
        setSupportActionBar(mToolbar);

        // These keys must match the ones written by start().
        courseId = getIntent().getStringExtra("cid");
        scheduleId = getIntent().getStringExtra("sid");

        loadCourseSections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Requests the course's sections. Without a network or with a null courseId, it returns with
     * no request, no dialog and no message.
     */
    private void loadCourseSections() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        if (courseId == null) {
            return;
        }

        // Shown before the request. It is dismissed in the success branch below, or through
        // showRequestError on every error path.
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", courseId);
        // Both a null and an empty scheduleId leave the parameter out.
        if (!TextUtils.isEmpty(scheduleId)){
            params.put("scheduleId", scheduleId);
        }


        WDMainHttp.getInstance().postCourseSection(params, new WDBaseCallback<CourseSectionRsp>() {
            @Override
            public void onResponseResult(Call<CourseSectionRsp> call, Response<CourseSectionRsp> response) {
                // Three outcomes. An HTTP success whose body has code 200 and a result fills the
                // list. A parsed body with another code, or with no result, reports the body's
                // code and codemsg. A failed HTTP status or a missing body falls through to the
                // HTTP code and message.
                if (response.isSuccessful()) {
                    CourseSectionRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {

                            sections.clear();
                            sections.addAll(body.result);

                            // mark already downloaded sections
                            File dir = new File(CourseFileNames.courseResourcePath);
                            // listFiles returns null when the directory is missing or cannot be
                            // read; in that case no section is marked.
                            File[] files = dir.listFiles();
                            if (files != null) {
                                // Compares each section's mediaDetail.id with the id
                                // CourseFileNames.getFileId gives for every file, skipping files
                                // that yield an empty id. A section whose id matches one cached
                                // file becomes select=true and haveDownload=true. Sections without
                                // mediaDetail stay as received.
                                for (int i = 0; i < sections.size(); i++) {
                                    CourseSectionRsp.MediaDetailBean mediaDetail = sections.get(i).mediaDetail;
                                    if (mediaDetail != null) {
                                        for (File file : files) {
                                            String fileId = CourseFileNames.getFileId(file);
                                            if(!TextUtils.isEmpty(fileId) && fileId.equals(mediaDetail.id)){
                                                sections.get(i).select = true;
                                                sections.get(i).haveDownload = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // The fragment is created and attached only once; a later successful
                            // load refills sections but does not replace it.
                            if (cacheListFragment == null) {
                                cacheListFragment = CourseToCacheListFragment.newInstance(sections, courseId, scheduleId);
                                replaceFragment(R.id.container, cacheListFragment);
                            }
                            // The bottom bar is made visible only here, after a successful load.
                            mRlBottom.setVisibility(View.VISIBLE);
                            WDProgressDialogLoading.dismissDialog();
                        } else {
                            showRequestError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseSectionRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postMembers onFailure:", t);
                // A transport failure passes the literal "onFailure" as the message. Because that
                // is non-empty, the toast shows that text rather than the generic failure string.
                showRequestError(-1, "onFailure");
            }

        });
    }

    /**
     * Dismisses the dialog before the finishing check, so it closes even when no toast is shown.
     * Falls back to the generic request-failure string when message is null or empty.
     */
    protected void showRequestError(int errorCode, String message) {
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(com.calvolio.andr.corelib.R.string.wd_request_fail));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_text, menu);
        if (menu != null) {
            // The shared text menu's item is retitled with this screen's cache label.
            MenuItem menuItem = menu.findItem(com.calvolio.andr.corelib.R.id.action_text);
            menuItem.setTitle(getString(R.string.course_cache));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text item opens CourseCacheListsActivity with null sections. Tracking runs on both
        // branches before returning, so every selection is reported.
        if (item.getItemId() == com.calvolio.andr.corelib.R.id.action_text) {
            CourseCacheListsActivity.startWithSections(this, null);

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Entry point; the extras written here are the ones onCreate reads.
     */
    public static void start(Activity activity, String courseId, String scheduleId) {
        Intent intent = new Intent(activity, CourseToCacheListActivity.class);
        intent.putExtra("cid", courseId);
        intent.putExtra("sid", scheduleId);
        activity.startActivity(intent);
    }

    @OnClick({R2.id.img_select, R2.id.tv_btn})
    public void onViewClicked(View view) {
        // The select image flips its own selected state and passes the new state to the fragment's
        // selectAll; the button starts caching. Both are ignored while the fragment is null.
        int i = view.getId();
        if (i == R.id.img_select) {
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (cacheListFragment != null) {
                cacheListFragment.selectAll(mImgCheck.isSelected());
            }
        } else if (i == R.id.tv_btn) {
            if (cacheListFragment != null) {
                cacheListFragment.startCache();
            }
        }
    }

    /**
     * Otto subscriber, ignored while the activity is finishing. A non-null CacheData with refresh
     * set makes the fragment re-mark downloaded items and then refresh its data.
     */
    @Subscribe
    public void refreshData(CacheData data) {
        if (isFinishingActivity()) {
            return;
        }

        if(data != null && data.refresh && cacheListFragment != null){
            cacheListFragment.markDownloadedItems();
            cacheListFragment.refreshData();
        }
    }
}
