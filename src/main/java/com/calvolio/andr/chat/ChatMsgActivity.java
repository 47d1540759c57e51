/*
 * Runs one chat screen whose peer id, name, avatar, chat type and flags are injected by ARouter,
 * and derives from them a conversation type and a prefixed target id used to match incoming
 * traffic. History is fetched in pages through WDRCContext, reversed to oldest-first and prepended
 * to the messages list the adapter shows. New rows are appended either from the shared
 * sendCallback when the IM client attaches an outgoing message, or from onMessageReceived for
 * incoming ones. The activity joins WDRCContext's static listener list in onCreate and leaves it
 * in onDestroy, and every list or adapter change is posted to the UI thread. Long-press menus are
 * built here, and the package-private menu methods act on the chosen index.
 */
package com.calvolio.andr.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.chat.commonwords.ChatWordsListFragment;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDRecordSendFragment;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.calvolio.rongcloud.entity.WDRCChatMsgInfo;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天界面：单聊和部落群聊。收发文本、图片、语音和分享卡片，常用语，长按消息复制/删除，识别图片中的二维码。
 */
@Route(path = "/chat/msg")
public class ChatMsgActivity extends ChatBaseActivity implements WDRCContext.MessageListener,
        ChatMsgAdapter.OnMessageActionListener, ChatWordsListFragment.WordClickListener,
        WDRecordSendFragment.IRecordResult, LoadMoreFooterAdapter.OnLoadMoreListener {
    private static final String TAG = "ChatMsgActivity";
    /**
     * Messages asked for per history request. A reply with fewer than this many means the start of
     * the conversation has been reached.
     */
    private static final int PAGE_SIZE = 20;

    @Autowired(name = "extra_userid")
    String userId;
    @Autowired(name = "extra_username")
    String userName;
    @Autowired(name = "extra_userhead")
    String userHead;
    /**
     * Stays true when the extra is absent, as with start(), which never sets it; false hides the
     * whole input bar.
     */
    @Autowired(name = "extra_can_send")
    boolean canSend = true;
    /**
     * Picks the service prefix in imTargetId and goes with userId into every WDRCContext call.
     */
    @Autowired(name = "extra_is_ss")
    boolean isServiceSession;
    /**
     * Compared case-insensitively with ChatType.GROUP's name; any other value, null included,
     * gives a private chat.
     */
    @Autowired(name = "extra_chat_type")
    String chatType;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_group_avatar)
    LinearLayout mLlGroupAvatar;
    @BindView(R.id.rela_group_avatar)
    RelativeLayout mRelaGroupAvatar;
    @BindView(R.id.img_speaker)
    ImageView mImgSpeaker;
    @BindView(R.id.tv_speaker)
    TextView mTvSpeaker;
    @BindView(R.id.rela_speaker)
    LinearLayout mRelaSpeaker;
    @BindView(R.id.img_msg_opt_open)
    ImageView mImgMsgOptOpen;
    @BindView(R.id.img_msg_cwords)
    ImageView mImgMsgCWords;
    @BindView(R.id.img_msg_audio)
    ImageView mImgMsgAudio;
    @BindView(R.id.img_msg_more)
    ImageView mImgMsgMore;
    @BindView(R.id.edt_msg)
    EditText mEdtMsg;
    @BindView(R.id.img_msg_send)
    ImageView mImgMsgSend;
    @BindView(R.id.rela_msg_edt)
    RelativeLayout mRelaMsgEdt;
    @BindView(R.id.fra_record_container)
    FrameLayout mFraRecordContainer;
    @BindView(R.id.fra_more_container)
    LinearLayout mFraMoreContainer;
    @BindView(R.id.fra_cwords_container)
    FrameLayout mFraCWordsContainer;
    @BindView(R.id.ll_chat_tool)
    LinearLayout mLlChatTool;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_activity)
    TextView mTvActivity;
    @BindView(R.id.tv_training)
    TextView mTvTraining;
    @BindView(R.id.rela_server)
    RelativeLayout mRelaServer;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.tv_call)
    TextView mTvCall;
    @BindView(R.id.rela_cwords)
    RelativeLayout mRelaCwords;
    @BindView(R.id.rv_cwords)
    RecyclerView mRvCwords;

    /**
     * Oldest first, so index 0 is the oldest loaded message. The same list object is handed to the
     * adapter, which is why every change here is followed by mAdapter.refresh().
     */
    private final List<WDRCChatMsgInfo> messages = new ArrayList<>();
    private ChatMsgAdapter mAdapter;
    private Conversation.ConversationType conversationType;
    /**
     * The IM target id as the IM service keys it, prefixed the way WDRCContext prefixes it.
     */
    private String chatTargetId;
    /**
     * Current playback route, flipped from the voice menu and pushed to the adapter.
     */
    private boolean isSpeaker = true;
    /**
     * True while a history request is outstanding, so a scroll-triggered onLoadMore cannot start a
     * second request.
     */
    private boolean loadingMore;
    /**
     * Cleared once a page comes back short; after that onLoadMore makes no more requests.
     */
    private boolean hasMore = true;

    /**
     * Opens a chat from the conversation list, whose target ids already carry their IM prefix.
     */
    public static void start(Context context, String targetId, String targetName, String targetImg,
                             String chatType, boolean isServiceSession) {
        Intent intent = new Intent(context, ChatMsgActivity.class);
        intent.putExtra("extra_userid", targetId);
        intent.putExtra("extra_username", targetName);
        intent.putExtra("extra_userhead", targetImg);
        intent.putExtra("extra_chat_type", chatType);
        intent.putExtra("extra_is_ss", isServiceSession);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context needs NEW_TASK, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_msg);
        ButterKnife.bind(this);
        // Injection fills userId, chatType and the flags, and must run before anything below reads
        // them.
        ARouter.getInstance().inject(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        boolean isGroup = ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType);
        conversationType = isGroup ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        // Computed once and used only to match incoming messages; outgoing calls pass the raw
        // userId plus isServiceSession instead.
        chatTargetId = imTargetId(conversationType, userId, isServiceSession);

        mToolbar.setTitle(TextUtils.isEmpty(userName) ? "" : userName);
        setSupportActionBar(mToolbar);

        // 群聊：群头像 + 分享课程/活动/训练营；单聊的服务会话：对方信息条
        mRelaGroupAvatar.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        // The group avatar is loaded only for groups; private chats keep the avatar row hidden.
        if (isGroup) WDCommonUtil.getUPic(this, userHead, (ImageView) mLlGroupAvatar.findViewById(R.id.img_group_avatar));
        mTvCourse.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mTvActivity.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mTvTraining.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mRelaServer.setVisibility(!isGroup && isServiceSession ? View.VISIBLE : View.GONE);
        if (!isGroup && isServiceSession) WDCommonUtil.getUPic(this, userHead, mCivAvatar);
        mLlChatTool.setVisibility(canSend ? View.VISIBLE : View.GONE);
        mRelaSpeaker.setVisibility(View.GONE);
        mRelaCwords.setVisibility(View.GONE);
        // All three input panels start closed; togglePanel later keeps at most one of them open.
        hidePanels();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRv.setLayoutManager(llm);
        mAdapter = new ChatMsgAdapter(this, messages, chatType);
        mAdapter.setOnMessageActionListener(this);
        mAdapter.setOnLoadMoreListener(this);
        // Paging is driven by the adapter: it gets the RecyclerView for scroll events and this
        // activity as its load-more listener.
        mAdapter.addScrollListener(mRv);
        mRv.setAdapter(mAdapter);

        // Single and multiple picks both go through sendImage one path at a time, so each picked
        // photo becomes its own message.
        setIGetImagePathListener(new IGetImagePathListener() {
            @Override
            public void getImagePathListener(String path) {
                sendImage(path);
            }

            @Override
            public void getImagePathListener(List<String> paths) {
                for (String path : paths) sendImage(path);
            }
        });

        // The list is static and shared. The contains check keeps this instance from registering
        // twice, which would add every incoming message twice.
        if (WDRCContext.messageListeners == null) WDRCContext.messageListeners = new ArrayList<>();
        if (!WDRCContext.messageListeners.contains(this)) WDRCContext.messageListeners.add(this);

        // -1 marks the first page: showHistory treats any id <= 0 as the initial load and scrolls
        // to the newest message.
        loadHistory(-1);
        // Opening the chat clears the conversation's unread count at once.
        clearUnread();

        // 从“分享给好友”进入：进入后把分享卡片发给对方
        String shareMsg = getIntent().getStringExtra("extra_share_msg");
        // Runs only on a fresh create. After recreation savedInstanceState is non-null, so the
        // share card is not sent a second time.
        if (!TextUtils.isEmpty(shareMsg) && savedInstanceState == null) {
            sendShare(shareMsg, getIntent().getStringExtra("extra_share_from"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal must happen here; otherwise the static list keeps this finished activity and
        // keeps handing it messages.
        if (WDRCContext.messageListeners != null) WDRCContext.messageListeners.remove(this);
        if (mAdapter != null) mAdapter.release();
    }

    /** The same prefixes WDRCContext puts in front of ids, so incoming messages can be matched. */
    static String imTargetId(Conversation.ConversationType type, String id, boolean isService) {
        // A null or empty id comes back unchanged.
        if (TextUtils.isEmpty(id)) return id;
        // Example: GROUP with "123" gives "CCP123"; a service private chat with "42" gives "S42".
        // An id that already starts with its prefix, such as "S42", is returned as is.
        String prefix = type == Conversation.ConversationType.GROUP ? "CCP" : (isService ? "S" : "C");
        return id.startsWith(prefix) ? id : prefix + id;
    }

    /*************** history ***************/

    private void loadHistory(final int oldestMessageId) {
        // Set before the request so onLoadMore cannot start another request while this one is
        // running.
        loadingMore = true;
        WDRCContext.getInstance().getHistoryMessages(conversationType, userId, isServiceSession, oldestMessageId,
                PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(final List<Message> list) {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The result is moved to the UI thread because it touches the list
                                // and the adapter.
                                showHistory(list, oldestMessageId);
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Only the flag is reset; no rows change, and a later onLoadMore can try
                        // again.
                        loadingMore = false;
                    }
                });
    }

    private void showHistory(List<Message> list, int oldestMessageId) {
        loadingMore = false;
        // The flag is cleared before this check, so even a finishing screen never stays marked as
        // loading.
        if (isFinishingActivity()) return;
        // History comes newest first; the screen shows it oldest first.
        List<WDRCChatMsgInfo> page = new ArrayList<>();
        if (list != null) {
            for (Message message : list) {
                // Unsupported types are left out of the page but still count toward hasMore below.
                if (isShown(message.getContent())) page.add(new WDRCChatMsgInfo(message));
            }
        }
        Collections.reverse(page);
        // Example: 20 messages with 3 unsupported ones add 17 rows and keep hasMore true; a reply
        // of 12 messages ends paging.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        // Older messages go in front, keeping the list oldest first.
        messages.addAll(0, page);
        mAdapter.refresh();
        if (!hasMore) {
            mAdapter.setFooterText(getString(R.string.chat_msg_no_more));
        }
        // Only the first load scrolls to the newest message; older pages are inserted above
        // without jumping to the end.
        if (oldestMessageId <= 0) {
            scrollToBottom();
        }
    }

    @Override
    public void onLoadMore() {
        // The adapter's loading state is cleared even when no request is made, so its footer does
        // not wait for a page that will never come.
        if (loadingMore || !hasMore || messages.isEmpty()) {
            mAdapter.setLoading(false);
            return;
        }
        // messages.get(0) is the oldest loaded message, so the next page continues from just
        // before it.
        loadHistory(messages.get(0).getMessageId());
    }

    private void clearUnread() {
        // No callback: a failed clear is not reported.
        WDRCContext.getInstance().clearUnreadStatus(conversationType, userId, isServiceSession, null);
    }

    private static boolean isShown(MessageContent content) {
        // The same whitelist filters both history pages and live messages, so both show the same
        // message types.
        return content instanceof TextMessage || content instanceof ImageMessage
                || content instanceof VoiceMessage || content instanceof WDShareContentMsg;
    }

    private void scrollToBottom() {
        // The adapter's first row is the load-more row, so the last message sits at size().
        mRv.scrollToPosition(messages.size());
    }

    /*************** sending ***************/

    /** My name and avatar go with every message; group messages carry them in the extra too. */
    private <T extends MessageContent> T withSender(T content) {
        // Sender data is read from the logged-in user at send time, so a changed nickname applies
        // from the next message on.
        String nick = WDApplication.getInstance().getUserInfo().userNickName;
        String avatar = WDApplication.getInstance().getUserInfo().userAvatar;
        content.setUserInfo(new UserInfo(WDApplication.getInstance().getLoginUserId(), nick,
                TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar)));
        return content;
    }

    private String groupExtra() {
        // Private chats send no extra; group messages carry the sender's name and avatar as Gson
        // JSON.
        if (conversationType != Conversation.ConversationType.GROUP) return null;
        WDMsgExtraInfo extraInfo = new WDMsgExtraInfo();
        extraInfo.setName(WDApplication.getInstance().getUserInfo().userNickName);
        extraInfo.setAvatar(WDApplication.getInstance().getUserInfo().userAvatar);
        return new Gson().toJson(extraInfo);
    }

    private void sendText() {
        // The trimmed text is what gets sent, so whitespace-only input counts as empty.
        String text = mEdtMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToastByStr(getString(R.string.chat_msg_empty));
            return;
        }
        // The limit counts String characters of the trimmed text.
        if (text.length() > ChatConstants.MSG_MAX_SEND_TEXT_LG) {
            showToastByStr(getString(R.string.chat_msg_too_long, ChatConstants.MSG_MAX_SEND_TEXT_LG));
            return;
        }
        TextMessage message = withSender(TextMessage.obtain(text));
        message.setExtra(groupExtra());
        WDRCContext.getInstance().sendMessage(conversationType, userId, isServiceSession, message, sendCallback);
        // The box is cleared as soon as the message is handed over, before the send result. The
        // row itself appears through sendCallback.onAttached.
        mEdtMsg.setText("");
    }

    private void sendImage(String path) {
        if (TextUtils.isEmpty(path)) return;
        Uri uri = Uri.fromFile(new File(path));
        // The same file URI serves as both the thumbnail and the local image.
        ImageMessage message = withSender(ImageMessage.obtain(uri, uri));
        message.setExtra(groupExtra());
        WDRCContext.getInstance().sendImageMessage(conversationType, userId, isServiceSession, message,
                new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        sendCallback.onAttached(message);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sendCallback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        sendCallback.onError(message, errorCode);
                    }
                });
    }

    private void sendVoice(String path, int seconds) {
        // The duration comes from the recorder fragment through iRecordResult.
        VoiceMessage message = withSender(VoiceMessage.obtain(Uri.fromFile(new File(path)), seconds));
        message.setExtra(groupExtra());
        WDRCContext.getInstance().sendMessage(conversationType, userId, isServiceSession, message, sendCallback);
    }

    /**
     * Sends a shared camp, course or activity card into this chat (the tribe's select screens
     * reach it through the /chat/ipro provider).
     */
    public void sendShareMsg(WDShareMsgInfo shareMsgInfo) {
        // The info is serialised to JSON, and its type field becomes the card type.
        sendShare(new Gson().toJson(shareMsgInfo), shareMsgInfo.type);
    }

    private void sendShare(String json, String type) {
        // The body is built through the type's wire form: an empty JSON object, then the fields.
        WDShareContentMsg message = withSender(new WDShareContentMsg("{}".getBytes()));
        // The real JSON and type replace the empty body after construction.
        message.setContent(json);
        message.setType(type);
        message.setExtra(groupExtra());
        WDRCContext.getInstance().sendCustomMessage(conversationType, userId, isServiceSession, message, sendCallback);
    }

    private final IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback() {
        // The IM client calls this once the outgoing message is stored, so the row appears before
        // delivery. onSuccess and onError later only redraw it.
        @Override
        public void onAttached(final Message message) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    // Callbacks can arrive after the screen is closing; a finishing activity
                    // ignores them.
                    if (isFinishingActivity()) return;
                    messages.add(new WDRCChatMsgInfo(message));
                    mAdapter.refresh();
                    scrollToBottom();
                }
            });
        }

        @Override
        public void onSuccess(Message message) {
            refreshOnUi();
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            // A failed message stays in the list; only the log records the error code.
            WDL.e(TAG, "send failed: " + errorCode.getMessage());
            refreshOnUi();
        }
    };

    private void refreshOnUi() {
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isFinishingActivity()) mAdapter.refresh();
            }
        });
    }

    /*************** receiving ***************/

    @Override
    public void onMessageReceived(final Message message, int left) {
        // Filters on conversation type and the prefixed chatTargetId, so messages for other chats
        // reaching the shared listener list are ignored. Unsupported types are dropped too.
        if (message == null || message.getConversationType() != conversationType
                || !TextUtils.equals(message.getTargetId(), chatTargetId)
                || !isShown(message.getContent())) {
            return;
        }
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) return;
                messages.add(new WDRCChatMsgInfo(message));
                mAdapter.refresh();
                scrollToBottom();
                // Every message received while the chat is open also clears unread, so the chat is
                // not left counting messages already on screen.
                clearUnread();
            }
        });
    }

    @Override
    public void onMessageSent(MessageContent sent) {
        // Own messages are added when the IM client attaches them (sendCallback).
    }

    /*************** input bar ***************/

    @OnClick({R.id.img_msg_opt_open, R.id.img_msg_cwords, R.id.img_msg_audio, R.id.img_msg_more,
            R.id.img_msg_send, R.id.tv_course, R.id.tv_activity, R.id.tv_training, R.id.tv_call, R.id.tv_pic})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_msg_send) {
            sendText();
        } else if (id == R.id.img_msg_opt_open) {
            // 回到文字输入
            hidePanels();
            mEdtMsg.requestFocus();
            // Closes any open panel and brings the keyboard back for typing.
            showInputForce(this, mEdtMsg);
        } else if (id == R.id.img_msg_audio) {
            // togglePanel runs first so the panel's visibility flips. The recorder fragment is
            // created only on the first open and reused after that.
            togglePanel(mFraRecordContainer);
            if (getSupportFragmentManager().findFragmentById(R.id.fra_record_container) == null) {
                // The fragment is given the maximum recording length and the "aac" format.
                WDRecordSendFragment recordFragment = WDRecordSendFragment.newInstance(ChatConstants.MSG_MAX_AUDIO_LG, "aac");
                recordFragment.setIRecordResult(this);
                replaceFragment(R.id.fra_record_container, recordFragment);
            }
        } else if (id == R.id.img_msg_cwords) {
            togglePanel(mFraCWordsContainer);
            if (getSupportFragmentManager().findFragmentById(R.id.fra_cwords_container) == null) {
                // The common-words fragment, like the recorder, is created once and then reused.
                replaceFragment(R.id.fra_cwords_container, new ChatWordsListFragment());
            }
        } else if (id == R.id.img_msg_more) {
            togglePanel(mFraMoreContainer);
        } else if (id == R.id.tv_pic) {
            hidePanels();
            choosePhoto(9);
        } else if (id == R.id.tv_course) {
            openTribeSelect("course");
        } else if (id == R.id.tv_activity) {
            openTribeSelect("activity");
        } else if (id == R.id.tv_training) {
            openTribeSelect("camp");
        } else if (id == R.id.tv_call) {
            // Opens the profile of userId as injected, with no prefix added.
            ARouter.getInstance().build("/user/personal").withString("extra_target_userid", userId).navigation();
        }
    }

    private void openTribeSelect(String type) {
        hidePanels();
        // Group ids carry the CCP prefix, which is stripped for the tribe screen: "CCP123" becomes
        // "123". navigation(this) starts the screen from this activity.
        String tribeId = userId != null && userId.startsWith("CCP") ? userId.substring(3) : userId;
        ARouter.getInstance().build("/tribe/select").withString("extra_type", type)
                .withString("extra_tribe_id", tribeId).navigation(this);
    }

    private void hidePanels() {
        mFraRecordContainer.setVisibility(View.GONE);
        mFraMoreContainer.setVisibility(View.GONE);
        mFraCWordsContainer.setVisibility(View.GONE);
    }

    /** One panel open at a time; tapping its button again closes it. */
    private void togglePanel(View panel) {
        // Example: with the more panel open, tapping more gives open=false and everything closes;
        // tapping audio instead gives open=true, so all panels hide and the recorder shows.
        boolean open = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (open) {
            // The soft keyboard is hidden only when a panel opens, so the two never cover the
            // screen together.
            hideInputForce(this);
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWordClick(String word) {
        // The word replaces the current draft and the caret goes to its end; nothing is sent until
        // the send button is pressed.
        mEdtMsg.setText(word);
        mEdtMsg.setSelection(word.length());
        hidePanels();
    }

    @Override
    public void iRecordResult(String fileName, int length) {
        sendVoice(fileName, length);
    }

    @Override
    public void iRecordDelete() {
    }

    /*************** message actions ***************/

    @Override
    public void onTextLongClick(int position, int messageId, String text, String translate, boolean isSelf, ImageView ivTrans) {
        // The item order here must match the indexes onMessageMenuClick checks.
        String[] items = {getString(R.string.wd_copy), getString(R.string.wd_delete)};
        new AlertDialog.Builder(this).setItems(items, new ChatMsgImageDialogListener(this, position, text,
                translate, isSelf, ivTrans, messageId)).show();
    }

    /** Text menu: 0 copy, 1 delete. */
    void onMessageMenuClick(int position, String text, String translate, boolean isSelf, ImageView ivTrans,
                            int messageId, DialogInterface dialog, int which) {
        if (which == 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            showToastByStr(getString(R.string.wd_copy_ed));
        } else if (which == 1) {
            deleteMessage(messageId);
        }
        dialog.dismiss();
    }

    @Override
    public void onImageLongClick(int messageId, String path, WDRoundAngleImageView imageView) {
        // Decoding runs before the dialog is built, so the QR entry appears only for pictures that
        // really contain a readable code.
        Result result = decodeQr(path);
        if (result == null) {
            String[] items = {getString(R.string.wd_delete)};
            new AlertDialog.Builder(this).setItems(items, new ChatMsgStringDialogListener(this, messageId, path)).show();
        } else {
            // Delete stays at index 0 in both menus, so the same index deletes whether or not a
            // code was found.
            String[] items = {getString(R.string.wd_delete), getString(R.string.wd_identify_qr_code)};
            new AlertDialog.Builder(this).setItems(items, new ChatMsgQrResultDialogListener(this, messageId, path, result)).show();
        }
    }

    /** Picture menu: 0 delete. */
    void onImageMenuClick(int messageId, String path, DialogInterface dialog, int which) {
        if (which == 0) deleteMessage(messageId);
        dialog.dismiss();
    }

    /** Picture-with-QR menu: 0 delete, 1 open what the code links to. */
    void onQrMenuClick(int messageId, String path, Result result, DialogInterface dialog, int which) {
        if (which == 0) {
            deleteMessage(messageId);
        } else if (which == 1) {
            openQrLink(result.getText());
        }
        dialog.dismiss();
    }

    @Override
    public void onAudioLongClick(int messageId, String path, boolean isSpeaker) {
        // The first item offers the route not in use: while on the speaker it offers the earpiece,
        // and the other way round.
        String[] items = {getString(isSpeaker ? R.string.chat_play_earpiece : R.string.chat_play_speaker),
                getString(R.string.wd_delete)};
        new AlertDialog.Builder(this).setItems(items, new ChatMsgBooleanDialogListener(this, messageId, path, isSpeaker)).show();
    }

    /** Voice menu: 0 switch speaker/earpiece, 1 delete. */
    void onVoiceMenuClick(int messageId, String path, boolean isSpeaker, DialogInterface dialog, int which) {
        if (which == 0) {
            // Flips the value the menu was opened with and tells the adapter, which plays through
            // the new route.
            this.isSpeaker = !isSpeaker;
            mAdapter.setSpeaker(this.isSpeaker);
        } else if (which == 1) {
            deleteMessage(messageId);
        }
        dialog.dismiss();
    }

    private void deleteMessage(final int messageId) {
        // The row is removed locally only after the store confirms the delete.
        WDRCContext.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean deleted) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first row with that id is removed. On error the row stays,
                        // since onError does nothing.
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMessageId() == messageId) {
                                messages.remove(i);
                                break;
                            }
                        }
                        mAdapter.refresh();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static Result decodeQr(String path) {
        if (TextUtils.isEmpty(path)) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The whole bitmap is copied into one int array: a 1000 by 1000 picture needs a million
        // entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // RGBLuminanceSource turns the ARGB pixels into luminance and HybridBinarizer turns
            // that into black and white for the reader. decode throws when no code is found or it
            // cannot be read, and the catch then returns null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            // no readable code: the menu offers no QR entry
            return null;
        }
    }

    /**
     * The app's share links name their page by a type code in the first query parameter and the
     * id in another one, as the picture viewer reads them.
     */
    private void openQrLink(String text) {
        Uri uri = Uri.parse(text);
        String query = uri.getQuery();
        // At least two query parts are needed; a link with no query, or only one part, opens
        // nothing.
        if (TextUtils.isEmpty(query) || !query.contains("&")) return;
        // The first query part is taken whole as the code: "C_CE&courseId=9" gives code "C_CE" and
        // id "9".
        String code = query.split("&")[0];
        String id = null;
        for (String key : new String[]{"tribeId", "courseId", "aId", "postId", "campId"}) {
            // Every key is checked in order, so when a link has several of them the later key
            // wins, campId over postId.
            if (uri.getQueryParameter(key) != null) id = uri.getQueryParameter(key);
        }
        String user = uri.getQueryParameter("userId");
        // User links are tested before the id check, so they need only userId and no resource id.
        if (code.contains("C_UR") && !TextUtils.isEmpty(user)) {
            ARouter.getInstance().build("/user/personal").withString("extra_target_userid", user).navigation();
        } else if (TextUtils.isEmpty(id)) {
            return;
        } else if (code.contains("C_AY")) {
            ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", id).navigation();
        } else if (code.contains("C_CP")) {
            ARouter.getInstance().build("/tribe/campdetail").withString("id", id).navigation();
        } else if (code.contains("C_TB")) {
            ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", id).navigation();
        } else if (code.contains("C_TP")) {
            ARouter.getInstance().build("/tribe/post").withString("postId", id).navigation();
        } else if (code.contains("C_CE")) {
            ARouter.getInstance().build("/course/detail").withString("id", id).navigation();
        }
    }

    /*************** other adapter actions ***************/

    @Override
    public void onItemClick(String path) {
        if (TextUtils.isEmpty(path)) return;
        List<String> urls = new ArrayList<>();
        urls.add(path);
        // The viewer gets a one-item list and starts at that picture.
        WDGalleryViewActivity.redirectWithPos(this, 0, urls);
    }

    @Override
    public void onResendClick(WDRCChatMsgInfo msgInfo) {
        MessageContent content = msgInfo.getContent();
        // The failed row is deleted first, and the content goes out as a new message that
        // onAttached appends at the bottom.
        deleteMessage(msgInfo.getMessageId());
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            // Images are resent from the thumbnail URI's file path through sendImage, which sets
            // fresh sender data and extra.
            sendImage(image.getThumUri() != null ? image.getThumUri().getPath() : null);
        } else if (content instanceof WDShareContentMsg) {
            // Share cards are rebuilt through sendShare from their stored JSON and type.
            sendShare(((WDShareContentMsg) content).getContent(), ((WDShareContentMsg) content).getType());
        } else if (content != null) {
            // Text and voice contents are sent again as they are, keeping the sender data and
            // extra set when they were first sent.
            WDRCContext.getInstance().sendMessage(conversationType, userId, isServiceSession, content, sendCallback);
        }
    }

    @Override
    public void onShareClick(String json, String extra, String type) {
        // Gson throws on malformed JSON; the catch logs it and nothing opens.
        try {
            WDShareMsgInfo info = new Gson().fromJson(json, WDShareMsgInfo.class);
            if (info == null) return;
            // Both the short type names and the "share" forms are accepted for camps, activities
            // and courses.
            if (TextUtils.equals(type, "camp") || TextUtils.equals(type, "shareCamp")) {
                ARouter.getInstance().build("/tribe/campdetail").withString("id", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "activity") || TextUtils.equals(type, "shareActivity")) {
                ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "course") || TextUtils.equals(type, "shareCourse")) {
                ARouter.getInstance().build("/course/detail").withString("id", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "shareClan")) {
                ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "sharePost")) {
                ARouter.getInstance().build("/tribe/post").withString("postId", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "shareUser")) {
                ARouter.getInstance().build("/user/personal").withString("extra_target_userid", info.resourceId).navigation();
            } else if (TextUtils.equals(type, "shareShortVideo")) {
                ARouter.getInstance().build("/shortvd/play").withString("id", info.resourceId).navigation();
            }
        } catch (Exception e) {
            WDL.e(TAG, "onShareClick:", e);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying, boolean isSpeaker) {
        // The speaker bar shows only while a voice message plays, and its label names the current
        // route.
        mRelaSpeaker.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        mTvSpeaker.setText(isSpeaker ? R.string.chat_play_by_speaker : R.string.chat_play_by_earpiece);
    }

    @Override
    public void onAvatarClick(String userId) {
        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", userId).navigation();
    }
}
