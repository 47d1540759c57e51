/*
 * Runs the room for a scheduled one-to-one live lesson on top of BaseLiveAcitivity's call state
 * and timers, covering video, audio, a side chat, courseware and final billing. onCreate reads the
 * lesson info and compares the clock with its start and end times. It sets callState to -1
 * (waiting), 0 (in lesson) or 1 (ended), and the timer callbacks later move it forward from -1 to
 * 0 to 1. Chat messages arrive through onMessageReceived and are appended to the inherited
 * chatMessages list. They reach the ListView only through LiveSubsHandler on the UI thread, which
 * also carries translation results and progress-bar updates. Leaving after the lesson ends goes
 * through endService, which posts billing with a limited number of attempts; on success it opens
 * the remark screen and removes the order's cached billing entry.
 */
package com.calvolio.andr.server.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.mm.WDOnListViewBottomListener;
import com.calvolio.andr.corelib.mm.WDOnListViewTopListener;
import com.calvolio.andr.corelib.mm.WDOnRefreshAdapterDataListener;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.andr.server.service.ChatAdapter;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订阅课程直播房间
 */

@Route(path = "/server/live")
public class LiveSubsActivity extends BaseLiveAcitivity implements View.OnTouchListener,
        WDBaseActivity.IGetImagePathListener, WDSoftKeyBroadManager.SoftKeyboardStateListener, ChatAdapter.MessageActionListener {

    /**
     * Courseware viewer. It is created once, on the first loadCourseware call that has a PDF URL,
     * and reused afterwards, so later taps only show its container again.
     */
    private BookFragment bookFragment;

    /**
     * Backs mLvChat over the inherited chatMessages list. It stays null until initChatList runs at
     * the end of onCreate, which is why the handler cases and the bottom listener test it before
     * use.
     */
    private ChatAdapter chatAdapter;
    /**
     * Inflated in initChatList and added as the list header, so ListView positions run one ahead
     * of chatMessages indexes.
     */
    private View headerView;

    @BindView(R.id.chat_pull_down_view)
    WDMMPullDownView mChatPullDownView;
    @BindView(R.id.img_msg_pic)
    ImageView mImgMsgPic;
    @BindView(R.id.img_msg_send)
    ImageView mImgMsgSend;
    @BindView(R.id.edt_msg)
    TextView mEdtMsg;

    @BindView(R.id.civ_avatar_small)
    WDCircleImageView mCivAvatarSmall;
    @BindView(R.id.tv_name_small)
    TextView mTvNameSmall;
    @BindView(R.id.tv_follow_small)
    TextView mTvFollowSmall;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.img_head)
    ImageView mImgHead;
    @BindView(R.id.ll_avatar_small)
    LinearLayout mLLAvatarSmall;
    @BindView(R.id.rela_avatar_topend)
    RelativeLayout mRelaAvatarTopend;
    @BindView(R.id.ll_avatar_tips)
    LinearLayout mLlAvatarTips;
    @BindView(R.id.tv_end_tips)
    TextView mTvEndTips;
    @BindView(R.id.tv_end_go)
    TextView mTvEndGo;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_time_down)
    TextView mTvTimeDown;
    @BindView(R.id.pb_time)
    ProgressBar mPbTime;
    @BindView(R.id.tv_courseware)
    TextView mTvCourseware;
    @BindView(R.id.tv_audio)
    TextView mTvAudio;

    @BindView(R.id.lv_chat)
    ListView mLvChat;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.fra_course_container)
    FrameLayout mFraCourseContainer;
    @BindView(R.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R.id.img_msg_open)
    ImageView mImgMsgOpen;
    @BindView(R.id.img_msg_close)
    ImageView mImgMsgClose;

    /**
     * JSON of the last billing request built by endService. Once the attempts run out, this JSON
     * is saved to the local service-end table instead of being sent again.
     */
    private String pendingEndJson;
    /**
     * Attempts left for endService. Each call spends one before it checks the network, so up to
     * three calls can reach the server and the fourth saves pendingEndJson and closes the screen.
     */
    private short retryLeft = 3;

    /**
     * JSON form of LiveSubsInfo, filled in by ARouter.inject in onCreate. It is read only when the
     * Intent carried no Serializable lesson extra.
     */
    @Autowired(name = "extra_liveinfo_str")
    String liveInfoStr;

    /**
     * When scrolling settles and the examined child sits flush at the top, the pull-down view is
     * told to start its top scroll. Any scroll movement meanwhile turns off its close-top refresh.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    View listHeader = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
                    if (listHeader != null) {
                        if (listHeader.getTop() == 0) {
                            mChatPullDownView.startTopScroll();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (null != mChatPullDownView) {
                mChatPullDownView.setIsCloseTopAllowRefersh(false);
            }
        }
    };

    private WDOnRefreshAdapterDataListener refreshListener = new WDOnRefreshAdapterDataListener() {
        @Override
        public void refreshData() {
        }
    };

    /**
     * Tells the pull-down view whether the chat is at its end. It returns true while there is no
     * adapter yet. Otherwise it returns true only when the last child's bottom fits inside the
     * list height and the last visible position is the adapter's last item; for example, 12 rows
     * with row 11 visible and fully on screen give true.
     */
    private WDOnListViewBottomListener bottomListener = new WDOnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            if (null == chatAdapter) {
                return true;
            }

            return mLvChat.getChildAt(mLvChat.getChildCount() - 1).getBottom() <= mLvChat.getHeight()
                    && mLvChat.getLastVisiblePosition() == (mLvChat.getAdapter().getCount() - 1);
        }
    };

    /**
     * Reports the list as at its top when the child looked up by the first visible position exists
     * and its top edge is at 0.
     */
    private WDOnListViewTopListener topListener = new WDOnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            View listHeader = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
            return listHeader != null && listHeader.getTop() == 0;
        }
    };

    /**
     * Moves work from network callbacks, the progress thread and chat arrivals onto the UI thread.
     * Code 100 sets the progress bar, 1 refreshes the chat and scrolls down, and 10 refreshes and
     * scrolls only when arg1 is 1. The ImageView passed from onMessageLongClick is shown by 300,
     * hidden after writing the translation by 301, hidden by 302, and hidden with the no-network
     * toast by 303.
     */
    public static class LiveSubsHandler extends WDWeakReferenceHandler {
        public LiveSubsHandler(LiveSubsActivity obj) {
            super(obj);
        }

        @Override
        protected void handleMessage(Object obj, android.os.Message msg) {
            // The object handed over by the base handler is cast back to the activity so
            // dispatchMessage can reach its views and methods.
            dispatchMessage((LiveSubsActivity) obj, msg);
        }

        protected void dispatchMessage(LiveSubsActivity obj, android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // msg.obj carries the boxed int percent computed in startProgressThread.
                    obj.mPbTime.setProgress((int) msg.obj);
                    break;
                case 1:
                    obj.chatAdapter.refresh();
                    obj.scrollChatToBottom();
                    break;
                case 10:
                    obj.chatAdapter.refresh();
                    if (msg.arg1 == 1) {
                        obj.scrollChatToBottom();
                    }
                    break;
                case 300:
                    if (obj.chatAdapter != null) {
                        ImageView imageView = (ImageView) msg.obj;
                        imageView.setVisibility(View.VISIBLE);
                    }

                    break;
                case 301:
                    if (obj.chatAdapter != null) {
                        ImageView imageView = (ImageView) msg.obj;
                        // arg1 is the chatMessages index, and the Bundle holds the chat id and the
                        // joined translation, exactly as packed in translateMessage.
                        obj.applyTranslation(msg.arg1, msg.getData().getInt("chatid", 0), msg.getData().getString("result"));
                        imageView.setVisibility(View.GONE);
                    }

                    break;
                case 303:
                    if (obj.chatAdapter != null) {
                        ImageView imageView = (ImageView) msg.obj;
                        imageView.setVisibility(View.GONE);
                        obj.showToastByID(R.string.wd_network_not_tip);
                    }

                    break;
                case 302:
                    if (obj.chatAdapter != null) {
                        ImageView imageView = (ImageView) msg.obj;
                        imageView.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Built with the activity itself. The progress thread, translation callbacks, chat arrivals
     * and onChatSent all post through it instead of touching views directly.
     */
    public final LiveSubsHandler handler = new LiveSubsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_live_subs);
        // ButterKnife.bind must run before any @BindView field is read, and ARouter.inject must
        // run before liveInfoStr is checked below.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // These two base-class containers hold the video views that onViewClicked swaps. The
        // selected state on the local container records which of the two layouts is current; it
        // starts selected, with the local feed in the local container.
        remoteVideoContainer = findViewById(R.id.rela_remote_video);
        localVideoContainer = findViewById(R.id.rela_local_video);
        localVideoContainer.setSelected(true);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The immersive status bar lets content draw beneath it, so the back button and the top
        // avatar bar are pushed down by its height. Before Lollipop a fixed 48-pixel margin is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) mImgBack.getLayoutParams();
            paramsBack.setMargins(0, getStatusBarHeight(), 0, 0);
            mImgBack.setLayoutParams(paramsBack);

            RelativeLayout.LayoutParams paramsAvatarTopend = (RelativeLayout.LayoutParams) mRelaAvatarTopend.getLayoutParams();
            paramsAvatarTopend.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaAvatarTopend.setLayoutParams(paramsAvatarTopend);
        } else {
            RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) mImgBack.getLayoutParams();
            paramsBack.setMargins(0, 48, 0, 0);
            mImgBack.setLayoutParams(paramsBack);

            RelativeLayout.LayoutParams paramsAvatarTopend = (RelativeLayout.LayoutParams) mRelaAvatarTopend.getLayoutParams();
            paramsAvatarTopend.setMargins(0, 48, 0, 0);
            mRelaAvatarTopend.setLayoutParams(paramsAvatarTopend);
        }

        mLLAvatarSmall.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 16.0F));

        mImgBack.setImageResource(R.drawable.wd_navbar_back_white_2);
        mLlAvatarTips.setVisibility(View.GONE);
        mTvEndTips.setVisibility(View.GONE);
        mTvEndGo.setVisibility(View.GONE);
        mTvTimeDown.setVisibility(View.GONE);
        mPbTime.setVisibility(View.GONE);

        mTvTimeDown.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 16.0F));
        mTvCourseware.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 22.0F));
        mTvAudio.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#33000000", 22.0F));

        // The audio button starts with its unmuted label and icon, matching the unmuted local
        // audio that onLessonStarted sets.
        mTvAudio.setText(getString(R.string.server_enable));
        Drawable leftDraM = ContextCompat.getDrawable(this, R.drawable.server_ic_mute_open);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        leftDraM.setBounds(0, 0, leftDraM.getMinimumWidth(), leftDraM.getMinimumHeight());
        mTvAudio.setCompoundDrawables(leftDraM, null, null, null);

        // A Serializable extra from start takes priority. The ARouter JSON string is the
        // fallback.
        liveSubsInfo = (LiveSubsInfo) getIntent().getSerializableExtra("extra_live_info");
        if (null == liveSubsInfo && !TextUtils.isEmpty(liveInfoStr)) {
            liveSubsInfo = new Gson().fromJson(liveInfoStr, LiveSubsInfo.class);
        }

        // Copies the lesson fields into base-class state used by the timers, billing and chat.
        // Without any lesson info these keep their defaults.
        if (null != liveSubsInfo) {
            isTutor = liveSubsInfo.isTutor();
            orderId = liveSubsInfo.getOrderId();
            targetUserId = liveSubsInfo.getTargetUserId();
            targetUserName = liveSubsInfo.getTargetUserName();
            targetUserAvatar = liveSubsInfo.getTargetUserAvatar();
            startTime = liveSubsInfo.getStartTime();
            duration = liveSubsInfo.getDuration();
            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatar);
            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatarSmall);
            mTvNameSmall.setText(targetUserName);
        }

        // Picks the lesson phase from the clock. With startTime 10:00:00 and endTime 11:00:00, now
        // 10:00:30 gives delaySecond 30 and the middle branch with leftSecond 3600 - 30 = 3570.
        // Now 09:59:00 gives -60 and a 60-second wait, and any time from 11:00:00 on goes straight
        // to the ended state with a zero countdown.
        long currentTime = System.currentTimeMillis();
        int delaySecond = (int) ((currentTime - startTime) / 1000);

        //课程时间判断流程
        if (currentTime >= liveSubsInfo.getEndTime()) {
            callState = 1;
            onLessonEnded(0);
        } else if (delaySecond >= 0) {
            //加载计费数据
            try {
                // Loads the cached per-order live billing data, keyed by order id. A blank
                // preference or a null parse result leaves an empty map, and a parse exception is
                // swallowed so the lesson still starts.
                String oltbJsonStr = WDPreferenceUtils.getPrefString("wd_service_live_to_bill_v3", "");
                if (!TextUtils.isEmpty(oltbJsonStr)) {
                    liveLevelInfoMap = new Gson().fromJson(oltbJsonStr, new TypeToken<Map<String, OrderLiveLevelInfo>>() {
                    }.getType());

                    if (liveLevelInfoMap == null) {
                        liveLevelInfoMap = new HashMap<String, OrderLiveLevelInfo>();
                    }
                } else {
                    if (liveLevelInfoMap == null) {
                        liveLevelInfoMap = new HashMap<String, OrderLiveLevelInfo>();
                    }
                }
            } catch (Exception e) {
                //Ignored
            }
            callState = 0;
            int leftSecond = (int) ((liveSubsInfo.getEndTime() - startTime) / 1000 - delaySecond);
            onLessonStarted(leftSecond);
        } else {
            // Waiting room: the avatar tips show, the timer counts down to the start, and the
            // audio button stays disabled until onLessonStarted enables it.
            callState = -1;
            mLlAvatarTips.setVisibility(View.VISIBLE);
            startLiveLevelTimer(-delaySecond);
            mTvAudio.setEnabled(false);
            mTvAudio.setClickable(false);
        }

        // The channel is joined in all three phases, not only while the lesson runs.
        initAndJoinChannel();

        // Tutor and learner see different end-bar texts, but the end button runs the same
        // endService path for both.
        if (isTutor) {
            mTvEndTips.setText(getString(R.string.server_lesson_have_end));
            mTvEndGo.setText(getString(R.string.wd_end));
        } else {
            mTvEndTips.setText(getString(R.string.server_lesson_ended_goon));
            mTvEndGo.setText(getString(R.string.server_lesson_goto_remark));
        }

        setCourseVisible(false);

        //加载上课课件
        if (TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            fetchOrderContext(false);
        }
        setIGetImagePathListener(this);
        //设置聊天内容监听
        initChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is wrapped in try/catch so a failure while releasing the keyboard watcher or the
        // adapter's bitmaps does not stop the list clearing below.
        try {
            softKeyBroadManager.removeSoftKeyboardStateListener(this);
            hideInputForce(this);
            if (chatAdapter != null) {
                chatAdapter.releaseBitmaps();
            }
        } catch (Exception e) {

        }

        // The shared message list is emptied and dropped; applyTranslation and scrollChatToBottom
        // test for null before using it.
        if (chatMessages != null) {
            chatMessages.clear();
            chatMessages = null;
        }
        // The image-path listener is cleared only while it still points at this activity, so a
        // listener set by another screen in the meantime is kept.
        if (getIGetImagePathListener() instanceof LiveSubsActivity) {
            setIGetImagePathListener(null);
        }
    }

    /**
     * 开关声音
     */
    private void toggleMute() {
        // Each tap flips isLocalAudioMuted, and the button
        // text and icon follow it.
        isLocalAudioMuted = !isLocalAudioMuted;
        AgoraCallClient.getInstance().muteLocalAudioStream(isLocalAudioMuted);

        if (isLocalAudioMuted) {
            mTvAudio.setText(getString(R.string.server_mute));
            Drawable leftDraM = ContextCompat.getDrawable(this, R.drawable.server_ic_mute);
            leftDraM.setBounds(0, 0, leftDraM.getMinimumWidth(), leftDraM.getMinimumHeight());
            mTvAudio.setCompoundDrawables(leftDraM, null, null, null);
        } else {
            mTvAudio.setText(getString(R.string.server_enable));
            Drawable leftDraM = ContextCompat.getDrawable(this, R.drawable.server_ic_mute_open);
            leftDraM.setBounds(0, 0, leftDraM.getMinimumWidth(), leftDraM.getMinimumHeight());
            mTvAudio.setCompoundDrawables(leftDraM, null, null, null);
        }
    }

    /**
     * 获取图片路径的回调
     *
     * @param path
     */
    @Override
    public void getImagePathListener(String path) {
        // The upload id is the current millisecond time plus the device id, and the image URL is
        // built from that id before any upload. sendImageMessage gets the local path, the URL, the
        // id and index 0.
        String uuId = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
        String imageUrl = "https://images.example/" + uuId;

        sendImageMessage(path, imageUrl, uuId, 0);
        // Sending an image reopens a hidden chat panel so the new message can be seen; this is the
        // same toggle that the open button performs.
        if (mChatPullDownView.getVisibility() != View.VISIBLE) {
            mImgMsgClose.setVisibility(View.VISIBLE);
            mImgMsgOpen.setVisibility(View.GONE);
            mChatPullDownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取图片路径的回调
     *
     * @param imagePaths
     */
    @Override
    public void getImagePathListener(final List<String> imagePaths) {
        // Several picked images are sent one at a time from a worker thread, 400 ms apart, and
        // each send hops back to the UI thread. The loop index appended to the id keeps ids
        // distinct within one batch; for example, three images give ids ending in 0, 1 and 2.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imagePaths != null && imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            final String uuId = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + i;
                            final String imageUrl = "https://images.example/" + uuId;
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Copied into a final local because the inner Runnable runs later,
                            // after the loop variable has moved on.
                            final int position = i;
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    sendImageMessage(imagePaths.get(position), imageUrl, uuId, position);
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
     * 伙伴离开后的回调
     */
    @Override
    protected void onPartnerLeft() {
        // A leaving partner prompts the user only after the lesson has ended; earlier, only the
        // base handling runs. Both buttons release the call and bill through endService, and
        // unless a finish is already pending they also upload the chat log.
        super.onPartnerLeft();
        if (callState == 1) {
            new WDProDialog4YesNo.Builder(this)
                    .setMessage(getString(R.string.server_reserved_session_ended))
                    .setOkStr(getString(R.string.server_exit))
                    .setCancelStr(getString(R.string.server_lesson_goto_remark))
                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            releaseLiveResources();
                            endService(true);
                            if (!pendingFinish) {
                                // The chat log JSON is built on a worker thread and uploaded from
                                // the UI thread.
                                WDApplication.post2WorkRunnable(() -> {
                                    String chatListJson = buildChatRecordsJson(targetUserId, orderId);
                                    WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, chatListJson));
                                });
                            }
                        }

                        @Override
                        public void doCancle() {
                            releaseLiveResources();
                            endService(true);
                            if (!pendingFinish) {
                                WDApplication.post2WorkRunnable(() -> {
                                    String chatListJson = buildChatRecordsJson(targetUserId, orderId);
                                    WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, chatListJson));
                                });
                            }
                        }
                    }).build().show();

        }
    }

    private void initChatList() {
        // The keyboard watcher observes the root layout so onSoftKeyboardClosed can dismiss the
        // input popup.
        softKeyBroadManager = new WDSoftKeyBroadManager(mRelaAll);
        softKeyBroadManager.addSoftKeyboardStateListener(this);
        headerView = getLayoutInflater().inflate(R.layout.server_chat_list_header, null);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mLvChat.addHeaderView(headerView);
        mLvChat.setOnScrollListener(scrollListener);
        mLvChat.setOnTouchListener(this);
        // Normal transcript mode auto-scrolls on new data only when the last row is already
        // visible. Larger jumps go through scrollChatToBottom.
        mLvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mLvChat.setKeepScreenOn(true);

        // Posted so that the jump to the end runs after the first layout, when the item count is
        // known.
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
        // The adapter reads the inherited chatMessages list itself. Later additions appear once
        // the handler calls refresh().
        chatAdapter = new ChatAdapter(this, targetUserId, targetUserAvatar, chatMessages, false);
        chatAdapter.setListener(this);
        mLvChat.setAdapter(chatAdapter);
    }

    /**
     * showToast is true only on the second pass that follows a fetch, so a URL that is still
     * missing shows a toast instead of starting another fetch. false fetches the order context
     * with a loading dialog. For example, a first tap with no URL calls fetchOrderContext(true),
     * applyOrderContext finds a URL, and loadCourseware(true) then opens the viewer.
     */
    private void loadCourseware(boolean showToast) {
        if (liveSubsInfo == null) {
            showToastByStr(getString(R.string.server_no_data));
        } else if (TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            if (showToast) {
                showToastByStr(getString(R.string.server_no_data));
            } else {
                fetchOrderContext(true);
            }
        } else {
            setCourseVisible(true);
            // The fragment is built once from the URL and description present at that moment; a
            // later URL change does not rebuild it.
            if (bookFragment == null) {
                bookFragment = BookFragment.newInstance(liveSubsInfo.getPdfUrl(), liveSubsInfo.getCourseDec());
                replaceFragment(R.id.fra_course_container, bookFragment);
            }
        }
    }

    public void setCourseVisible(boolean cVisible) {
        mFraCourseContainer.setVisibility(cVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The button labels are swapped: OK reads Cancel and does nothing, while the cancel-side
     * button reads Exit. After the lesson has ended, Exit bills through endService and uploads the
     * chat log. Before that, it releases the call and closes without billing.
     */
    private void showExitConfirm() {
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.server_exit_classroom))
                .setOkStr(getString(R.string.wd_cancel_dialog))
                .setCancelStr(getString(R.string.server_exit))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                    }

                    @Override
                    public void doCancle() {
                        if (callState == 1) {
                            releaseLiveResources();
                            endService(true);
                            if (!pendingFinish) {
                                WDApplication.post2WorkRunnable(() -> {
                                    String chatListJson = buildChatRecordsJson(targetUserId, orderId);
                                    WDApplication.post2UIRunnable(() -> uploadChatRecords(orderId, chatListJson));
                                });
                            }
                        } else {
                            releaseLiveResources();
                            finishWithImagePager();
                        }
                    }
                }).build().show();
    }

    /**
     * 开始进入频道后，设置远程画面
     */
    private void onLessonStarted(int leftSecond) {
        // Switches the UI from waiting to in-lesson and starts both the lesson timer and the
        // progress thread for leftSecond. It then enables the audio button and unmutes all local
        // and remote streams. The remote view is refreshed only if the partner has already joined.
        showToastByStr(getString(R.string.server_book_course_start), 4000);
        mLlAvatarTips.setVisibility(View.GONE);
        mTvTimeDown.setVisibility(View.VISIBLE);
        mPbTime.setVisibility(View.VISIBLE);
        startLiveLevelTimer(leftSecond);
        startProgressThread(leftSecond);

        mTvAudio.setEnabled(true);
        mTvAudio.setClickable(true);

        //启动音视频，默认全开
        AgoraCallClient.getInstance().muteLocalVideoStream(false);
        AgoraCallClient.getInstance().muteLocalAudioStream(false);
        AgoraCallClient.getInstance().muteAllRemoteVideoStreams(false);
        AgoraCallClient.getInstance().muteAllRemoteAudioStreams(false);
        if (remoteVideoJoined) {
            refreshRemoteVideo();
        }
    }

    /**
     * 结束聊天
     */
    private void onLessonEnded(int leftSecond) {
        // Shows the end tips and the end button, then starts the countdown from leftSecond; both
        // callers pass 0.
        showToastByStr(getString(R.string.server_reserved_session_ended), 4000);
        mTvEndTips.setVisibility(View.VISIBLE);
        mTvEndGo.setVisibility(View.VISIBLE);
        boolean isVisual = localVideoReady;
        startCountdown(leftSecond);
    }

    /**
     * Fills the progress bar on its own thread over leftSecond seconds and quits as soon as
     * callState is no longer 0.
     */
    private void startProgressThread(int leftSecond) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int step = 100;
                float tickTimeStep = 0.2f;
                float allTime = 1.0f * leftSecond;
                float pbPro = 0;
                float timeStep = 0;
                while (pbPro < 100) {
                    if (callState == 0) {
                        // Every 0.2 s the bar gains 100 / (leftSecond / 0.2) percent. For example,
                        // leftSecond 600 gives 3000 ticks of about 0.033 each, which reach 100
                        // after about 600 s.
                        timeStep = step / (allTime / tickTimeStep);
                        pbPro += timeStep;
                        try {
                            Thread.sleep((long) (tickTimeStep * 1000));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The (int) cast truncates, so the posted value moves in whole percents.
                        handler.obtainMessage(100, (int) pbPro).sendToTarget();
                    } else {
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * One handler serves all bound clicks and branches on the view id.
     */
    @OnClick({R.id.img_back, R.id.tv_end_go, R.id.img_msg_open, R.id.img_msg_close, R.id.img_msg_pic, R.id.img_msg_send, R.id.tv_courseware, R.id.tv_audio, R.id.rela_local_video, R.id.edt_msg})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.img_back) {
            showExitConfirm();
        } else if (view.getId() == R.id.tv_end_go) {
            // Marks the end button as selected, releases the call, then bills with isRetry false.
            mTvEndGo.setSelected(true);
            releaseLiveResources();
            endService(false);
        } else if (view.getId() == R.id.img_msg_open) {
            mImgMsgClose.setVisibility(View.VISIBLE);
            mImgMsgOpen.setVisibility(View.GONE);
            mChatPullDownView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.img_msg_close) {
            mImgMsgClose.setVisibility(View.GONE);
            mImgMsgOpen.setVisibility(View.VISIBLE);
            mChatPullDownView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.img_msg_pic) {
            // The value 3 goes straight to the inherited choosePhoto; picked images come back
            // through getImagePathListener.
            choosePhoto(3);
        } else if (view.getId() == R.id.img_msg_send) {
            sendText(mEdtMsg.getText().toString());
        } else if (view.getId() == R.id.tv_courseware) {
            loadCourseware(false);
        } else if (view.getId() == R.id.tv_audio) {
            // Muting is refused, with a test-only toast, until the local video is ready.
            if (!localVideoReady) {
                showToastByStrForTest("还未进入频道");
                return;
            }

            toggleMute();
        } else if (view.getId() == R.id.rela_local_video) {
            // Swaps the two feeds between the containers. Each branch first removes both views
            // from their current parents, because a View that already has a parent cannot be added
            // to another one, and then adds them back the other way round. The view placed in
            // localVideoContainer gets media-overlay Z order, and the other view loses it.
            if (localVideoContainer.isSelected()) {
                localVideoContainer.setSelected(false);
                //原视频从左缩小
                if (localVideoContainer.getChildCount() > 0) {
                    if (localVideoView != null) {
                        localVideoContainer.removeView(localVideoView);
                    }
                }
                //原视频从大放到小
                if (remoteVideoContainer.getChildCount() > 0) {
                    if (remoteVideoView != null) {
                        remoteVideoContainer.removeView(remoteVideoView);
                    }
                }

                //远程视频移到左放大
                if (remoteVideoView != null) {
                    remoteVideoView.setZOrderMediaOverlay(true);
                    localVideoContainer.addView(remoteVideoView);
                }
                //自己视频移动到右缩小
                if (localVideoView != null) {
                    remoteVideoContainer.setVisibility(View.VISIBLE);
                    localVideoView.setZOrderMediaOverlay(false);
                    remoteVideoContainer.addView(localVideoView);
                }
            } else {
                localVideoContainer.setSelected(true);
                //原视频从左缩小
                if (localVideoContainer.getChildCount() > 0) {
                    if (remoteVideoView != null) {
                        localVideoContainer.removeView(remoteVideoView);
                    }
                }
                //原视频从大放到小
                if (remoteVideoContainer.getChildCount() > 0) {
                    if (localVideoView != null) {
                        remoteVideoContainer.removeView(localVideoView);
                        // With no remote feed, the remote container would be left empty, so it is
                        // hidden.
                        if (remoteVideoView == null) {
                            remoteVideoContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                //自己视频移到左放大
                if (localVideoView != null) {
                    localVideoView.setZOrderMediaOverlay(true);
                    localVideoContainer.addView(localVideoView);
                }
                //远程视频移动到右缩小
                if (remoteVideoView != null) {
                    remoteVideoContainer.setVisibility(View.VISIBLE);
                    remoteVideoView.setZOrderMediaOverlay(false);
                    remoteVideoContainer.addView(remoteVideoView);
                }
            }
        } else if (view.getId() == R.id.edt_msg) {
            // The inline field only opens the popup editor, seeded with the field's current text.
            showInputPopup(mEdtMsg.getText().toString(), 0);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touching the chat list hides the keyboard; returning false still lets the list handle
        // the touch and scroll.
        if (view.getId() == R.id.lv_chat) {
            hideInputForce(this);
        }
        return false;
    }

    @Override
    public void onMessageReceived(Message message, int left) {
        super.onMessageReceived(message, left);
        // Only text and image service-chat messages are added to the list. Any other content gets
        // just the base handling in super.
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage content = (WDMyServiceChatMessage) message.getContent();

            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(content.getType())) {
                appendMessage(message, left);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(content.getType())) {
                appendMessage(message, left);
            }
        }
    }

    /**
     * Adds the message to chatMessages at once and defers the adapter refresh to handler code 10.
     * arg1 is set to 1, which requests a scroll, when the reader is near the end.
     */
    private void appendMessage(Message message, int left) {
        chatMessages.add(message);
        android.os.Message msg = handler.obtainMessage(10, 0);
        if (shouldScrollToBottom(chatMessages.size())) {
            msg.arg1 = 1;
        }
        msg.sendToTarget();
    }

    /**
     * Near the end means the last visible list position is within four of the message count. For
     * example, 20 messages with last visible position 17 gives 17 >= 16, so the list scrolls; at
     * position 15 the reader is left where they are.
     */
    private boolean shouldScrollToBottom(int count) {
        return count > 0 && mLvChat.getLastVisiblePosition() >= count - 4;
    }

    /**
     * 长按监听
     *
     * @param position
     * @param chatId
     * @param content
     * @param extraMsg
     */
    @Override
    public void onMessageLongClick(int position, int chatId, String content, String extraMsg, boolean self, ImageView transIcon) {
        //显示菜单
        String[] items;
        // Translate is offered only for received messages whose extra is empty, and it sits at
        // index 1, right after Copy.
        if (TextUtils.isEmpty(extraMsg) && !self) {
            items = new String[]{getString(R.string.wd_copy), getString(R.string.wd_translate)};
        } else { //不能翻译
            items = new String[]{getString(R.string.wd_copy)};
        }

        Dialog dialog = new AlertDialog.Builder(this).setItems(items,
                (di, which) -> onMenuItemSelected(content, extraMsg, self, transIcon, position, chatId, di, which)).create();
        dialog.show();
        // Taps outside the dialog cancel the menu.
        dialog.setCanceledOnTouchOutside(true);
    }

    final void onMenuItemSelected(String content, String extraMsg, boolean self,
                                  ImageView transIcon, int position, int chatId, DialogInterface dialog, int which) {
        // Index 0 is always Copy. Index 1 exists only when the menu offered Translate, which
        // requires an empty extra and a received message. The same condition guards the switch below.
        if (which == 0) { //复制
            copyToClipboard(content);
        } // To translate
        if (TextUtils.isEmpty(extraMsg) && !self) {
            switch (which) {
                case 1:
                    // Without a network, code 303 hides the indicator and shows the toast, and no
                    // request is made. Otherwise code 300 shows the indicator before the request
                    // starts.
                    if (!WDCommonUtil.checkNetwork()) {
                        handler.obtainMessage(303, transIcon).sendToTarget();
                        return;
                    }
                    handler.obtainMessage(300, transIcon).sendToTarget();
                    translateMessage(transIcon, position, chatId, content);
                    break;
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onImageClick(String url) {
        openImagePager(url);
    }

    @Override
    public void onResend(Message event, int messageId) {
        showResendDialog(event, messageId);
    }


    @Override
    protected void onChatSent() {
        super.onChatSent();
        // Code 1 refreshes the adapter and scrolls to the last message once a chat has been sent.
        handler.sendEmptyMessage(1);
    }

    private void scrollChatToBottom() {
        if (chatMessages != null) {
            // The count is captured now, and the selection is posted so that it applies after the
            // refresh has laid out the list.
            final int count = chatMessages.size();
            if (mLvChat != null) {
                mLvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvChat.setSelection(count);
                    }
                });
            }
        }
    }

    private void copyToClipboard(String content) {
        // Puts the text on the system clipboard as plain text and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", content);
        clipboard.setPrimaryClip(clip);
        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Requests a translation of content into the user's native language. A usable answer goes to
     * the UI as code 301. HTTP errors, a code other than 200, a null result or an empty segment
     * list send 302 instead, which only hides the indicator; onFailure sends 302 too.
     */
    private void translateMessage(final ImageView view, final int position, final int id, String content) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("query", content);
        parmas.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());

        WDMainHttp.getInstance().postTranslator(parmas, new Callback<WDTranslateResponse>() {
            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse baiduTrans = response.body();
                        if (baiduTrans != null) {
                            if (baiduTrans.code == 200 && baiduTrans.result != null) {
                                List<WDTranslateResponse.TransInfo> transResult = baiduTrans.result.trans_result;
                                if (transResult != null && transResult.size() > 0) {
                                    StringBuffer toResult = new StringBuffer();
                                    for (int i = 0; i < transResult.size(); i++) {
                                        toResult.append(transResult.get(i).dst);
                                        toResult.append("\n");
                                    }

                                    // Segments are joined with a newline after each, and the final
                                    // newline is removed. For example, the segments Hi and there
                                    // become Hi, newline, there.
                                    String result = toResult.deleteCharAt(toResult.length() - 1).toString();
                                    android.os.Message msg = handler.obtainMessage(301, view);
                                    msg.arg1 = position;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chatid", id);
                                    bundle.putString("result", result);
                                    msg.setData(bundle);
                                    msg.sendToTarget();
                                    return;
                                }
                            }
                        }
                    }

                    handler.obtainMessage(302, view).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e("", "onFailure: getBaiduTrans", t);
                handler.obtainMessage(302, view).sendToTarget();
            }
        });
    }

    /**
     * position indexes chatMessages directly. The translation is stored inside the message's JSON
     * extra: it is decoded as WDMsgExtraInfo, trans is set, and it is encoded again. A message
     * with an empty extra is written back unchanged, and the adapter is then notified to redraw.
     */
    private void applyTranslation(int position, int id, String result) {
        if (null == chatMessages || chatMessages.size() == 0) {
            return;
        }
        if (position >= 0) {
            Message oldMessage = chatMessages.get(position);

            if (null != oldMessage) {
                MessageContent messageContent = oldMessage.getContent();
                if (messageContent instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage textMessage = (WDMyServiceChatMessage) messageContent;
                    if (!TextUtils.isEmpty(textMessage.getExtra())) {
                        WDMsgExtraInfo extraInfo = new Gson().fromJson(textMessage.getExtra(), WDMsgExtraInfo.class);
                        extraInfo.setTrans(result);
                        textMessage.setExtra(new Gson().toJson(extraInfo));
                    }

                    oldMessage.setContent(textMessage);
                    chatMessages.set(position, oldMessage);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds a gallery of every image message in chat order and opens it at the tapped image. For
     * example, with messages text, image A, image B and url B, the image counter goes 0 then 1, so
     * okIndex is 1; the buffer A;B; is trimmed to A;B and split into A and B. A url that matches
     * no image message opens nothing.
     */
    private void openImagePager(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (chatMessages != null && chatMessages.size() > 0) {
            StringBuilder urlAllBuffer = new StringBuilder();
            int currentIndex = -1;
            int okIndex = -1;
            for (int i = 0; i < chatMessages.size(); i++) {
                MessageContent messageContent = chatMessages.get(i).getContent();
                if (messageContent instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage textMessage = (WDMyServiceChatMessage) messageContent;
                    if (TextUtils.equals("WD_SERVICECHATMSG_IMAGE", textMessage.getType())) {
                        currentIndex++;
                        if (url.equals(textMessage.getContent())) {
                            okIndex = currentIndex;
                        }
                        urlAllBuffer.append(textMessage.getContent()).append(";");
                    }
                }
            }

            if (okIndex < 0) {
                return;
            }

            if (urlAllBuffer.length() > 1) {
                String urlAll = urlAllBuffer.substring(0, urlAllBuffer.length() - 1);
                String[] urlAllArr = urlAll.split(";");
                Intent intent = new Intent(this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", urlAllArr);
                intent.putExtra("image_index", okIndex);
                startActivity(intent);
            }
        }
    }

    private void showResendDialog(Message event, int messageId) {
        // Resend is offered only while a network is available. Confirm dismisses the dialog and
        // passes the message and its id to resendMessage, and both buttons report the click to the
        // SensorsData tracker.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.wd_chat_is_resend_msg))
                .setPositiveButton(getString(R.string.wd_confirm_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resendMessage(event, messageId);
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

    private void resendMessage(Message event, int messageId) {
    }

    /**
     * Does nothing without a chat client, and blank or whitespace-only input is dropped silently.
     * Text longer than 500 characters after trimming shows the length toast and is kept. When the
     * send does not throw, a hidden chat panel is reopened; the inline field is cleared in finally
     * either way.
     */
    private void sendText(String str) {
        if (WDRCContext.getInstance().getClient() != null) {
            if (!TextUtils.isEmpty(str) && str.trim().length() != 0) {
                if (str.trim().length() > 500) {
                    showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(500)));
                } else {
                    try {
                        sendTextMessage(str, "WD_SERVICECHATMSG_TEXT");
                        if (mChatPullDownView.getVisibility() != View.VISIBLE) {
                            mImgMsgClose.setVisibility(View.VISIBLE);
                            mImgMsgOpen.setVisibility(View.GONE);
                            mChatPullDownView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        //Ignored
                    } finally {
                        mEdtMsg.setText(null);
                    }
                }
            }
        }
    }

    /**
     * Because super is not called, the back key never closes the room; leaving goes through
     * img_back and its confirm dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNetChange() {

    }

    /**
     * 软件盘打开的回调
     *
     * @param keyboardSize
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
    }

    /**
     * 软件盘关闭的回调
     */
    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard dismisses the input popup, whose dismiss listener copies the typed
        // text back to the inline field.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Base timer tick with the seconds left; ticks that arrive after the activity has started
     * finishing are ignored. While waiting (callState -1), the start label uses the largest
     * non-zero unit: days pick the day template, otherwise hours, otherwise minutes, else seconds
     * alone. In every other state it shows the finishes-in label.
     */
    @Override
    protected void handleLiveTick(int leftSecond) {
        super.handleLiveTick(leftSecond);
        if (isFinishingActivity()) {
            return;
        }
        if (callState == -1) {
            WDDateFormatUtils.TimeCountInfo timeCountInfo = WDDateFormatUtils.showTimeCountDDHHMMSS(leftSecond);
            String timStr;
            if (timeCountInfo.day <= 0) {
                if (timeCountInfo.hour <= 0) {
                    if (timeCountInfo.minute <= 0) {
                        timStr = getString(R.string.wd_x_csec, timeCountInfo.secondStr);
                    } else {
                        timStr = getString(R.string.wd_x_min_csec, timeCountInfo.minuteStr, timeCountInfo.secondStr);
                    }
                } else {
                    timStr = getString(R.string.wd_x_hour_bmin_csec, timeCountInfo.hourStr, timeCountInfo.minuteStr, timeCountInfo.secondStr);
                }
            } else {
                timStr = getString(R.string.wd_x_days_ahour_bmin_csec, timeCountInfo.dayStr, timeCountInfo.hourStr, timeCountInfo.minuteStr, timeCountInfo.secondStr);
            }
            mTvStartTime.setText(timStr);
        } else {
            String timeStr = WDDateFormatUtils.showTimeCount(leftSecond);
            mTvTimeDown.setText(getString(R.string.server_finishes_in_x, timeStr));
        }
    }

    /**
     * Moves the phase forward when the timer runs out. Waiting becomes in-lesson with the full
     * scheduled length, endTime minus startTime, for example 3600 s for a one-hour lesson.
     * In-lesson becomes ended with a zero countdown, and the ended state has no further step here.
     */
    @Override
    protected void onLiveTickFinished() {
        super.onLiveTickFinished();
        stopLiveLevelTimer();
        if (callState == -1) {
            callState = 0;
            int leftSecond = (int) ((liveSubsInfo.getEndTime() - startTime) / 1000);
            onLessonStarted(leftSecond);
        } else if (callState == 0) {
            callState = 1;
            onLessonEnded(0);
        }
    }

    @Override
    protected void onCountdownTick(int leftSecond) {
        // Shows the remaining time-out in the end-time label during the post-lesson countdown;
        // this is skipped once the activity is finishing.
        super.onCountdownTick(leftSecond);
        if (isFinishingActivity()) {
            return;
        }
        String timeStr = WDDateFormatUtils.showTimeCount(leftSecond);
        mTvTimeDown.setText(getString(R.string.server_time_out_x, timeStr));
    }

    @Override
    protected void onCountdownFinished() {
        // When the countdown runs out it is only stopped; no exit is forced here.
        super.onCountdownFinished();
        stopCountdown();
    }

    /**
     * 上课结束后的操作
     *
     * @param isRetry
     */
    private void endService(boolean isRetry) {

        // Attempts exhausted: on a worker thread, the last request JSON is stored in the local
        // service-end table under the login user with the fixed service code, and then the screen
        // closes. If every attempt stopped at the network check, no JSON was ever built, so the
        // screen just closes.
        if (retryLeft <= 0) {
            if (!TextUtils.isEmpty(pendingEndJson)) {
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final GDServiceEndApiInfoSvr serviceEndApiInfoSvr = GDServiceEndApiInfoSvr.getInstance(LiveSubsActivity.this);
                            GDServiceEndApiInfo info = new GDServiceEndApiInfo();
                            info.setContent(pendingEndJson);
                            info.setUserId(WDApplication.getInstance().getLoginUserId());
                            info.setServiceCode("ChatPal");

                            serviceEndApiInfoSvr.saveServiceEndApiInfo(info);
                        } catch (Exception e) {
                            WDL.e("", "ServiceEndApiInfoSvr Exception:", e);
                        }
                    }
                });
            }
            finishIfNeeded();
            return;
        }
        // The attempt is spent before the network check, so offline tries also use it up.
        retryLeft--;

        if (!WDCommonUtil.checkNetwork()) {
            showNetworkErrorDialog(isRetry);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> parmas = new HashMap<>();
        long cTime = System.currentTimeMillis();
        // This local duration counts seconds from the scheduled startTime, not from joinTime. For
        // example, a lesson scheduled for 10:00 and left at 10:45 reports 2700.
        int duration = (int) ((cTime - startTime) / 1000);

        parmas.put("duration", duration + "");
        parmas.put("serveOrderId", orderId);
        parmas.put("joinTime", joinTime + "");
        parmas.put("leaveTime", cTime + "");
        parmas.put("errDuration", "0");
        parmas.put("error", "false");
        parmas.put("connectTime", connectTime + "");
        parmas.put("stayTime", stayTime + "");
        parmas.put("partnerJoinTime", partnerJoinTime + "");
        parmas.put("userId", WDApplication.getInstance().getLoginUserId());
        // Stored before the call so a later exhausted retry can persist exactly what was sent.
        pendingEndJson = new Gson().toJson(parmas);
        WDMainHttp.getInstance().postBilling(parmas, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                // Only HTTP success with body code 200 and a non-null result counts, and it passes
                // the server's price and duration to finishBilling. Every other outcome, onFailure
                // included, closes the loading dialog and offers a retry.
                if (response.isSuccessful()) {
                    ServiceEndResponse serviceEndResponse = response.body();

                    if (serviceEndResponse != null) {
                        if (serviceEndResponse.code == 200 && serviceEndResponse.result != null) {
                            // 结束业务
                            finishBilling(serviceEndResponse.result.price, serviceEndResponse.result.duration, false);
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                }

                WDProgressDialogLoading.dismissDialog();
                showNetworkErrorDialog(isRetry);
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e("", "postEndService Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                showNetworkErrorDialog(isRetry);
            }
        });
    }


    /**
     * Removes this order's entry from the cached live billing map on a worker thread. When no
     * entries remain, the preference is written as an empty string, which onCreate reads as no
     * data. The server's duration and price are then put on liveSubsInfo, the remark screen opens
     * with it, and this screen and any image pager close.
     */
    private void finishBilling(String price, int duration, boolean isForced) {
        // remove live_level info
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String oltbJsonStr = WDPreferenceUtils.getPrefString("wd_service_live_to_bill_v3", "");
                    if (!TextUtils.isEmpty(oltbJsonStr)) {
                        Map<String, OrderLiveLevelInfo> oltbMap = new Gson().fromJson(oltbJsonStr, new TypeToken<Map<String, OrderLiveLevelInfo>>() {
                        }.getType());

                        if (oltbMap != null && oltbMap.size() > 0) {
                            Set<Map.Entry<String, OrderLiveLevelInfo>> entrySet = oltbMap.entrySet();
                            for (Map.Entry<String, OrderLiveLevelInfo> entry : entrySet) {
                                String key = entry.getKey();
                                OrderLiveLevelInfo value = entry.getValue();
                                // Breaking right after remove keeps the for-each iterator from
                                // advancing over a map that has just changed; only one key can
                                // match anyway.
                                if (TextUtils.equals(orderId, key)) {
                                    oltbMap.remove(key);
                                    break;
                                }
                            }

                            if (oltbMap.size() > 0) {
                                WDPreferenceUtils.setPrefString("wd_service_live_to_bill_v3", new Gson().toJson(oltbMap));
                            } else {
                                WDPreferenceUtils.setPrefString("wd_service_live_to_bill_v3", "");
                            }
                        }
                    }
                } catch (Exception e) {
                    //Ignored
                }
            }
        });

        if (isTutor) {
            liveSubsInfo.setDuration_real(duration);
            liveSubsInfo.setReward_real(price);
            RemarkServiceNewActivity.startWithLive(this, liveSubsInfo);
            finishWithImagePager();
        } else {
            liveSubsInfo.setDuration_real(duration);
            liveSubsInfo.setReward_real(price);
            RemarkServiceNewActivity.startWithLive(this, liveSubsInfo);
            finishWithImagePager();
        }
    }

    private void showNetworkErrorDialog(final boolean retry) {
        // Keeps at most one dialog by dismissing any open yes/no or confirm dialog first. Its only
        // button calls endService again with the same flag, which spends another attempt.
        if (isFinishingActivity()) {
            return;
        }
        if (confirmYesNoDialog != null && confirmYesNoDialog.isShowing()) {
            confirmYesNoDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new WDProDialog4Yes.Builder(this)
                .setMessage(getString(R.string.wd_network_not_tip))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        endService(retry);
                    }
                }).build();
        confirmDialog.show();
    }

    private void finishIfNeeded() {
        if (isFinishingActivity()) {
            return;
        }
        // finish() is skipped when the activity is already finishing.
        finish();
    }

    /**
     * isShowDialog marks a request made by the user. It adds a loading dialog and a no-network
     * toast and lets applyOrderContext open the courseware. The quiet call from onCreate shows
     * neither, but server errors and failures still toast in both modes.
     */
    private void fetchOrderContext(boolean isShowDialog) {
        if (!WDCommonUtil.checkNetwork()) {
            if (isShowDialog) {
                showToastByStr(getString(R.string.wd_network_not_tip));
            }
            return;
        }

        if (isShowDialog) {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        }
        Map<String, String> parmas = new HashMap<>();
        parmas.put("orderId", orderId);
        parmas.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postOrderContextDetail(parmas, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse orderDetailResponse = response.body();

                    if (orderDetailResponse != null) {
                        if (200 == orderDetailResponse.code) {
                            // A body with code 200 is applied even when its result is null;
                            // applyOrderContext then reports no data.
                            applyOrderContext(orderDetailResponse.result, isShowDialog);
                        } else {
                            showErrorToast(orderDetailResponse.code, orderDetailResponse.codemsg);
                        }
                    }

                    if (isShowDialog) {
                        WDProgressDialogLoading.dismissDialog();
                    }
                    return;
                }

                if (isShowDialog) {
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e("", "postServeOrderDetail onFailure:", t);
                showErrorToast(-1, "onFailure");
                if (isShowDialog) {
                    WDProgressDialogLoading.dismissDialog();
                }
            }
        });
    }

    /**
     * Takes the course introduction, and the first extension_content URL as the PDF. When a URL is
     * found, a user request goes on to loadCourseware(true). When none is found and liveSubsInfo
     * still has no URL, the no-data toast shows, even in quiet mode.
     */
    private void applyOrderContext(ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail, boolean isShowDialog) {
        if (isFinishingActivity()) {
            return;
        }

        if (null != orderContextDetail && null != orderContextDetail.softCourseContent) {
            liveSubsInfo.setCourseDec(orderContextDetail.softCourseContent.introduction);
            if (null != orderContextDetail.softCourseContent.extension_content && orderContextDetail.softCourseContent.extension_content.size() > 0) {
                liveSubsInfo.setPdfUrl(orderContextDetail.softCourseContent.extension_content.get(0).url);
                if (isShowDialog) {
                    loadCourseware(true);
                }
                return;
            }
        }

        if (null == liveSubsInfo || TextUtils.isEmpty(liveSubsInfo.getPdfUrl())) {
            showToastByStr(getString(R.string.server_no_data));
        }
    }

    private void showErrorToast(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        // The toast shows msg only while the activity is not finishing.
        showToastByStr(msg);
    }

    private void finishWithImagePager() {
        // Closes any open WDImagePagerActivity through appManager before this screen finishes.
        appManager.finishActivity(WDImagePagerActivity.class);

        finish();
    }

    /**
     * Current input popup. It is replaced on each showInputPopup call and dismissed when the
     * keyboard closes.
     */
    PopupWindow popupWindow;

    /**
     * Opens a full-width focusable popup with its own field; SOFT_INPUT_ADJUST_RESIZE lets the
     * keyboard resize its window. Send trims the text, ignores it when empty, and otherwise sends
     * it and dismisses the popup; the picture button opens the picker. On dismiss the trimmed text
     * is copied back to mEdtMsg and the keyboard is hidden. The popup appears at the bottom of
     * mRelaAll after a 100 ms delay.
     */
    private void showInputPopup(final String def, final int type) {
        View mView = LayoutInflater.from(this).inflate(R.layout.server_pop_edit_send, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mView);
        popupWindow.setFocusable(true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText) mView.findViewById(R.id.edit);
        focusInputField(editText);
        editText.setText(def);
        if (!TextUtils.isEmpty(def)) {
            editText.setSelection(def.length());
        }

        ImageView imgSend = mView.findViewById(R.id.img_send);
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);
                    editText.setText("");
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView imgPic = mView.findViewById(R.id.img_pic);
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                choosePhoto(3);
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEdtMsg.setText(editText.getText().toString().trim());
                hideInputForce(LiveSubsActivity.this);
            }
        });
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(mRelaAll, Gravity.BOTTOM, 0, 0);
            }
        }, 100);
    }

    /**
     * 软键盘显示获取焦点
     */
    private void focusInputField(final EditText editText) {
        // Makes the field focusable, focuses it and toggles the soft keyboard through
        // InputMethodManager; showInputPopup calls this before the popup appears.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Launches the room with LiveSubsInfo as a Serializable extra, the source that onCreate checks
     * before the ARouter string.
     */
    public static void start(Activity activity, LiveSubsInfo liveSubsInfo) {
        Intent intent = new Intent(activity, LiveSubsActivity.class);
        intent.putExtra("extra_live_info", liveSubsInfo);
        activity.startActivity(intent);
    }
}
