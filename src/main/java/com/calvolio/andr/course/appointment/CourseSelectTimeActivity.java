/*
 * The course arrives as a JSON extra, and the screen closes without it. The course's creator id
 * fetches the schedule; showSchedule sorts the slots and collects their distinct local days, and
 * selectDay splits the chosen day's slots at noon into the morning and afternoon grids. The
 * adapters are bound once to the days, morning and afternoon lists, which are only cleared and
 * refilled, never replaced, so notifyDataSetChanged shows the new contents. A tapped bookable slot
 * becomes the selection, and the OK button turns it into a start and end time for the confirm
 * screen.
 */
package com.calvolio.andr.course.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingScheduleRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.course.CourseBaseActivity;
import com.calvolio.andr.course.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 预约课程：选择上课时间（按天分组，上午/下午两列），确定后进入确认订单。
 * 由 start() 或路由 /course/lightapt（infoJson、name、ava）打开。
 */
@Route(path = "/course/lightapt")
public class CourseSelectTimeActivity extends CourseBaseActivity {

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.li1)
    RecyclerView mLi1;
    @BindView(R.id.li2)
    RecyclerView mLi2;
    @BindView(R.id.recycler_date)
    RecyclerView mRecyclerDate;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.v_top)
    View mVTop;

    /**
     * Required: onCreate finishes the activity when the extra is missing or decodes to null.
     */
    private CoursesSoftRsp.CourseSoftInfo courseInfo;
    private String tutorName;
    private String avatarUrl;

    /** 每天 0 点的时间戳 */
    private List<Long> days = new ArrayList<>();
    /**
     * Every slot of the last response, sorted by start time; selectDay filters from this list.
     */
    private List<BookingScheduleRsp.BookingDetailVTO> slots = new ArrayList<>();
    private List<BookingScheduleRsp.BookingDetailVTO> morning = new ArrayList<>();
    private List<BookingScheduleRsp.BookingDetailVTO> afternoon = new ArrayList<>();
    /**
     * Index into days of the shown day. Both the date strip highlight and the slot grids follow
     * it.
     */
    private int dayIndex;
    /**
     * Compared by identity in the grids. selectDay does not clear it, so it stays set when another
     * day is shown.
     */
    private BookingScheduleRsp.BookingDetailVTO selected;

    private ListSimpleAdapter<Long, String> dayAdapter;
    private ListSimpleAdapter<BookingScheduleRsp.BookingDetailVTO, String> morningAdapter;
    private ListSimpleAdapter<BookingScheduleRsp.BookingDetailVTO, String> afternoonAdapter;

    public static void start(Activity activity, CoursesSoftRsp.CourseSoftInfo courseInfo) {
        Intent intent = new Intent(activity, CourseSelectTimeActivity.class);
        // Gson turns the course into the infoJson extra that onCreate decodes back.
        intent.putExtra("infoJson", new Gson().toJson(courseInfo));
        // Without creatorInfo the name and ava extras are left out and read back as null.
        if (courseInfo.creatorInfo != null) {
            intent.putExtra("name", courseInfo.creatorInfo.name);
            intent.putExtra("ava", courseInfo.creatorInfo.avatar);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_select_time);
        ButterKnife.bind(this);

        String json = getIntent().getStringExtra("infoJson");
        if (!TextUtils.isEmpty(json)) {
            courseInfo = new Gson().fromJson(json, CoursesSoftRsp.CourseSoftInfo.class);
        }
        tutorName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("ava");
        // Runs after the extras are read, so a missing course stops the screen before the lists or
        // the request are set up.
        if (courseInfo == null) {
            finish();
            return;
        }
        initLists();
        loadSchedule();
    }

    private void initLists() {
        mRecyclerDate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Bound to the days list itself, which showSchedule changes in place.
        dayAdapter = new ListSimpleAdapter<Long, String>(this, days, false, R.layout.course_item_select_date) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Long day, int viewType, final int position) {
                TextView tvWeek = holder.getViewById(R.id.tv_week);
                TextView tvDay = holder.getViewById(R.id.tv_day);
                tvWeek.setText(WDDateFormatUtils.getCustomFormatDate("EEE", day));
                tvDay.setText(WDDateFormatUtils.getCustomFormatDate("dd", day));
                // The highlight is worked out at bind time from dayIndex, so selectDay refreshes
                // this adapter to move it.
                holder.itemView.setSelected(position == dayIndex);
                tvDay.setTextColor(ContextCompat.getColor(CourseSelectTimeActivity.this,
                        position == dayIndex ? R.color.clr_main : R.color.clr_text_h1));
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; each rebind after a refresh makes a
                        // new listener.
                        selectDay(position);
                    }
                });
            }
        };
        mRecyclerDate.setAdapter(dayAdapter);

        morningAdapter = createSlotAdapter(morning);
        afternoonAdapter = createSlotAdapter(afternoon);
        mLi1.setLayoutManager(new GridLayoutManager(this, 3));
        // The grids don't scroll themselves, so the surrounding NestedScrollView scrolls both as
        // one page.
        mLi1.setNestedScrollingEnabled(false);
        mLi1.setAdapter(morningAdapter);
        mLi2.setLayoutManager(new GridLayoutManager(this, 3));
        mLi2.setNestedScrollingEnabled(false);
        mLi2.setAdapter(afternoonAdapter);
    }

    private ListSimpleAdapter<BookingScheduleRsp.BookingDetailVTO, String> createSlotAdapter(
            List<BookingScheduleRsp.BookingDetailVTO> list) {
        return new ListSimpleAdapter<BookingScheduleRsp.BookingDetailVTO, String>(this, list, false,
                R.layout.course_item_select_time) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final BookingScheduleRsp.BookingDetailVTO slot,
                                    int viewType, int position) {
                TextView tvTime = holder.getViewById(R.id.tv_time);
                tvTime.setText(WDDateFormatUtils.getCustomFormatDate("HH:mm", slot.timeslotStamp));
                // 已被预约的时间不可选
                tvTime.setEnabled(slot.booking == 0);
                tvTime.setSelected(slot == selected);
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (slot.booking != 0) {
                            // A click on a booked slot does nothing, so selected only ever holds a
                            // bookable slot.
                            return;
                        }
                        selected = slot;
                        // Both grids refresh because the old selection may sit in the other one.
                        morningAdapter.notifyDataSetChanged();
                        afternoonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    private void loadSchedule() {
        if (!WDCommonUtil.checkNetwork()) {
            // No request is made, and the lists stay empty.
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("providerId", courseInfo.creator);
        WDMainHttp.getInstance().postQuerySchedule(params, new WDBaseCallback<BookingScheduleRsp>() {
            @Override
            public void onResponseResult(Call<BookingScheduleRsp> call, Response<BookingScheduleRsp> response) {
                // The reply may come after the screen has closed; touching the views is then
                // skipped.
                if (isFinishingActivity()) {
                    return;
                }
                BookingScheduleRsp body = response.body();
                if (response.isSuccessful() && body != null && body.code == 200) {
                    // A success with no result passes null, which ends in the no-time hint.
                    showSchedule(body.result == null ? null : body.result.bookingRecordDetailVTOList);
                } else if (body != null && !TextUtils.isEmpty(body.codemsg)) {
                    showToastByStr(body.codemsg);
                } else {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }

            @Override
            public void onFailureResult(Call<BookingScheduleRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postQuerySchedule onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });
    }

    /**
     * Replaces the old schedule entirely; null is treated as no slots.
     */
    private void showSchedule(List<BookingScheduleRsp.BookingDetailVTO> list) {
        slots.clear();
        days.clear();
        if (list != null) {
            slots.addAll(list);
        }
        // Ascending start times make days come out in calendar order and each grid list its times
        // in order.
        Collections.sort(slots, new Comparator<BookingScheduleRsp.BookingDetailVTO>() {
            @Override
            public int compare(BookingScheduleRsp.BookingDetailVTO a, BookingScheduleRsp.BookingDetailVTO b) {
                return Long.compare(a.timeslotStamp, b.timeslotStamp);
            }
        });
        for (BookingScheduleRsp.BookingDetailVTO slot : slots) {
            long day = dayStart(slot.timeslotStamp);
            // contains compares boxed Longs by value. Slots at 09:30 and 15:00 on one day give the
            // same midnight, which is added once.
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        if (days.isEmpty()) {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(getString(R.string.course_no_time));
            mScrollview.setVisibility(View.GONE);
            // Refreshes the strip so days from an earlier load vanish too.
            dayAdapter.notifyDataSetChanged();
            return;
        }
        mTvHint.setVisibility(View.GONE);
        mScrollview.setVisibility(View.VISIBLE);
        // The earliest day is shown first.
        selectDay(0);
    }

    private void selectDay(int index) {
        dayIndex = index;
        // index must lie within days. Callers pass 0 after the non-empty check, or a bound strip
        // position.
        long day = days.get(index);
        mTvMonth.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM", day));
        morning.clear();
        afternoon.clear();
        Calendar calendar = Calendar.getInstance();
        for (BookingScheduleRsp.BookingDetailVTO slot : slots) {
            if (dayStart(slot.timeslotStamp) != day) {
                continue;
            }
            calendar.setTimeInMillis(slot.timeslotStamp);
            // A slot at 12:00 has hour 12 and goes to the afternoon; 11:59 stays in the morning.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                morning.add(slot);
            } else {
                afternoon.add(slot);
            }
        }
        dayAdapter.notifyDataSetChanged();
        morningAdapter.notifyDataSetChanged();
        afternoonAdapter.notifyDataSetChanged();
    }

    private static long dayStart(long time) {
        // Midnight in the device's default time zone, since Calendar.getInstance uses it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_ok) {
            if (selected == null) {
                showToastByStr(getString(R.string.course_select_time_hint));
                return;
            }
            long start = selected.timeslotStamp;
            // duration 为秒
            long end = start + courseInfo.duration * 1000L;
            // The start shows date and time and the end only the time, so a 45-minute slot at
            // 14:00 ends its text with 14:00-14:45.
            String timeText = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", start)
                    + "-" + WDDateFormatUtils.getCustomFormatDate("HH:mm", end);
            CourseAptConfirmActivity.launch(this, courseInfo, start, end, timeText, tutorName, avatarUrl);
        }
    }
}
