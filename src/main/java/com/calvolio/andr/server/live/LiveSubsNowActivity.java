/*
 * Runs a live, timed one-to-one video session screen. It shows the local and remote video, counts
 * down the service time, carries a side chat with text and images, shows courseware, and at the
 * end posts the end-of-service request and opens the rating screen. onCreate either starts fresh
 * or restores times saved in preferences, then starts the service timer and a progress thread and
 * broadcasts the join time on the call's stream channel. Chat entries live in one messages list
 * that ChatAdapter also reads; network and worker callbacks change it and ask the ActivityHandler
 * to refresh the list. The end paths are user confirmation, service timeout, exception timeout and
 * the peer's end message; each reaches submitBilling or goes straight to exitLive, and
 * submitBilling retries through a dialog before finally storing the request locally.
 */
package com.calvolio.andr.server.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.LiveAgoraSendInfo;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.mm.WDOnListViewBottomListener;
import com.calvolio.andr.corelib.mm.WDOnListViewTopListener;
import com.calvolio.andr.corelib.mm.WDOnRefreshAdapterDataListener;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerServiceBaseActivity;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.andr.server.service.ChatAdapter;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides the router path, start() opens this screen directly. Fields used but not declared here,
 * such as serviceTimer, exceptionTimer, orderId, joinTime, isEndedByPeer and errorState, are
 * inherited, and the base timer and call logic shares them.
 */
