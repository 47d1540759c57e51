/*
 * Shows one camp's schedule as a horizontal list and, below it, a detail area (cover, title,
 * read-only HTML intro and an action button) for the selected item. onCreate reads the camp id
 * from the arguments, onCreateView binds the views, and onViewCreated sets up the views and then
 * starts the first load. loadSchedule fills scheduleItems, which the adapter and the detail area
 * both read. A click on a row or the initial load calls showItem, whose button either fetches
 * media detail and opens a player route or opens a course route. Swipe-to-refresh and
 * TribeCampData bus events both reload the schedule.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampSchduleRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseMediaDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeCampData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the pull-to-refresh listener and as the rich editor's SSL-error dialog callback.
 */
public class TribeCampPlanFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, YHRichEditor.IShowDialog {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R2.id.line)
    View mLine;

    @BindView(R2.id.img_cover)
    ImageView mImgCover;

    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    @BindView(R2.id.tv_button)
    TextView mTvButton;

    @BindView(R2.id.tv_intro_tip)
    TextView mTvIntroTip;

    @BindView(R2.id.tv_content)
    YHRichEditor mTvContent;

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwl;

    /**
     * Built in initViews over scheduleItems; onScheduleLoaded changes that list in place and then
     * calls notifyDataSetChanged so the rows follow it.
     */
    private ListSimpleAdapter<TribeCampSchduleRsp.ScheduleItemBean, String> adapter;

    /**
     * Key under which newInstance stores the camp id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment has no arguments; it is sent as the campId request field and
     * passed on to the player routes.
     */
    private String campId;

    /**
     * Each item's select flag drives the row check mark; a row click clears every flag before
     * setting its own.
     */
    private List<TribeCampSchduleRsp.ScheduleItemBean> scheduleItems = new ArrayList<>();

    public TribeCampPlanFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment TribeCampPlanFragment.
     */
    public static TribeCampPlanFragment newInstance(String param1) {
        // The camp id travels in the arguments Bundle so that onCreate can read it.
        TribeCampPlanFragment fragment = new TribeCampPlanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments campId stays null, and loadSchedule then puts that null into its
        // request map.
        if (getArguments() != null) {
            campId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tribe_fragment_camp_plan, container, false);
        // Binding must happen before onViewCreated, because initViews uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: loadSchedule posts to mSwl, and the response path calls
        // adapter.notifyDataSetChanged, which needs the adapter.
        initViews();
        loadSchedule();
    }

    private void initViews() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        // Posted rather than called directly so the spinner is switched on from the view's message
        // queue after this setup pass.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        mSwl.setOnRefreshListener(this);

        // The editor only displays the HTML intro; SSL errors from its web content come back to
        // showDialog.
        mTvContent.setInputEnabled(false);
        mTvContent.setIShowDialog(this);
        mTvContent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.clr_white_bg));

        // Rows scroll sideways, with no reverse layout.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layout);

        // The head type is String, but bindHead is empty, so any head row draws nothing.
        adapter = new ListSimpleAdapter<TribeCampSchduleRsp.ScheduleItemBean, String>(getActivity(), scheduleItems, false, R.layout.tribe_item_camp_plan) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String str, int viewType, int position) {
                bindHead(holder, str, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, TribeCampSchduleRsp.ScheduleItemBean scheduleItemBean, int viewType, int position) {
                bindItem(holder, scheduleItemBean, viewType, position);
            }

            public void bindItem(SuperRecyclerHolder holder, final TribeCampSchduleRsp.ScheduleItemBean item, final int viewType, final int position) {
                if(null == item) {
                    return;
                }

                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                ImageView imgCheck = holder.getViewById(R.id.img_check);

                // The cover is loaded only when both courseInfo and its coverImage are present;
                // otherwise the loader is not called for this row.
                if(null != item.courseInfo && null != item.courseInfo.coverImage) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, item.courseInfo.coverImage.url));
                }

                tvTitle.setText(item.title);
                imgCheck.setSelected(item.select);

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every flag first leaves only the clicked item selected once the
                        // rows are redrawn.
                        for (int j = 0; j < scheduleItems.size(); j++) {
                            scheduleItems.get(j).select = false;
                        }
                        item.select = true;
                        notifyDataSetChanged();
                        // position is the value captured when this row was bound; showItem uses it
                        // to index scheduleItems.
                        showItem(position);
                    }
                });
            }

            public void bindHead(SuperRecyclerHolder holder, String str, int viewType, int position) {

            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Fills the detail area from scheduleItems.get(position) and sets the button's label, look and
     * click action. The button is shown only when the host is TribeCampDetailActivity and its
     * isMember flag is true; with any other host the visibility is left as it is.
     */
    private void showItem(final int position) {
        if(getActivity() instanceof TribeCampDetailActivity) {
            if(!((TribeCampDetailActivity)getActivity()).isMember) {
                mTvButton.setVisibility(View.GONE);
            } else {
                mTvButton.setVisibility(View.VISIBLE);
            }
        }
        // get throws when position is outside the list; a null item returns after only the
        // visibility change.
        final TribeCampSchduleRsp.ScheduleItemBean item = scheduleItems.get(position);
        if(null == item) {
            return;
        }

        if(null != item.courseInfo) {
            if(null != item.courseInfo.coverImage) {
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(mImgCover,
                        item.courseInfo.coverImage.url, R.drawable.wd_default_empty, 10));
            }
            // about is set only when courseInfo exists; otherwise the editor keeps the HTML of the
            // item shown before.
            mTvContent.setHtml(item.courseInfo.about);
        }
        mTvTitle.setText(item.title);
        // There are three states: finished shows the punched-in label; unfinished with the current
        // time before startTimeStamp shows not-started; anything else shows go-to-learn. For
        // example, startTimeStamp 5000 with a current time of 3000 ms and finish false gives
        // not-started. The not-started and finished states use the same colour pair, and
        // go-to-learn uses another.
        if(!item.finish) {
            if(new Date().getTime() < item.startTimeStamp) {
                mTvButton.setText(getString(R.string.tribe_unstart));
                mTvButton.setBackground(WDCommonUtil.getShapeBackgroud("#99F69A85", "#99F69A85", 19));
                mTvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

            }else{
                mTvButton.setText(getString(R.string.tribe_goto_learn));
                mTvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mTvButton.setBackground(WDCommonUtil.getShapeBackgroud("#fff69a85", "#fff69a85", 19));
            }
        } else {
            mTvButton.setText(getString(R.string.tribe_punch_ed));
            mTvButton.setBackground(WDCommonUtil.getShapeBackgroud("#99F69A85", "#99F69A85", 19));
            mTvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        mTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the start time is checked here, so a click before the start time does
                // nothing even if the item is finished; the click is not tracked either.
                if(new Date().getTime() < item.startTimeStamp) {
                    return;
                }
                trackEvent("POCampDetailLearnClick");
                // contentType 1 looks up media detail and then plays it; 2 opens the course page
                // with this schedule id; any other value is tracked but does nothing else.
                if(item.contentType == 1) {
                    loadMediaDetail(item.contentId, position);
                } else if(item.contentType == 2) {
                    ARouter.getInstance().build("/course/detail")
                            .withString("id", item.contentId)
                            .withString("scheduleid", item.id)
                            .navigation();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references, which are tied to the destroyed view.
        unbinder.unbind();
    }

    /**
     * Fetches the whole schedule for campId and the logged-in user. With no network it shows a
     * toast and stops the spinner without a request; otherwise the result goes to
     * onScheduleLoaded, or to showError on any failure.
     */
    public void loadSchedule() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            mSwl.post(() -> mSwl.setRefreshing(false));
            return;
        }

        mSwl.post(() -> mSwl.setRefreshing(true));

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);
        // The page-size field is fixed at 200 and no page index is sent, so one request covers the
        // schedule.
        params.put("ps", "200");

        WDMainHttp.getInstance().postCampSchedulePage(params, new WDBaseCallback<TribeCampSchduleRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampSchduleRsp> call, Response<TribeCampSchduleRsp> response) {
                // The response can arrive after the fragment has left its activity; in that case
                // the spinner and UI are not touched.
                if (!checkActivityAttached())
                    return;

                if (null != mSwl) {
                    mSwl.post(() -> mSwl.setRefreshing(false));
                }

                // There are three failure routes: a non-2xx HTTP status, an empty body, or a body
                // code other than 200. The first two show the HTTP message, and the last shows the
                // server's codemsg.
                if (response.isSuccessful()) {
                    TribeCampSchduleRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onScheduleLoaded(body.result.items);
                        } else {
                            showError(body.code, body.codemsg);
                        }
                    } else {
                        showError(response.code(), response.message());
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeCampSchduleRsp> call, Throwable t) {
                if (null != mSwl) {
                    mSwl.post(() -> mSwl.setRefreshing(false));
                }
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // -1 and the fixed text stand for a transport failure; showError ignores the code
                // and toasts the text.
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Unlike loadSchedule, the no-network branch here leaves the spinner alone, since it has not
     * been started yet.
     */
    private void loadMediaDetail(String id, int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        mSwl.post(() -> mSwl.setRefreshing(true));

        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        WDMainHttp.getInstance().postMediaDetail(params, new WDBaseCallback<CourseMediaDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseMediaDetailRsp> call, Response<CourseMediaDetailRsp> response) {
                if (!checkActivityAttached())
                    return;

                if (null != mSwl) {
                    mSwl.post(() -> mSwl.setRefreshing(false));
                }

                if (response.isSuccessful()) {
                    CourseMediaDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // position goes along so that playMedia can read the schedule id of
                            // the clicked item.
                            playMedia(body.result, position);
                        } else {
                            showError(body.code, body.codemsg);
                        }
                    } else {
                        showError(response.code(), response.message());
                    }
                } else {
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseMediaDetailRsp> call, Throwable t) {
                if (null != mSwl) {
                    mSwl.post(() -> mSwl.setRefreshing(false));
                }
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Wraps one media detail in a one-element section list whose id is "-1", stores it as the
     * application's listen list at index 0 with the schedule and camp ids, and then routes by
     * resourceType: 1 to the listen page, 2 to the video page. Any other type, or a null media
     * detail, stores the list but opens nothing.
     */
    private void playMedia(CourseSectionRsp.MediaDetailBean mediaDetailBean, final int position) {
        List<CourseSectionRsp.SectionBean> sectionList = new ArrayList<>();

        CourseSectionRsp.SectionBean section = new CourseSectionRsp.SectionBean();
        section.id = "-1";
        section.mediaDetail = mediaDetailBean;
        sectionList.add(section);

        if (sectionList.size() == 0) return;

        WDCourseSection listenList = new WDCourseSection();
        listenList.currentIndex = 0;
        listenList.list = sectionList;
        listenList.mScheduleId = scheduleItems.get(position).id;
        listenList.mCampId = campId;
        // The list is stored before the null and type checks below, so it is replaced even when no
        // page is opened.
        WDApplication.getInstance().setListenList(listenList);

        // sectionTemp is the same object as section, because the list holds only that element.
        CourseSectionRsp.SectionBean sectionTemp = sectionList.get(0);

        if (sectionTemp.mediaDetail == null)
            return;
        if (sectionTemp.mediaDetail.resourceType == 1) {
            ARouter.getInstance().build("/course/listen")
                    .withString("campId", campId)
                    .withString("scheduleId", scheduleItems.get(position).id)
                    .withSerializable("section", section)
                    .navigation();
        } else if (sectionTemp.mediaDetail.resourceType == 2) {
            ARouter.getInstance().build("/course/video")
                    .withString("campId", campId)
                    .withString("scheduleId", scheduleItems.get(position).id)
                    .withSerializable("section", section)
                    .navigation();
        }
    }

    /**
     * A null result keeps the previous list. A non-empty one replaces it, selects and shows the
     * first item, and redraws the rows. An empty result clears the list, but neither showItem nor
     * notifyDataSetChanged runs.
     */
    private void onScheduleLoaded(List<TribeCampSchduleRsp.ScheduleItemBean> result) {
        if (!checkActivityAttached())
            return;

        if (null != result) {
            scheduleItems.clear();
            scheduleItems.addAll(result);
            if (scheduleItems.size() > 0) {
                scheduleItems.get(0).select = true;
                showItem(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * code is not used: a non-empty msg is shown as it is, for example showError(-1, "onFailure")
     * shows "onFailure"; an empty or null msg shows the generic request-failed string.
     */
    private void showError(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void onRefresh() {
        // A swipe gesture reloads the whole schedule, just like the first load.
        loadSchedule();
    }

    @Override
    public void showDialog(final SslErrorHandler handler) {
        // Builds a yes/no dialog with text from the core library's string resources, read through
        // the application object rather than the fragment's context.
        new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                })
                .build()
                .show();
    }

    /**
     * Builds a join point from the static part made in initJoinPoints, with this as both this and
     * target and the event name as its one argument, and hands it to the AspectUtils aspect.
     */
    private void trackEvent(String eventName) {
        AspectUtils.aspectOf().onTribeCampPlanFragment(Factory.makeJP(joinPointStaticPart, this, this, eventName));
    }

    /**
     * Otto calls this for each posted TribeCampData once this object is registered on the bus;
     * only events whose refresh flag is true reload, and only while attached.
     */
    @Subscribe
    public void refresh(TribeCampData campData) {
        if (!checkActivityAttached())
            return;
        if (campData != null && campData.refresh) {
            loadSchedule();
        }
    }

    // JoinPoint
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        // Runs when the class is loaded, so joinPointStaticPart is set before any trackEvent call
        // can read it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TribeCampPlanFragment.java", TribeCampPlanFragment.class);
        // The method signature and location built here are the static data the aspect receives
        // with every tracked click; they are created once and shared by all instances.
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.tribe.camp.fragment.TribeCampPlanFragment", "java.lang.String", "click", "", "void"), 467);
    }
}
