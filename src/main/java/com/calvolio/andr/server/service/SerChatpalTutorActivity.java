/*
 * Runs the tutor side of a timed service chat. It shows the learner's profile and an optional
 * read-only course section, and exchanges text and image messages with the learner through the IM
 * client. When the service ends it sends billing and an order upload through the presenter.
 * onCreate binds the views and calls setupChatList and then initData, which reads the intent
 * extras, either starts a fresh ServiceTimer or restores one from a saved crash record, and builds
 * the adapter over the shared messages list. Every sent message carries a local id in its extra
 * JSON, and send callbacks use that id to find the row again and update its state. The end paths
 * (confirm dialog, exception timeout, service timeout, peer end) each release the timers and call
 * submitBilling, and the presenter's BillingView callbacks show the results and exit.
 */
package com.calvolio.andr.server.service;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.request.BillingRequest;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.mm.WDOnListViewBottomListener;
import com.calvolio.andr.corelib.mm.WDOnListViewTopListener;
import com.calvolio.andr.corelib.mm.WDOnRefreshAdapterDataListener;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerServiceBaseActivity;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Server Tutor Chat
 */

public class SerChatpalTutorActivity extends ServerServiceBaseActivity implements
        WDBaseActivity.IGetImagePathListener, WDSoftKeyBroadManager.SoftKeyboardStateListener, YHRichEditor.IShowDialog, ChatAdapter.MessageActionListener, BillingContract.BillingView {
    private static final String TAG = "SerChatpalTutorActivity";
    /**
     * Screen width and height are filled in initData from WDMeasureUtils.measureScreen, but only
     * when it returns at least two values.
     */
    private int screenWidth;
    private int screenHeight;
    private int[] screenSize;
    /**
     * Course section id taken from the learner info. When it is empty, initData hides the course
     * panels and the expand click does nothing.
     */
    private String courseResId;

    @BindView(R.id.chat_pull_down_view)
    WDMMPullDownView mChatPullDownView;
    @BindView(R.id.lv_chat)
    ListView mLvChat;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.ll_chat_tool)
    LinearLayout mLlChatTool;
    @BindView(R.id.edt_msg)
    EditText mEdtChatMsg;
    @BindView(R.id.img_msg_send)
    ImageView mImgSend;
    @BindView(R.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R.id.tv_topic_tips)
    TextView mTvTopicTips;
    @BindView(R.id.tv_topic_expand)
    TextView mTvTopicExpand;
    @BindView(R.id.yh)
    YHRichEditor mYh;
    @BindView(R.id.ll_ex)
    LinearLayout mLlEx;
    @BindView(R.id.tv_ex_down)
    TextView mTvExDown;
    @BindView(R.id.tv_ex_hint)
    TextView mTvExHint;
    @BindView(R.id.rela_course)
    RelativeLayout mRelaCourse;
    @BindView(R.id.rela_course_retract)
    RelativeLayout mRelaCourseRetract;
    @BindView(R.id.rela_topic_tips)
    RelativeLayout mRelaTopicTips;
    @BindView(R.id.tv_res_title)
    TextView mTvResTitle;
    @BindView(R.id.pb_course)
    ProgressBar mPbCourse;
    @BindView(R.id.tv_network_course)
    TextView mTvNetworkCourse;
    private ChatAdapter chatAdapter;
    /**
     * Backing list that is shared by reference with ChatAdapter, so any change here must be
     * followed by a refresh through messageHandler. onDestroy clears it and sets it to null, and
     * several later callbacks check for null before using it.
     */
    private List<Message> messages = new ArrayList<>();
    private WDLearnerInfo learnerInfo;
    private WDSoftKeyBroadManager softKeyboardManager;

    /**
     * When scrolling stops with the first child exactly at the top, the pull-down view is told to
     * start its top scroll. Any scroll movement turns off its close-top refresh.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // view中的第一个item
                View firstVisibleItemView = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    mChatPullDownView.startTopScroll();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mChatPullDownView != null) {
                mChatPullDownView.setIsCloseTopAllowRefersh(false);
            }
        }
    };

    /**
     * Registered on the pull-down view in setupChatList. A pull-to-refresh gesture calls this, and
     * no older messages are loaded.
     */
    private WDOnRefreshAdapterDataListener refreshListener = new WDOnRefreshAdapterDataListener() {
        @Override
        public void refreshData() {
            //下拉刷新会调用该方法
        }
    };

    /**
     * Reports the list as at the bottom while no adapter exists yet. Otherwise the last child must
     * end within the list height and the last visible position must be the adapter's final item.
     */
    private WDOnListViewBottomListener bottomListener = new WDOnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            //当用于判断listview是否滑动到底部
            if (chatAdapter == null) {
                return true;
            }

            return mLvChat.getChildAt(mLvChat.getChildCount() - 1).getBottom() <= mLvChat.getHeight()
                    && mLvChat.getLastVisiblePosition() == mLvChat.getAdapter().getCount() - 1;
        }
    };

    /**
     * Uses the same first-child-at-top test as scrollListener to tell the pull-down view that the
     * list is at the top.
     */
    private WDOnListViewTopListener topListener = new WDOnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            //当用于判断listview是否滑动到顶部
            View firstVisibleItemView = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
            return firstVisibleItemView != null && firstVisibleItemView.getTop() == 0;
        }
    };

    /**
     * Holds the send box text only while a send click is handled; the finally block there sets it
     * back to null.
     */
    private String chatInputText;
    private View chatHeaderView;
    /**
     * UI-thread dispatcher keyed by what: 1 refreshes and scrolls, 10 refreshes and scrolls only
     * if arg1 is 1, 200 only scrolls. Codes 300 to 303 drive the translate icon passed in obj.
     */
    public final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Created in initData as ChatPresenterImpl. Billing, order upload, renewal payment and follow
     * results come back through the BillingView methods of this activity.
     */
    private BillingContract.BillingPresenter presenter;

    /**
     * bindPresenter has an empty body, so the presenter this class uses is the one assigned
     * directly in initData.
     */
    @Override
    public void setPresenter(BillingContract.BillingPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_ser_tutor);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setupChatList();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            softKeyboardManager.removeSoftKeyboardStateListener(this);
            hideInputForce(this);
            if (chatAdapter != null) {
                chatAdapter.releaseBitmaps();
            }
        } catch (Exception e) {
        }
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        // Another screen may have registered its own image path listener since this one; the
        // listener is cleared only if it is still this activity.
        if (getIGetImagePathListener() instanceof SerChatpalTutorActivity) {
            setIGetImagePathListener(null);
        }
        releaseTimers();
    }

    /**
     * Cancels both timers and sets them to null. showEndDialog, endCallAfterTimeout, onServiceTick
     * and onServiceTimeout test these fields for null, so after this call they treat the service
     * as stopped. Dialogs are dismissed, but their fields keep their references.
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

    @OnClick({R.id.img_close, R.id.img_recall, R.id.img_msg_photo, R.id.img_msg_send, R.id.tv_topic_expand, R.id.tv_toolbar_recall, R.id.rela_course_retract, R.id.tv_network_course })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                // Close, recall, photo and send clicks are dropped when
                // WDCommonUtil.isNotFastDoubleClick returns false.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    return;
                }
                showEndDialog();
                break;
            case R.id.img_recall:
            case R.id.tv_toolbar_recall:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    return;
                }
                showRecallDialog();
                break;
            case R.id.img_msg_photo:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    return;
                }
                // Opens the album with a limit of 9 images.
                choosePhoto(9);
                break;
            case R.id.img_msg_send:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    return;
                }
                chatInputText = mEdtChatMsg.getText().toString();
                // Empty input and whitespace-only input are both ignored, and the box keeps its
                // text.
                if (TextUtils.isEmpty(chatInputText) || chatInputText.trim().length() == 0) {
                    return;
                }
                // When no IM client exists, nothing is sent and the typed text stays in the box.
                if (WDRCContext.getInstance().getClient() != null) {

                    // The limit is measured after trimming: 500 characters pass, 501 show a toast
                    // with the limit and leave the text in the box for editing.
                    if(chatInputText.trim().length() >  500){
                        showToastByStr(getString(R.string.wd_toast_max_text_length,String.valueOf(500)));
                        return;
                    }

                    // Clearing happens in finally, so the box is emptied even when sendTextMessage
                    // throws.
                    try {
                        sendTextMessage(chatInputText, "WD_SERVICECHATMSG_TEXT");
                    } catch (Exception e) {
                    } finally {
                        chatInputText = null;
                        mEdtChatMsg.setText(null);
                    }
                }
                break;
            case R.id.tv_topic_expand:
                // The course panel opens only when a course id exists; otherwise the expand tap
                // has no effect.
                if (!TextUtils.isEmpty(courseResId)) {
                    mRelaCourse.setVisibility(View.VISIBLE);
                    mRelaCourseRetract.setVisibility(View.VISIBLE);
                    mTvTopicExpand.setVisibility(View.GONE);
                }
                break;
            case R.id.rela_course_retract:
                mRelaCourse.setVisibility(View.GONE);
                mRelaCourseRetract.setVisibility(View.GONE);
                mTvTopicExpand.setVisibility(View.VISIBLE);
                break;
            // Retry path after an offline or failed course load: the progress bar shows again and
            // the same section id is requested.
            case R.id.tv_network_course:
                mPbCourse.setVisibility(View.VISIBLE);
                mTvNetworkCourse.setVisibility(View.GONE);
                loadCourseSection(courseResId);
                break;
        }
    }

    /**
     * While the exception countdown is running (exceptionTimer is non-null), the end confirmation
     * uses the text for the exception case.
     */
    private void showEndDialog() {
        if (exceptionTimer != null) {
            showConfirmDialog(getString(R.string.server_end_sure_tips_ex));
        } else {
            showConfirmDialog(getString(R.string.server_end_sure_tips));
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
    protected void onDialogConfirm() {
        super.onDialogConfirm();
        AgoraCallClient.quiteChannel();
        releaseTimers();
        releaseCallResources();
        // When the other side already sent PO_SERVICE_END, isEndedByPeer is true and the order
        // upload is skipped; billing still goes out.
        if (!isEndedByPeer) {
            // buildUploadMessages runs on a worker thread, and the order request is posted back to
            // the UI thread. A failure is only logged.
            WDApplication.post2WorkRunnable(() -> {
                try {
                    String messages = buildUploadMessages(targetUserId, orderId);
                    WDApplication.post2UIRunnable(() -> presenter.requestOrder(orderId, messages));
                } catch (Exception e) {
                    WDL.e(e.getMessage());
                }
            });
        }
        // Billing is sent right away and does not wait for the order upload; the two requests
        // complete independently.
        submitBilling(true, false);
    }

    @Override
    protected void resetCallState() {
        super.resetCallState();
        mLlEx.setVisibility(View.GONE);
    }

    @Override
    protected void onRenewalInfo(String renewalType, String orderId, RenewalInfo info) {
        super.onRenewalInfo(renewalType, orderId, info);
        // The orderId parameter hides the field, so this.orderId is the order this screen is
        // serving.
        if (MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REPORT.name().equalsIgnoreCase(renewalType) && TextUtils.equals(this.orderId, orderId)) {
            String num = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(info.renewalSec), "60", 2);
            String msg = getString(R.string.server_renew_confirm_tips, num);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (netTipDialog != null && netTipDialog.isShowing()) {
                netTipDialog.dismiss();
            }
            confirmDialog = new WDProDialog4YesNo.Builder(SerChatpalTutorActivity.this)
                    .setMessage(msg)
                    .setOkStr(getString(R.string.wd_agree))
                    .setCancelStr(getString(R.string.wd_reject))
                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Agreeing needs serviceDuration above 10; submitBilling subtracts
                            // serviceDuration from serviceTime, so it holds the seconds left.
                            // Payment is then requested for the full renewalSec, otherwise a toast
                            // reports that too little time remains.
                            if (serviceDuration > 10) {
                                trackSensorData("POServiceRemarkShare", "1");
                                if (presenter != null) {
                                    presenter.requestPayment(SerChatpalTutorActivity.this.orderId, info.renewalSec, "0");
                                }
                            } else {
                                showToastByStr(getString(R.string.server_remain_time_too_sort));
                            }
                        }

                        @Override
                        public void doCancle() {
                            // Rejecting is tracked with "0" and sends a renewal message of the
                            // reject type with all amounts zero.
                            trackSensorData("POServiceRemarkShare", "0");
                            sendRenewalMessage(0, 0.0, MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REJECT.name(), 0);
                        }
                    }).build();
            confirmDialog.show();
        }
    }

    @Override
    protected void setCallState(int leftTime) {
        super.setCallState(leftTime);
        mLlEx.setVisibility(View.VISIBLE);
        {
            if (isNetworkLost) {
                mTvExHint.setText(getString(R.string.wd_network_not_tip));
            } else {
                if (isExceptionHandled) {
                    mTvExHint.setText(getString(R.string.server_connection_error));
                } else {
                    mTvExHint.setText(getString(R.string.server_notnetwork_please_wait));
                }
            }
            mTvExDown.setText("" + leftTime);
        }
    }

    @Override
    protected void endCallAfterTimeout() {
        super.endCallAfterTimeout();
        if (exceptionTimer != null) {
            releaseTimers();
            if (!isEndedByPeer) {
                WDApplication.post2WorkRunnable(() -> {
                    try {
                        String messages = buildUploadMessages(targetUserId, orderId);
                        WDApplication.post2UIRunnable(() -> presenter.requestOrder(orderId, messages));
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                });
            }
            // These flags are passed unchanged to submitBilling: the end was not a user action and
            // was caused by the other side's exception.
            boolean userActive = false;
            boolean isOtherEx = true;

            if (errorState != 1) {
                short state = errorState;
            }

            submitBilling(userActive, isOtherEx);
        } else {
            WDL.e(TAG, "C_B timeCountExOnFinish mTimeCountEx == null");
            exitService();
        }
    }

    @Override
    protected void onServiceTick(int seconds) {
        super.onServiceTick(seconds);
        String timeCount = WDDateFormatUtils.showTimeCount(seconds);
        mTvTime.setText(timeCount);
        if (exceptionTimer == null) {
            mLlEx.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onServiceTimeout() {
        super.onServiceTimeout();
        if (serviceTimer != null) {
            releaseTimers();
            submitBilling(false, false);
        } else {
            WDL.e(TAG, "C_B timeCountOnFinish mTimeCount == null");
            exitService();
        }
    }

    /**
     * The dialog's click handler is built with the message content, translation, direction, icon,
     * list position and id. Item index 0 is copy and index 1 is translate, and index 1 exists only
     * when the items array has two entries.
     */
    @Override
    public void onMessageLongClick(final int position, final int messageId, final String content, String trans, boolean self, ImageView transIcon) {
        // Translate is offered only for a received message that has no
        // translation yet; otherwise only copy is offered.
        String[] items = TextUtils.isEmpty(trans) && !self ? new String[]{getString(R.string.wd_copy), getString(R.string.wd_translate)} : new String[]{getString(R.string.wd_copy)};

        final AlertDialog alert = new AlertDialog.Builder(SerChatpalTutorActivity.this).setItems(items, new ChatItemClickListener(this, content, trans, self, transIcon, position, messageId)).create();
        alert.show();
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Index 0 copies the text. Index 1 translates only for a received message that has no
     * translation yet, which matches the items built in onMessageLongClick. Without a network it
     * posts 303, which hides the icon and shows a toast, and returns before the dismiss call. With
     * a network it posts 300 to show the icon as progress and starts the request.
     */
    final void onItemClick(final String content, String trans, boolean self, final ImageView imageView, final int position, final int messageId, DialogInterface di, int i) {
        if (0 == i) { //复制
            copyText(content);
        }
        if (TextUtils.isEmpty(trans) && !self && 1 == i) {  //翻译
            if (!WDCommonUtil.checkNetwork()) {
                messageHandler.obtainMessage(303, imageView).sendToTarget();
                return;
            }
            messageHandler.obtainMessage(300, imageView).sendToTarget();
            translateText(imageView, position, messageId, content);
        }
        di.dismiss();
    }

    @Override
    public void onImageClick(String url) {
        openImagePreview(url);
    }

    @Override
    public void onResend(final Message message, final int messageId) {
        showResendDialog(message, messageId);
    }

    @Override
    public void getImagePathListener(String filePath) {
        // The file name is the current millis plus the device id, and the same name is used as the
        // upload key and in the image URI.
        String fileName = String.valueOf(System.currentTimeMillis()) + "_" + WDCommonUtil.getPhoneDeviceId();
        String uri = "https://image1.cdn.example/" + fileName;
        // A single picked image uses index 0, which also becomes the suffix of its temporary
        // thumbnail file name.
        sendImageMessage(filePath, uri, fileName, 0);
    }

    @Override
    public void getImagePathListener(List<String> filePaths) {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (filePaths != null && filePaths.size() > 0) {
                        for (int i = 0; i < filePaths.size(); i++) {
                            final String fileName = String.valueOf(System.currentTimeMillis()) + "_" + WDCommonUtil.getPhoneDeviceId() + i;
                            final String uri = "https://image1.cdn.example/" + fileName;
                            try {
                                // Images are sent 400 ms apart on the worker thread so that the
                                // time-based file names differ and the order is kept; the index
                                // suffix also keeps names unique.
                                Thread.sleep(400L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Copies the loop counter into a final local so the UI runnable reads
                            // the value for this pass.
                            final int index = i;
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Because onDestroy sets messages to null, images still
                                    // waiting to be posted after the activity is gone are not
                                    // sent.
                                    if (messages != null) {
                                        sendImageMessage(filePaths.get(index), uri, fileName, index);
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
     * Clears the saved crash-resume record and the stored learner JSON, so a later resume attempt
     * in initData finds nothing to restore. It then closes any open image pager and finishes this
     * screen.
     */
    private void exitService() {
        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
        WDPreferenceUtils.setPrefString("wd_service_other_info", "");
        appManager.finishActivity(WDImagePagerActivity.class);
        finish();
    }

    /**
     * The keyboard listener watches the root layout. The header must be added before the adapter
     * is set in initData. TRANSCRIPT_MODE_NORMAL scrolls to new items only while the list already
     * shows its end, and the posted setSelection runs after the first layout to start at the
     * bottom.
     */
    private void setupChatList() {
        softKeyboardManager = new WDSoftKeyBroadManager(mRelaAll);
        softKeyboardManager.addSoftKeyboardStateListener(this);

        //ListView Head
        chatHeaderView = getLayoutInflater().inflate(R.layout.wd_chat_list_header, null);
        mLvChat.addHeaderView(chatHeaderView);

        mLvChat.setOnScrollListener(scrollListener);
        mLvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mLvChat.setKeepScreenOn(true);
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
    }

    /**
     * Copies the order and learner data from the intent into base-class fields and fills the
     * header views. It then starts the service timer fresh or from the crash record, sets up the
     * course panel, and finally creates the adapter over messages.
     */
    private void initData() {
        screenSize = WDMeasureUtils.measureScreen(this);
        if (screenSize != null && screenSize.length > 1) {
            screenWidth = screenSize[0];
            screenHeight = screenSize[1];
        }
        // The presenter must exist before the follow button and renewal dialogs can use it, so it
        // is created first.
        this.presenter = new ChatPresenterImpl(this, this);
        setIGetImagePathListener(this);
        // channelName comes from the order type extra and is later sent as the billing order type.
        channelName = getIntent().getStringExtra("extra_order_type");
        learnerInfo = (WDLearnerInfo) getIntent().getSerializableExtra("extra_learner_info");
        ServeOrderContextDetailResponse.OrderContextDetail orderDetailInfo = (ServeOrderContextDetailResponse.OrderContextDetail) getIntent().getSerializableExtra("extra_orderdetail_info");
        if (learnerInfo != null) {
            orderId = learnerInfo.targetId;
            targetUserId = learnerInfo.userId;

            targetUserName = learnerInfo.userNickName;
            targetUserAvatar = learnerInfo.userAvatar;
            serviceCode = learnerInfo.buType;
            userType = MatchConstants.OrderUserType.Tutor.getValue();
            courseResId = learnerInfo.courseResId;
            serviceTime = learnerInfo.duration;
            // remainTime starts equal to the bought duration. sectionIds starts with that one
            // duration; renewals append to it and submitBilling joins the list with commas.
            remainTime = serviceTime;
            sectionIds.add(serviceTime);
            mTvName.setText(targetUserName);
            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatar);
            mTvFollow.setVisibility(View.VISIBLE);
            // canFollow true means the learner is not followed yet, so the button offers to
            // follow; false shows the followed style.
            if (learnerInfo.canFollow) {
                mTvFollow.setText(getString(R.string.wd_follow_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(SerChatpalTutorActivity.this, R.color.white));
            } else {
                mTvFollow.setText(getString(R.string.wd_followed_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(SerChatpalTutorActivity.this, R.color.clr_text_h1));
            }
            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow toggle calls requestRefund with "add" or "remove". The result
                    // comes back in showPaymentInfo, which flips canFollow and restyles the
                    // button.
                    trackSensorDataOne("POServiceFollowClick");
                    if (learnerInfo.canFollow) {
                        presenter.requestRefund(targetUserId, "add");
                    } else {
                        presenter.requestRefund(targetUserId, "remove");
                    }
                }
            });
            mImgSex.setVisibility(View.GONE);
            // The sex icon is shown only for "Male" or "Female" in any letter case; any other
            // value keeps it hidden.
            if (!TextUtils.isEmpty(learnerInfo.sexCode)) {
                if ("Male".equalsIgnoreCase(learnerInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(learnerInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }
            mImgLevel.setVisibility(View.GONE);
            if (learnerInfo.nativeLanguage != null) {
                // A drawable id of zero or less means the language has no icon, so the layout's
                // default image is kept.
                int lngDrawable = WDAppConfigsInfo.getInstance().getLngMapByKey(learnerInfo.nativeLanguage);
                if (lngDrawable > 0) {
                    mImgNative.setImageResource(lngDrawable);
                }
            }

            mTvSecondTips.setText(getString(R.string.wd_lng_learn));
            if (!TextUtils.isEmpty(learnerInfo.learnLanguage)) {
                int lngDrawable = WDAppConfigsInfo.getInstance().getLngMapByKey(learnerInfo.learnLanguage);
                if (lngDrawable > 0) {
                    mImgSecond.setImageResource(lngDrawable);
                }
            }
        }
        // Saved even when learnerInfo is null, in which case Gson writes the JSON literal null.
        WDPreferenceUtils.setPrefString("wd_service_other_info", new Gson().toJson(learnerInfo));

        // An order detail extra marks a resumed service. The crash record from preferences, if
        // present, replaces serviceTime and sectionIds and restarts the timer from the time that
        // is left.
        if (orderDetailInfo != null) {
            try {
                String orderCrashInfo = WDPreferenceUtils.getPrefString("wd_service_time_to_again", "");
                if (!TextUtils.isEmpty(orderCrashInfo)) {
                    OrderCrashInfo crashInfo = new Gson().fromJson(orderCrashInfo, OrderCrashInfo.class);
                    if (crashInfo != null) {
                        serviceTime = crashInfo.getServiceTime();
                        String sections = crashInfo.getSections();
                        if (!TextUtils.isEmpty(sections)) {
                            if (sectionIds != null) {
                                sectionIds.clear();
                            }
                            // Sections are stored comma-joined, the same format submitBilling
                            // builds. A part that is not a number throws NumberFormatException,
                            // the catch logs it, and the timer start below is skipped.
                            String[] time = sections.split(",");
                            if (time != null && time.length > 0) {
                                for (int i = 0; i < time.length; i++) {
                                    sectionIds.add(Integer.valueOf(time[i]));
                                }
                            }
                        }
                        // Remaining time is the saved duration minus the time since the save.
                        // Example: 600 seconds saved 30 seconds ago gives 600000 - 30000 = 570000
                        // ms, so the timer restarts at 570 seconds.
                        long tick = crashInfo.getServiceDuration() * 1000L - (System.currentTimeMillis() - crashInfo.getCurrentTimeMillis());
                        String remainSeconds = String.valueOf(tick / 1000L);
                        showToastByStrForTest(remainSeconds);
                        serviceTimer = new ServiceTimer(Integer.valueOf(remainSeconds));
                        serviceTimer.start();
                        // Rejoins the call two seconds after the timer restarts.
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnectCall();
                            }
                        },2000L);
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "orderDetailInfo Exception:", e);
            }
            // The resumed toast appears whenever an order detail extra exists, even when no crash
            // record was found.
            showToastByID(R.string.server_be_resumed);
        } else {
            // Fresh start: the timer runs for the full bought duration.
            serviceTimer = new ServiceTimer(serviceTime);
            serviceTimer.start();
        }
        if (TextUtils.isEmpty(courseResId)) {
            mRelaTopicTips.setVisibility(View.GONE);
            mRelaCourse.setVisibility(View.GONE);
            mRelaCourseRetract.setVisibility(View.GONE);
        } else {
            mRelaTopicTips.setVisibility(View.VISIBLE);
            mTvTopicTips.setText(getString(R.string.server_lesson_script));
            mTvTopicExpand.setVisibility(View.VISIBLE);
            // The script editor is read-only, and SSL errors from its page are passed to
            // showDialog.
            mYh.setInputEnabled(false);
            mYh.setIShowDialog(this);
            mYh.setBackgroundColor(ContextCompat.getColor(SerChatpalTutorActivity.this, R.color.transparent));
            // learnerInfo is non-null here, because courseResId can only be non-empty when it was
            // read from learnerInfo. A section already cached on it is shown without a request.
            if (learnerInfo.sectionBean != null) {
                mPbCourse.setVisibility(View.GONE);
                mTvNetworkCourse.setVisibility(View.GONE);
                mYh.setHtml(learnerInfo.sectionBean.mediaDetail.document);
                mTvResTitle.setText(learnerInfo.sectionBean.mediaDetail.name);
            } else {
                loadCourseSection(courseResId);
            }
        }
        // The adapter receives the same messages list instance, so appends in this class become
        // visible after a refresh.
        chatAdapter = new ChatAdapter(SerChatpalTutorActivity.this, targetUserId, targetUserAvatar, messages, true);
        chatAdapter.setListener(this);
        mLvChat.setAdapter(chatAdapter);
    }

    @Override
    protected void choosePhoto(int maxNum) {
        Intent albumIntent = new Intent(SerChatpalTutorActivity.this, WDAlbumActivity.class);
        albumIntent.putExtra("extra_max_image_num", maxNum);
        startActivityForResult(albumIntent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    /**
     * The count is captured now, before the post. Because the header takes list position 0, the
     * count equals the list position of the last message.
     */
    private void scrollToLatest() {
        if (messages != null) {
            final int count = messages.size();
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

    /**
     * Runs when the peer ends the service. It does the same cleanup as a confirm, but the order
     * upload is skipped because isEndedByPeer was set, and billing marks userActive false.
     */
    private void handleLeaveCall() {
        showToastByID(R.string.service_left_the_call);
        AgoraCallClient.quiteChannel();
        releaseTimers();
        releaseCallResources();
        submitBilling(false, false);
    }

    /**
     * Builds the billing request from base-class counters. Example: serviceTime 1800 and
     * serviceDuration 600 left give a duration of 1200 seconds. The exception duration is
     * exceptionTimeOutSec minus callState, and sectionIds [1800, 600] become "1800,600".
     */
    private void submitBilling(boolean userActive, boolean isOtherEx) {
        BillingRequest request = new BillingRequest();
        // 通话时长，单位是秒
        request.setServiceDuration(serviceTime - serviceDuration);
        request.setOrderId(orderId);
        request.setUserId(WDApplication.getInstance().getLoginUserId());

        request.setReason(errorState);
        request.setExDuration(exceptionTimeOutSec - callState);
        request.setOccurredTime(elapsedSeconds);

        request.setOrderType(channelName);
        if (sectionIds != null && sectionIds.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < sectionIds.size(); i++) {
                stringBuffer.append("" + String.valueOf(sectionIds.get(i)));
                stringBuffer.append(",");
            }
            // Removes the trailing comma that the loop appends after the last id.
            request.setSections(stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString());
        }
        request.setClick(userActive);
        request.setOtherEx(isOtherEx);
        if (presenter != null) {
            presenter.requestBilling(request);
        }
    }

    private void copyText(String string) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", string);
        clipboard.setPrimaryClip(clip);
        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Asks the translator for the user's native language. On success the result lines are joined
     * with newlines and posted as 301, with the position in arg1 and the id and text in the
     * bundle. Any other response, or a failure, posts 302 to hide the icon.
     */
    private void translateText(final ImageView transIcon, final int position, final int messageId, final String content) {
        Map<String, String> map = new HashMap<>();
        map.put("query", content);
        map.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postTranslator(map, new retrofit2.Callback<WDTranslateResponse>() {
            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse rst = response.body();
                        if (rst != null && rst.code == 200 && rst.result != null) {
                            List<WDTranslateResponse.TransInfo> transResult = rst.result.trans_result;
                            if (transResult != null && transResult.size() > 0) {
                                StringBuffer text = new StringBuffer();
                                for (int i = 0; i < transResult.size(); i++) {
                                    WDTranslateResponse.TransInfo info = transResult.get(i);
                                    text.append(info.dst);
                                    text.append("\n");
                                }
                                // Drops the newline that the loop adds after the last line; the
                                // size check above guarantees the buffer is not empty.
                                String result = text.deleteCharAt(text.length() - 1).toString();
                                android.os.Message message = messageHandler.obtainMessage(301, transIcon);
                                message.arg1 = position;
                                Bundle bundle = new Bundle();
                                bundle.putInt("chatid", messageId);
                                bundle.putString("result", result);
                                message.setData(bundle);
                                message.sendToTarget();
                                return;
                            }
                        }
                    }
                    messageHandler.obtainMessage(302, transIcon).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e(TAG, "getBaiduTrans onFailure: ", t);
                messageHandler.obtainMessage(302, transIcon).sendToTarget();
            }
        });
    }

    /**
     * Stores the translation in the message's extra JSON and refreshes the adapter. A chat message
     * with no extra is still written back and refreshed, but without a translation.
     */
    private void updateTranslation(int position, int messageId, String translation) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        // position is used as the index into messages; messageId is not used here.
        if (position >= 0) {
            Message message = messages.get(position);
            if (message != null) {
                MessageContent content = message.getContent();
                if (content instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage wdMessage = (WDMyServiceChatMessage) content;
                    if (!TextUtils.isEmpty(wdMessage.getExtra())) {
                        WDMsgExtraInfo info = new Gson().fromJson(wdMessage.getExtra(), WDMsgExtraInfo.class);
                        info.setTrans(translation);
                        wdMessage.setExtra(new Gson().toJson(info));
                    }
                    message.setContent(wdMessage);
                    messages.set(position, message);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Walks messages in order, collecting image URLs and the index of the clicked one, then opens
     * the pager at that index. Example: with images A, B and C, clicking B gives index 1. If a URL
     * appears twice, the last match wins, and if none matches, nothing opens.
     */
    private void openImagePreview(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int index = -1;
        int currentIndex = -1;
        if (messages != null && messages.size() > 0) {
            StringBuilder imgStr = new StringBuilder();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                MessageContent content = message.getContent();
                if (content instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage wdMessage = (WDMyServiceChatMessage) content;
                    if ("WD_SERVICECHATMSG_IMAGE".equals(wdMessage.getType())) {
                        index++;
                        if (url.equals(wdMessage.getContent())) {
                            currentIndex = index;
                        }
                        imgStr.append(wdMessage.getContent());
                        imgStr.append(";");
                    }
                }
            }
            if (currentIndex < 0) {
                return;
            }
            if (imgStr.length() > 1) {
                // Drops the final separator before splitting, so the array holds exactly one entry
                // per image message.
                String[] imgArr = imgStr.substring(0, imgStr.length() - 1).split(";");
                Intent intent = new Intent(SerChatpalTutorActivity.this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", imgArr);
                intent.putExtra("image_index", currentIndex);
                startActivity(intent);
            }
        }
    }

    /**
     * Without a network only a toast is shown; otherwise the tutor confirms before resendMessage
     * is called.
     */
    private void showResendDialog(final Message message, final int messageId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        new android.support.v7.app.AlertDialog.Builder(SerChatpalTutorActivity.this).setMessage(getString(R.string.wd_chat_is_resend_msg))
                .setPositiveButton(getString(R.string.wd_confirm_dialog), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resendMessage(message, messageId);
                    }
                }).setNegativeButton(getString(R.string.wd_cancel_dialog), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void resendMessage(final Message message, final int messageId) {
    }

    /**
     * Only the text type is added to the local list. Its local id from saveSentMessage is written
     * into the extra JSON, and the send callbacks look the row up by that id.
     */
    private void sendTextMessage(String content, String msgType) {
        WDMyServiceChatMessage chat_message = WDMyServiceChatMessage.obtain(content);
        chat_message.setUserInfo(imUserInfo);
        WDMsgExtraInfo info = new WDMsgExtraInfo();
        info.setOrderId(orderId);
        chat_message.setExtra(new Gson().toJson(info));
        chat_message.setType(msgType);
        // 创建一条消息
        if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(msgType)) {
            Message message = new Message();
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            message.setSenderUserId(loginUserId);
            // 先插入到界面上
            message.setSentStatus(Message.SentStatus.SENDING); // 发送中

            // 取到消息的唯一标识ID
            final int maxId = saveSentMessage(message, 0, -100L);
            // The local id is logged so it can be matched with the id logged in the send callback.
            WDL.i(TAG, "msgid = " + maxId);
            message.setMessageId(maxId);
            if (!TextUtils.isEmpty(chat_message.getExtra())) {
                WDMsgExtraInfo info_send = new Gson().fromJson(chat_message.getExtra(), WDMsgExtraInfo.class);
                if (info != null) {
                    info_send.setMessageId(maxId);
                }
                chat_message.setExtra(new Gson().toJson(info_send));
            }
            message.setContent(chat_message);
            messages.add(message);

            messageHandler.sendEmptyMessage(1);
        }
        // loginDisabled is true only when the config value equals "false", ignoring case.
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled, chat_message, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    WDL.i(TAG, "message.getMessageId()=" + message.getMessageId());
                    // Only text messages get a state update here, because only the text type was
                    // added to the local list above.
                    if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(msgType)) {
                        updateSentStatus(message, Message.SentStatus.SENT);
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (message != null && "WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(msgType)) {
                    updateSentStatus(message, Message.SentStatus.FAILED);
                }
                if (errorCode != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + errorCode.getMessage());
                }
            }
        });
    }

    /**
     * Sends an image message after its upload succeeds. Both outcomes update the row found through
     * the extra id written in sendImageMessage.
     */
    private void sendChatMessage(WDMyServiceChatMessage chat_message) {
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled, chat_message, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.FAILED);
                }
                if (errorCode != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + errorCode.getMessage());
                }
            }
        });
    }

    /**
     * Finds the row by the messageId in the extra JSON rather than Message.getMessageId, so a bare
     * Message wrapping the content, as uploadImage builds, still finds its row. The search runs
     * from newest to oldest among sent rows and stops at the first match.
     */
    private void updateSentStatus(final Message message, final Message.SentStatus sentStatus) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        int msgid = -1;
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chat_message = (WDMyServiceChatMessage) message.getContent();
            if (!TextUtils.isEmpty(chat_message.getExtra())) {
                WDMsgExtraInfo info = new Gson().fromJson(chat_message.getExtra(), WDMsgExtraInfo.class);
                if (info != null) {
                    msgid = info.getMessageId();
                    WDL.i(TAG, "updateMessageSentStatus messageId=" + msgid);
                }
            }
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message msg = messages.get(i);
            if (msg.getContent() instanceof WDMyServiceChatMessage && msg.getMessageDirection() == Message.MessageDirection.SEND) {
                WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) msg.getContent();
                if (!TextUtils.isEmpty(chat_info.getExtra())) {
                    WDMsgExtraInfo info_send = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
                    if (info_send != null && info_send.getMessageId() == msgid) {
                        // Maps the status to the stored state: 1 for sent, 2 for failed, 0 for
                        // anything else.
                        int state = 0;
                        if (Message.SentStatus.SENT == sentStatus) {
                            state = 1;
                        } else if (Message.SentStatus.FAILED == sentStatus) {
                            state = 2;
                        } else {
                            state = 0;
                        }
                        info_send.setMsgState(state);
                        chat_info.setExtra(new Gson().toJson(info_send));
                        WDL.i(TAG, "updateMessageSentStatus chat_info.getMessageId()=" + msg.getMessageId());
                        // Stores the new state together with the row's own id.
                        saveSentMessage(msg, state, msg.getMessageId());
                        msg.setContent(chat_info);
                        messages.set(i, msg);
                        messageHandler.sendEmptyMessage(1);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The thumbnail is made first and its path goes into the extra, so the row can show it while
     * sending. The message is listed and refreshed before the upload starts.
     */
    private void sendImageMessage(String filepath, String uri, String fileName, int currentIndex) {
        String thum = compressImageToThumb(filepath, currentIndex);
        WDMyServiceChatMessage imageMessage = WDMyServiceChatMessage.obtain(uri);
        imageMessage.setUserInfo(imUserInfo);
        WDMsgExtraInfo info = new WDMsgExtraInfo();
        info.setOrderId(orderId);
        info.setMsgState(0);
        info.setImageThumbUri(thum);
        imageMessage.setExtra(new Gson().toJson(info));
        imageMessage.setType("WD_SERVICECHATMSG_IMAGE");
        // 创建一条消息
        Message message = new Message();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSenderUserId(loginUserId);

        // 先插入到界面上
        message.setSentStatus(Message.SentStatus.SENDING); //发送中

        // 取到消息的唯一标识ID
        final int msgid = saveSentMessage(message, 0, -100L);
        message.setMessageId(msgid);
        if (!TextUtils.isEmpty(imageMessage.getExtra())) {
            WDMsgExtraInfo info_send = new Gson().fromJson(imageMessage.getExtra(), WDMsgExtraInfo.class);
            if (info != null) {
                info_send.setMessageId(msgid);
            }
            imageMessage.setExtra(new Gson().toJson(info_send));
        }
        message.setContent(imageMessage);
        messages.add(message);
        messageHandler.sendEmptyMessage(1);
        uploadImage(filepath, fileName, imageMessage);
    }

    /**
     * Gets an upload token, then uploads the file under fileName. On success the chat message is
     * sent, with the image URI as its content. A token failure or upload failure marks the row
     * failed.
     */
    private void uploadImage(String filepath, String fileName, WDMyServiceChatMessage imageMessage) {
        final File file = WDFileUtil.getFile(filepath);
        if (file == null || !file.exists()) {
            return;
        }
        final WDMyServiceChatMessage imageMessage_send = imageMessage;
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String upToken) {
                WDCdnQiNiuUtil.getInstance().uploadFile(file, fileName, upToken, new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            sendChatMessage(imageMessage_send);
                        } else {
                            WDL.e(TAG, "updateQiNiuFailure");
                            Message msg = new Message();
                            msg.setContent(imageMessage_send);
                            updateSentStatus(msg, Message.SentStatus.FAILED);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                WDL.e(TAG, "updateQiNiuFailure:" + err);
                Message msg = new Message();
                msg.setContent(imageMessage_send);
                updateSentStatus(msg, Message.SentStatus.FAILED);
            }
        });
    }

    /**
     * Writes a full-quality JPEG copy and a thumbnail scaled to fit 300 by 300 with the aspect
     * ratio kept, saved at quality 60, and returns the thumbnail path. Names are the yyMMddHHmmss
     * time plus the index. Example: a 1200 by 800 image scales by 0.25 to 300 by 200.
     */
    private String compressImageToThumb(String path, int index) {
        // 得到一个源文件名
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date curDate = new Date();// 获取当前时间
        String name = formatter.format(curDate);
        name = name.replace("-", "");
        // 生成两个文件
        File sourceFile = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", name + index);
        File thumbFile = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", name + index);
        if (sourceFile == null) {
            return null;
        }

        Bitmap bitmap = null;
        Bitmap thumb = null;
        FileOutputStream outputSource = null;
        FileOutputStream outputThumb = null;
        try {
            bitmap = WDFileUtil.getBitmap(path);
            sourceFile.createNewFile();
            outputSource = new FileOutputStream(sourceFile);
            // The bitmap comes from WDFileUtil.getBitmap and is compressed directly; if the path
            // cannot be decoded, the exception is not an IOException and is not caught here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputSource);
            Matrix scalePic1 = new Matrix();
            scalePic1.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, 300, 300), Matrix.ScaleToFit.CENTER);

            thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), scalePic1, true);
            thumbFile.createNewFile();
            outputThumb = new FileOutputStream(thumbFile);
            thumb.compress(Bitmap.CompressFormat.JPEG, 60, outputThumb);

        } catch (IOException e) {
        } finally {
            // Streams are flushed and closed, and both bitmaps recycled, whether or not writing
            // succeeded.
            try {
                if (null != outputSource) {
                    outputSource.flush();
                    outputSource.close();
                }
                if (null != outputThumb) {
                    outputThumb.flush();
                    outputThumb.close();
                }

                if (null != bitmap) {
                    bitmap.recycle();
                }

                if (null != thumb) {
                    thumb.recycle();
                }
            } catch (IOException e1) {
            }
        }

        Uri thumbUri = Uri.fromFile(thumbFile);

        return thumbUri.getPath();
    }

    @Override
    public void onMessageSent(MessageContent message) {
    }

    /**
     * Routes incoming messages by content type. Text and image chat messages are appended. A
     * recall for this order triggers a reconnect while the call has not ended. A service-end
     * extension for this order ends the service from this side.
     */
    @Override
    public void onMessageReceived(Message message, int left) {
        super.onMessageReceived(message, left);
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            final WDMyServiceChatMessage content = (WDMyServiceChatMessage) message.getContent();
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(content.getType())) {
                appendMessage(message, left);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(content.getType())) {
                appendMessage(message, left);
            }
        } else if (message.getContent() instanceof WDMyAgoraMessage) {
            final WDMyAgoraMessage content = (WDMyAgoraMessage) message.getContent();
            String type = content.getType();
            String extra = content.getExtra();
            if ("WDCALLTYPE_BRECALL".equals(type)) {
                if(!isCallEnded){
                    // A recall is acted on only when its extra equals the current order id.
                    if(!TextUtils.isEmpty(extra)&&extra.equals(orderId)){
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                reconnectCall();
                            }
                        });
                        return;
                    }
                }
            }
        }

        else if(message.getContent() instanceof WDMyServiceExtensionMessage){
            final WDMyServiceExtensionMessage content = (WDMyServiceExtensionMessage) message.getContent();
            String type = content.getType();
            String extra = content.getExtra();
             if(TextUtils.equals(extra,orderId)){
                if ("PO_SERVICE_END".equalsIgnoreCase(type)) {
                    // isEndedByPeer is set before leaving so that the order upload is skipped; the
                    // other side already ended the service.
                    isEndedByPeer = true;
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            handleLeaveCall();
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Always posts code 10 with obj set to 0, and scrolls only when the reader is near the end, so
     * someone reading older messages is not moved.
     */
    private void appendMessage(Message message, int left) {
        messages.add(message);
        android.os.Message messageUI = messageHandler.obtainMessage(10, Integer.valueOf(0));
        if (isNearBottom(messages.size())) {
            messageUI.arg1 = 1;
        }
        messageUI.sendToTarget();
    }

    /**
     * Example: with 20 messages, a last visible position of 16 or higher counts as near the
     * bottom.
     */
    private boolean isNearBottom(int size) {
        return size > 0 && mLvChat.getLastVisiblePosition() >= size - 4;
    }

    @Override
    public void hideProgress() {
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void showProgress() {
        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    /**
     * Called after the order upload. It tells the peer the service has ended, stores the real
     * reward and duration on learnerInfo for the remark screen, and opens that screen, with a
     * confirm step first when isError is set.
     */
    @Override
    public void showOrderResult(String reward_real, int duration_real, boolean isError) {
        sendServiceExtensionMessage(targetUserId, orderId, orderId, "PO_SERVICE_END");
        if (learnerInfo != null) {
            learnerInfo.reward_real = reward_real;
            learnerInfo.duration_real = duration_real;
        }
        if (isError) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (netTipDialog != null && netTipDialog.isShowing()) {
                netTipDialog.dismiss();
            }
            netTipDialog = new WDProDialog4Yes.Builder(SerChatpalTutorActivity.this)
                    .setMessage(getString(R.string.server_end_page_tips))
                    .setCancelTouchOut(false)
                    .setOkStr(getString(R.string.wd_confirm_dialog))
                    .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            RemarkServiceNewActivity.startWithLearner(SerChatpalTutorActivity.this, learnerInfo);
                            exitService();
                        }
                    }).build();
            netTipDialog.show();
        } else {
            RemarkServiceNewActivity.startWithLearner(SerChatpalTutorActivity.this, learnerInfo);
            exitService();
        }
    }

    @Override
    public void showBillingDetail(BillingRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.server_call_ended_history);
        exitService();
    }

    @Override
    public void showBillingRequest(BillingRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }
        netTipDialog = new WDProDialog4Yes.Builder(SerChatpalTutorActivity.this)
                .setMessage(getString(R.string.wd_network_not_tip))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.requestBilling(request);
                        }
                    }
                }).build();
        netTipDialog.show();
    }

    @Override
    public void showProgressCode(int renewalDuration) {
        if (isFinishingActivity()) {
            return;
        }
        sendRenewalMessage(0, 0.0, MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_RECEIPT.name(), 0);
        if (serviceTimer != null) {
            serviceTimer.cancel();
            serviceTimer = null;
        }
        serviceTime += renewalDuration;
        serviceTimer = new ServiceTimer(serviceDuration + renewalDuration);
        serviceTimer.start();
        sectionIds.add(renewalDuration);
    }

    @Override
    public void showStatusMessage(int status, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    @Override
    public void showStatusMessageWithFlag(int status, String msg, boolean isFlag) {

    }

    @Override
    public void showPaymentInfo(String type, String userId) {
        if (isFinishingActivity()) {
            return;
        }
        learnerInfo.canFollow = !"add".equals(type);
        if (learnerInfo.canFollow) {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(SerChatpalTutorActivity.this, R.color.white));
        } else {
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(SerChatpalTutorActivity.this, R.color.clr_text_h1));
        }
    }

    @Override
    public void showFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    public void bindPresenter(BillingContract.BillingPresenter presenter) {
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

    /**
     * Builds a join point carrying the event and description and hands it to the tracking aspect.
     */
    private void trackSensorData(String st_on_pro_event, String st_on_pro_desc) {
        JoinPoint pointcut = Factory.makeJP(sensorDataJoinPoint, this, this, st_on_pro_event, st_on_pro_desc);
        AspectUtils.aspectOf().onSerChatpalTutorActivity(pointcut);
    }

    /**
     * Static parts that describe the tracked methods to the aspect. They are created once in the
     * static initializer below.
     */
    private static JoinPoint.StaticPart sensorDataJoinPoint;
    private static JoinPoint.StaticPart sensorDataOneJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Describes each tracked method by name, parameter types and parameter names for the join
     * points built in trackSensorData and trackSensorDataOne.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SerChatpalTutorActivity.java", SerChatpalTutorActivity.class);
        sensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.service.SerChatpalTutorActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 1630);
        sensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.server.service.SerChatpalTutorActivity", "java.lang.String", "click", "", "void"), 1634);
    }

    private void trackSensorDataOne(String st_on_pro_event) {
        JoinPoint pointcut = Factory.makeJP(sensorDataOneJoinPoint, this, this, st_on_pro_event);
        AspectUtils.aspectOf().onSerChatpalTutorActivityOne(pointcut);
    }

    /**
     * Offline, it shows the retry text at once. With a network it requests the section: code 200
     * shows it, another code shows the body's code and message, and a missing body falls back to
     * the HTTP code.
     */
    private void loadCourseSection(String id) {
        if (!WDCommonUtil.checkNetwork()) {
            mPbCourse.setVisibility(View.GONE);
            mTvNetworkCourse.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sectionId", id);
        WDMainHttp.getInstance().postSectionDetail(map, new WDBaseCallback<CourseSectionDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseSectionDetailRsp> call, Response<CourseSectionDetailRsp> response) {
                if (response.isSuccessful()) {
                    CourseSectionDetailRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showCourseSection(rsp.result);
                        } else {
                            showCourseError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showCourseError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseSectionDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postSectionDetail onFailure:", t);
                showCourseError(-1, "onFailure");
            }
        });
    }

    /**
     * Results arriving after the screen closes are ignored. The section is cached on learnerInfo,
     * so a later initData with the same learner info skips the request.
     */
    private void showCourseSection(CourseSectionRsp.SectionBean rsp) {
        if (isFinishingActivity()) {
            return;
        }
        if (rsp == null) {
            return;
        }
        mPbCourse.setVisibility(View.GONE);
        mTvNetworkCourse.setVisibility(View.GONE);
        mTvResTitle.setText(rsp.mediaDetail.name);
        mYh.setHtml(rsp.mediaDetail.document);
        learnerInfo.sectionBean = rsp;
    }

    /**
     * Hides the spinner and shows the retry text, which loadCourseSection handles when tapped.
     */
    private void showCourseError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mPbCourse.setVisibility(View.GONE);
        mTvNetworkCourse.setVisibility(View.VISIBLE);
        showToastByStr(msg);
    }

    /**
     * Shown when the course editor reports an SSL error; both buttons call cancel on the handler.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        new WDProDialog4YesNo.Builder(SerChatpalTutorActivity.this)
                .setMessage(WDApplication.getApp().getString(R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                }).build().show();
    }

    /**
     * Runs the codes posted by this activity on the UI thread. It holds the activity through
     * WDWeakReferenceHandler rather than a direct strong reference.
     */
    public static class MessageHandler extends WDWeakReferenceHandler<SerChatpalTutorActivity> {
        public MessageHandler(SerChatpalTutorActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(SerChatpalTutorActivity reference, android.os.Message msg) {
            if (1 == msg.what) {
                reference.chatAdapter.refresh();
                reference.scrollToLatest();
            } else if (10 == msg.what) {
                reference.chatAdapter.refresh();
                if (msg.arg1 == 1) {
                    reference.scrollToLatest();
                }
            } else if (200 == msg.what) {
                reference.scrollToLatest();
            } else if (300 == msg.what) {
                // obj carries the translate icon from the long-clicked row; code 300 makes it
                // visible while the request runs.
                if (reference.chatAdapter != null) {
                    ((ImageView) msg.obj).setVisibility(View.VISIBLE);
                }
            } else if (301 == msg.what) {
                if (reference.chatAdapter != null) {
                    ImageView imageView = (ImageView) msg.obj;
                    // arg1 carries the list position and the bundle carries the id and translated
                    // text put there by translateText.
                    reference.updateTranslation(msg.arg1, msg.getData().getInt("chatid", 0), msg.getData().getString("result"));
                    imageView.setVisibility(View.GONE);
                }
            } else if (302 == msg.what) {
                if (reference.chatAdapter != null) {
                    ImageView imageView = (ImageView) msg.obj;
                    imageView.setVisibility(View.GONE);
                }
            } else if (303 == msg.what) {
                if (reference.chatAdapter != null) {
                    ImageView imageView = (ImageView) msg.obj;
                    imageView.setVisibility(View.GONE);
                    reference.showToastByID(R.string.wd_network_not_tip);
                }
            }
        }
    }
}
