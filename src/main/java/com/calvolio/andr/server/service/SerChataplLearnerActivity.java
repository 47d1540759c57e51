/*
 * Runs the student side of a timed service chat with one tutor: a tutor profile header, a topic
 * list or lesson script, a text and image chat carried as custom instant messages, and a
 * translation panel. onCreate binds the views, then initView sets up the list and translation
 * panel, and initData reads the intent extras, starts or restores the service timer and creates
 * the adapter over the shared messages list. Timer callbacks from the base class drive the renewal
 * offer and the end of service, which uploads the transcript and submits billing through the
 * presenter. Presenter results arrive through the BillingView methods, and network callbacks reach
 * the views through ChatHandler or UI-thread posts.
 */
package com.calvolio.andr.server.service;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.RenewalInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.BillingRequest;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;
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
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the image-picker, keyboard, rich-editor dialog, translation, message-action,
 * billing-view and language-popup callbacks itself, so each of those collaborators calls straight
 * back into this activity.
 */
public class SerChataplLearnerActivity extends ServerServiceBaseActivity
        implements WDBaseActivity.IGetImagePathListener, WDSoftKeyBroadManager.SoftKeyboardStateListener,
        YHRichEditor.IShowDialog, TransFragment.TransSendListener, ChatAdapter.MessageActionListener,
        BillingContract.BillingView, TransLanguagePopup.OnFromClickListener {

    private static final String TAG = "SerChataplLearnerActivity";

    @BindView(R2.id.rv_topic)
    RecyclerView mRvTopic;
    @BindView(R2.id.tv_topic_tips)
    TextView mTvTopicTips;
    @BindView(R2.id.tv_topic_expand)
    TextView mTvTopicExpand;
    @BindView(R2.id.rela_topic_retract)
    RelativeLayout mRelaTopicRetract;
    @BindView(R2.id.lv_chat)
    ListView mLvChat;
    @BindView(R2.id.ll_renew)
    LinearLayout mLlRenew;
    @BindView(R2.id.tv_renew)
    TextView mTvRenew;
    @BindView(R2.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R2.id.tv_renewal_top)
    TextView mTvRenewalTop;
    @BindView(R2.id.ll_ex)
    LinearLayout mLlEx;
    @BindView(R2.id.tv_ex_hint)
    TextView mTvExHint;
    @BindView(R2.id.tv_ex_down)
    TextView mTvExDown;
    @BindView(R2.id.img_msg_more)
    ImageView mImgMsgMore;
    @BindView(R2.id.fra_more_container)
    LinearLayout mFraMoreContainer;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.chat_pull_down_view)
    WDMMPullDownView mChatPullDownView;
    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.edt_msg)
    EditText mEdtChatMsg;
    @BindView(R2.id.img_msg_send)
    ImageView mImgMsgSend;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_follow)
    TextView mTvFollow;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.img_level)
    ImageView mImgLevel;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.rela_course)
    RelativeLayout mRelaCourse;
    @BindView(R2.id.tv_network_course)
    TextView mTvNetworkCourse;
    @BindView(R2.id.pb_course)
    ProgressBar mPbCourse;
    @BindView(R2.id.img_unfold)
    ImageView mImgUnfold;
    @BindView(R2.id.ll_trans_from)
    LinearLayout mLlTransFrom;
    @BindView(R2.id.tv_trans_from)
    TextView mTvTransFrom;
    @BindView(R2.id.tv_trans_to)
    TextView mTvTransTo;
    @BindView(R2.id.tv_trans_send)
    TextView mTvTransSend;
    @BindView(R2.id.fra_trans_container)
    FrameLayout mFraTransContainer;
    @BindView(R2.id.ll_chat_tool)
    LinearLayout mLlChatTool;
    @BindView(R2.id.rela_course_retract)
    RelativeLayout mRelaCourseRetract;
    @BindView(R2.id.tv_trans)
    TextView mTvTrans;
    @BindView(R2.id.yh)
    YHRichEditor mYh;
    @BindView(R2.id.tv_res_title)
    TextView mTvResTitle;

    /**
     * Read from the extra_tutor_info intent extra in initData and the source of order, peer and
     * renewal data; later it also holds the follow state, the loaded topics and section, and the
     * real reward and duration handed to the rate page.
     */
    private WDTutorInfo tutorInfo;

    private ListSimpleAdapter topicAdapter;
    private ChatAdapter chatAdapter;
    /**
     * Holds the raw input between reading the box and sending; cleared after every send attempt
     * and when the translation panel closes.
     */
    private String inputText;
    private final ExecutorService threadPool = Executors.newFixedThreadPool(3);
    /**
     * Passed by reference to ChatAdapter, so adding or replacing entries here and then refreshing
     * is how the chat list changes; set to null in onDestroy, which is why several methods check
     * it first.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Chooses the header mode: empty shows the topic list, non-empty shows the lesson script
     * panel.
     */
    private String courseResId;
    private List<ServeOrderPicksResponse.ServeorderPicks> listPicks;

    private boolean topRefreshAllowed = false;
    private int pageIndex = 1;

    private WDSoftKeyBroadManager softKeyBroadManager;
    /**
     * Added as the list's first row, which shifts every message's list position up by one.
     */
    private View headerView;

    private TransFragment transFragment;
    /**
     * Current translation direction; initTranslation starts it at native to other and onFromClick
     * swaps the pair.
     */
    private String transFromLang;
    private String transToLang;
    private String otherLanguage;
    private String extraOrderType;
    private int originalServiceTime;
    private TransLanguagePopup languagePopup;

    /**
     * True while the direction is native to other; flipped on every onFromClick.
     */
    private boolean isNativeFirst = true;

    private BillingContract.BillingPresenter presenter;
    /**
     * Renewal length in seconds, copied from tutorInfo.renewal at the 60 tick; shown in minutes by
     * dividing by 60, so 600 shows as 10.
     */
    private int renewalDuration;
    /**
     * Parsed from tutorInfo.renewal when the renewal probe is answered; if parsing fails the
     * previous value stays.
     */
    private double renewalPerMinuteAmount;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops with the child at the first visible position flush at top 0,
            // the pull-down view is asked to start its top scroll.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                View v = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
                if (v != null && v.getTop() == 0) {
                    mChatPullDownView.startTopScroll();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Re-applies topRefreshAllowed on every scroll so the pull-down view follows the
            // current value of the flag.
            if (mChatPullDownView != null) {
                mChatPullDownView.setIsCloseTopAllowRefersh(topRefreshAllowed);
            }
        }
    };

    private WDOnRefreshAdapterDataListener refreshDataListener = new WDOnRefreshAdapterDataListener() {
        @Override
        public void refreshData() {
        }
    };

    /**
     * Reports whether the list sits at its end. It answers true when the adapter or list is
     * missing; when there is no last child, it compares the last visible position with the final
     * adapter row; otherwise the last child's bottom must fit within the list height and the final
     * row must be visible. Adapter counts include the header view added in initView.
     */
    private WDOnListViewBottomListener bottomListener = new WDOnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            if (chatAdapter == null) {
                return true;
            }
            if (mLvChat == null) {
                return true;
            }
            View view = mLvChat.getChildAt(mLvChat.getChildCount() - 1);
            if (view == null) {
                return (mLvChat.getLastVisiblePosition() == (mLvChat.getAdapter().getCount() - 1));
            }

            return (view.getBottom() > mLvChat.getHeight()
                    || mLvChat.getLastVisiblePosition() != (mLvChat.getAdapter().getCount() - 1)) ? false : true;
        }
    };

    private WDOnListViewTopListener topListener = new WDOnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            // True only when the child found at the first visible position exists and its top is
            // exactly 0.
            View v = mLvChat.getChildAt(mLvChat.getFirstVisiblePosition());
            return v != null && v.getTop() == 0;
        }
    };

    /**
     * The send, receive and translation paths post to this handler instead of touching views from
     * their callbacks; handleMessage gets this activity as its first argument.
     */
    public final ChatHandler chatHandler = new ChatHandler(this);

    /**
     * The presenter is built in initData, so this callback leaves it untouched.
     */
    @Override
    public void setPresenter(BillingContract.BillingPresenter presenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_ser_learner);

        // ButterKnife.bind has to come first because initView and initData both read bound views;
        // initView runs before initData so the languages, list header and translation panel exist
        // before the adapter is set.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the peer's notifications and resets their counter while this chat is in front;
        // skipped when no peer id is set.
        if (!TextUtils.isEmpty(targetUserId)) {
            WDNotificationUtils.getInstance().clearNotification(targetUserId);
            WDNotificationUtils.getInstance().resetNotificationCounter(targetUserId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Failures while detaching the keyboard listener, hiding input or releasing adapter
        // bitmaps are swallowed so the remaining cleanup still runs.
        try {
            softKeyBroadManager.removeSoftKeyboardStateListener(this);
            hideInputForce(this);
            if (chatAdapter != null) {
                chatAdapter.releaseBitmaps();
            }
        } catch (Exception ex) {
        }

        // After this, callbacks that check messages for null return early instead of touching the
        // torn-down chat.
        if (messages != null) {
            messages.clear();
            messages = null;
        }

        // Unregisters the image path listener only if it is still an instance of this activity,
        // leaving any other registration in place.
        if (getIGetImagePathListener() instanceof SerChataplLearnerActivity) {
            setIGetImagePathListener(null);
        }

        releaseTimers();
    }

    /**
     * Cancels and clears both the service and exception timers and dismisses any open confirm or
     * network dialog; each end-of-service path here calls it before billing, and onDestroy calls
     * it last.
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

    /**
     * Dispatches all bound clicks by view id. Most branches first pass
     * WDCommonUtil.isNotFastDoubleClick and return when it rejects the tap; the translate-send,
     * send, renew-confirm, topic and course branches skip that check.
     */
    @OnClick({R2.id.img_close, R2.id.img_recall, R2.id.tv_toolbar_recall, R2.id.img_msg_more,
              R2.id.tv_pic, R2.id.tv_trans, R2.id.img_unfold, R2.id.ll_trans_from,
              R2.id.tv_trans_send, R2.id.img_msg_send,
              R2.id.tv_renew_cancel, R2.id.tv_renew_confirm, R2.id.tv_renewal_top,
              R2.id.tv_topic_expand, R2.id.tv_topic_retract, R2.id.rela_course_retract,
              R2.id.tv_network_course})
    public void onClick(View view) {

        if (view.getId() == R.id.img_close) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            confirmEndService();
        } else if (view.getId() == R.id.img_recall
                || view.getId() == R.id.tv_toolbar_recall) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            showRecallDialog();
        } else if (view.getId() == R.id.img_msg_more) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            // Toggles the more panel: when selected it closes all panels, otherwise it opens the
            // more panel and hides the keyboard.
            if (mImgMsgMore.isSelected()) {
                mImgMsgMore.setSelected(false);
                switchPanel(null);
            } else {
                switchPanel(mFraMoreContainer);
                mImgMsgMore.setSelected(true);
                WDKeyboardUtils.hideSoftInput(this);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        } else if (view.getId() == R.id.tv_pic) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            choosePhoto(9);
        } else if (view.getId() == R.id.tv_trans) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            showTransPanel();
        } else if (view.getId() == R.id.img_unfold) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            hideTransPanel();
        } else if (view.getId() == R.id.ll_trans_from) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            if (languagePopup != null) {
                languagePopup.showAbove(mLlTransFrom);
            }
        } else if (view.getId() == R.id.tv_trans_send) {
            // Only starts a translation of the trimmed text in the current direction; onSend below
            // is the TransSendListener callback that sends text from the fragment.
            if (TextUtils.isEmpty(mEdtChatMsg.getText().toString().trim())) {
                return;
            }

            if (transFragment != null) {
                transFragment.translate(transFromLang, mEdtChatMsg.getText().toString().trim(), transToLang);
                hideInputForce(this);
            }
        } else if (view.getId() == R.id.img_msg_send) {
            if (TextUtils.isEmpty(mEdtChatMsg.getText().toString().trim())) {
                return;
            }

            // The limit is measured on trimmed text, but the untrimmed text is what gets sent; 501
            // trimmed characters is refused with a toast, 500 passes.
            inputText = mEdtChatMsg.getText().toString();
            // Returns without sending or clearing the box when the instant-message client is
            // unavailable.
            if (WDRCContext.getInstance().getClient() == null)
                return;
            if (TextUtils.isEmpty(inputText) || inputText.trim().length() == 0) {
                return;
            } else if (inputText.trim().length() > 500) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(500)));
                return;
            }

            // The finally block clears the box even if sending throws.
            try {
                sendTextMessage(inputText, "WD_SERVICECHATMSG_TEXT");
            } catch (Exception ex) {
            } finally {
                inputText = null;
                mEdtChatMsg.setText(null);
            }
        } else if (view.getId() == R.id.tv_renew_cancel) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            //取消
            mLlRenew.setVisibility(View.GONE);

            setSensorData("POServiceRenewalConfirm", "0");
            // Declining the in-line offer still leaves the top renewal button, but only while
            // serviceDuration is above 10.
            if (serviceDuration > 10) {
                mTvRenewalTop.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.tv_renew_confirm) {
            mLlRenew.setVisibility(View.GONE);
            mTvRenewalTop.setVisibility(View.GONE);

            setSensorData("POServiceRenewalConfirm", "1");
            // Passes true as the last argument; showStatusMessageWithFlag treats a true flag as a
            // confirmed renewal and false as the 60-second probe.
            presenter.requestPaymentWithFlag(orderId, renewalDuration, "0", true);
        } else if (view.getId() == R.id.tv_renewal_top) {
            if (!WDCommonUtil.isNotFastDoubleClick())
                return;
            mLlRenew.setVisibility(View.GONE);
            mTvRenewalTop.setVisibility(View.GONE);
            showRenewDialog();
        } else if (view.getId() == R.id.tv_topic_expand) {
            // Expanding shows the topic list when there is no course resource, otherwise the
            // lesson script panel; the two retract branches below each undo one of these.
            if (TextUtils.isEmpty(courseResId)) {
                mRvTopic.setVisibility(View.VISIBLE);
                mTvTopicExpand.setVisibility(View.GONE);
                mRelaTopicRetract.setVisibility(View.VISIBLE);
            } else {
                mRelaCourse.setVisibility(View.VISIBLE);
                mRelaCourseRetract.setVisibility(View.VISIBLE);
                mTvTopicExpand.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.tv_topic_retract) {
            mRvTopic.setVisibility(View.GONE);
            mRelaTopicRetract.setVisibility(View.GONE);
            mTvTopicExpand.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.rela_course_retract) {
            mRelaCourse.setVisibility(View.GONE);
            mRelaCourseRetract.setVisibility(View.GONE);
            mTvTopicExpand.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_network_course) {
            // Retries a failed section load: shows the spinner and fetches again by
            // tutorInfo.courseResId.
            mPbCourse.setVisibility(View.VISIBLE);
            mTvNetworkCourse.setVisibility(View.GONE);
            loadCourseSection(tutorInfo.courseResId);
        }
    }

    /**
     * Switches the input bar into translation mode: the send and more buttons give way to the fold
     * button, direction selector and translate-send. onSoftKeyboardClosed treats a visible
     * direction selector as the sign that this mode is on.
     */
    private void showTransPanel() {
        switchPanel(mFraTransContainer);

        mImgUnfold.setVisibility(View.VISIBLE);
        mLlTransFrom.setVisibility(View.VISIBLE);
        mTvTransSend.setVisibility(View.VISIBLE);
        mImgMsgSend.setVisibility(View.GONE);
        mImgMsgMore.setVisibility(View.GONE);
        mImgMsgMore.setSelected(false);
    }

    /**
     * Leaves translation mode, discarding any draft, and restores the normal send and more
     * buttons.
     */
    private void hideTransPanel() {
        hideInputForce(this);
        mEdtChatMsg.setText(null);
        inputText = null;

        switchPanel(null);

        mImgUnfold.setVisibility(View.GONE);
        mLlTransFrom.setVisibility(View.GONE);
        mTvTransSend.setVisibility(View.GONE);
        mImgMsgSend.setVisibility(View.VISIBLE);
        mImgMsgMore.setVisibility(View.VISIBLE);
        mImgMsgMore.setSelected(false);

    }

    /**
     * The warning text differs while the exception countdown timer is running.
     */
    private void confirmEndService() {
        if (exceptionTimer != null) {
            showConfirmDialog(getString(R.string.server_end_sure_tips_ex));
        } else {
            showConfirmDialog(getString(R.string.server_end_sure_tips));
        }
    }

    @Override
    protected void resetExceptionTimer() {
        super.resetExceptionTimer();
        // Hides the exception bar through a UI-thread post after the base class has reset its
        // timer.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mLlEx.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs when the user confirms ending the service: leaves the call channel, stops timers and
     * call resources, then bills with userActive true. The transcript is built on a worker thread
     * and passed to presenter.requestOrder on the UI thread; that upload is skipped once the
     * peer's end notice has set isEndedByPeer.
     */
    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();

        AgoraCallClient.quiteChannel();
        releaseTimers();
        releaseCallResources();

        if (!isEndedByPeer) {
            WDApplication.post2WorkRunnable(() -> {
                String messages = buildUploadMessages(targetUserId, orderId);
                WDApplication.post2UIRunnable(() -> presenter.requestOrder(orderId, messages));
            });
        }
        submitBilling(true, false);
    }

    @Override
    protected void resetCallState() {
        super.resetCallState();
        mLlEx.setVisibility(View.GONE);
    }

    /**
     * Acts only on renewal results for this order. On a receipt the running timer is replaced by
     * one for serviceDuration plus renewalDuration, serviceTime grows by the same amount and the
     * renewal is appended to sectionIds for billing; for example 45 remaining plus 600 restarts at
     * 645 and turns [1800] into [1800, 600]. A rejection re-offers the top button while
     * serviceDuration is above 10.
     */
    @Override
    protected void onRenewalInfo(String type, String orderId, RenewalInfo renewalInfo) {
        super.onRenewalInfo(type, orderId, renewalInfo);

        if (TextUtils.equals(this.orderId, orderId)) {
            if (MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_RECEIPT.name().equalsIgnoreCase(type)) {
                if (serviceTimer != null) {
                    serviceTimer.cancel();
                    serviceTimer = null;
                }
                this.serviceTime += renewalDuration;
                serviceTimer = new ServiceTimer((serviceDuration + renewalDuration));
                serviceTimer.start();

                sectionIds.add(renewalDuration);

                // Shows the renewal in minutes: 600 seconds divided by 60 gives 10.
                String renewalDurationStr = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(renewalDuration), "60", 2);
                showToastByStr(getString(R.string.server_renew_success, renewalDurationStr));
            } else if (MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REJECT.name().equalsIgnoreCase(type)) {
                if (serviceDuration > 10) {
                    mTvRenewalTop.setVisibility(View.VISIBLE);
                }
                showToastByStr(getString(R.string.server_renew_fail));
            }
        }
    }

    /**
     * Flips the direction, relabels both sides, hands the new pair to the popup in (to, from)
     * order as initLanguagePopup does, and closes the popup if it is showing.
     */
    @Override
    public void onFromClick() {
        isNativeFirst = !isNativeFirst;

        if (isNativeFirst) {
            transFromLang = nativeLanguage;
            transToLang = otherLanguage;
        } else {
            transFromLang = otherLanguage;
            transToLang = nativeLanguage;
        }

        setLanguageLabel(transFromLang, mTvTransFrom);
        setLanguageLabel(transToLang, mTvTransTo);

        if (languagePopup != null) {
            languagePopup.setLanguages(transToLang, transFromLang);
            if (languagePopup.isShowing()) {
                languagePopup.dismiss();
            }
        }
    }

    /**
     * Sends text from the translation fragment as an ordinary text message under the same
     * 500-character trimmed limit as the send button; empty text skips the length check and goes
     * on to sendTextMessage.
     */
    @Override
    public void onSend(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.trim().length() > 500) {
                showToastByStr(getString(R.string.wd_toast_max_text_length, String.valueOf(500)));
                return;
            }
        }

        try {
            sendTextMessage(text, "WD_SERVICECHATMSG_TEXT");
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the exception bar with the countdown; the hint is the no-network text when
     * isNetworkLost, else the connection-error text once isExceptionHandled, else the please-wait
     * text.
     */
    @Override
    protected void setCallState(int countDown) {
        super.setCallState(countDown);
        mLlEx.setVisibility(View.VISIBLE);
        if (isNetworkLost) {
            mTvExHint.setText(getString(R.string.wd_network_not_tip));
        } else {
            if (isExceptionHandled) {
                mTvExHint.setText(getString(R.string.server_connection_error));
            } else {
                mTvExHint.setText(getString(R.string.server_notnetwork_please_wait));
            }
        }
        mTvExDown.setText(String.valueOf(countDown));
    }

    /**
     * Ends the service when the exception countdown runs out. While exceptionTimer is still set it
     * releases timers, uploads the transcript unless the peer ended the service, and bills with
     * otherEx true; if that timer is already gone it only clears the saved state and closes the
     * screen, with no billing.
     */
    @Override
    protected void endCallAfterTimeout() {
        super.endCallAfterTimeout();

        if (exceptionTimer != null) {
            releaseTimers();

            if (!isEndedByPeer) {
                WDApplication.post2WorkRunnable(() -> {
                    try {
                        //上传流水给后台，记录发送消息和接收消息
                        String messages = buildUploadMessages(targetUserId, orderId);
                        WDApplication.post2UIRunnable(() -> presenter.requestOrder(orderId, messages));
                    } catch (Exception ex) {
                        WDL.e(ex.getMessage());
                    }
                });
            }
            if (errorState == 1) {
            } else if (errorState == 2) {
            }
            submitBilling(false, true);
        } else {
            WDL.e(TAG, "T_A timeCountExOnFinish mTimeCountEx == null");
            exitChat();
        }
    }

    /**
     * Updates the clock on every tick and hides the exception bar unless an exception countdown is
     * active. At 60 it probes renewal with the flag false, only if tutorInfo.renewal allows
     * renewal with a positive duration; at 10 and at 5 it hides the renewal bar and the top
     * renewal button.
     */
    @Override
    protected void onServiceTick(int seconds) {
        super.onServiceTick(seconds);

        String text = WDDateFormatUtils.showTimeCount(seconds);
        mTvTime.setText(text);

        if (exceptionTimer == null) {
            mLlEx.setVisibility(View.GONE);
        }

        if (60 == seconds) {
            if (this.tutorInfo.renewal != null) {
                if (tutorInfo.renewal.canRenewal) {
                    this.renewalDuration = tutorInfo.renewal.renewalDuration;
                    if (renewalDuration > 0) {
                        presenter.requestPaymentWithFlag(orderId, renewalDuration, "0", false);
                    }
                }
            }
        }
        if (10 == seconds || 5 == seconds) {
            WDL.d(TAG, "mTvRenewPopcoin GONE");

            mLlRenew.setVisibility(View.GONE);
            mTvRenewalTop.setVisibility(View.GONE);
        }
    }

    /**
     * When the service timer runs out and serviceTimer is still set, timers are released, the
     * transcript is uploaded without the isEndedByPeer check, and billing goes out with both flags
     * false; otherwise it just exits.
     */
    @Override
    protected void onServiceTimeout() {
        super.onServiceTimeout();
        if (serviceTimer != null) {
            releaseTimers();

            WDApplication.post2WorkRunnable(() -> {
                try {
                    //上传流水给后台，记录发送消息和接收消息
                    String messages = buildUploadMessages(targetUserId, orderId);
                    WDApplication.post2UIRunnable(() -> presenter.requestOrder(orderId, messages));
                } catch (Exception e) {
                }
            });

            submitBilling(false, false);
        } else {
            WDL.e(TAG, "T_A timeCountOnFinish mTimeCount == null");
            exitChat();
        }
    }

    @Override
    public void onMessageLongClick(int position, int chatid, String text, String trans, boolean self,
                                   ImageView transIcon) {
        String[] items;
        // Translation is offered only for received messages not yet translated; the dialog item index
        // then matches which == 1 below.
        if (TextUtils.isEmpty(trans) && !self) {
            items = new String[]{getString(R.string.wd_copy), getString(R.string.wd_translate)};
        } else {
            items = new String[]{getString(R.string.wd_copy)};
        }
        // The listener carries the message's text, translation, direction, icon, position and chat
        // id so onLongClickItem can act on the chosen item.
        DialogInterface.OnClickListener itemClickListener = new LongClickDialogListener(this,
                text, trans, self, transIcon, position, chatid);
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, itemClickListener).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Item 0 copies the text. Item 1 translates only while the condition that offered it still
     * holds: without network it posts 303 to hide the spinner and toast, otherwise 300 shows the
     * spinner before the request starts. The dialog is dismissed in every branch except the
     * no-network one, which returns first.
     */
    final void onLongClickItem(String text, String trans, boolean self,
                               ImageView transIcon, int position, int chatid, DialogInterface dialog, int which) {

        if (which == 0) {
            copyToClipboard(text);
        }
        if (TextUtils.isEmpty(trans) && !self && 1 == which) {
            if (!WDCommonUtil.checkNetwork()) {
                chatHandler.obtainMessage(303, transIcon).sendToTarget();
                return;
            }
            chatHandler.obtainMessage(300, transIcon).sendToTarget();
            translateMessage(transIcon, position, chatid, text);
        }
        dialog.dismiss();
    }

    @Override
    public void onImageClick(String url) {
        showImagePager(url);
    }

    @Override
    public void onResend(Message message, int messageId) {
        showResendDialog(message, messageId);
    }

    /**
     * A single picked image is named from the current time and device id, which also forms the
     * remote image address, and sent at index 0.
     */
    @Override
    public void getImagePathListener(String path) {
        String fileName = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
        sendImageMessage(path, "https://images.cdn.example/" + fileName, fileName, 0);
    }

    /**
     * Several images: a worker thread walks the paths, pausing 400 ms before each, and posts every
     * send to the UI thread, so three images take at least 1.2 s to queue. Names also carry the
     * index, keeping images of one batch apart.
     */
    @Override
    public void getImagePathListener(final List<String> paths) {
        // 获取图片路径成功
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (paths != null && paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            final String fileName = System.currentTimeMillis() + "_"
                                    + WDCommonUtil.getPhoneDeviceId() + i;
                            final String imageUrl = "https://images.cdn.example/" + fileName;
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final int index = i;
                            WDApplication.post2UIRunnable(new Runnable() {
                                public void run() {
                                    sendImageMessage(paths.get(index), imageUrl, fileName, index);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Both buttons of the SSL error dialog call handler.cancel(), so the load is cancelled
     * whichever the user picks.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        new WDProDialog4YesNo.Builder(this).setMessage(WDApplication.getApp().getString(
                com.calvolio.andr.corelib.R.string.wd_ssh_tips)).setOkStr(
                WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon)).setCancelStr(
                WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog)).setListener(
                new WDProDialog4YesNo.ClickListenerInterface() {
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

    public static class ChatHandler extends WDWeakReferenceHandler<SerChataplLearnerActivity> {

        public ChatHandler(SerChataplLearnerActivity activity) {
            super(activity);
        }

        // 1: message sent, 10: message received (arg1 == 1 scrolls), 300-303: translation progress
        @Override
        protected void handleMessage(SerChataplLearnerActivity activity, android.os.Message msg) {
            if (msg.what == 1) {
                activity.chatAdapter.refresh();
                activity.scrollToBottom();
            } else if (msg.what == 10) {
                activity.chatAdapter.refresh();
                if (msg.arg1 == 1) {
                    activity.scrollToBottom();
                }
            } else if (msg.what == 200) {
                activity.scrollToBottom();
            } else if (msg.what == 300) {
                if (activity.chatAdapter != null) {
                    ImageView img = (ImageView) msg.obj;
                    img.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 301) {
                if (activity.chatAdapter != null) {
                    ImageView img = (ImageView) msg.obj;
                    int chatid = msg.getData().getInt("chatid", 0);
                    String result = msg.getData().getString("result");
                    activity.applyTranslation(msg.arg1, chatid, result);
                    img.setVisibility(View.GONE);
                }
            } else if (msg.what == 303) {
                if (activity.chatAdapter != null) {
                    ImageView img = (ImageView) msg.obj;
                    img.setVisibility(View.GONE);
                    activity.showToastByID(R.string.wd_network_not_tip);
                }
            } else if (msg.what == 302 && activity.chatAdapter != null) {
                ImageView img = (ImageView) msg.obj;
                img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the two saved-service preference entries (initData writes one and resumes from the
     * other), closes any open image pager and finishes the activity.
     */
    private void exitChat() {
        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
        WDPreferenceUtils.setPrefString("wd_service_other_info", "");
        appManager.finishActivity(WDImagePagerActivity.class);
        finish();
    }

    /**
     * Sets up the keyboard watcher, list header and pull-down callbacks, then reads both languages
     * before initTranslation, which needs them for its default direction.
     */
    private void initView() {
        softKeyBroadManager = new WDSoftKeyBroadManager(mRelaAll);
        softKeyBroadManager.addSoftKeyboardStateListener(this);
        headerView = getLayoutInflater().inflate(R.layout.wd_chat_list_header, null);
        mLvChat.addHeaderView(headerView);
        mLvChat.setOnScrollListener(scrollListener);
        mLvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mLvChat.setKeepScreenOn(true);
        // Posted so selecting the last row happens after the list has laid out.
        mLvChat.post(new Runnable() {
            @Override
            public void run() {
                mLvChat.setSelection(mLvChat.getCount());
            }
        });

        mChatPullDownView.setTopViewInitialize(true);
        mChatPullDownView.setIsCloseTopAllowRefersh(false);
        mChatPullDownView.setHasbottomViewWithoutscroll(false);
        mChatPullDownView.setOnRefreshAdapterDataListener(refreshDataListener);
        mChatPullDownView.setOnListViewTopListener(topListener);
        mChatPullDownView.setOnListViewBottomListener(bottomListener);

        nativeLanguage = WDApplication.getInstance().getUserInfo().getNativeLng();
        otherLanguage = WDApplication.getInstance().getUserInfo().getOtherLng();

        initTranslation();
    }

    private void initData() {
        nativeLanguage = WDApplication.getInstance().getUserInfo().getNativeLng();
        presenter = new ChatPresenterImpl(this, this);
        setIGetImagePathListener(this);

        extraOrderType = getIntent().getStringExtra("extra_order_type");

        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");
        ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail =
                (ServeOrderContextDetailResponse.OrderContextDetail) getIntent().getSerializableExtra("extra_orderdetail_info");

        // Peer, order and timing fields come from tutorInfo; if the extra is missing they stay
        // unset while the rest of initData still runs.
        if (tutorInfo != null) {
            orderId = tutorInfo.targetId;
            targetUserId = tutorInfo.userId;
            targetUserName = tutorInfo.userNickName;
            targetUserAvatar = tutorInfo.userAvatar;
            serviceCode = tutorInfo.buType;
            userType = MatchConstants.OrderUserType.Student.getValue();

            courseResId = tutorInfo.courseResId;
            listPicks = tutorInfo.listPicks;

            // sectionIds starts with the purchased duration; renewals append to it and
            // submitBilling joins it.
            serviceTime = tutorInfo.duration;
            originalServiceTime = serviceTime;
            sectionIds.add(serviceTime);

            mTvName.setText(targetUserName);

            WDCommonUtil.getUPic(this, targetUserAvatar, mCivAvatar);

            mTvFollow.setVisibility(View.VISIBLE);
            if (tutorInfo.canFollow) {
                mTvFollow.setText(getString(R.string.wd_follow_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvFollow.setText(getString(R.string.wd_followed_act));
                mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
            // Sends "add" while the tutor can still be followed and "remove" once followed;
            // showPaymentInfo updates the button from the result.
            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSensorDataOne("POServiceFollowClick");
                    if (tutorInfo.canFollow) {
                        presenter.requestRefund(targetUserId, "add");
                    } else {
                        presenter.requestRefund(targetUserId, "remove");
                    }
                }
            });

            // The sex and level icons stay hidden unless a known value maps to an image.
            mImgSex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
                if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }

            mImgLevel.setVisibility(View.GONE);
            if (tutorInfo.serviceLevelDefined != null) {
                WDAppConfigsInfo.LevelNewResources level =
                        WDAppConfigsInfo.getInstance().getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
                if (level != null && level.drawable > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(level.drawable);
                }
            }

            if (tutorInfo.nativeLanguage != null) {
                int resId = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
                if (resId > 0) {
                    mImgNative.setImageResource(resId);
                }
            }

            mTvSecondTips.setText(getString(R.string.wd_lng_server));
            if (!TextUtils.isEmpty(tutorInfo.serviceLan)) {
                int resId = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
                if (resId > 0) {
                    mImgSecond.setImageResource(resId);
                }
            }
        }

        // Saves tutorInfo as JSON; exitChat clears it.
        WDPreferenceUtils.setPrefString("wd_service_other_info", new Gson().toJson(tutorInfo));

        // A non-null order detail extra means a resumed service: timing comes from the saved crash
        // info instead of starting fresh, and the resume toast shows either way.
        if (orderContextDetail != null) {
            try {
                String info = WDPreferenceUtils.getPrefString("wd_service_time_to_again",
                        "");
                if (!TextUtils.isEmpty(info)) {
                    OrderCrashInfo orderCrashInfo = new Gson().fromJson(info, OrderCrashInfo.class);
                    if (orderCrashInfo != null) {
                        serviceTime = orderCrashInfo.getServiceTime();
                        String sectionIdsStr = orderCrashInfo.getSections();
                        if (!TextUtils.isEmpty(sectionIdsStr)) {
                            if (sectionIds != null) {
                                sectionIds.clear();
                            }
                            // Saved sections are a comma-separated list, so "1800,600" becomes
                            // [1800, 600]; a non-numeric entry throws and is caught below.
                            String[] sectionIdList = sectionIdsStr.split(",");
                            if (sectionIdList != null && sectionIdList.length > 0) {
                                for (int i = 0; i < sectionIdList.length; i++) {
                                    sectionIds.add(Integer.valueOf(sectionIdList[i]));
                                }
                            }
                        }

                        // Remaining seconds are the saved duration minus the time since saving:
                        // 900 s saved 60 000 ms ago gives (900 000 − 60 000) / 1000 = 840. The
                        // call reconnects 2 s later. With no saved crash info no timer starts on
                        // this path.
                        long diffTime = System.currentTimeMillis() - orderCrashInfo.getCurrentTimeMillis();
                        String diffStr = String.valueOf(
                                (orderCrashInfo.getServiceDuration() * 1000L - diffTime) / 1000L);
                        showToastByStrForTest(diffStr);
                        serviceTimer = new ServiceTimer(Integer.valueOf(diffStr));
                        serviceTimer.start();

                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnectCall();
                            }
                        }, 2000);
                    }
                }
            } catch (Exception ex) {
                WDL.e(TAG, "orderDetailInfo Exception:", ex);
            }

            showToastByID(R.string.server_be_resumed);
        } else {
            // A fresh service runs the timer for the full serviceTime.
            serviceTimer = new ServiceTimer(serviceTime);
            serviceTimer.start();
        }

        // Without a course resource the topic list is shown; with one, the script panel starts
        // collapsed and renders in a rich editor with input turned off.
        if (TextUtils.isEmpty(courseResId)) {
            mTvTopicTips.setText(getString(R.string.server_topic_tips));
            setupTopicList();
        } else {
            mTvTopicTips.setText(getString(R.string.server_lesson_script));
            mRvTopic.setVisibility(View.GONE);
            mRelaTopicRetract.setVisibility(View.GONE);
            mTvTopicExpand.setVisibility(View.VISIBLE);

            mYh.setInputEnabled(false);
            mYh.setIShowDialog(this);
            mYh.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            // resIdType "1" uses a cached section and "2" a media item; when the cached object is
            // missing, the section is fetched by courseResId. Any other type leaves the script
            // empty.
            if ("1".equals(tutorInfo.resIdType)) {
                if (tutorInfo.sectionBean != null) {
                    mPbCourse.setVisibility(View.GONE);
                    mTvNetworkCourse.setVisibility(View.GONE);
                    mYh.setHtml(tutorInfo.sectionBean.mediaDetail.document);
                    mTvResTitle.setText(tutorInfo.sectionBean.mediaDetail.name);
                } else {
                    loadCourseSection(tutorInfo.courseResId);
                }
            } else if ("2".equals(tutorInfo.resIdType)) {
                if (tutorInfo.mediaBean != null) {
                    mPbCourse.setVisibility(View.GONE);
                    mTvNetworkCourse.setVisibility(View.GONE);
                    mYh.setHtml(tutorInfo.mediaBean.document);
                    mTvResTitle.setText(tutorInfo.mediaBean.name);
                } else {
                    loadCourseSection(tutorInfo.courseResId);
                }
            }
        }

        // The adapter gets the same messages list, so changes made elsewhere show after a refresh;
        // ChatHandler codes 1 and 10 use this adapter without checking it.
        chatAdapter = new ChatAdapter(this, targetUserId, targetUserAvatar, messages, false);
        chatAdapter.setListener(this);
        mLvChat.setAdapter(chatAdapter);
    }

    /**
     * Defaults the direction to native-to-other, labels both sides, builds the direction popup and
     * places a new translation fragment in its container.
     */
    private void initTranslation() {
        transFromLang = nativeLanguage;
        transToLang = otherLanguage;

        setLanguageLabel(transFromLang, mTvTransFrom);
        setLanguageLabel(transToLang, mTvTransTo);

        initLanguagePopup();

        transFragment = TransFragment.newInstance("");
        transFragment.setListener(this);
        replaceFragment(R.id.fra_trans_container, transFragment);
    }

    /**
     * With topics present it builds a horizontal list; with none it requests them, and
     * onPicksLoaded calls back here only when some arrived, so an empty reply does not repeat the
     * request.
     */
    private void setupTopicList() {
        if (listPicks != null && listPicks.size() > 0) {
            WDContentLinearLayoutManager gm = new WDContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvTopic.setHasFixedSize(true);
            mRvTopic.setItemAnimator(new DefaultItemAnimator());
            mRvTopic.setLayoutManager(gm);
            topicAdapter = new ListSimpleAdapter<ServeOrderPicksResponse.ServeorderPicks, String>(
                    this, listPicks, false, R.layout.server_item_topic_service) {

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int type) {

                }

                // Each card shows the topic in the user's other language plus its native-language
                // version; a missing language key leaves that text view as the layout set it.
                @Override
                public void convertItem(SuperRecyclerHolder holder, ServeOrderPicksResponse.ServeorderPicks item, int position, int type) {
                    LinearLayout mLlTopic = (LinearLayout) holder.getViewById(R.id.ll_topic);
                    TextView mTvTopic = (TextView) holder.getViewById(R.id.tv_topic);
                    TextView mTvTopicTrans = (TextView) holder.getViewById(R.id.tv_topic_trans);
                    if (item != null && item.contents != null && item.contents.size() > 0) {
                        if (item.contents.containsKey(WDApplication.getInstance().getUserInfo().getOtherLng())) {
                            mTvTopic.setText(item.contents.get(WDApplication.getInstance().getUserInfo().getOtherLng()));
                        }
                        if (item.contents.containsKey(WDApplication.getInstance().getUserInfo().getNativeLng())) {
                            mTvTopicTrans.setText(item.contents.get(WDApplication.getInstance().getUserInfo().getNativeLng()));
                        }
                    }
                }
            };
            mRvTopic.setAdapter(topicAdapter);
        } else {
            loadServeOrderPicks();
        }
    }

    /**
     * Maps a language name, ignoring case, to its short label; an unlisted name leaves the label
     * as it was.
     */
    private void setLanguageLabel(String language, TextView label) {
        if ("Chinese".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.ch));
        } else if ("English".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.en));
        } else if ("Japanese".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.jp));
        } else if ("Korean".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.ko));
        } else if ("Spanish".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.sp));
        } else if ("Russian".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.ru));
        } else if ("Vietnamese".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.vi));
        } else if ("French".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.fr));
        } else if ("German".equalsIgnoreCase(language)) {
            label.setText(getString(R.string.de));
        }
    }

    private void initLanguagePopup() {
        languagePopup = new TransLanguagePopup(this, this);
        languagePopup.setLanguages(transToLang, transFromLang);
    }

    /**
     * Selects position messages.size(), which is the last message because the header takes
     * position 0; with 5 messages that is position 5. The size is captured now and the selection
     * posted to run after layout.
     */
    private void scrollToBottom() {
        if (messages != null) {
            final int lastIndex = messages.size();
            if (mLvChat != null) {
                mLvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvChat.setSelection(lastIndex);
                    }
                });
            }
        }
    }

    /**
     * Hides both panels first, so passing either of them always ends with it and the outer
     * container shown, even if it was already open; passing null leaves the container and both
     * panels hidden.
     */
    private void switchPanel(View panel) {
        if (mFraTransContainer.getVisibility() == View.VISIBLE) {
            mFraTransContainer.setVisibility(View.GONE);
        }

        if (mFraMoreContainer.getVisibility() == View.VISIBLE) {
            mFraMoreContainer.setVisibility(View.GONE);
        }

        if (panel != null && panel.getVisibility() == View.GONE) {
            mFraContainer.setVisibility(View.VISIBLE);
            panel.setVisibility(View.VISIBLE);
        } else {
            mFraContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the service after the peer's end notice: leaves the channel, stops timers and call
     * resources and bills with both flags false, without uploading the transcript.
     */
    private void onCallEndedByRemote() {
        showToastByID(R.string.service_left_the_call);
        AgoraCallClient.quiteChannel();
        releaseTimers();
        releaseCallResources();

        submitBilling(false, false);
    }

    /**
     * The billed duration is serviceTime minus serviceDuration (1800 − 300 = 1500), the exception
     * duration is exceptionTimeOutSec minus callState and the reason is errorState.
     * onDialogConfirm passes userActive true and endCallAfterTimeout passes otherEx true.
     */
    private void submitBilling(boolean userActive, boolean otherEx) {
        BillingRequest billingRequest = new BillingRequest();
        billingRequest.setServiceDuration(serviceTime - serviceDuration);
        billingRequest.setOrderId(orderId);
        billingRequest.setUserId(WDApplication.getInstance().getLoginUserId());
        billingRequest.setReason(errorState);
        billingRequest.setExDuration(exceptionTimeOutSec - callState);
        billingRequest.setOccurredTime(elapsedSeconds);
        billingRequest.setOrderType(extraOrderType);

        // Sections are joined with commas and the last comma dropped, so [1800, 600] becomes
        // "1800,600"; with no sections the field is left unset.
        if (sectionIds != null && sectionIds.size() > 0) {
            StringBuffer sectionIdsBuffer = new StringBuffer();
            for (int i = 0; i < sectionIds.size(); i++) {
                sectionIdsBuffer.append(sectionIds.get(i) + "");
                sectionIdsBuffer.append(",");
            }
            billingRequest.setSections(sectionIdsBuffer.deleteCharAt(sectionIdsBuffer.length() - 1).toString());
        }

        billingRequest.setClick(userActive);
        billingRequest.setOtherEx(otherEx);
        if (presenter != null) {
            presenter.requestBilling(billingRequest);
        }
    }

    /**
     * Lists the message before sending it: a local record is saved to obtain an id, that id is
     * written into the JSON extra beside the order id, and the list refreshes in SENDING state.
     * Both send callbacks hand the returned message to updateSentStatus, which finds the local
     * entry by that extra id.
     */
    private void sendTextMessage(String text, String customMsgType) {
        WDMyServiceChatMessage chat_info = WDMyServiceChatMessage.obtain(text);
        chat_info.setUserInfo(imUserInfo);
        WDMsgExtraInfo msg_extra = new WDMsgExtraInfo();
        msg_extra.setOrderId(orderId);
        chat_info.setExtra(new Gson().toJson(msg_extra));
        chat_info.setType(customMsgType);

        Message msg = new Message();
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(Message.SentStatus.SENDING);
        // State 0 with -100L yields the local id; updateSentStatus later calls saveSentMessage
        // again with the final state and this id.
        int msgid = saveSentMessage(msg, 0, -100L);
        WDL.i(TAG, "msgid = " + msgid);
        msg.setMessageId(msgid);
        if (!TextUtils.isEmpty(chat_info.getExtra())) {
            WDMsgExtraInfo sent_extra = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
            if (msg_extra != null) {
                sent_extra.setMessageId(msgid);
            }
            chat_info.setExtra(new Gson().toJson(sent_extra));
        }
        msg.setContent(chat_info);
        messages.add(msg);
        chatHandler.sendEmptyMessage(1);

        // A config value of the string "false" in any case turns this flag on; any other value,
        // null included, leaves it off.
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled, chat_info, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    WDL.i(TAG, "message.getMessageId()=" + message.getMessageId());
                    updateSentStatus(message, Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.FAILED);
                }
                if (e != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                }
            }

            @Override
            public void onAttached(Message message) {

            }
        });
    }

    /**
     * Sends a message that is already in the list, as after an image upload; it only reports the
     * outcome through updateSentStatus and adds nothing.
     */
    private void sendChatMessage(WDMyServiceChatMessage chat_info) {
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetUserId, loginDisabled, chat_info, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.SENT);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                if (message != null) {
                    updateSentStatus(message, Message.SentStatus.FAILED);
                }
                if (e != null) {
                    WDL.e(TAG, "RongIMClient.ErrorCode = " + e.getMessage());
                }
            }

            @Override
            public void onAttached(Message message) {

            }
        });
    }

    /**
     * Reads the id from the message's extra, keeping -1 if none, then scans from the newest entry
     * for a sent chat message whose extra holds the same id. SENT maps to state 1, FAILED to 2,
     * anything else to 0; the state is written into the extra, saved under the local id and the
     * list refreshed. Only the first match from the end changes.
     */
    private void updateSentStatus(Message message, Message.SentStatus status) {
        if (messages == null || messages.size() == 0)
            return;

        int messageId = -1;
        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) message.getContent();
            if (!TextUtils.isEmpty(chat_info.getExtra())) {
                WDMsgExtraInfo msg_extra = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
                if (msg_extra != null) {
                    messageId = msg_extra.getMessageId();
                    WDL.i(TAG, "updateMessageSentStatus messageId=" + messageId);
                }
            }
        }

        for (int i = messages.size() - 1; i >= 0; i--) {
            Message msg = messages.get(i);
            if (msg.getContent() instanceof WDMyServiceChatMessage) {
                if (msg.getMessageDirection() == Message.MessageDirection.SEND) {
                    WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) msg.getContent();
                    if (!TextUtils.isEmpty(chat_info.getExtra())) {
                        WDMsgExtraInfo msg_extra = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
                        if (msg_extra != null && msg_extra.getMessageId() == messageId) {
                            int chatState = 0;
                            if (Message.SentStatus.SENT == status) {
                                chatState = 1;
                            } else if (Message.SentStatus.FAILED == status) {
                                chatState = 2;
                            }

                            msg_extra.setMsgState(chatState);
                            chat_info.setExtra(new Gson().toJson(msg_extra));

                            WDL.i(TAG, "updateMessageSentStatus chat_info.getMessageId()=" + msg.getMessageId());
                            saveSentMessage(msg, chatState, msg.getMessageId());
                            msg.setContent(chat_info);
                            messages.set(i, msg);
                            chatHandler.sendEmptyMessage(1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a local thumbnail first and records its path in the extra, then lists the message in
     * SENDING state as sendTextMessage does, with the remote image address as content. The real
     * send waits for the file upload in uploadImageToCdn.
     */
    private void sendImageMessage(final String path, final String imageUrl, final String fileName, int index) {
        if (messages == null)
            return;
        String timagePath = saveImageThumb(path, index);

        WDMyServiceChatMessage chat_info = WDMyServiceChatMessage.obtain(imageUrl);
        chat_info.setUserInfo(imUserInfo);
        WDMsgExtraInfo msg_extra = new WDMsgExtraInfo();
        msg_extra.setOrderId(orderId);
        msg_extra.setMsgState(0);
        msg_extra.setImageThumbUri(timagePath);
        chat_info.setExtra(new Gson().toJson(msg_extra));
        chat_info.setType("WD_SERVICECHATMSG_IMAGE");

        Message msg = new Message();
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSentTime(System.currentTimeMillis());
        msg.setSenderUserId(loginUserId);
        msg.setSentStatus(Message.SentStatus.SENDING);
        int msgid = saveSentMessage(msg, 0, -100L);
        msg.setMessageId(msgid);
        if (!TextUtils.isEmpty(chat_info.getExtra())) {
            msg_extra = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
            msg_extra.setMessageId(msgid);
            chat_info.setExtra(new Gson().toJson(msg_extra));
        }
        msg.setContent(chat_info);
        messages.add(msg);
        chatHandler.sendEmptyMessage(1);

        uploadImageToCdn(path, fileName, chat_info);
    }

    /**
     * Uploads the original file under fileName; success sends the chat message, while a token or
     * upload failure marks it failed. A new Message wrapping chat_info is enough because
     * updateSentStatus matches by the id in the extra. A missing file returns with the entry left
     * in SENDING state.
     */
    private void uploadImageToCdn(final String path, final String fileName, WDMyServiceChatMessage chat_info) {
        final File file = WDFileUtil.getFile(path);
        if (null == file || !file.exists())
            return;

        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String token) {
                WDCdnQiNiuUtil.getInstance().uploadFile(file, fileName, token,
                        new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    sendChatMessage(chat_info);
                                } else {
                                    WDL.e(TAG, "updateQiNiuFailure");
                                    Message message = new Message();
                                    message.setContent(chat_info);
                                    updateSentStatus(message, Message.SentStatus.FAILED);
                                }
                            }
                        });
            }

            @Override
            public void onFailure(String content) {
                WDL.e(TAG, "updateQiNiuFailure:" + content);
                Message message = new Message();
                message.setContent(chat_info);
                updateSentStatus(message, Message.SentStatus.FAILED);
            }
        });
    }

    /**
     * Writes a full-quality JPEG copy and a quality-60 thumbnail into temp source/ and thumb/
     * folders, both named by a yyMMddHHmmss stamp plus the index, and returns the thumbnail's
     * path. The thumbnail is scaled to fit 300×300 keeping its shape, so 1200×800 becomes 300×200.
     * Returns null when the source file cannot be made.
     */
    private String saveImageThumb(String path, int index) {
        String imagePath = null;

        String time = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(
                new Date()).replace("-", "");
        File f = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "source/", time + index);
        File ft = WDFileUtil.makeFile(WDFileContants.FilePathTmp + "thumb/", time + index);
        if (null == f)
            return imagePath;
        Uri imgUri = null;
        Bitmap mBitmap = null, newBitmap = null;
        FileOutputStream sourceOut = null, thumbOut = null;
        try {
            mBitmap = WDFileUtil.getBitmap(path);
            f.createNewFile();
            sourceOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, sourceOut);

            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new RectF(0, 0, 300, 300), Matrix.ScaleToFit.CENTER);
            newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

            ft.createNewFile();
            thumbOut = new FileOutputStream(ft);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, thumbOut);
        } catch (IOException ex) {

        } finally {
            try {
                if (sourceOut != null) {
                    sourceOut.flush();
                    sourceOut.close();
                    sourceOut = null;
                }
                if (thumbOut != null) {
                    thumbOut.flush();
                    thumbOut.close();
                    thumbOut = null;
                }
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                if (newBitmap != null) {
                    newBitmap.recycle();
                    newBitmap = null;
                }
            } catch (IOException ex) {

            }
        }

        imgUri = Uri.fromFile(ft);
        return imgUri.getPath();
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(clip);

        showToastByID(R.string.wd_copy_ed);
    }

    /**
     * Asks the translator for the text in the user's native language. A successful reply's
     * segments are joined with newlines, so "a" and "b" give "a\nb", and posted as 301 with the
     * position; any other reply posts 302.
     */
    private void translateMessage(final ImageView transIcon, final int position, final int chatid, String text) {
        final Map<String, String> params = new HashMap<>();
        params.put("query", text);
        params.put("to", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postTranslator(params, new Callback<WDTranslateResponse>() {
            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse rsp = response.body();
                        if (rsp != null && rsp.code == 200 && rsp.result != null) {
                            List<WDTranslateResponse.TransInfo> list = rsp.result.trans_result;

                            if (list != null && list.size() > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < list.size(); i++) {
                                    buffer.append(list.get(i).dst);
                                    buffer.append("\n");
                                }
                                String result = buffer.deleteCharAt(buffer.length() - 1).toString();

                                android.os.Message message = chatHandler.obtainMessage(301, transIcon);
                                message.arg1 = position;

                                Bundle b = new Bundle();
                                b.putInt("chatid", chatid);
                                b.putString("result", result);
                                message.setData(b);

                                message.sendToTarget();
                                return;
                            }
                        }
                    }
                    chatHandler.obtainMessage(302, transIcon).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e(TAG, "onFailure: getBaiduTrans", t);
                chatHandler.obtainMessage(302, transIcon).sendToTarget();
            }
        });
    }

    /**
     * Stores the translation in the extra of the message at that list position and notifies the
     * adapter; a negative position is ignored.
     */
    private void applyTranslation(int position, int chatid, String result) {
        if (messages == null || messages.size() == 0)
            return;

        if (position >= 0) {
            Message msg = messages.get(position);
            if (msg != null) {
                MessageContent mc = msg.getContent();
                if (mc instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) mc;

                    if (!TextUtils.isEmpty(chat_info.getExtra())) {
                        WDMsgExtraInfo msg_extra = new Gson().fromJson(chat_info.getExtra(), WDMsgExtraInfo.class);
                        msg_extra.setTrans(result);
                        chat_info.setExtra(new Gson().toJson(msg_extra));
                    }

                    msg.setContent(mc);
                    messages.set(position, msg);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Collects every image message's address in list order and opens the pager at the tapped one's
     * index among images only: images A, B, C with B tapped opens at 1. If the address appears
     * more than once the last match wins; if none matches nothing opens.
     */
    private void showImagePager(String uri) {
        if (TextUtils.isEmpty(uri))
            return;

        if (messages != null && messages.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int pos = -1;
            int count = -1;

            for (int i = 0; i < messages.size(); i++) {
                Message msg = messages.get(i);
                MessageContent mc = msg.getContent();
                if (mc instanceof WDMyServiceChatMessage) {
                    WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) mc;
                    if (TextUtils.equals("WD_SERVICECHATMSG_IMAGE", chat_info.getType())) {
                        count++;
                        if (uri.equals(chat_info.getContent())) {
                            pos = count;
                        }
                        sb.append(chat_info.getContent()).append(";");
                    }
                }
            }

            if (pos < 0)
                return;
            if (sb.length() > 1) {
                String content = sb.substring(0, sb.length() - 1);
                String[] split = content.split(";");
                Intent intent = new Intent(this, WDImagePagerActivity.class);
                intent.putExtra("image_urls", split);
                intent.putExtra("image_index", pos);
                startActivity(intent);
            }
        }
    }

    /**
     * Price is per-minute amount times minutes: 600 s at 2.5 per minute gives 10 minutes and 25.
     * Confirming requests payment only while serviceDuration is above 10; cancelling shows the top
     * button under the same condition.
     */
    private void showRenewDialog() {
        String renewalDurationStr = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(renewalDuration), "60", 2);
        String renewalPopcoinStr = "" + WDCoinUtils.getDoubleAfterMultiply(String.valueOf(renewalPerMinuteAmount), renewalDurationStr);
        String renewTips = getString(R.string.server_renew_tips, renewalDurationStr, renewalPopcoinStr);

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }

        confirmDialog = new WDProDialog4YesNo.Builder(this).setMessage(renewTips).setOkStr(
                getString(R.string.wd_confirm_dialog)).setCancelStr(
                getString(R.string.wd_cancel_dialog)).setListener(
                new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (serviceDuration > 10) {
                            setSensorData("POServiceRenewalConfirm", "1");
                            presenter.requestPaymentWithFlag(orderId, renewalDuration, "0", true);
                        } else {
                            showToastByStr(getString(R.string.server_remain_time_too_sort));
                        }
                    }

                    @Override
                    public void doCancle() {
                        setSensorData("POServiceRenewalConfirm", "0");

                        if (serviceDuration > 10) {
                            mTvRenewalTop.setVisibility(View.VISIBLE);
                        } else {
                            mTvRenewalTop.setVisibility(View.GONE);
                        }
                    }
                }).build();
        confirmDialog.show();
    }

    /**
     * Requires network before offering a resend; confirming hands the message to resendMessage.
     */
    private void showResendDialog(final Message message, final int messageId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(SerChataplLearnerActivity.this);
        builder.setMessage(getString(R.string.wd_chat_is_resend_msg));
        builder.setPositiveButton(getString(R.string.wd_confirm_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resendMessage(message, messageId);
            }
        });
        builder.setNegativeButton(getString(R.string.wd_cancel_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void resendMessage(Message message, int messageId) {
    }

    /**
     * Routes incoming messages: text and image chat messages are listed, a WDCALLTYPE_BRECALL call
     * message for this order reconnects the call while isCallEnded is false, and a PO_SERVICE_END
     * notice for this order ends the service.
     */
    @Override
    public void onMessageReceived(Message message, int left) {
        super.onMessageReceived(message, left);

        if (message.getContent() instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage chat_info = (WDMyServiceChatMessage) message.getContent();
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(chat_info.getType())) {
                addReceivedMessage(message, left);
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(chat_info.getType())) {
                addReceivedMessage(message, left);
            }
        } else if (message.getContent() instanceof WDMyAgoraMessage) {
            WDMyAgoraMessage msgbean = (WDMyAgoraMessage) message.getContent();
            String type = msgbean.getType();
            String callOrderId = msgbean.getExtra();
            if ("WDCALLTYPE_BRECALL".equals(type)) {
                if (!isCallEnded && !TextUtils.isEmpty(callOrderId) && (callOrderId.equals(orderId))) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            reconnectCall();
                        }
                    });
                }
            }
        } else if (message.getContent() instanceof WDMyServiceExtensionMessage) {
            WDMyServiceExtensionMessage extensionMessage = (WDMyServiceExtensionMessage) message.getContent();
            String type = extensionMessage.getType();
            String callOrderId = extensionMessage.getExtra();
            // An end notice for this order marks isEndedByPeer so no transcript upload follows,
            // then ends the call on the UI thread.
            if ("PO_SERVICE_END".equalsIgnoreCase(type) && TextUtils.equals(callOrderId, orderId)) {
                isEndedByPeer = true;
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onCallEndedByRemote();
                    }
                });
            }
        }
    }

    /**
     * Appends the message and posts code 10; the scroll flag is set only when the user is near the
     * end.
     */
    private void addReceivedMessage(Message message, int left) {
        messages.add(message);
        android.os.Message msg = chatHandler.obtainMessage(10, Integer.valueOf(0));
        if (shouldScrollToBottom(messages.size())) {
            msg.arg1 = 1;
        }
        msg.sendToTarget();
    }

    /**
     * Near the end means the last visible list position lies within the last four; with 20
     * messages, position 16 or higher counts. List positions include the header row.
     */
    private boolean shouldScrollToBottom(int total) {
        return total > 0 && (mLvChat.getLastVisiblePosition() >= total - 4);
    }

    @Override
    protected void onExtensionMessageSent(String msgType) {
    }

    /**
     * hideProgress and showProgress both show only the network warning toast.
     */
    @Override
    public void hideProgress() {
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * Sends the end notice to the peer, stores the real reward and duration in tutorInfo for the
     * rate page, then opens that page and exits.
     */
    @Override
    public void showOrderResult(String reward_real, int duration_real, boolean isError) {
        sendServiceExtensionMessage(targetUserId, orderId, orderId, "PO_SERVICE_END");

        if (tutorInfo != null) {
            tutorInfo.reward_real = reward_real;
            tutorInfo.duration_real = duration_real;
        }

        // When isError is set the user must confirm a dialog before the rate page opens;
        // otherwise it opens at once.
        if (isError) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (netTipDialog != null && netTipDialog.isShowing()) {
                netTipDialog.dismiss();
            }

            netTipDialog = new WDProDialog4Yes.Builder(this).setMessage(
                            getString(R.string.server_end_page_tips))
                    .setCancelTouchOut(false).setOkStr(getString(R.string.wd_confirm_dialog)).setListener(
                            new WDProDialog4Yes.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    RemarkServiceNewActivity.startWithTutor(SerChataplLearnerActivity.this, tutorInfo);
                                    exitChat();
                                }
                            }).build();
            netTipDialog.show();
        } else {
            RemarkServiceNewActivity.startWithTutor(this, tutorInfo);
            exitChat();
        }
    }

    /**
     * Replaces any open dialog with a network warning whose button resubmits the same billing
     * request.
     */
    @Override
    public void showBillingRequest(final BillingRequest request) {
        if (isFinishingActivity())
            return;

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (netTipDialog != null && netTipDialog.isShowing()) {
            netTipDialog.dismiss();
        }

        netTipDialog = new WDProDialog4Yes.Builder(this).setMessage(
                getString(R.string.wd_network_not_tip)).setOkStr(getString(R.string.wd_confirm_dialog)).setListener(
                new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.requestBilling(request);
                        }
                    }
                }).build();
        netTipDialog.show();
    }

    /**
     * Once billing details arrive the chat shows a toast and exits.
     */
    @Override
    public void showBillingDetail(BillingRequest request) {
        if (isFinishingActivity())
            return;
        showToastByID(R.string.server_call_ended_history);
        exitChat();
    }

    @Override
    public void showProgressCode(int code) {
        if (isFinishingActivity())
            return;
    }

    @Override
    public void showStatusMessage(int status, String msg) {
        if (isFinishingActivity())
            return;

    }

    /**
     * A true flag answers a confirmed renewal: 200 sends a renewal report message with duration
     * and per-minute amount, other statuses toast and may re-show the top button. A false flag
     * answers the 60-second probe: 200 and any status other than 327 show the renewal bar with its
     * price, while 327 shows the coin tip and hides it 10 s later if still visible.
     */
    @Override
    public void showStatusMessageWithFlag(int status, String msg, boolean flag) {
        if (flag) {
            if (status == 200) {
                sendRenewalMessage(renewalDuration,
                        renewalPerMinuteAmount,
                        MatchConstants.ServiceRenewal_TYPE.SERVICE_RENEWAL_REPORT.name(),
                        0);
            } else {
                showToastByStr(msg);
                if (serviceDuration > 10) {
                    mTvRenewalTop.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (status == 200) {
                // The local string shadows the field: the field is parsed from it and kept
                // unchanged on failure, while the string itself feeds the price, so "2.5" times 10
                // minutes gives 25.
                String renewalPerMinuteAmount = tutorInfo.renewal.renewalPerMinuteAmount;
                try {
                    this.renewalPerMinuteAmount = Double.valueOf(tutorInfo.renewal.renewalPerMinuteAmount);
                } catch (Exception ex) {
                }
                String renewalDurationStr = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(renewalDuration), "60", 2);
                String renewalPopcoinStr = "" + WDCoinUtils.getDoubleAfterMultiply(renewalPerMinuteAmount, renewalDurationStr);
                mLlRenew.setVisibility(View.VISIBLE);
                mTvRenew.setText(getString(R.string.server_renew_tips, renewalDurationStr, renewalPopcoinStr));
            } else if (status == 327) {
                mTvPopcoinTips.setVisibility(View.VISIBLE);
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingActivity())
                            return;
                        if (mTvPopcoinTips.getVisibility() == View.VISIBLE) {
                            mTvPopcoinTips.setVisibility(View.GONE);
                        }
                    }
                }, 10000);
            } else {
                showToastByStrForTest(msg);
                String renewalPerMinuteAmount = tutorInfo.renewal.renewalPerMinuteAmount;
                try {
                    this.renewalPerMinuteAmount = Double.valueOf(tutorInfo.renewal.renewalPerMinuteAmount);
                } catch (Exception ex) {
                }
                String renewalDurationStr = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(renewalDuration), "60", 2);
                String renewalPopcoinStr = "" + WDCoinUtils.getDoubleAfterMultiply(renewalPerMinuteAmount, renewalDurationStr);
                mLlRenew.setVisibility(View.VISIBLE);
                mTvRenew.setText(getString(R.string.server_renew_tips, renewalDurationStr, renewalPopcoinStr));
            }
        }
    }

    @Override
    public void showProgress() {
        showToastByStr(getString(R.string.wd_network_not_tip));
    }

    /**
     * Type "add" means the tutor is now followed, so canFollow becomes false and the button takes
     * the followed style; any other type restores the follow style.
     */
    @Override
    public void showPaymentInfo(String type, String userId) {
        if (isFinishingActivity())
            return;

        tutorInfo.canFollow = !"add".equals(type);
        if (tutorInfo.canFollow) {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }
    }

    @Override
    public void showFailure(int code, String msg) {
        if (isFinishingActivity())
            return;
        showToastByStr(msg);
    }

    /**
     * Returns silently without network. A 200 body goes to onPicksLoaded; a non-200 body code, an
     * empty body or an HTTP failure go to onPicksError.
     */
    private void loadServeOrderPicks() {
        if (!WDCommonUtil.checkNetwork())
            return;

        Map<String, String> params = new HashMap<>();
        params.put("serveUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeOrderPicks(params, new Callback<ServeOrderPicksResponse>() {
            @Override
            public void onResponse(Call<ServeOrderPicksResponse> call, Response<ServeOrderPicksResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderPicksResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onPicksLoaded(rsp.result);
                        } else {
                            onPicksError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onPicksError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ServeOrderPicksResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postServeOrderPicks onFailure:", t);
                onPicksError(-1, "onFailure");
            }
        });
    }

    /**
     * Refills the existing list instead of replacing it, and stops when the result is empty;
     * otherwise the list is stored in tutorInfo and the topic list rebuilt.
     */
    private void onPicksLoaded(List<ServeOrderPicksResponse.ServeorderPicks> result) {
        if (isFinishingActivity())
            return;

        if (listPicks == null) {
            listPicks = new ArrayList<>();
        }
        if (listPicks.size() > 0) {
            listPicks.clear();
        }
        if (result != null && result.size() > 0) {
            listPicks.addAll(result);
        }

        if (listPicks.size() == 0)
            return;

        if (tutorInfo != null) {
            tutorInfo.listPicks = listPicks;
        }

        setupTopicList();
    }

    private void onPicksError(int code, String codemsg) {
        if (isFinishingActivity())
            return;
        // A failed topic load is logged and not retried automatically.
        WDL.e(TAG, "postServeOrderPicks error:" + code + " " + codemsg);
    }

    /**
     * Without network it shows the retry text at once. A 200 body goes to onSectionLoaded and
     * every other outcome to onSectionError, which also shows the retry text.
     */
    private void loadCourseSection(String sectionId) {
        if (!WDCommonUtil.checkNetwork()) {
            mPbCourse.setVisibility(View.GONE);
            mTvNetworkCourse.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sectionId", sectionId);

        WDMainHttp.getInstance().postSectionDetail(params, new WDBaseCallback<CourseSectionDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseSectionDetailRsp> call, Response<CourseSectionDetailRsp> response) {
                if (response.isSuccessful()) {
                    CourseSectionDetailRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onSectionLoaded(rsp.result);
                        } else {
                            onSectionError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onSectionError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseSectionDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postSectionDetail onFailure:", t);
                onSectionError(-1, "onFailure");
            }
        });
    }

    /**
     * Renders the section title and HTML and caches the section in tutorInfo; a null result leaves
     * the spinner as it was.
     */
    private void onSectionLoaded(CourseSectionRsp.SectionBean result) {
        if (isFinishingActivity())
            return;

        if (result == null) return;

        mPbCourse.setVisibility(View.GONE);
        mTvNetworkCourse.setVisibility(View.GONE);

        mTvResTitle.setText(result.mediaDetail.name);
        mYh.setHtml(result.mediaDetail.document);
        tutorInfo.sectionBean = result;
    }

    /**
     * Hides the spinner, offers the retry text and toasts the server or error message.
     */
    private void onSectionError(int code, String codemsg) {
        if (isFinishingActivity())
            return;
        mPbCourse.setVisibility(View.GONE);
        mTvNetworkCourse.setVisibility(View.VISIBLE);
        showToastByStr(codemsg);
    }

    @Override
    public void onSoftKeyboardOpened(int keyBoardHeight) {
        // An opening keyboard closes both panels and clears the more button's selection.
        switchPanel(null);
        if (mImgMsgMore.isSelected()) {
            mImgMsgMore.setSelected(false);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // When the keyboard closes in translation mode, the translation panel is shown again.
        if (mLlTransFrom.getVisibility() == View.VISIBLE) {
            switchPanel(mFraTransContainer);
        }
    }

    // Analytics are reported by AspectUtils on execution of this method.
    private void setSensorData(String click, String type) {
    }

    // Analytics are reported by AspectUtils on execution of this method.
    private void setSensorDataOne(String click) {
    }
}
