/*
 * Shows a paged list of course booking orders for the logged-in user, fetched from one of two
 * endpoints chosen by personType (1 or 2), and lets each row enter a live classroom, cancel or
 * reject. Loads run through the base list class's apiMethod, postOnSuccess and postOnFailure
 * cycle, sharing its mPageNum and mList; compact mode (canLoadMore false) asks for 3 items, keeps
 * returning to page 1 and reports counts to the listeners. Row buttons depend on status and on how
 * far the booking start lies from the device clock adjusted by leftTimeOfSvr. Cancelling goes
 * through a check request, up to two confirm dialogs, the cancel request, then a page-1 reload. A
 * tick timer starts once rows exist, stops in onStop and onDestroy, and rewrites the countdown
 * text of visible rows.
 */
package com.calvolio.andr.course.appointment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookCheckRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.course.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads and resets the base class's mList, mPageNum, mAdapter and mRecyclerView directly, so their
 * meaning comes from ListSimpleFragment.
 */
public class CourseBookListFragment extends ListSimpleFragment {
    /**
     * Chooses the endpoint, whose avatar and name a row shows, and which buttons are offered;
     * values other than 1 and 2 load nothing.
     */
    private int personType;//1:学生，2：老师
    /**
     * When false, pages hold 3 items, mPageNum is pinned to 1, paging and pull-to-refresh are off,
     * and totals go to totalCountListener.
     */
    private boolean loadMoreEnabled = true;//fragment的加载方式，true:滚动加载
    /**
     * Cleared in onViewCreated; onResume reloads only once it is false.
     */
    private boolean isFirstRun = true;
    /**
     * Given the server total after each successful load while loadMoreEnabled is false.
     */
    private TotalCountListener totalCountListener;
    /**
     * leftTimeOfSvr scaled by 1000, added to the booking start when refreshCountdowns computes the
     * seconds left.
     */
    private long diff;

    /**
     * The single running tick timer; null means none, which onResume and postOnSuccess test before
     * starting one.
     */
    private CourseTickTimer timmer;

    /**
     * Built by the enter-classroom click and read later by startRecord, so the session outlives
     * the permission steps between them.
     */
    private LiveSubsInfo liveSubsInfo;
    /**
     * Told after each non-empty load; may be null.
     */
    private ListStateListener stateListener;

