/*
 * Shows a course's section catalog fetched from the server, under a header row with the section
 * count plus ordering and caching buttons. The header buttons are shown only when the course is
 * marked as bought. Each row shows learning and test status, a free-listen or unlock tip, and one
 * download or lock indicator. After each fetch, rows whose media id matches a file in the local
 * course resource folder are marked as downloaded. Tapping a row stores a playlist on
 * WDApplication and opens the audio or video player, depending on the section's resource type.
 * When the course is not bought, only audition sections can be played. The data is reloaded on
 * every resume.
 */
package com.calvolio.andr.course.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp.SectionBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCacheListsActivity;
import com.calvolio.andr.course.course.CourseDetailActivity;
import com.calvolio.andr.course.course.CourseListenActivity;
import com.calvolio.andr.course.course.CourseToCacheListActivity;
import com.calvolio.andr.course.course.CourseVideoActivity;
import com.calvolio.andr.course.course.cache.CourseFileNames;
import com.calvolio.andr.course.test.CourseTestDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseCataloListFragment extends ListSimpleFragment {
    private String courseId;
    /**
     * Changed only through setBuy, and false until that is called; it controls the header buttons
     * and whether row taps and test taps go through.
     */
    private boolean buy;
    /**
     * Text placed in the header's parentheses; it is set by the host through setSectionCount.
     */
    private String sectionCountText;
    private String scheduleId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("id");
            scheduleId = getArguments().getString("scheduleId");
        }
    }

    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a player or the cache screen re-fetches the
        // sections and re-marks downloaded ones.
        refreshData();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public static CourseCataloListFragment newInstance(String id, boolean buy, String scheduleId) {
        CourseCataloListFragment fragment = new CourseCataloListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("buy", buy);
        args.putString("scheduleId", scheduleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page index is ignored, because all sections come from one request.
     */
    protected void apiMethod(int pageIndex) {
        loadSections();
    }

    protected int itemLayoutId() {
        return R.layout.course_item_catalo;
    }

    protected int headLayoutId() {
        return R.layout.course_item_catalo_head;
    }

    @Override
    protected Object headData() {
        // The header is bound from the purchase flag, which adapterHeadView casts back to Boolean.
        return getBuy();
    }

    protected Boolean getBuy() {
        return buy;
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        bindHeadView(holder, (Boolean) item, viewType, position);
    }

    protected void bindHeadView(SuperRecyclerHolder holder, Boolean buy, int viewType, int position) {
        ImageView orderImg = (ImageView) holder.getViewById(R.id.img_order);
        ImageView downloadImg = (ImageView) holder.getViewById(R.id.img_download);
        TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
        if (buy) {
            orderImg.setVisibility(View.VISIBLE);
            downloadImg.setVisibility(View.VISIBLE);
        } else {
            orderImg.setVisibility(View.GONE);
            downloadImg.setVisibility(View.GONE);
        }
        tvNum.setText(getString(R.string.course_all_sections) + "(" + sectionCountText + ")");
        orderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the backing list in place, so each tap flips between the two orders.
                // Rows rebind afterwards, so their indexes match the new order.
                Collections.reverse(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
        downloadImg.setOnClickListener(onDownClickListener);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        bindItemView(holder, (SectionBean) item, viewType, position);
    }

    protected void bindItemView(SuperRecyclerHolder holder, final SectionBean item, int viewType, final int index) {
        if (item == null) return;
        TextView tvIndex = (TextView) holder.getViewById(R.id.tv_index);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvTag1 = (TextView) holder.getViewById(R.id.tv_tag1);
        TextView tvBuyTip = (TextView) holder.getViewById(R.id.tv_buy_tip);
        TextView tvStudyStatus = (TextView) holder.getViewById(R.id.tv_study_status);
        ImageView imgLock = (ImageView) holder.getViewById(R.id.img_lock);
        ImageView imgDown = (ImageView) holder.getViewById(R.id.img_download);
        ImageView imgLoading = (ImageView) holder.getViewById(R.id.img_downloading);
        ImageView imgPause = (ImageView) holder.getViewById(R.id.img_pause);
        ImageView imgComplete = (ImageView) holder.getViewById(R.id.img_complete);
        TextView tvAudition = (TextView) holder.getViewById(R.id.tv_audition);
        TextView tvTestStatus = (TextView) holder.getViewById(R.id.tv_test_status);
        RelativeLayout rlTest = (RelativeLayout) holder.getViewById(R.id.rl_test);
        tvIndex.setText(item.index);
        tvTitle.setText(item.title);

        if (item.lastLearned) {
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setBackground(WDCommonUtil.getShapeBackgroud("#D2ECEA", "#20B5C0", 4));
        } else {
            tvTag1.setVisibility(View.GONE);
        }
        // A paper id below 1 means the section has no test, so the test row is hidden.
        if (item.coursePaperId < 1) {
            rlTest.setVisibility(View.GONE);
        } else {
            rlTest.setVisibility(View.VISIBLE);
            rlTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The test opens only for a bought course or a free-listen section; otherwise
                    // the tap does nothing.
                    if (buy || item.audition == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", item.courseId);
                        bundle.putString("paperId", item.coursePaperId + "");
                        bundle.putString("sectionId", item.id);
                        bundle.putString("scheduleId", scheduleId);
                        CourseTestDetailActivity.start(getActivity(), bundle);
                    }
                }
            });
        }

        if (item.locked) {
            tvStudyStatus.setVisibility(View.GONE);
        } else {
            tvStudyStatus.setVisibility(View.VISIBLE);
        }
        if (item.paperLearned) {
            tvTestStatus.setText(getString(R.string.course_tested));
        } else {
            tvTestStatus.setText(getString(R.string.course_untest));
        }
        // Values other than 0, 1 and 2 leave the text as it was.
        switch (item.learnedStatus) {
            case 0:
                tvStudyStatus.setText(getString(R.string.course_unlearned));
                break;
            case 1:
                tvStudyStatus.setText(getString(R.string.course_learned));
                break;
            case 2:
                tvStudyStatus.setText(getString(R.string.course_learn_finish));
                break;
        }
        // The free-listen tip wins over the unlock tip when a section is both an audition and
        // locked.
        if (item.audition == 1) {
            tvBuyTip.setVisibility(View.VISIBLE);
            tvBuyTip.setText(getString(R.string.course_free_listen));
        } else if (item.locked) {
            tvBuyTip.setVisibility(View.VISIBLE);
            tvBuyTip.setText(getString(R.string.course_unlock_buy));
        } else {
            tvBuyTip.setVisibility(View.GONE);
        }
        // All six indicators are hidden first because holders are recycled. Exactly one of four is
        // then shown: complete for unlocked and downloaded, download for unlocked and not
        // downloaded, lock for locked with audition 0, and the audition label for locked with any
        // other audition value. The loading and pause icons stay hidden.
        imgLock.setVisibility(View.GONE);
        imgComplete.setVisibility(View.GONE);
        imgDown.setVisibility(View.GONE);
        imgLoading.setVisibility(View.GONE);
        imgPause.setVisibility(View.GONE);
        tvAudition.setVisibility(View.GONE);
        if (!item.locked) {
            if (item.haveDownload) {
                imgComplete.setVisibility(View.VISIBLE);
            } else {
                imgDown.setVisibility(View.VISIBLE);
                imgDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the cache screen a one-item list holding just this section.
                        List<SectionBean> downList = new ArrayList<>();
                        downList.add(item);
                        CourseCacheListsActivity.startWithSections(getActivity(), downList);
                    }
                });
            }
        } else {
            if (item.audition == 0) {
                imgLock.setVisibility(View.VISIBLE);
            } else {
                tvAudition.setVisibility(View.VISIBLE);
            }
        }
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags the study screen for refresh before any early return, so even a tap that
                // plays nothing sets it.
                WDAppConfigsInfo.getInstance().setRefreshStudyFrag(true);
                if (!buy) {
                    if (item.audition == 0) {
                        return;
                    }
                    // Without purchase, the playlist holds only audition sections, in the list's
                    // current order. The clicked section's position is found among them by
                    // case-insensitive id. For example, audition flags [1,0,1,1] with a tap on the
                    // third row give a three-item playlist starting at position 1. If no id
                    // matches, playback starts at position 0.
                    List<SectionBean> sections = mList;
                    if (sections == null || sections.size() == 0) {
                        return;
                    }
                    int startIndex = 0;
                    List<SectionBean> auditionList = new ArrayList<>();
                    for (int i = 0; i < sections.size(); i++) {
                        if (sections.get(i).audition == 1) {
                            auditionList.add(sections.get(i));
                        }
                    }
                    if (auditionList.size() == 0) {
                        return;
                    }
                    WDCourseSection section = new WDCourseSection();
                    for (int i = 0; i < auditionList.size(); i++) {
                        if (item.id.equalsIgnoreCase(auditionList.get(i).id)) {
                            startIndex = i;
                            section.currentIndex = i;
                            break;
                        }
                    }
                    section.list = auditionList;
                    // The cast requires the host to be CourseDetailActivity; any other host throws
                    // ClassCastException here.
                    section.languageId = ((CourseDetailActivity) getActivity()).getLanguage();
                    // The playlist is stored before the media check, so a section without media
                    // still replaces the stored list.
                    WDApplication.getInstance().setListenList(section);
                    SectionBean sectionBean = auditionList.get(startIndex);
                    if (sectionBean.mediaDetail == null) {
                        return;
                    }
                    // Resource type 1 opens the audio player and 2 the video player; any other
                    // type opens nothing.
                    if (sectionBean.mediaDetail.resourceType == 1) {
                        CourseListenActivity.launch(getActivity(), sectionBean, scheduleId);
                    } else if (sectionBean.mediaDetail.resourceType == 2) {
                        CourseVideoActivity.start(getActivity(), sectionBean, scheduleId);
                    }
                } else {
                    // With purchase, the whole list becomes the playlist, starting at the position
                    // this row was bound with.
                    WDCourseSection section = new WDCourseSection();
                    section.currentIndex = index;
                    section.list = mList;
                    section.languageId = ((CourseDetailActivity) getActivity()).getLanguage();
                    WDApplication.getInstance().setListenList(section);
                    if (item.mediaDetail == null) {
                        return;
                    }
                    if (item.mediaDetail.resourceType == 1) {
                        CourseListenActivity.launch(getActivity(), item, scheduleId);
                    } else if (item.mediaDetail.resourceType == 2) {
                        CourseVideoActivity.start(getActivity(), item, scheduleId);
                    }
                }
            }
        });
    }

    /**
     * Opens the course's cache-selection screen, after the tracking hook.
     */
    View.OnClickListener onDownClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            setSensorData("POCourseDetailCacheClick");
            CourseToCacheListActivity.start(getActivity(), courseId, scheduleId);
        }
    };

    // 埋点由 AspectUtils 切面在方法执行时织入
    private void setSensorData(String click) {
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
        // Also hands the flag to the adapter so the header reflects the new value.
        mAdapter.setH(this.buy);
    }

    public void setSectionCount(String sectionCount) {
        this.sectionCountText = sectionCount;
        // Redraws only position 0, where the header is bound, so the count text updates.
        mAdapter.notifyItemChanged(0);
    }

    /**
     * 加载Sctions
     */
    private void loadSections() {
        // Without a network connection no request is made, and the base class's network error
        // state is shown.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", courseId);
        // The schedule id is sent only when it is non-empty.
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("scheduleId", scheduleId);
        }
        WDMainHttp.getInstance().postCourseSection(params, new WDBaseCallback<CourseSectionRsp>() {

            @Override
            public void onResponseResult(Call<CourseSectionRsp> call, Response<CourseSectionRsp> response) {
                if (response.isSuccessful()) {
                    CourseSectionRsp rsp = response.body();
                    // A successful HTTP status with no body is still treated as a failure, using
                    // the HTTP code.
                    if (rsp == null) {
                        postOnFailure(response.code(), response.message());
                        return;
                    }
                    // Success needs both a server code of 200 and a non-null result. A code of 200
                    // with a null result falls to the failure branch with the server's own code
                    // and message.
                    if (rsp.code == 200 && rsp.result != null) {
                        postOnSuccess(rsp.result.size(), true, rsp.result);
                        //匹配已下载或正在下载的
                        File file = new File(CourseFileNames.courseResourcePath);
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                for (File file1 : files) {
                                    if (((SectionBean) mList.get(i)).mediaDetail != null)
                                        if (CourseFileNames.getFileId(file1).equalsIgnoreCase(((SectionBean) mList.get(i)).mediaDetail.id)) {
                                            ((SectionBean) mList.get(i)).select = true;
                                            ((SectionBean) mList.get(i)).haveDownload = true;
                                        }
                                }
                            }
                        }
                    } else {
                        postOnFailure(rsp.code, rsp.codemsg);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseSectionRsp> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, are logged and reported
                // with code -1.
                WDL.e(WD_TAG, "postMembers onFailure:", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * All sections arrive in one response, so paging is off.
     */
    protected boolean canLoadMore() {
        return false;
    }

    public List<SectionBean> getSectionList() {
        // Returns the backing list itself, not a copy, so callers see the current order, including
        // after the reverse toggle.
        return mList;
    }
}