@Route(path = "/server/livenow")
public class LiveSubsNowActivity extends ServerServiceBaseActivity implements View.OnTouchListener, WDBaseActivity.IGetImagePathListener,
        WDSoftKeyBroadManager.SoftKeyboardStateListener, ChatAdapter.MessageActionListener {

    /**
     * The generated injector fills this from the "extra_liveinfo_str" string extra during
     * onCreate. It is parsed as JSON into liveSubsInfo only when the serializable
     * "extra_live_info" extra is absent.
     */
    @Autowired(name = "extra_liveinfo_str")
    String liveInfoStr;

    /**
     * Watches the root layout for the keyboard opening and closing. initChatList creates it, and
     * onDestroy unregisters it inside a try block that swallows failures.
     */
    protected WDSoftKeyBroadManager softKeyBoardManager;

    @BindView(R2.id.chat_pull_down_view)
    WDMMPullDownView mChatPullDownView;
    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.lv_chat)
    ListView mLvChat;
    @BindView(R2.id.img_head)
    ImageView mImgHead;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.img_msg_open)
    ImageView mImgMsgOpen;
    @BindView(R2.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R2.id.img_msg_close)
    ImageView mImgMsgClose;
    @BindView(R2.id.img_msg_pic)
    ImageView mImgMsgPic;
    /**
     * Bound as a TextView, not an editor. Typing happens in the popup from showInputPopup, which
     * copies its text back here on dismiss, and the send button sends whatever this view holds.
     */
    @BindView(R2.id.edt_msg)
    TextView mEdtMsg;
    @BindView(R2.id.img_msg_send)
    ImageView mImgMsgSend;
    @BindView(R2.id.rela_avatar_topend)
    RelativeLayout mRelaAvatarTopend;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_end_tips)
    TextView mTvEndTips;
    @BindView(R2.id.tv_end_go)
    TextView mTvEndGo;
    @BindView(R2.id.ll_avatar_tips)
    LinearLayout mLlAvatarTips;
    @BindView(R2.id.ll_ex)
    LinearLayout mLlEx;
    @BindView(R2.id.tv_ex_hint)
    TextView mTvExHint;
    @BindView(R2.id.pb_time)
    ProgressBar mPbTime;
    @BindView(R2.id.tv_ex_down)
    TextView mTvExDown;
    @BindView(R2.id.tv_time_down)
    TextView mTvTimeDown;
    @BindView(R2.id.fra_course_container)
    FrameLayout mFraCourseContainer;
    @BindView(R2.id.tv_courseware)
    TextView mTvCourseware;
    @BindView(R2.id.tv_audio)
    TextView mTvAudio;
    @BindView(R2.id.ll_avatar_small)
    LinearLayout mLLAvatarSmall;
    @BindView(R2.id.civ_avatar_small)
    WDCircleImageView mCivAvatarSmall;
    @BindView(R2.id.tv_name_small)
    TextView mTvNameSmall;
    @BindView(R2.id.tv_follow_small)
    TextView mTvFollowSmall;
    @BindView(R2.id.tv_start_time)
    TextView mTvStartTime;
    // 聊天ADAPTER
    private ChatAdapter chatAdapter;

    /**
     * Holds the chat entries in display order; ChatAdapter is given this same list object. Every
     * send and receive path appends here and then refreshes through the handler. onDestroy clears
     * the list and sets it to null, which is why several helpers check for null first.
     */
    private List<Message> messages = new ArrayList<>();

    private View headerView;

    /**
     * showCourseware creates this once a PDF URL is known. Later calls only show the container
     * again.
     */
    private BookFragment bookFragment;

    /**
     * The input popup that is currently or was last shown. onSoftKeyboardClosed dismisses it, so
     * closing the keyboard also closes the popup.
     */
    PopupWindow inputPopup;

    /**
     * Counts service ticks so that onServiceTick repeats the join-time broadcast only on the first
     * four ticks.
     */
    private int tickCount;

    /**
     * JSON of the last end-of-service request map. It is kept so that, once the retries run out,
     * submitBilling can save it to the local database.
     */
    private String serviceEndContent;

    /**
     * Budget of end-of-service attempts, one spent per submitBilling call. The call that finds it
     * at zero stores serviceEndContent and finishes instead, so a start value of 3 allows three
     * network attempts.
     */
    private short retryCount = 3;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops and the child at the first visible position sits flush with the
            // top, the pull-down view is asked to start its top scroll.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                View v = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
                if (v != null && v.getTop() == 0) {
                    mChatPullDownView.startTopScroll();
                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Every scroll event turns off close-top refresh on the pull-down view, guarded
            // against a null view.
            if (mChatPullDownView != null)
                mChatPullDownView.setIsCloseTopAllowRefersh(false);
        }
    };

    /**
     * The refresh callback does nothing, so pulling the list down adds no entries.
     */
    private WDOnRefreshAdapterDataListener refreshListener = new WDOnRefreshAdapterDataListener() {
        @Override
        public void refreshData() {
        }
    };

    private WDOnListViewBottomListener bottomListener = new WDOnListViewBottomListener() {

        @Override
        public boolean getIsListViewToBottom() {
            // Until initChatList creates the adapter, the list counts as being at the bottom.
            if (chatAdapter == null) {
                return true;
            }

            boolean is_to_bottom = false;
            View lastChildView = mLvChat.getChildAt(mLvChat.getChildCount() - 1);

            // If the last child reaches below the list's height, the end is only partly visible,
            // so the answer is false even when that child is the last item.
            if (lastChildView.getBottom() > mLvChat.getHeight()) {
                return is_to_bottom;
            }

            int lastVisiblePosition = mLvChat.getLastVisiblePosition();
            // ListView.getAdapter() includes the header row in its count, so this compares against
            // the list position of the last chat entry.
            if (lastVisiblePosition == mLvChat.getAdapter().getCount() - 1) {
                is_to_bottom = true;
            }

            return is_to_bottom;

        }
    };

    private WDOnListViewTopListener topListener = new WDOnListViewTopListener() {

        @Override
        public boolean getIsListViewToTop() {
            // Uses the child at the first visible position and reports the top only when that
            // child exists and its top edge is at 0.
            View v = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
            if (v != null && v.getTop() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Built with the activity itself. Network callbacks and worker threads hand UI work to it by
     * message code instead of touching views directly.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Message codes: 100 sets the time progress from obj. 1 refreshes and scrolls to the end; 10
     * refreshes and scrolls only when arg1 is 1. 300 shows the translation indicator held in obj,
     * 301 applies a translation and hides the indicator, 302 just hides it, and 303 hides it and
     * shows the no-network toast.
     */
    public static class ActivityHandler extends WDWeakReferenceHandler {

        public ActivityHandler(LiveSubsNowActivity view) {
            super(view);
        }

        @Override
        protected void handleMessage(Object mView, android.os.Message msg) {
            // Casts the object it is handed back to this activity, then dispatches on msg.what.
            dispatchMessage((LiveSubsNowActivity) mView, msg);
        }

        protected void dispatchMessage(LiveSubsNowActivity view, android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // obj is the boxed percentage posted by startProgressThread.
                    view.mPbTime.setProgress((Integer) msg.obj);
                    break;
                case 1:
                    view.chatAdapter.refresh();
                    view.scrollToBottom();
                    break;
                case 10:
                    view.chatAdapter.refresh();
                    // addMessageToList sets arg1 to 1 only when the user was already near the end.
                    // A user who scrolled up to read older entries is not pulled down by a new
                    // message.
                    if (msg.arg1 == 1) {
                        view.scrollToBottom();
                    }
                    break;
                case 300:
                    // Codes 300 to 303 do nothing until initChatList has created the adapter.
                    if (view.chatAdapter != null) {
                        ImageView mImageView = (ImageView) msg.obj;
                        mImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 301:
                    if (view.chatAdapter != null) {
                        ImageView mImageView = (ImageView) msg.obj;
                        // arg1 is the list index. The bundle carries the message id and the
                        // translated text that translateMessage built.
                        view.setMessageTranslation(msg.arg1, msg.getData().getInt("chatid", 0),
                                msg.getData().getString("result"));
                        mImageView.setVisibility(View.GONE);
                    }
                    break;
                case 302:
                    if (view.chatAdapter != null) {
                        ImageView mImageView = (ImageView) msg.obj;
                        mImageView.setVisibility(View.GONE);
                    }
                    break;
                case 303:
                    if (view.chatAdapter != null) {
                        ImageView mImageView = (ImageView) msg.obj;
                        mImageView.setVisibility(View.GONE);
                        view.showToastByID(R.string.wd_network_not_tip);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the views. The router must inject
        // liveInfoStr before it is read further down.
        setContentView(R.layout.server_activity_live_subs);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The two video containers are looked up by hand, not bound. Starting localVideoLayout as
        // selected tells onViewClicked that the local view is in the local container.
        remoteVideoLayout = (RelativeLayout) findViewById(R.id.rela_remote_video);
        localVideoLayout = (RelativeLayout) findViewById(R.id.rela_local_video);
        localVideoLayout.setSelected(true);

        // With an immersive status bar, the back button and the top-end avatar are pushed down. On
        // Lollipop and newer the offset is the status bar height; on older versions it is a fixed
        // 48 pixels.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgBack.getLayoutParams();
            layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mImgBack.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) mRelaAvatarTopend.getLayoutParams();
            avatarParams.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaAvatarTopend.setLayoutParams(avatarParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgBack.getLayoutParams();
            layoutParams.setMargins(0, 48, 0, 0);
            mImgBack.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) mRelaAvatarTopend.getLayoutParams();
            avatarParams.setMargins(0, 48, 0, 0);
            mRelaAvatarTopend.setLayoutParams(avatarParams);
        }

        mLLAvatarSmall.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 16.0F));
        mImgBack.setImageResource(R.drawable.wd_navbar_close_white_2);

        // The end-of-session tips stay hidden during the session, while the countdown text and
        // progress bar are shown.
        mLlAvatarTips.setVisibility(View.GONE);
        mTvEndTips.setVisibility(View.GONE);
        mTvEndGo.setVisibility(View.GONE);
        mTvTimeDown.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 16.0F));
        mTvCourseware.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 22.0F));
        mTvAudio.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 22.0F));
        mTvTimeDown.setVisibility(View.VISIBLE);
        mPbTime.setVisibility(View.VISIBLE);
        // Audio starts with the unmuted label and icon, matching toggleMute's false state.
        mTvAudio.setText(getString(R.string.server_enable));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.server_ic_mute_open);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvAudio.setCompoundDrawables(drawable, null, null, null);
        // A non-null order detail extra marks a resumed session. Here it is only tested for
        // presence.
        ServeOrderContextDetailResponse.OrderContextDetail detail = (ServeOrderContextDetailResponse.OrderContextDetail) getIntent()
                .getSerializableExtra("extra_orderdetail_info");
        // liveSubsInfo comes from the serializable extra that start() sets, with the router's JSON
        // string as a fallback. Code below dereferences liveSubsInfo, so one of the two must
        // supply it.
        liveSubsInfo = (LiveSubsInfo) getIntent().getSerializableExtra("extra_live_info");
        if (liveSubsInfo == null && !TextUtils.isEmpty(liveInfoStr)) {
            liveSubsInfo = new Gson().fromJson(liveInfoStr, LiveSubsInfo.class);
        }

        if (liveSubsInfo != null) {
            // Copies the session data into inherited fields used by billing, chat and the timers.
            // serviceTime is in seconds, the same unit the restored remaining time uses below.
            isTutor = liveSubsInfo.isTutor();
            orderId = liveSubsInfo.getOrderId();
            targetUserId = liveSubsInfo.getTargetUserId();
            targetUserName = liveSubsInfo.getTargetUserName();
            targetUserAvatar = liveSubsInfo.getTargetUserAvatar();
            serviceTime = liveSubsInfo.getDuration();
            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatar);
            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatarSmall);
            mTvNameSmall.setText(targetUserName);
        }

        // exitLive clears this key together with the "service_live_to_again_now" key read below.
        WDPreferenceUtils.setPrefString("service_live_other_info_now", new Gson().toJson(liveSubsInfo));

        if (detail != null) {
            try {
                // The resume key holds OrderLiveLevelInfo JSON. If it is empty, nothing is
                // restored and no timer or progress thread starts on this path.
                String preStr = WDPreferenceUtils.getPrefString("service_live_to_again_now", "");
                if (!TextUtils.isEmpty(preStr)) {
                    OrderLiveLevelInfo levelInfo = new Gson().fromJson(preStr, OrderLiveLevelInfo.class);
                    if (levelInfo != null) {
                        // Restores the join, connect, stay and partner-join times from the saved
                        // snapshot, so the billing request sends those values rather than fresh
                        // ones.
                        joinTime = levelInfo.getJoinTime();
                        connectTime = levelInfo.getConnectTime();
                        stayTime = levelInfo.getStayTime();
                        partnerJoinTime = levelInfo.getPartnerJoinTime();

                        // Sends the restored join time to the peer over the call's stream channel.
                        // The return code is only logged.
                        LiveAgoraSendInfo agoraSendInfo = new LiveAgoraSendInfo();
                        agoraSendInfo.orderId = orderId;
                        agoraSendInfo.type = "SERVICE_JOIN_JOINTIME";
                        agoraSendInfo.joinTime = joinTime;
                        int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId,
                                new Gson().toJson(agoraSendInfo).getBytes());
                        WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);

                        serviceTime = levelInfo.getDuration();
                        // The remaining milliseconds are the saved service duration minus the time
                        // elapsed since the snapshot. Example: a service duration of 600 and a
                        // snapshot 90,000 ms old give 600,000 - 90,000 = 510,000 ms, so "510" goes
                        // to the timer and the progress thread.
                        long serviceDiff = levelInfo.getServiceDuration() * 1000L - (System.currentTimeMillis() - levelInfo.getCurrentTimeMillis());
                        String serviceSec = String.valueOf(serviceDiff / 1000L);
                        showToastByStrForTest(serviceSec);
                        serviceTimer = new ServiceTimer(Integer.valueOf(serviceSec));
                        serviceTimer.start();
                        startProgressThread(Integer.valueOf(serviceSec));
                        // reconnectCall is queued to run 500 ms later, not called inline.
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnectCall();
                            }
                        }, 500);
                    }
                }
            } catch (Exception e) {
                // A failure while restoring is only logged, and the resumed toast below is still
                // shown.
                WDL.e(WD_TAG, "orderDetailInfo Exception:", e);
            }
            showToastByID(R.string.server_be_resumed);
        } else {
            // Fresh session: the join time is now, and the timer and progress bar start from the
            // full duration before the video views are set up.
            joinTime = System.currentTimeMillis();
            serviceTimer = new ServiceTimer(serviceTime);
            serviceTimer.start();
            startProgressThread(serviceTime);
            LiveAgoraSendInfo agoraSendInfo = new LiveAgoraSendInfo();
            agoraSendInfo.orderId = orderId;
            agoraSendInfo.type = "SERVICE_JOIN_JOINTIME";
            agoraSendInfo.joinTime = joinTime;
            int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId,
                    new Gson().toJson(agoraSendInfo).getBytes());
            WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);

            // Video views are set up only on this path; the resume path calls reconnectCall
            // instead.
            setupLocalVideo();
            setupRemoteVideo(liveSubsInfo.getChanelUserId());
        }
        // Courseware stays hidden until the courseware button is tapped. A missing PDF URL is
        // fetched silently now, so the button can usually open it without another request.
        setCourseVisible(false);
        if (TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            fetchOrderDetail(false);
        }
        // Registers this activity to receive picked image paths through the getImagePathListener
        // overloads.
        setIGetImagePathListener(this);
        // initChatList passes targetUserId and targetUserAvatar to the adapter, so it must run
        // after they are copied from liveSubsInfo.
        initChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener removal, input hiding and bitmap release share one try block. A failure in one
        // skips the rest of that block but not the cleanup after it.
        try {
            softKeyBoardManager.removeSoftKeyboardStateListener(this);
            hideInputForce(this);
            if (chatAdapter != null) {
                chatAdapter.releaseBitmaps();
            }
        } catch (Exception e) {
        }
        // Once the list is null, late callbacks that check for null (scrollToBottom,
        // setMessageTranslation, updateSentStatus) return without touching it.
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        // Clears the shared image-path listener only while it still points to an instance of this
        // class.
        if (this.getIGetImagePathListener() instanceof LiveSubsNowActivity) {
            this.setIGetImagePathListener(null);
        }
        releaseTimers();
    }

    /**
     * Cancels and nulls both timers and dismisses the confirm and network dialogs without nulling
     * them. onServiceTimeout takes its exitLive branch when serviceTimer is null, so any path that
     * calls this first turns a later timeout into a plain exit.
     */
    private void releaseTimers() {
        if (serviceTimer != null) {
            serviceTimer.cancel();
            serviceTimer = null;
        }
        if (exceptionTimer != null) {
            exceptionTimer.cancel();
            exceptionTimer = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (netTipDialog != null) {
            netTipDialog.dismiss();
        }
    }

    private void toggleMute() {
        // isCallEnded true means the local audio is muted; the label and icon follow that
        // state.
        isCallEnded = !isCallEnded;
        // Passes the new flag straight to the call client, so true stops the local audio stream.
        AgoraCallClient.getInstance().muteLocalAudioStream(isCallEnded);

        if (isCallEnded) {
            mTvAudio.setText(getString(R.string.server_mute));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.server_ic_mute);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAudio.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTvAudio.setText(getString(R.string.server_enable));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.server_ic_mute_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAudio.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void resetExceptionTimer() {
        super.resetExceptionTimer();
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mLlEx.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void resetCallState() {
        super.resetCallState();
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mLlEx.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();
        stopVideoAndQuit();
        releaseTimers();
        releaseCallResources();

        // isEndedByPeer is set when the peer reported the end. Chat records are uploaded only when
        // this side ends the session.
        if (!isEndedByPeer) {
            // buildUploadMessages runs on the worker queue, and its result is handed back to the
            // UI queue for uploadChatRecords.
            WDApplication.post2WorkRunnable(() -> {
                String result = buildUploadMessages(targetUserId, orderId);
                WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, result));
            });
        }

        submitBilling(true);
    }

    @Override
    public void getImagePathListener(String path) {
        // The upload key is the current milliseconds, "_" and the device id. The message address
        // is a fixed prefix plus that key, so the message carries its final image URL before the
        // upload finishes. Position 0 names the thumbnail file.
        String qiNiuKey = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
        String qiNiuAddress = "https://images.example/" + qiNiuKey;
        sendImageMessage(path, qiNiuAddress, qiNiuKey, 0);
        // Sending opens the chat panel if it was closed, the same toggle that img_msg_open
        // performs.
        if (mChatPullDownView.getVisibility() != View.VISIBLE) {
            mImgMsgClose.setVisibility(View.VISIBLE);
            mImgMsgOpen.setVisibility(View.GONE);
            mChatPullDownView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getImagePathListener(final List<String> paths) {
        // Several picks are sent one at a time from a worker thread, 400 ms apart, with each send
        // posted back to the UI queue.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (paths != null && paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            // The loop index is appended to the key, so picks that fall in the
                            // same millisecond still get distinct upload keys; index 0 and 1 give
                            // keys ending in "0" and "1".
                            final String qiNiuKey = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + i;
                            final String qiNiuAddress = "https://images.example/" + qiNiuKey;
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Copied into a final local so the posted Runnable sees this
                            // iteration's value. It also becomes the thumbnail file suffix in
                            // saveThumbnail.
                            final int index = i;
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    sendImageMessage(paths.get(index), qiNiuAddress, qiNiuKey, index);
                                    //自动打开消息
                                    if (mChatPullDownView.getVisibility() != View.VISIBLE) {
                                        mImgMsgClose.setVisibility(View.VISIBLE);
                                        mImgMsgOpen.setVisibility(View.GONE);
                                        mChatPullDownView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Wires the chat ListView, its pull-down wrapper and the keyboard watcher, then attaches a
     * ChatAdapter over messages.
     */
    private void initChatList() {
        softKeyBoardManager = new WDSoftKeyBroadManager(mRelaAll);
        softKeyBoardManager.addSoftKeyboardStateListener(this);

        headerView = getLayoutInflater().inflate(R.layout.server_chat_list_header, null);
        // The header is added before setAdapter, which older ListView versions require. It also
        // shifts every list position one past its index in messages.
        mLvChat.addHeaderView(headerView);
        mLvChat.setOnScrollListener(scrollListener);
        // Touching the list hides the keyboard through onTouch.
        mLvChat.setOnTouchListener(this);
        // Normal transcript mode scrolls to new items only when the list is already showing its
        // end.
        mLvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mLvChat.setKeepScreenOn(true);
        // Jumps to the end after the list has been laid out.
        mLvChat.post(new Runnable() {
            @Override
            public void run() {
                mLvChat.setSelection(mLvChat.getCount());
            }
        });

        mChatPullDownView.setTopViewInitialize(true);
        mChatPullDownView.setIsCloseTopAllowRefersh(false);
        mChatPullDownView.setHasbottomViewWithoutscroll(false);
        mChatPullDownView.setOnRefreshAdapterDataListener(refreshListener);
        mChatPullDownView.setOnListViewTopListener(topListener);
        mChatPullDownView.setOnListViewBottomListener(bottomListener);
        // The adapter gets the same list object, so entries appended to messages appear after the
        // next refresh.
        chatAdapter = new ChatAdapter(this, targetUserId, targetUserAvatar, messages, false);
        chatAdapter.setListener(this);
        mLvChat.setAdapter(chatAdapter);
    }

    @OnClick({R2.id.img_back, R2.id.img_msg_close, R2.id.img_msg_open, R2.id.img_msg_pic,
            R2.id.img_msg_send, R2.id.tv_courseware, R2.id.rela_local_video, R2.id.edt_msg, R2.id.tv_audio})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            showExitConfirm();
        } else if (view.getId() == R.id.img_msg_open) {
            mImgMsgClose.setVisibility(View.VISIBLE);
            mImgMsgOpen.setVisibility(View.GONE);
            mChatPullDownView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.img_msg_close) {
            mImgMsgClose.setVisibility(View.GONE);
            mImgMsgOpen.setVisibility(View.VISIBLE);
            mChatPullDownView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.img_msg_pic) {
            choosePhoto(3);
        } else if (view.getId() == R.id.img_msg_send) {
            // Sends the bound view's current text; sendTextMessage clears it afterwards.
            sendTextMessage(mEdtMsg.getText().toString());

        } else if (view.getId() == R.id.tv_courseware) {
            showCourseware(false);
        } else if (view.getId() == R.id.tv_audio) {
            // Muting is refused until the inherited isRecallReady flag is set.
            if (!isRecallReady) {
                showToastByStrForTest("还未进入频道");
                return;
            }
            toggleMute();
        } else if (view.getId() == R.id.rela_local_video) {
            // Selected means the local view sits in localVideoLayout. A tap swaps the two views
            // between the containers. Each view is removed from its parent before being added to
            // the other, because an Android view can have only one parent.
            if (localVideoLayout.isSelected()) {
                localVideoLayout.setSelected(false);
                if (localVideoLayout.getChildCount() > 0 && localVideoView != null) {
                    localVideoLayout.removeView(localVideoView);
                }
                if (remoteVideoLayout.getChildCount() > 0 && remoteVideoView != null) {
                    remoteVideoLayout.removeView(remoteVideoView);
                }
                if (remoteVideoView != null) {
                    // Whichever view goes into localVideoLayout gets media-overlay Z-order, so it
                    // draws above the one in remoteVideoLayout.
                    remoteVideoView.setZOrderMediaOverlay(true);
                    localVideoLayout.addView(remoteVideoView);
                }
                if (localVideoView != null) {
                    remoteVideoLayout.setVisibility(View.VISIBLE);
                    localVideoView.setZOrderMediaOverlay(false);
                    remoteVideoLayout.addView(localVideoView);
                }
            } else {
                localVideoLayout.setSelected(true);
                if (localVideoLayout.getChildCount() > 0 && remoteVideoView != null) {
                    localVideoLayout.removeView(remoteVideoView);
                }
                if (remoteVideoLayout.getChildCount() > 0 && localVideoView != null) {
                    remoteVideoLayout.removeView(localVideoView);
                    // With no remote view yet, the emptied remote container is hidden.
                    if (remoteVideoView == null) {
                        remoteVideoLayout.setVisibility(View.INVISIBLE);
                    }
                }
                if (localVideoView != null) {
                    localVideoView.setZOrderMediaOverlay(true);
                    localVideoLayout.addView(localVideoView);
                }
                if (remoteVideoView != null) {
                    remoteVideoLayout.setVisibility(View.VISIBLE);
                    remoteVideoView.setZOrderMediaOverlay(false);
                    remoteVideoLayout.addView(remoteVideoView);
                }
            }
        } else if (view.getId() == R.id.edt_msg) {
            // Opens the popup editor seeded with the current draft text.
            showInputPopup(mEdtMsg.getText().toString(), 0);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (v.getId() == R.id.lv_chat) {
            hideInputForce(this);
        }
        return false;
    }


    @Override
    public void onMessageReceived(final Message message, int left) {
        super.onMessageReceived(message, left);
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage msg = (WDMyServiceChatMessage) message.getContent();
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(msg.getType())) {
                addMessageToList(message, left);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(msg.getType())) {
                addMessageToList(message, left);
            }
        } else if (message.getContent() instanceof WDMyServiceExtensionMessage) {
            if (!liveSubsInfo.isNow()) {
                return;
            }
            WDMyServiceExtensionMessage msg = (WDMyServiceExtensionMessage) message.getContent();
            String type = msg.getType();
            String extra = msg.getExtra();
            if ("PO_SERVICE_END".equalsIgnoreCase(type) && TextUtils.equals(extra, orderId)) {
                // Set before ending, so onDialogConfirm and endCallAfterTimeout skip the chat
                // upload afterwards.
                isEndedByPeer = true;
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onPeerLeft();
                    }
                });
            }
        }
    }

    private void addMessageToList(Message message, int left) {
        messages.add(message);
        // obtainMessage(10, 0) boxes 0 into obj, which code 10 ignores; arg1 alone decides whether
        // to scroll.
        android.os.Message msg = handler.obtainMessage(10, 0);
        if (isNearBottom(messages.size())) {
            msg.arg1 = 1;
        }

        msg.sendToTarget();
    }

    /**
     * True when at least one entry exists and the last visible list position is at least size - 4.
     * Example: after the tenth entry is added, the list scrolls if position 6 or higher is
     * visible.
     */
    private boolean isNearBottom(int size) {
        return size > 0 && mLvChat.getLastVisiblePosition() >= size - 4;
    }

    @Override
    public void onMessageLongClick(final int pos, final int messageId, final String msg,
                                   final String trans, final boolean self, final ImageView iv) {
        String[] items;
        // Translate is offered only for messages that have no translation and were received.
        if (TextUtils.isEmpty(trans) && !self) {
            items = new String[]{getString(R.string.wd_copy), getString(R.string.wd_translate)};
        } else {
            items = new String[]{getString(R.string.wd_copy)};
        }
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setItems(items, new SubsClickListener(this, msg,
                        trans, self, iv, pos, messageId)).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * Index 0 copies the text. Index 1 translates only under the condition that put it in the
     * menu. Without network it posts 303 and returns before dismissing the dialog; otherwise it
     * shows the indicator with 300 and starts the request, whose result comes back as 301 or 302.
     */
    final void onMenuItemClicked(String msgText, String trans, boolean self, ImageView iv, int position, int messageId, DialogInterface d, int i) {
        if (i == 0) {
            copyToClipboard(msgText);
        }
        if (TextUtils.isEmpty(trans) && !self &&
                1 == i) {
            if (!WDCommonUtil.checkNetwork()) {
                this.handler.obtainMessage(303, iv).sendToTarget();
                return;
            }
            this.handler.obtainMessage(300, iv).sendToTarget();
            translateMessage(iv, position, messageId, msgText);
        }
        d.dismiss();
    }

    @Override
    public void onImageClick(final String path) {
        openImagePager(path);
    }

    @Override
    public void onResend(final Message msg, int messageId) {
        showResendDialog(msg, messageId);
    }

    /**
     * Code 1 refreshes the adapter and then scrolls to the end.
     */
    private void notifyChatRefresh() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Selects the list position equal to the entry count, which is the last entry because of the
     * header row; 5 entries give position 5. The count is read now, and the selection is posted to
     * run after layout.
     */
    private void scrollToBottom() {
        if (messages != null) {
            final int total = messages.size();
            if (mLvChat != null) {
                mLvChat.post(new Runnable() {
                    public void run() {
                        mLvChat.setSelection(total);
                    }
                });
            }
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));
        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Posts the text and the user's native language code to the translator. The callbacks answer
     * only through handler messages.
     */
    private void translateMessage(final ImageView iv, final int pos, final int messageId, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("query", msg);
        map.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postTranslator(map, new Callback<WDTranslateResponse>() {

            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse resposne = response.body();
                        if (resposne != null && resposne.code == 200 &&
                                resposne.result != null) {
                            List<WDTranslateResponse.TransInfo> result = resposne.result.trans_result;
                            // Result segments are joined with newlines and the trailing newline is
                            // removed; segments "A" and "B" give "A\nB".
                            if (result != null && result.size() > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < result.size(); i++) {
                                    sb.append(result.get(i).dst);
                                    sb.append("\n");
                                }
                                String msgResult = sb.deleteCharAt(sb.length() - 1).toString();
                                // Code 301 carries the list index in arg1, and the message id and
                                // text in a bundle.
                                android.os.Message msg = handler.obtainMessage(301, iv);
                                msg.arg1 = pos;
                                Bundle dataBundle = new Bundle();
                                dataBundle.putInt("chatid", messageId);
                                dataBundle.putString("result", msgResult);
                                msg.setData(dataBundle);
                                msg.sendToTarget();
                                return;
                            }
                        }
                    }
                    // A non-success response, a code other than 200 or an empty result falls
                    // through to 302, which only hides the indicator.
                    handler.obtainMessage(302, iv).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e("", "onFailure: getBaiduTrans", t);
                handler.obtainMessage(302, iv).sendToTarget();
            }
        });
    }

    /**
     * Writes the translation into the extra JSON of the entry at pos, then refreshes the adapter
     * directly. An entry with an empty extra is left unchanged but still refreshes. Non-chat
     * content and negative positions are skipped.
     */
    private void setMessageTranslation(int pos, int chatId, String trans) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        if (pos >= 0) {
            Message msg = messages.get(pos);
            if (msg != null) {
                MessageContent mc = msg.getContent();
                if (mc instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) mc;
                    if (!TextUtils.isEmpty(chat_info.getExtra())) {
                        WDMsgExtraInfo msgExtraInfo = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
                        msgExtraInfo.setTrans(trans);
                        chat_info.setExtra(new Gson().toJson(msgExtraInfo));
                    }
                    msg.setContent(mc);
                    messages.set(pos, msg);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Collects every image message's URL in list order and opens the pager at the clicked one.
     * Example: images A, B and C with B clicked give "A;B;C", split into three URLs, at index 1.
     * If the same URL appears twice, the later index wins. A path not found among the image
     * messages opens nothing.
     */
    private void openImagePager(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            int intIndex = -1;
            StringBuilder mBuilder = new StringBuilder();
            int pos = -1;
            for (int i = 0; i < messages.size(); i++) {
                MessageContent mc = messages.get(i).getContent();
                if (mc instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) mc;

                    if (TextUtils.equals("WD_SERVICECHATMSG_IMAGE", chat_info.getType())) {
                        pos++;
                        if (path.equals(chat_info.getContent())) {
                            intIndex = pos;
                        }
                        mBuilder.append(chat_info.getContent());
                        mBuilder.append(";");
                    }
                }
            }

            if (intIndex < 0) {
                return;
            }

            if (mBuilder.length() > 1) {
                // The joined string ends with ";", which is cut off before splitting.
                String[] urlArray = mBuilder.substring(0, mBuilder.length() - 1).split(";");
                Intent intent = new Intent(this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", urlArray);
                intent.putExtra("image_index", intIndex);
                startActivity(intent);
            }
        }

    }

    /**
     * Offline, only a toast is shown. Otherwise a confirm/cancel dialog appears, and confirm calls
     * resendMessage. Both buttons dismiss the dialog and then report the click to the analytics
     * helper.
     */
    private void showResendDialog(final Message msg, final int messageId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.wd_chat_is_resend_msg))
                .setPositiveButton(getString(R.string.wd_confirm_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resendMessage(msg, messageId);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(getString(R.string.wd_cancel_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Nothing is sent without an IM client or with blank text. Text longer than 500 characters
     * after trimming is refused with a toast. The untrimmed content is what gets sent.
     */
    private void sendTextMessage(String content) {
        if (WDRCContext.getInstance().getClient() == null) {
            return;
        }

        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            return;
        }

        if (content.trim().length() > 500) {
            showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(500)));
            return;
        }
        try {
            sendServiceMessage(content, "WD_SERVICECHATMSG_TEXT");
            if (mChatPullDownView.getVisibility() != View.VISIBLE) {
                mImgMsgClose.setVisibility(View.VISIBLE);
                mImgMsgOpen.setVisibility(View.GONE);
                mChatPullDownView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        } finally {
            // The bound field is emptied whether sending succeeded or threw.
            mEdtMsg.setText(null);
        }
    }

    /**
     * Shows the message at once in SENDING state, then sends it. The extra JSON first carries the
     * order id. Once saveSentMessage returns a local id, the extra is rewritten with that id, and
     * updateSentStatus later uses it to find this entry when the send callback arrives.
     */
    protected void sendServiceMessage(String content, String serviceMsgType) {
        WDMyServiceChatMessage myMessage = WDMyServiceChatMessage.obtain(content);
        myMessage.setUserInfo(imUserInfo);
        WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
        extraInfo.setOrderId(orderId);
        myMessage.setExtra(new Gson().toJson(extraInfo));
        myMessage.setType(serviceMsgType);

        Message msg = new Message();
        msg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);
        int messageId = saveSentMessage(msg, 0, -100L);
        WDL.i(WD_TAG, "msgid = " + messageId);
        msg.setMessageId(messageId);
        if (!TextUtils.isEmpty(myMessage.getExtra())) {
            WDMsgExtraInfo chat_info = new Gson().fromJson(myMessage.getExtra(), WDMsgExtraInfo.class);
            chat_info.setMessageId(messageId);
            myMessage.setExtra(new Gson().toJson(chat_info));
        }
        msg.setContent(myMessage);
        messages.add(msg);
        notifyChatRefresh();

        // The flag is true only when the config value tutor_popon_login_enable equals "false",
        // ignoring case.
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        // The IM client is given myMessage, not the local Message, so the callbacks are matched
        // back through the id stored in its extra.
        WDRCContext.getInstance().sendCustomMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                targetUserId, loginDisabled, myMessage, new IRongCallback.ISendMessageCallback() {

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        if (message != null) {
                            WDL.i(WD_TAG, "message.getMessageId()=" + message.getMessageId());
                            updateSentStatus(message, io.rong.imlib.model.Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {
                        if (message != null) {
                            updateSentStatus(message, io.rong.imlib.model.Message.SentStatus.FAILED);
                        }
                        if (code != null) {
                            WDL.e(WD_TAG, "RongIMClient.ErrorCode = " + code.getMessage());
                        }

                    }

                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }
                });
    }

    /**
     * Sends an image message that is already in the list, once its upload has succeeded. The
     * callbacks update the entry's state the same way as for text.
     */
    private void sendPreparedMessage(final WDMyServiceChatMessage serviceChatMessage) {
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                targetUserId, loginDisabled, serviceChatMessage, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        if (message != null) {
                            updateSentStatus(message, io.rong.imlib.model.Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        if (message != null) {
                            updateSentStatus(message, io.rong.imlib.model.Message.SentStatus.FAILED);
                        }

                        if (errorCode != null) {
                            WDL.e(WD_TAG, "RongIMClient.ErrorCode = " + errorCode.getMessage());
                        }
                    }
                });
    }

    /**
     * Finds the local entry for a sent message by the id stored in both extras. It scans from
     * newest to oldest and stops at the first SEND entry with that id. If the incoming extra is
     * empty or parses to null, the id stays -1 and can only match an entry whose stored id is -1.
     */
    private void updateSentStatus(io.rong.imlib.model.Message message, io.rong.imlib.model.Message.SentStatus sentStatus) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        int messageId = -1;
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) message.getContent();
            if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                if (chat_info != null) {
                    messageId = chat_info.getMessageId();
                    WDL.i(WD_TAG, "updateMessageSentStatus messageId=" + messageId);
                }
            }
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message msg = messages.get(i);
            if (msg.getContent() instanceof WDMyServiceChatMessage) {
                WDMyServiceChatMessage chatMessage = (WDMyServiceChatMessage) msg.getContent();
                if (msg.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {
                    if (!TextUtils.isEmpty(chatMessage.getExtra())) {
                        WDMsgExtraInfo chat_info = new Gson().fromJson(chatMessage.getExtra(), WDMsgExtraInfo.class);
                        if (chat_info != null) {
                            if (chat_info.getMessageId() == messageId) {
                                // State codes: SENT gives 1, FAILED gives 2, anything else gives
                                // 0. The new state is written into the extra, persisted with
                                // saveSentMessage under the entry's own id, and the list is
                                // refreshed.
                                int state = 1;
                                if (io.rong.imlib.model.Message.SentStatus.SENT == sentStatus) {
                                    state = 1;
                                } else if (io.rong.imlib.model.Message.SentStatus.FAILED == sentStatus) {
                                    state = 2;
                                } else {
                                    state = 0;
                                }
                                chat_info.setMsgState(state);
                                chatMessage.setExtra(new Gson().toJson(chat_info));
                                WDL.i(WD_TAG, "updateMessageSentStatus chat_info.getMessageId()=" + msg.getMessageId());
                                saveSentMessage(msg, state, msg.getMessageId());
                                msg.setContent(chatMessage);
                                messages.set(i, msg);
                                notifyChatRefresh();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like sendServiceMessage, except that the content is the future image URL and the extra
     * also holds state 0 and the local thumbnail path. The thumbnail is written before the entry
     * is created, and the network send waits for uploadImageMessage.
     */
    protected void sendImageMessage(String path, final String address, final String name, int pos) {
        final String thumbPath = saveThumbnail(path, pos);
        final WDMyServiceChatMessage myMessage = WDMyServiceChatMessage.obtain(address);
        myMessage.setUserInfo(imUserInfo);
        WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
        extraInfo.setOrderId(orderId);
        extraInfo.setMsgState(0);
        extraInfo.setImageThumbUri(thumbPath);

        myMessage.setExtra(new Gson().toJson(extraInfo));
        myMessage.setType("WD_SERVICECHATMSG_IMAGE");

        Message msg = new Message();
        msg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);
        int messageId = saveSentMessage(msg, 0, -100L);
        msg.setMessageId(messageId);
        if (!TextUtils.isEmpty(myMessage.getExtra())) {
            WDMsgExtraInfo chat_info = new Gson().fromJson(myMessage.getExtra(), WDMsgExtraInfo.class);
            chat_info.setMessageId(messageId);
            myMessage.setExtra(new Gson().toJson(chat_info));
        }
        msg.setContent(myMessage);
        messages.add(msg);
        notifyChatRefresh();
        uploadImageMessage(path, name, myMessage);
    }

    /**
     * Gets an upload token, uploads the file under key, and sends the message only after the
     * upload succeeds. If the file does not exist, nothing is uploaded or sent, and the entry
     * keeps state 0.
     */
    private void uploadImageMessage(String path, final String key, final WDMyServiceChatMessage myMessage) {
        File f = WDFileUtil.getFile(path);
        if (f != null && f.exists()) {
            final File file = f;
            WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
                @Override
                public void onSuccess(String token) {
                    WDCdnQiNiuUtil.getInstance().uploadFile(file, key, token, new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                sendPreparedMessage(myMessage);
                            } else {
                                WDL.e(WD_TAG, "updateQiNiuFailure");
                                // The content is wrapped in a bare Message so updateSentStatus can
                                // match it by the id in its extra and mark it FAILED.
                                Message msg = new Message();
                                msg.setContent(myMessage);
                                updateSentStatus(msg, io.rong.imlib.model.Message.SentStatus.FAILED);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    WDL.e(WD_TAG, "updateQiNiuFailure:" + msg);
                    // A failed token request marks the entry FAILED the same way as a failed
                    // upload.
                    Message msgNew = new Message();
                    msgNew.setContent(myMessage);
                    updateSentStatus(msgNew, io.rong.imlib.model.Message.SentStatus.FAILED);
                }
            });
        }
    }

    /**
     * Writes a full-quality JPEG copy under source/ and a scaled JPEG at quality 60 under thumb/.
     * Both are named by a yyMMddHHmmss timestamp followed by pos, so picks in the same second need
     * different pos values, which the list overload supplies.
     */
    private String saveThumbnail(String filePath, int pos) {
        String thumb_path = null;
        final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        String timNew = sdf.format(new Date());
        timNew = timNew.replace("-", "");
        File sourceFile = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", timNew + pos);
        File thumbFile = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", timNew + pos);
        if (sourceFile == null) {
            return thumb_path;
        }
        Bitmap sourceBitmap = null;
        Bitmap thumbBitmap = null;
        FileOutputStream fos = null;
        FileOutputStream tos = null;
        try {
            sourceBitmap = WDFileUtil.getBitmap(filePath);
            sourceFile.createNewFile();
            fos = new FileOutputStream(sourceFile);
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            RectF outRect = new RectF(0, 0, 300f, 300f);
            // Scales to fit a 300x300 box while keeping the aspect ratio; a 1200x800 bitmap scales
            // by 0.25 to 300x200.
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);

            thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
            thumbFile.createNewFile();
            tos = new FileOutputStream(thumbFile);
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 60, tos);
        } catch (IOException e) {
        } finally {
            // The streams are flushed and closed, and both bitmaps recycled, whether or not
            // compression succeeded. An IOException here is ignored.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }

                if (tos != null) {
                    tos.flush();
                    tos.close();
                }

                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
            } catch (IOException e) {
            }
        }
        // The thumbnail path is returned even when writing failed, as long as sourceFile was
        // created. Null comes back only when sourceFile is null.
        thumb_path = Uri.fromFile(thumbFile).getPath();
        return thumb_path;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        if (inputPopup != null) {
            inputPopup.dismiss();
        }
    }

    @Override
    protected void onServiceTick(int seconds) {
        super.onServiceTick(seconds);
        String tips = WDDateFormatUtils.showTimeCount(seconds);
        mTvTimeDown.setText(tips);
        if (exceptionTimer == null) {
            mLlEx.setVisibility(View.GONE);
        }

        // tickCount runs 1, 2, 3, 4 before failing the < 5 test, so the join time goes to the peer
        // on the first four ticks only.
        this.tickCount++;
        if (this.tickCount < 5) {
            LiveAgoraSendInfo agoraSendInfo = new LiveAgoraSendInfo();
            agoraSendInfo.orderId = orderId;
            agoraSendInfo.type = "SERVICE_JOIN_JOINTIME";
            agoraSendInfo.joinTime = joinTime;
            int streamBackCode = AgoraCallClient.getInstance().sendStreamMessage(AgoraCallClient.getInstance().mStreamId,
                    new Gson().toJson(agoraSendInfo).getBytes());
            WDL.d(WD_TAG, "sendRenewalMsg streamBackCode=" + streamBackCode);
        }
    }

    @Override
    protected void onServiceTimeout() {
        super.onServiceTimeout();
        if (serviceTimer != null) {
            releaseTimers();

            WDApplication.post2WorkRunnable(() -> {
                try {
                    String result = buildUploadMessages(targetUserId, orderId);
                    WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, result));
                } catch (Exception e) {
                }
            });

            submitBilling(false);

        } else {
            WDL.e(WD_TAG, "T_A timeCountOnFinish mTimeCount == null");
            exitLive();
        }
    }

    @Override
    protected void setCallState(int leftTime) {
        super.setCallState(leftTime);
        mLlEx.setVisibility(View.VISIBLE);
        if (isNetworkLost) {
            mTvExHint.setText(getString(R.string.wd_network_not_tip));
        } else if (isExceptionHandled) {
            mTvExHint.setText(getString(R.string.server_connection_error));
        } else {
            mTvExHint.setText(getString(R.string.server_notnetwork_please_wait));
        }
        // leftTime is the seconds left on the exception countdown.
        mTvExDown.setText("" + leftTime);
    }

    @Override
    protected void endCallAfterTimeout() {
        super.endCallAfterTimeout();
        if (exceptionTimer != null) {
            if (!isEndedByPeer) {
                WDApplication.post2WorkRunnable(() -> {
                    try {
                        String result = buildUploadMessages(targetUserId, orderId);
                        WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, result));
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                });
            }

            if (errorState != 1) {
                short state = errorState;
            }

            submitBilling(false);

        } else {
            WDL.e("", "T_A timeCountExOnFinish mTimeCountEx == null");
            exitLive();
        }
    }

    /**
     * Sends the end-of-service request, spending one retryCount per call. With the start value of
     * 3, the first three calls reach the network. The fourth instead saves serviceEndContent to
     * the local database on a worker thread, if a request was built, and finishes. Without network
     * the retry dialog appears at once, still spending the attempt.
     */
    private void submitBilling(final boolean hungUp) {
        if (retryCount <= 0) {
            if (!TextUtils.isEmpty(serviceEndContent)) {
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GDServiceEndApiInfoSvr apiInfoSvr = GDServiceEndApiInfoSvr.getInstance(LiveSubsNowActivity.this);
                            GDServiceEndApiInfo apiInfo = new GDServiceEndApiInfo();
                            apiInfo.setContent(serviceEndContent);
                            apiInfo.setUserId(WDApplication.getInstance().getLoginUserId());
                            apiInfo.setServiceCode("ChatPal");
                            apiInfoSvr.saveServiceEndApiInfo(apiInfo);
                        } catch (Exception e) {
                            WDL.e("", "ServiceEndApiInfoSvr Exception:", e);
                        }
                    }
                });
            }
            finishIfNeeded();
            return;
        }
        retryCount--;

        if (!WDCommonUtil.checkNetwork()) {
            showNetworkErrorDialog(hungUp);
            return;
        }

        boolean isError = false;
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        long toMillis = System.currentTimeMillis();

        // duration is serviceTime minus the inherited serviceDuration; 1800 and 300 give "1500".
        map.put("duration", String.valueOf(serviceTime - serviceDuration));
        map.put("serveOrderId", orderId);
        map.put("joinTime", String.valueOf(joinTime));
        map.put("leaveTime", String.valueOf(toMillis));
        map.put("hungUp", String.valueOf(hungUp));
        // errorState 0 and 4 count as no error. Any other value sends error true, with errDuration
        // set to exceptionTimeOutSec - callState.
        if (errorState != 0 && errorState != 4) {
            map.put("errDuration", String.valueOf(exceptionTimeOutSec - callState));
            map.put("error", "true");
            isError = true;
        } else {
            map.put("errDuration", "0");
            map.put("error", "false");
        }
        map.put("connectTime", String.valueOf(connectTime));
        map.put("stayTime", String.valueOf(stayTime));
        map.put("partnerJoinTime", String.valueOf(partnerJoinTime));
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        // Saved before the request, so the local fallback holds the latest map even if every
        // attempt fails.
        serviceEndContent = new Gson().toJson(map);
        final boolean finalIsError = isError;
        WDMainHttp.getInstance().postBilling(map, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                // Success needs an HTTP success, code 200 and a non-null result. Anything else,
                // including onFailure, dismisses the loader and shows the retry dialog.
                if (response.isSuccessful()) {
                    ServiceEndResponse chatEndResponse = response.body();
                    if (chatEndResponse != null && chatEndResponse.code == 200 && chatEndResponse.result != null) {
                        showServiceEndDialog(chatEndResponse.result.price, chatEndResponse.result.duration, finalIsError);
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showNetworkErrorDialog(hungUp);
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e("", "postEndService Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                showNetworkErrorDialog(hungUp);
            }
        });
    }

    /**
     * Tells the peer the service ended for this order and stores the returned price and duration
     * in liveSubsInfo. Then it opens the rating screen with liveSubsInfo and calls exitLive. If
     * the session had an error, a non-cancelable notice comes first, and the rating screen opens
     * on its confirm.
     */
    private void showServiceEndDialog(String price, int allTime, final boolean isError) {
        sendServiceExtensionMessage(targetUserId, orderId, orderId, "PO_SERVICE_END");
        liveSubsInfo.setReward_real(price);
        liveSubsInfo.setDuration_real(allTime);
        if (isError) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (netTipDialog != null && netTipDialog.isShowing()) {
                netTipDialog.dismiss();
            }
            netTipDialog = new WDProDialog4Yes.Builder(this)
                    .setMessage(getString(R.string.server_end_page_tips))
                    .setCancelTouchOut(false)
                    .setOkStr(getString(R.string.wd_confirm_dialog))
                    .setListener(new WDProDialog4Yes.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            // 跳转到评价界面
                            RemarkServiceNewActivity.startWithLive(LiveSubsNowActivity.this, liveSubsInfo);
                            exitLive();
                        }
                    })
                    .build();
            netTipDialog.show();
        } else {
            // 跳转到评价界面
            RemarkServiceNewActivity.startWithLive(this, liveSubsInfo);
            exitLive();
        }

    }

    /**
     * Nothing is shown once the activity is finishing. Otherwise any showing confirm or network
     * dialog is replaced by a one-button notice. Its confirm calls submitBilling again with the
     * same hungUp, spending another attempt.
     */
    private void showNetworkErrorDialog(final boolean hungUp) {
        if (isFinishingActivity()) {
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }
        netTipDialog = new WDProDialog4Yes.Builder(this)
                .setMessage(getString(R.string.wd_network_not_tip))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        submitBilling(hungUp);
                    }
                })
                .build();
        netTipDialog.show();
    }

    private void finishIfNeeded() {
        if (isFinishingActivity()) {
            return;
        }
        finish();
    }

    /**
     * Loads the order's course content. With showCourseware false it runs quietly; true adds the
     * offline toast and the loading dialog, and opens the courseware once a PDF URL arrives. A
     * non-200 code shows the server message, and onFailure shows "onFailure" even on a quiet call.
     */
    private void fetchOrderDetail(final boolean showCourseware) {
        if (!WDCommonUtil.checkNetwork()) {
            if (showCourseware) {
                showToastByStr(getString(R.string.wd_network_not_tip));
            }
            return;
        }
        if (showCourseware) {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        }

        Map<String, String> map = new HashMap<>();
        map.put("orderId", this.orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(map, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse orderDetail = response.body();
                    if (orderDetail != null) {
                        if (200 == orderDetail.code) {
                            handleOrderDetail(orderDetail.result, showCourseware);
                        } else {
                            showErrorToast(orderDetail.code, orderDetail.codemsg);
                        }
                        if (showCourseware) {
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                }
                if (showCourseware) {
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e("", "postServeOrderDetail onFailure:", t);
                showErrorToast(-1, "onFailure");
                if (showCourseware) {
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Takes the course introduction as the description and the first extension item's URL as the
     * PDF URL. When liveSubsInfo still has no URL afterwards, a no-data toast is shown, including
     * on the quiet fetch from onCreate.
     */
    private void handleOrderDetail(ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail, final boolean showCourseware) {
        if (isFinishingActivity()) {
            return;
        }

        if (orderContextDetail != null) {
            if (orderContextDetail.softCourseContent != null) {
                liveSubsInfo.setCourseDec(orderContextDetail.softCourseContent.introduction);
                if (orderContextDetail.softCourseContent.extension_content != null && orderContextDetail.softCourseContent.extension_content.size() > 0) {
                    liveSubsInfo.setPdfUrl(orderContextDetail.softCourseContent.extension_content.get(0).url);
                    if (showCourseware) {
                        showCourseware(true);
                    }
                    return;
                }
            }
        }
        if (liveSubsInfo == null || TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            showToastByStr(getString(R.string.server_no_data));
        }
    }

    private void showErrorToast(int code, String info) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(info);
    }

    /**
     * With no PDF URL, a call with showToast false fetches the order detail, which calls back with
     * true once a URL is set. A call with true and still no URL only toasts, so the two cannot
     * loop. With a URL, the container is shown, and the fragment is created and added only the
     * first time.
     */
    private void showCourseware(boolean showToast) {
        if (liveSubsInfo == null) {
            showToastByStr(getString(R.string.server_no_data));
            return;
        }
        if (TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            if (showToast) {
                showToastByStr(getString(R.string.server_no_data));
            } else {
                fetchOrderDetail(true);
            }
        } else {
            setCourseVisible(true);
            if (bookFragment == null) {
                bookFragment = BookFragment.newInstance(liveSubsInfo.getPdfUrl(), liveSubsInfo.getCourseDec());
                replaceFragment(R.id.fra_course_container, bookFragment);
            }
        }
    }

    public void setCourseVisible(boolean visible) {
        mFraCourseContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A different end warning is used while an exception countdown is running.
     */
    private void showExitConfirm() {
        if (exceptionTimer != null) {
            showConfirmDialog(getString(R.string.server_end_sure_tips_ex));
        } else {
            showConfirmDialog(getString(R.string.server_end_sure_tips));
        }
    }

    /**
     * Advances the time bar from a plain thread every 200 ms, posting each value as code 100. Each
     * step adds 100 / (timeOut / 0.2), so 60 seconds gives 300 steps of about 0.33. A timeOut of 0
     * or less makes the step infinite, so one post carrying Integer.MAX_VALUE ends the loop.
     */
    private void startProgressThread(final int timeOut) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                float step = 0;
                while (step < 100) {
                    step = step + 100f / (Math.max(timeOut, 0) / 0.2f);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.obtainMessage(100, (int) step).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * The same teardown as onDialogConfirm, but with no chat upload and with hungUp false.
     */
    private void onPeerLeft() {
        showToastByID(R.string.service_left_the_call);
        stopVideoAndQuit();
        releaseTimers();
        releaseCallResources();
        submitBilling(false);
    }

    /**
     * Clears both preference keys, so the next onCreate finds an empty resume key and starts
     * fresh. It also closes any open image pager and finishes.
     */
    private void exitLive() {
        WDPreferenceUtils.setPrefString("service_live_to_again_now", "");
        WDPreferenceUtils.setPrefString("service_live_other_info_now", "");
        this.appManager.finishActivity(WDImagePagerActivity.class);
        finish();
    }

    /**
     * Opens a bottom popup editor prefilled with def. Send posts the trimmed text and closes the
     * popup; the picture button opens the picker and closes it. Every dismiss copies the trimmed
     * text back to mEdtMsg and hides the keyboard, so a draft survives. The popup is shown 100 ms
     * later, after it has been built.
     */
    private void showInputPopup(String def, final int pos) {
        View layout = LayoutInflater.from(this).inflate(R.layout.server_pop_edit_send, null);
        inputPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        inputPopup.setContentView(layout);
        inputPopup.setFocusable(true);
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText editText = (EditText) layout.findViewById(R.id.edit);
        focusEditText(editText);
        editText.setText(def);
        if (!TextUtils.isEmpty(def)) {
            editText.setSelection(def.length());
        }

        ImageView imgSend = (ImageView) layout.findViewById(R.id.img_send);
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(content);
                    editText.setText("");
                    inputPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView imgPic = (ImageView) layout.findViewById(R.id.img_pic);
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                choosePhoto(3);
                inputPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        inputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEdtMsg.setText(editText.getText().toString().trim());
                hideInputForce(LiveSubsNowActivity.this);
            }
        });

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                inputPopup.showAtLocation(mRelaAll, Gravity.BOTTOM, 0, 0);
            }
        }, 100);
    }

    /**
     * Makes the editor focusable, focuses and clicks it, then toggles the soft keyboard.
     */
    private void focusEditText(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.performClick();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Passes liveInfo as the serializable "extra_live_info" extra. Without an
     * "extra_orderdetail_info" extra, onCreate takes the fresh-start path.
     */
    public static void start(Activity context, LiveSubsInfo liveInfo) {
        Intent intent = new Intent(context, LiveSubsNowActivity.class);
        intent.putExtra("extra_live_info", liveInfo);
        context.startActivity(intent);
    }

    private void resendMessage(final Message msg, final int messageId) {

    }

}