    @Override
    protected void adapterItemView(final SuperRecyclerHolder holder, Object object, int type, final int position) {
        // Each item the adapter passes is cast to OrderCourseDetail, so mList must hold only that
        // type.
        bindItemView(holder, (BookingOrderListRsp.OrderCourseDetail) object, type, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so setMainMsgData gets bus events; onDestroy unregisters to match.
        OttoBus.getInstance().register(this);
        // Keys must match those written by newInstance; with no arguments personType stays 0, so
        // apiMethod loads nothing, and loadMoreEnabled stays true.
        if (getArguments() != null) {
            personType = getArguments().getInt("persontype");
            loadMoreEnabled = getArguments().getBoolean("canLoadMore");
        }
        // Read once here; the time helpers below read leftTimeOfSvr afresh on each call instead.
        diff = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstRun) {
            reloadData();
        }
        // Restarts the countdown stopped in onStop, only when rows exist and no timer runs;
        // 2592000 is the total seconds handed to the timer.
        if (mList != null && mList.size() > 0 && null == timmer) {
            startTimer(2592000);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFirstRun = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // No ticks while stopped; onResume starts a new timer.
        stopTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        // A no-op when onStop has already cleared the timer.
        stopTimer();
    }

    @Override
    protected boolean canLoadMore() {
        // Compact mode turns off both paging and pull-to-refresh, which return the same flag.
        return loadMoreEnabled;
    }

    @Override
    protected boolean canRefresh() {
        return loadMoreEnabled;
    }

    /**
     * Creates the fragment with the arguments onCreate reads back; canLoadMore false selects the
     * compact three-item mode.
     */
    public static CourseBookListFragment newInstance(int personType, boolean canLoadMore) {
        CourseBookListFragment fragment = new CourseBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("persontype", personType);
        bundle.putBoolean("canLoadMore", canLoadMore);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void apiMethod(int pn) {
        // pn is ignored because the loaders read mPageNum themselves; other personType values send
        // no request.
        if (personType == 1) {
            loadPersonOrderPage();
        } else if (2 == personType) {
            loadServerOrderPage();
        }
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.course_item_apt_lession_;
    }

    /**
     * Fills one row: the other party's avatar and name, the course name and length, then the
     * buttons and hint chosen by status. Rows are recycled, so both buttons and the hint are reset
     * before the switch and the switch only turns things back on.
     */
    protected void bindItemView(final SuperRecyclerHolder holder, final BookingOrderListRsp.OrderCourseDetail item, int type, final int position) {
        if (item == null) {
            return;
        }
        final WDCircleImageView civ_avatar = holder.getViewById(R.id.civ_avatar);
        final TextView tv_name = holder.getViewById(R.id.tv_name);
        final TextView tv_tick = holder.getViewById(R.id.tv_tick);
        final TextView tv_lession_name = holder.getViewById(R.id.tv_lession_name);//课程名字
        final TextView tv_duration = holder.getViewById(R.id.tv_duration);//时间
        //灰色按钮
        final TextView tv_btn_gray = holder.getViewById(R.id.tv_btn_gray);
        //蓝色按钮
        final TextView tv_btn_blue = holder.getViewById(R.id.tv_btn_blue);
        final TextView tv_end_hint = holder.getViewById(R.id.tv_end_hint);
        // personType 1 shows the provider; any other value shows the booking's user.
        if (1 == personType) {
            WDCommonUtil.getUPic(getActivity(), item.providerAvatar, civ_avatar);
            tv_name.setText(item.providerName);
        } else {
            WDCommonUtil.getUPic(getActivity(), item.userAvatar, civ_avatar);
            tv_name.setText(item.userName);
        }
        if (item.softCourseVTO != null) {
            tv_lession_name.setText(item.softCourseVTO.name);
            // duration is divided by 60 with integer division, e.g. 1830 gives 30 before the
            // minutes text.
            tv_duration.setText(item.softCourseVTO.duration / 60 + getString(R.string.wd_minutes));
        }

        tv_btn_blue.setVisibility(View.GONE);
        tv_btn_gray.setVisibility(View.GONE);
        // INVISIBLE instead of GONE keeps the hint's space in the layout.
        tv_end_hint.setVisibility(View.INVISIBLE);
        // Statuses not listed leave both buttons hidden and the hint invisible.
        switch (item.status) {
            case 1://等待上课或者过期（预约失败）
                // The button shows while the device clock is before bookingEndStamp; the click
                // rechecks with isLessonEnded because the row may have been bound much earlier.
                if (System.currentTimeMillis() < item.bookingEndStamp) {//当前时间小于上课完成时间
                    tv_btn_blue.setVisibility(View.VISIBLE);
                    tv_btn_blue.setText(getString(R.string.enter_classroom));
                    tv_btn_blue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLessonEnded(item.bookingEndStamp)) {
                                showToastByStr(getString(R.string.lesson_have_end));
                                // Rebinds the row so its buttons follow the current time.
                                mAdapter.notifyItemChanged(position);
                            } else {
                                // Stored in the field, not a local, because startRecord reads it
                                // after the camera and record permission steps.
                                liveSubsInfo = new LiveSubsInfo();
                                liveSubsInfo.setNow(false);
                                if (item.softCourseVTO != null) {
                                    liveSubsInfo.setDuration(item.softCourseVTO.duration);
                                    liveSubsInfo.setCourseId(item.softCourseVTO.id);
                                    liveSubsInfo.setCourseDec(item.softCourseVTO.introduction);
                                    liveSubsInfo.setCourseName(item.softCourseVTO.name);
                                    // Only the first extension_content entry's url is passed as
                                    // the PDF.
                                    if (item.softCourseVTO.extension_content != null && item.softCourseVTO.extension_content.size() > 0) {
                                        liveSubsInfo.setPdfUrl(item.softCourseVTO.extension_content.get(0).url);
                                    }
                                }
                                liveSubsInfo.setOrderId(item.orderId);
                                liveSubsInfo.setStartTime(item.bookingStartStamp);
                                liveSubsInfo.setEndTime(item.bookingEndStamp);

                                // personType 1 targets the provider with tutor false; 2 targets
                                // the booking's user with tutor true; any other value leaves these
                                // unset.
                                if (1 == personType) {
                                    liveSubsInfo.setTargetUserAvatar(item.providerAvatar);
                                    liveSubsInfo.setTargetUserId(item.providerId);
                                    liveSubsInfo.setTargetUserName(item.providerName);
                                    liveSubsInfo.setTutor(false);
                                } else if (2 == personType) {
                                    liveSubsInfo.setTargetUserAvatar(item.userAvatar);
                                    liveSubsInfo.setTargetUserId(item.userId);
                                    liveSubsInfo.setTargetUserName(item.userName);
                                    liveSubsInfo.setTutor(true);
                                }
                                // Hands off to the base class's camera permission check;
                                // startCamare and startRecord below are the overrides on that
                                // path.
                                checkCamarePermission();
                            }
                        }
                    });
                }
                if (1 == personType) {
                    // Cancel (type 1) is offered while the start is still after the adjusted
                    // clock.
                    if (1 == getStartStatus(item.bookingStartStamp)) {
                        tv_btn_gray.setVisibility(View.VISIBLE);
                        tv_btn_gray.setText(getString(R.string.wd_cancel_dialog));
                        tv_btn_gray.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCancelBooking(item.id, 1);
                            }
                        });
                    }
                } else {
                    // By time to start on the adjusted clock: over 4 hours gives reject (type 2),
                    // between 0 and 4 hours gives cancel (type 1), else no button. E.g. 5 h ahead
                    // gives reject, 30 min ahead gives cancel, already started gives none.
                    if (2 == getTimeWindowStatus(item.bookingStartStamp)) {
                        //老师拒绝
                        tv_btn_gray.setText(getString(R.string.wd_reject));
                        tv_btn_gray.setVisibility(View.VISIBLE);
                        tv_btn_gray.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCancelBooking(item.id, 2);
                            }
                        });
                    } else if (1 == getTimeWindowStatus(item.bookingStartStamp)) {
                        //老师取消
                        tv_btn_gray.setVisibility(View.VISIBLE);
                        tv_btn_gray.setText(getString(R.string.wd_cancel_dialog));
                        tv_btn_gray.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCancelBooking(item.id, 1);
                            }
                        });
                    }
                }
                break;
            // Statuses 4, 7, 8 and 10 only show a final hint; for 7, 8 and 10 the wording depends
            // on which personType is viewing.
            case 4://上课完成
                tv_end_hint.setVisibility(View.VISIBLE);
                tv_end_hint.setText(R.string.course_class_end);
                break;
            case 7://老师拒绝
                tv_end_hint.setVisibility(View.VISIBLE);
                if (1 == personType) {
                    tv_end_hint.setText(R.string.wd_be_rejected);
                } else if (2 == personType) {
                    tv_end_hint.setText(R.string.wd_reject_ed);
                }
                break;
            case 8://老师取消
                tv_end_hint.setVisibility(View.VISIBLE);
                if (1 == personType) {
                    tv_end_hint.setText(R.string.wd_be_canceled);
                } else if (2 == personType) {
                    tv_end_hint.setText(R.string.wd_have_canceled);
                }
                break;
            case 10:
                //学生取消
                tv_end_hint.setVisibility(View.VISIBLE);
                if (1 == personType) {
                    tv_end_hint.setText(R.string.wd_have_canceled);
                } else if (2 == personType) {
                    tv_end_hint.setText(R.string.wd_be_canceled);
                }
                break;
        }

    }

    /**
     * Requests one page of this user's booking orders. Without network it only toasts, so the base
     * class gets neither success nor failure for that request.
     */
    private void loadPersonOrderPage() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> parms = new HashMap<>();
        parms.put("userId", WDApplication.getInstance().getLoginUserId());
        if (loadMoreEnabled) {
            // ps is the page size: 20 when paging, 3 in compact mode; pn is the current mPageNum.
            parms.put("ps", "20");
        } else {
            parms.put("ps", "3");
        }
        parms.put("pn", String.valueOf(mPageNum));

        WDMainHttp.getInstance().postBookingOrderPage(parms, new WDBaseCallback<BookingOrderListRsp>() {
            @Override
            public void onResponseResult(Call<BookingOrderListRsp> call, Response<BookingOrderListRsp> response) {
                // The loading dialog is dismissed on every outcome.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookingOrderListRsp rsp = response.body();
                    if (rsp != null) {
                        // Only body code 200 counts as success; any other body code is reported
                        // with its codemsg.
                        if (rsp.code == 200) {
                            CourseBookListFragment.this.postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                            // Compact mode also passes the server total, not the page size, to
                            // totalCountListener.
                            if (!loadMoreEnabled) {
                                if (totalCountListener != null) {
                                    totalCountListener.onTotalCountLoaded(rsp.result.totalItemsCount);
                                }
                            }
                        } else {
                            CourseBookListFragment.this.postOnFailure(rsp.code, rsp.codemsg);
                        }
                        // Returns so a parsed body is reported once; an unsuccessful HTTP status
                        // or empty body falls through and reports the HTTP code.
                        return;
                    }
                }
                CourseBookListFragment.this.postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookingOrderListRsp> call, Throwable tt) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", tt);
                // Transport errors are reported as code -1.
                CourseBookListFragment.this.postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    protected void postOnSuccess(int totalCount, boolean lastPage, List list) {
        // Runs after the base class has taken the page. In compact mode mPageNum is set back to 1
        // so the next load asks for the first page again.
        super.postOnSuccess(totalCount, lastPage, list);
        if (!loadMoreEnabled) {
            mPageNum = 1;
        }

        // For a non-empty page the listener is told paging is off and given this page's size, e.g.
        // at most 3 in compact mode even when the total is larger.
        if (list != null && list.size() > 0) {
            if (null != stateListener) {
                stateListener.setCanLoadMore(false);
                stateListener.onCountChanged(list.size());
            }
        }
        // The first non-empty load starts the countdown timer; later loads keep the one already
        // running.
        if (mList != null && mList.size() > 0 && null == timmer) {
            startTimer(2592000);
        }
    }

    /**
     * Reloads whatever page mPageNum points at, with the same dispatch as apiMethod; callers
     * wanting page 1 must reset mPageNum first, as cancelBooking and setMainMsgData do.
     */
    public void reloadData() {
        if (personType == 1) {
            loadPersonOrderPage();
        } else if (2 == personType) {
            loadServerOrderPage();
        }
    }

    /**
     * 老师资源
     */
    private void loadServerOrderPage() {
        // Same request and response handling as loadPersonOrderPage, against the endpoint used for
        // personType 2.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", WDApplication.getInstance().getLoginUserId());
        if (loadMoreEnabled) {
            parms.put("ps", "20");
        } else {
            parms.put("ps", "3");
        }
        parms.put("pn", String.valueOf(mPageNum));
        WDMainHttp.getInstance().postBookingServerPage(parms, new WDBaseCallback<BookingOrderListRsp>() {
            @Override
            public void onResponseResult(Call<BookingOrderListRsp> call, Response<BookingOrderListRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookingOrderListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            CourseBookListFragment.this.postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                            if (!loadMoreEnabled) {
                                if (totalCountListener != null) {
                                    totalCountListener.onTotalCountLoaded(rsp.result.totalItemsCount);
                                }
                            }
                        } else {
                            CourseBookListFragment.this.postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                CourseBookListFragment.this.postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookingOrderListRsp> call, Throwable tt) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", tt);
                CourseBookListFragment.this.postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Last step of the cancel flow, reached only from the step-2 dialog, with the booking id sent
     * as bookingRecordId.
     */
    private void cancelBooking(String ids) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", WDApplication.getInstance().getLoginUserId());
        parms.put("bookingRecordId", ids);
        WDMainHttp.getInstance().postCancelBook(parms, new WDBaseCallback<CancelBookRsp>() {
            @Override
            public void onResponseResult(Call<CancelBookRsp> call, Response<CancelBookRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    CancelBookRsp rsp = response.body();
                    if (rsp != null) {
                        // On success the list is reloaded from page 1 so the new status shows.
                        if (rsp.code == 200) {
                            showToastByStr(getString(R.string.wd_success));
                            mPageNum = 1;
                            apiMethod(mPageNum);
                        } else {
                            CourseBookListFragment.this.postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                CourseBookListFragment.this.postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CancelBookRsp> call, Throwable tt) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", tt);
                CourseBookListFragment.this.postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * First step of cancelling or rejecting: asks the server about the booking and passes its
     * result text to step 1 of showConfirmDialog. type (1 cancel, 2 reject) only selects the
     * step-2 wording; both end in the same cancel request.
     */
    private void checkCancelBooking(final String ids, final int type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", WDApplication.getInstance().getLoginUserId());
        parms.put("bookingRecordId", ids);
        WDMainHttp.getInstance().postCancelBookCheck(parms, new WDBaseCallback<CancelBookCheckRsp>() {
            @Override
            public void onResponseResult(Call<CancelBookCheckRsp> call, Response<CancelBookCheckRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    CancelBookCheckRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showConfirmDialog(1, rsp.result, ids, type);
                        } else {
                            CourseBookListFragment.this.postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                CourseBookListFragment.this.postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CancelBookCheckRsp> call, Throwable tt) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", tt);
                CourseBookListFragment.this.postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * step 1：显示服务端返回的提示，step 2：显示取消或拒绝的确认提示，确认后调用接口
     */
    private void showConfirmDialog(final int step, String hint, final String ids, final int type) {
        // Step 2 ignores the passed hint and picks fixed wording by type.
        if (2 == step) {
            if (1 == type) {
                //取消
                hint = getString(R.string.wd_cancel_apt_hint);
            } else if (2 == type) {
                //老师拒绝
                hint = getString(R.string.wd_reject_apt_hint);
            } else {
                hint = "";
            }
        } else if (1 != step) {
            hint = "";
        }
        // An empty step-1 hint from the server skips straight to step 2, so the user still
        // confirms once.
        if (TextUtils.isEmpty(hint)) {
            showConfirmDialog(2, "", ids, type);
            return;
        }
        WDCommonYesNoDialog.Builder builder = new WDCommonYesNoDialog.Builder(getActivity());
        // Confirm on step 1 opens step 2; confirm on step 2 sends cancelBooking. Cancel does
        // nothing, so no request is made.
        builder.setMessage(hint).setOkStr(getString(R.string.wd_confirm_ok)).setTitle(getString(R.string.wd_attention_tips)).setCancelStr(getString(R.string.wd_cancel_dialog)).setRightBtnShape(R.drawable.wd_shape_main_2_20r).setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (1 == step) {
                    showConfirmDialog(2, "", ids, type);
                } else if (2 == step) {
                    //调接口
                    cancelBooking(ids);
                }
            }

            @Override
            public void doCancle() {

            }
        }).build().show();
    }

    /**
     * @param sTime
     * @return -1：不显示，1：取消，2：拒绝，
     */
    private int getTimeWindowStatus(long sTime) {
        // current is the device clock minus leftTimeOfSvr, the same adjustment getStartStatus and
        // isLessonEnded use.
        long current = System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
        long cOffset = sTime - current;

        // Exactly 4 hours ahead matches neither branch and returns -1, as does a start at or
        // before now.
        if (cOffset > 4 * 60 * 60 * 1000) {//提前四个小时
            return 2;
        } else if (cOffset < 4 * 60 * 60 * 1000 && cOffset > 0) {
            return 1;
        }

        return -1;
    }

    /**
     * Returns 1 while the start is after the adjusted now and -1 once it is reached; the student's
     * cancel button depends on it.
     */
    private int getStartStatus(long sTime) {
        long current = System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
        long before = sTime - current;
        if (before > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * True only when endTime is strictly before the adjusted now; refreshCountdowns also passes
     * the start stamp to ask whether a lesson has begun.
     */
    private boolean isLessonEnded(long endTime) {
        long current = System.currentTimeMillis() - WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
        if (endTime < current) {
            return true;
        } else {
            return false;
        }
    }

    @Subscribe
    public void setMainMsgData(String tag) {
        // Events arriving after the fragment detaches are dropped.
        if (!checkActivityAttached()) return;
        // Only this exact tag triggers a reload, which restarts from page 1.
        if (TextUtils.equals(tag, "BookCourseListFragment_refresh")) {
            //刷新
            mPageNum = 1;
            apiMethod(mPageNum);
        }
    }

    /**
     * Lets the host mirror paging state and row count; postOnSuccess is its only caller here.
     */
    public interface ListStateListener {
        void setCanLoadMore(boolean canLoadMore);

        void onCountChanged(int count);
    }

    @Override
    protected void startCamare() {
        //判断权限
        checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        if (!checkActivityAttached()) {
            return;
        }
        // Null when no enter-classroom click has built a session; the session goes to the live
        // route as a JSON string extra.
        if (liveSubsInfo != null) {
            ARouter.getInstance().build("/server/live").withString("extra_liveinfo_str", new Gson().toJson(liveSubsInfo)).navigation();
        }
    }

    //---------------------------------------- timmer -----------------------------------------
    class CourseTickTimer extends WDTickTick {
        public CourseTickTimer(int totalSecond) {
            super(totalSecond);
        }

        /**
         * Each tick redraws the visible countdowns; onFinish goes to the overridable
         * onCountdownFinished hook.
         */
        @Override
        public void onTick(int time) {
            refreshCountdowns(time);
        }

        @Override
        public void onFinish() {
            onCountdownFinished();
        }

    }

    protected void startTimer(int totalSecond) {
        // Cancels any running timer first so two timers never tick at once.
        stopTimer();

        timmer = new CourseTickTimer(totalSecond);
        timmer.start();
    }

    protected void stopTimer() {
        if (timmer != null) {
            timmer.cancel();
            // Nulling lets onResume and postOnSuccess start a fresh timer.
            timmer = null;
        }
    }

    /**
     * Called on each tick; the remaining time is not used. The scan runs on a worker thread and
     * the countdown text changes are posted back to the UI thread.
     */
    protected void refreshCountdowns(int time) {
        if (!checkActivityAttached()) return;
        // Ticks with no host activity or no rows do nothing.
        if (mList == null || mList.size() == 0) return;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        // Expects a LinearLayoutManager; only rows between the first and last
                        // visible positions are updated.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        int lastPos = layoutManager.findLastVisibleItemPosition();

                        if (firstPos >= 0 && lastPos >= 0) {
                            // Clamps lastPos to the list's end, e.g. visible 0 to 5 with 4 items
                            // scans 0 to 3.
                            if (mList.size() <= lastPos) {
                                lastPos = mList.size() - 1;
                            }
                            for (int i = firstPos; i <= lastPos; i++) {
                                final BookingOrderListRsp.OrderCourseDetail data = (BookingOrderListRsp.OrderCourseDetail) mList.get(i);
                                final SuperRecyclerHolder holder = (SuperRecyclerHolder) mRecyclerView.findViewHolderForLayoutPosition(i);
                                if (holder != null) {
                                    // A lesson whose start has passed, or status 7, 8 or 10, shows
                                    // the fixed time range instead of a countdown; isLessonEnded
                                    // gets the start stamp here.
                                    if (isLessonEnded(data.bookingStartStamp) || data.status == 7 || data.status == 8 || data.status == 10) {
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isLessonEnded(data.bookingStartStamp)) {
                                                    //隐藏取消/拒绝按钮
                                                    ((TextView) holder.getViewById(R.id.tv_btn_gray)).setVisibility(View.GONE);
                                                }
                                                final TextView tv_tick = holder.getViewById(R.id.tv_tick);
                                                // Start as yyyy/MM/dd HH:mm, a dash, then the end as
                                                // HH:mm.
                                                tv_tick.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", data.bookingStartStamp) + "-"
                                                        + WDDateFormatUtils.getCustomFormatDate("HH:mm", data.bookingEndStamp));
                                                tv_tick.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
                                            }
                                        });
                                    } else {
                                        // Once the device clock reaches the end, both action
                                        // buttons are hidden and tv_tick keeps its last text.
                                        if (System.currentTimeMillis() >= data.bookingEndStamp) {
                                            ((TextView) holder.getViewById(R.id.tv_btn_gray)).setVisibility(View.GONE);
                                            ((TextView) holder.getViewById(R.id.tv_btn_blue)).setVisibility(View.GONE);
                                        } else {
                                            // Seconds to start are (bookingStartStamp + diff +
                                            // 1000 - now) / 1000, truncated. E.g. a start 90000 ms
                                            // ahead with diff 0 gives (90000 + 1000) / 1000 = 91.
                                            WDDateFormatUtils.TimeCountInfo tci = WDDateFormatUtils.showTimeCountDDHHMMSS(-(int) ((System.currentTimeMillis() - data.bookingStartStamp - diff - 1000L) / 1000L));
                                            String countTime = "";
                                            // Uses the shortest wording: days only when day > 0,
                                            // else hours if hour > 0, else minutes if minute > 0,
                                            // else seconds alone.
                                            if (tci.day <= 0) {
                                                if (tci.hour <= 0) {
                                                    if (tci.minute <= 0) {
                                                        countTime = getString(R.string.wd_x_csec, tci.secondStr);
                                                    } else {
                                                        countTime = getString(R.string.wd_x_min_csec, tci.minuteStr, tci.secondStr);
                                                    }
                                                } else {
                                                    countTime = getString(R.string.wd_x_hour_bmin_csec, tci.hourStr, tci.minuteStr, tci.secondStr);
                                                }
                                            } else {
                                                countTime = getString(R.string.wd_x_days_ahour_bmin_csec, tci.dayStr, tci.hourStr, tci.minuteStr, tci.secondStr);
                                            }
                                            // Wrapped in the will-start text and drawn in the main
                                            // colour.
                                            final String showTimeStr = getString(R.string.x_will_start, countTime);
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TextView tv_tick = holder.getViewById(R.id.tv_tick);
                                                    tv_tick.setText(showTimeStr);
                                                    tv_tick.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_main_2));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Empty hook for subclasses, run when the timer finishes.
     */
    protected void onCountdownFinished() {

    }

    //------------------------------------ interface --------------------------------------
    public interface TotalCountListener {
        /**
         * Receives the server's totalItemsCount in compact mode.
         */
        void onTotalCountLoaded(int count);
    }

    /**
     * Replaces any earlier listener; null stops the notifications, since postOnSuccess checks for
     * it.
     */
    public void setStateListener(ListStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
