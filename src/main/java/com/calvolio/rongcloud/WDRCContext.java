/*
 * Wraps the RongIMClient SDK in one app-wide singleton that connects to the IM server, sends,
 * stores and deletes messages, and forwards SDK events to app listeners. A connection starts in
 * init(), which registers the custom message classes and installs the status and receive
 * listeners. reConnect() then checks for a kick-off or a missing connection and calls connect().
 * connect() uses the stored IM token or fetches a new one over HTTP and retries. Every
 * conversation helper first rewrites the target id with a prefix chosen by conversation type.
 * Incoming messages go through two worker tasks: one saves system messages to the local database
 * or deletes messages whose content is outside a fixed type list, and the other caches
 * order-request payloads and fans the message out to the static eventListeners.
 */
package com.calvolio.rongcloud;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.ReceivedStatus;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily created singleton. init(boolean) must run before the connection and conversation helpers,
 * because until then client is null and most of them do nothing.
 */
public class WDRCContext {
    /**
     * Log tag for every WDL call in the outer class. The nested push receiver logs under its own
     * literal tags.
     */
    private static final String TAG = WDRCContext.class.getSimpleName();

    /**
     * Set once by createInstance() and never reset in this class, so the connection and listener
     * state lives for the whole process.
     */
    private static WDRCContext instance;

    /**
     * Captured from WDApplication when the singleton is created. It is used for SDK init, string
     * resources and database service lookups, so those calls rely on getInstance() having run
     * first.
     */
    private static Application application;

    /**
     * Single slot: setStatusListener replaces any earlier callback. connectionStatusListener
     * forwards each SDK status change only to the callback stored here.
     */
    private ConnectionStatusCallback statusListener;
    /**
     * Single slot, read only by reConnect's success handler. Plain connect() calls do not notify
     * it.
     */
    private ConnectListener connectListener;
    /**
     * Static, so listeners registered through any reference are shared process-wide. send*Message
     * calls onMessageSent on them from the caller's thread, the receive path calls
     * onMessageReceived from a worker task, and clearListeners empties the list.
     */
    public static ArrayList<MessageEventListener> eventListeners = new ArrayList<>();
    /**
     * Declared but never initialised in the code shown here, so it stays null unless other code
     * assigns it.
     */
    public static List<MessageListener> messageListeners;

    /*********************************/
    /****** 初始化  *****/
    /*********************************/
    private RongIMClient client;

    /**
     * Synchronized, so two racing first callers cannot create two instances. The null check is
     * repeated inside the lock because getInstance tests it without locking.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new WDRCContext();
            application = WDApplication.getApp();
        }
    }

    /**
     * Fast path without a lock. Only the first call, while instance is still null, goes through
     * the synchronized createInstance().
     */
    public static WDRCContext getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Only the static eventListeners list is emptied. statusListener and connectListener keep
     * their values. reConnect calls this after logging out a kicked-off session.
     */
    public static void clearListeners() {
        WDRCContext wdrcContext = instance;
        if (eventListeners != null) {
            eventListeners.clear();
        }
    }

    /**
     * Caches the SDK singleton on first use. After this, null checks on client in the other
     * methods pass even if init() was never called.
     */
    public RongIMClient getClient() {
        if (client == null) {
            client = RongIMClient.getInstance();
        }
        return client;
    }

    /**
     * With enableMessageType false, only SDK init and listener setup run and no custom classes are
     * registered. Any exception, including one from a registration, skips setListeners() and is
     * only logged.
     */
    public void init(boolean enableMessageType) {
        try {
            // Uses the Application captured in createInstance(). That is always set here, because
            // calling this instance method requires the singleton to exist.
            RongIMClient.init(application);
            client = getClient();
            // Registering the classes lets the SDK build these custom MessageContent types from
            // incoming messages. That matters for the instanceof checks in saveSysMsg,
            // deleteUnsupportedMessage and getMessageCategory, which match these same classes.
            if (enableMessageType) {
                // 注册自定义消息
                RongIMClient.registerMessageType(WDSysUserFeedBackMsg.class);

                //Service操作完成通知，如服务接收，拒绝
                RongIMClient.registerMessageType(WDServerApplySuccMsg.class);
                RongIMClient.registerMessageType(WDServerApplyFailMsg.class);

                //TOC系统消息通知
                RongIMClient.registerMessageType(WDTOCSystemMsg.class);

                RongIMClient.registerMessageType(WDOrderAcceptRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderBeGrabRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderCancelRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderRejectRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderRequestPublishMsg.class);
                RongIMClient.registerMessageType(WDOrderRequestAsyncPublishMsg.class);
                RongIMClient.registerMessageType(WDMyAgoraMessage.class);
                RongIMClient.registerMessageType(WDMyServiceChatMessage.class);
                RongIMClient.registerMessageType(WDMyServiceExtensionMessage.class);

                //分享
                RongIMClient.registerMessageType(WDShareContentMsg.class);
                //部落邀请审核
                RongIMClient.registerMessageType(WDChatRoomJoinStatusMsg.class);
                //Mall
                RongIMClient.registerMessageType(WDCouponNoticeMsg.class);
                RongIMClient.registerMessageType(WDCouponReActFistSendMsg.class);
                RongIMClient.registerMessageType(WDCouponReActSendMsg.class);
                RongIMClient.registerMessageType(WDCouponReSendMsg.class);
                //Social News
                RongIMClient.registerMessageType(WDTribePostCommentPraiseMsg.class);
                RongIMClient.registerMessageType(WDTribePostCommentPublish2CMsg.class);
                RongIMClient.registerMessageType(WDVideoCommentNoticeMsg.class);
                RongIMClient.registerMessageType(WDVideoPraiseMsg.class);
                RongIMClient.registerMessageType(WDUserFollowNoticeMsg.class);
            }

            // Runs only after every registration succeeds. Calling it again simply re-installs the
            // same two listener fields with the SDK.
            setListeners();
        } catch (Exception e) {
            WDL.e(TAG, "initRC Exception:", e);
        }
    }

    /*********************************/
    /****** 设置接收消息监听器 **********/
    /*********************************/
    public void setListeners() {
        // Both targets are instance fields initialised at construction, so they are non-null
        // whenever this runs.
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
        RongIMClient.setOnReceiveMessageListener(receiveMessageListener);
    }

    /*********************************/
    /****** 连接融云 *********/
    /*********************************/

    public void reConnect(final boolean reGetToken) {
        // Called for its side effect only. The result is not used to stop the reconnect attempt.
        WDCommonUtil.checkNetwork();

        // A kick-off is handled only when a token is still stored and an app manager exists. In
        // that case the code hands off to the app manager and makes no reconnect attempt.
        if (getInstance().isKickedOffline() && !TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())
                && WDAppManager.getAppManager() != null) {
            // The logout and listener clearing run only when the app manager invokes callBack(),
            // so the timing of teardown is up to that manager.
            WDAppManager.getAppManager().kickedOfflineByOtherClient(application, new WDAppManager.IAppExit() {
                @Override
                public void callBack() {
                    // Exceptions from logout or clearing are swallowed so a failing teardown
                    // cannot crash the exit callback.
                    try {
                        getInstance().logout();
                        clearListeners();
                    } catch (Exception e) {
                        // 防止崩溃
                    }
                }
            });

            // Returns without scheduling any connection attempt while the session is kicked off.
            return;
        }

        // Skips the attempt when a connection already exists or is in progress, so repeated calls
        // while CONNECTING do not queue extra delayed attempts.
        if (!getInstance().isConnected() && !getInstance().isConnecting()) {
            //延迟2s左右
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the 2000 ms delay, because another path may have
                    // connected meanwhile. CONNECTING is not re-checked here, so only a finished
                    // connection cancels this attempt.
                    if (!getInstance().isConnected()) {
                        // reGetToken goes through to connect(). It only matters when no token is
                        // stored, where it becomes the refresh flag of the token request.
                        getInstance().connect(new RongIMClient.ConnectCallback() {

                            @Override
                            public void onSuccess(String userId) {
                                handleConnectSuccess(userId);
                            }

                            // Notifies the single connectListener, if one is set, with the user id
                            // the SDK reported.
                            private void handleConnectSuccess(String userId) {
                                WDL.d(TAG, "reConnect ConnectCallback onSuccess");
                                if (getConnectListener() != null) {
                                    getConnectListener().onConnected(userId);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                // Errors are only logged. No retry is scheduled from this path, so
                                // a later reConnect call is needed to try again.
                                WDL.e(TAG, "reConnect ConnectCallback onError:" + e.getValue() + ";" + e.getMessage());
                            }

                            @Override
                            public void onTokenIncorrect() {
                                // Clearing the stored token makes the next connect() take the
                                // fetch path. reConnect(true) then asks the server for a refreshed
                                // token instead of reusing the rejected one.
                                WDL.i(TAG, "reConnect ConnectCallback onTokenIncorrect");
                                // Empty string rather than removal, because connect() tests with
                                // TextUtils.isEmpty, so both count as no token.
                                WDPreferenceUtils.setRongCloudTokenFromShared("");

                                // Posted rather than called directly, so the retry starts outside
                                // the SDK callback frame, on the UI thread the post helper
                                // targets.
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        reConnect(true);
                                    }
                                });
                            }

                        }, reGetToken);
                    }
                }
            }, 2000L);
        }
    }

    /*********************************/
    /****** 连接融云服务器  *****/
    /*********************************/
    public synchronized void connect(RongIMClient.ConnectCallback callback, boolean reGetToken) {

        // Synchronized with fetchChatToken on the same instance, so concurrent callers read and
        // act on the stored token one at a time.
        String token = WDPreferenceUtils.getRongCloudTokenFromShared();
        // Logs only whether a token exists and masks its value.
        WDL.d(TAG, "rc_token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));

        // No token stored: a token is fetched and connect() is re-entered from the fetch callback.
        // A token present goes straight to the SDK.
        if (TextUtils.isEmpty(token)) {

            WDUserBasicDetailInfo  wdUserInfo = WDApplication.getInstance().getUserInfo();
            // Without user info nothing happens and the callback is never invoked, so callers must
            // not rely on a callback in that case.
            if (wdUserInfo != null) {
                fetchChatToken(wdUserInfo.userId, wdUserInfo.userNickName, wdUserInfo.userAvatar, reGetToken, callback);
            }
        } else {
            // Shared path for a stored token and for a token just fetched, since fetchChatToken
            // re-enters connect() after saving it.
            connectWithToken(token, callback);
        }
    }

    /**
     * Connects only when not already connected. Exceptions are logged, and the callback is not
     * told of them.
     */
    private void connectWithToken(String token, RongIMClient.ConnectCallback callback) {
        try {
            // isConnected() is false while CONNECTING, so a call made during an ongoing connect
            // still reaches RongIMClient.connect.
            if (!isConnected() ) {
                RongIMClient.connect(token, callback);

            } else {
                // When already connected, the callback's onSuccess gets the literal "100" instead
                // of an id from the SDK.
                if (callback != null) {
                    callback.onSuccess("100");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WDL.e(TAG, "connectRC Exception:", e);
        }
    }

    /**
     * Synchronized with connect(). userName and userIgUrl are accepted but not sent: the request
     * carries only refresh, userId and channelPrefix.
     */
    private synchronized void fetchChatToken(String userId, String userName, String userIgUrl,boolean reGetToken,
                                             final RongIMClient.ConnectCallback callback) {
        // Request parameters as plain strings. For example, reGetToken true with userId "42" sends
        // refresh=true, userId=42, channelPrefix=C.
        Map<String,String> params = new HashMap<>();
        // String.valueOf turns the flag into "true" or "false", which the server reads as whether
        // to issue a new token.
        params.put("refresh",String.valueOf(reGetToken));
        // An empty or null userId is left out entirely instead of being sent as an empty value.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId",userId);
        }
        // Constant prefix sent on every token request.
        params.put("channelPrefix","C");

        // Asynchronous Retrofit call. Neither branch of the callback reports back to the
        // ConnectCallback, except by calling connect() after a usable token is saved.
        WDMainHttp.getInstance().getChatToken(params, new Callback<WDThirdTokenResponse>() {

            @Override
            public void onResponse(Call<WDThirdTokenResponse> call, final Response<WDThirdTokenResponse> response) {

                // Response handling is moved to a worker thread before the token is saved and
                // checked.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WDThirdTokenResponse token = response.body();
                            // All four conditions must hold: a body, a result object, a non-empty
                            // IM token and code 200. Otherwise the response is dropped silently,
                            // and the catch below also hides parse or null errors.
                            if (token != null
                                    && token.result != null
                                    && !TextUtils.isEmpty(token.result.imToken)
                                    && 200 == token.code) {
                                //save 融云 token
                                WDPreferenceUtils.setRongCloudTokenFromShared(token.result.imToken);

                                // Waits 1000 ms and then calls connect(callback, false). The token
                                // is stored now, so that call goes to connectWithToken instead of
                                // fetching again, and refresh is not requested twice.
                                WDApplication.post2UIDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes the original callback through, so the caller of
                                        // connect() receives the result of the real SDK connect.
                                        connect(callback, false);
                                    }
                                }, 1000L);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDThirdTokenResponse> call, Throwable t) {
                // Network failure is logged only. No retry happens and the ConnectCallback is
                // never called.
                WDL.e(TAG, "getChatToken Throwable = ", t);
            }
        });
    }

    /*********************************/
    /****** 基础操作封装 **********/
    /*********************************/
    public ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        // Reports NETWORK_UNAVAILABLE when init() or getClient() has not yet created the client,
        // so status checks never see a null client.
        return null != client ? client.getCurrentConnectionStatus()
                : ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
    }

    /**
     * Also true only after the client exists. insertMessage and getUnreadCount use this as their
     * gate.
     */
    public boolean isConnected() {
        return null != client
                && getConnectionStatus()
                == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Used by reConnect so that a second call during an in-progress connection schedules nothing.
     */
    public boolean isConnecting() {
        return null != client
                && getConnectionStatus()
                == ConnectionStatusListener.ConnectionStatus.CONNECTING;
    }

    /**
     * Matches only the SDK's status for being logged in elsewhere. reConnect uses it to choose the
     * exit path over reconnecting.
     */
    public boolean isKickedOffline() {
        return null != client
                && getConnectionStatus()
                == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
    }

    /**
     * Does nothing before the client exists. It does not clear the stored token or any listener.
     */
    public void logout() {
        if (null != client) {
            client.logout();
        }
    }

    /*********************************/
    /****** 插入消息/未读取消息/删除会话/清空会话/获取历史消息/删除/发SMS/收SMS/设置已读状态  *****/
    /*********************************/
    public void insertMessage(final ConversationType conversationType, String targetId, String userId,
                              final boolean isService, ReceivedStatus receivedStatus, MessageContent content,
                              long sentTime, RongIMClient.ResultCallback<Message> callback) {
        // Failures are printed and swallowed, and the callback is not told. When the helper does
        // not reach the SDK, the callback is never called at all.
        try {
            // Only PRIVATE ids are prefixed here. Other conversation types keep targetId and
            // userId unchanged, unlike the other helpers, which also prefix GROUP and CHATROOM
            // ids.
            if (conversationType == ConversationType.PRIVATE) {
                // Service conversations use "S" and others "C". An id that already starts with the
                // right letter is kept, so "123" becomes "S123" and "S123" stays "S123".
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }

                // The sender id gets the same letter as the target, since isService is decided
                // once for both parties.
                if (isService) {
                    if (!TextUtils.isEmpty(userId) && !userId.startsWith("S")) {
                        userId = "S" + userId;
                    }
                } else {
                    if (!TextUtils.isEmpty(userId) && !userId.startsWith("C")) {
                        userId = "C" + userId;
                    }
                }
            }

            // Unlike the other write helpers, inserting needs an active connection. When
            // disconnected the message is not inserted and the callback is never called.
            if (null != client && isConnected()) {
                client.insertIncomingMessage(conversationType, targetId,
                        userId, receivedStatus, content, sentTime, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a connection. When disconnected the callback is never invoked, so a caller waiting
     * on it gets no count.
     */
    public void getUnreadCount(final RongIMClient.ResultCallback<Integer> callback, ConversationType... types) {
        try {
            if (null != client && isConnected()) {
                client.getUnreadCount(callback, types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix rule shared by the conversation helpers: GROUP gets "CCP", CHATROOM gets "CCM", and
     * PRIVATE gets "S" or "C" by isService. Each is skipped when the id is empty or already
     * carries that prefix.
     */
    public void removeConversation(ConversationType types, String targetId, boolean isService,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        try {

            // For example, GROUP with "77" becomes "CCP77", while "CCP77" is passed through as is.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Needs only a client, not a live connection, so conversations can be removed while
            // offline.
            if (null != client) {
                client.removeConversation(types,
                        targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored messages of one conversation after the same id prefixing. It needs a
     * client but no connection.
     */
    public void clearMessages(ConversationType types, String targetId, final boolean isService,
                              RongIMClient.ResultCallback<Boolean> callback) {
        try {

            // Same prefix table as removeConversation, so callers may pass either bare or prefixed
            // ids.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // If the client was never created, nothing happens and the callback is not called.
            if (null != client) {
                client.clearMessages(types, targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oldMessageId and count go unchanged to the SDK after the target id is prefixed.
     */
    public void getHistoryMessages(ConversationType types, String targetId, final boolean isService,
                                   int oldMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        try {

            // Same prefix table, so history for a bare id such as "9" in a CHATROOM is requested
            // as "CCM9".
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Runs whenever the client exists, without the connection check that insertMessage
            // uses.
            if (null != client) {
                client.getHistoryMessages(types, targetId,
                        oldMessageId, count, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No id rewriting: message ids are numeric SDK ids, not conversation targets. Before the
     * client exists the callback is not called.
     */
    public void deleteMessages(final int[] ids, RongIMClient.ResultCallback<Boolean> callback) {
        if (null != client) {
            client.deleteMessages(ids, callback);
        }
    }

    /**
     * Sends plain text or voice to the prefixed target and passes a push text built from the
     * sender's name and the content.
     */
    public void sendMessage(ConversationType types, String targetId, final boolean isService,
                            MessageContent content, IRongCallback.ISendMessageCallback callback) {
        try {

            // Same prefix table as the other helpers.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Requires only that the client exists. The whole block is inside the try, so a null
            // content throws at getUserInfo and is swallowed.
            if (null != client) {
                String sendName = null;
                // The sender name comes from user info attached to the content. Without it
                // sendName stays null and is concatenated as is.
                if (content.getUserInfo() != null) {
                    sendName = content.getUserInfo().getName();
                }

                // For example, sender "Ann" sending "hi" gives push text "Ann:hi" with push data
                // "TextMessage".
                if (content instanceof TextMessage) {
                    String msgPush = sendName + ":" + ((TextMessage) content).getContent();
                    client.sendMessage(types, targetId, content,
                            msgPush, "TextMessage", callback);
                } else if (content instanceof VoiceMessage) {
                    // Voice uses a localized resource string in place of the body, so the push
                    // text reads name, colon, then that label.
                    String msgPush = sendName + ":" + application.getString(R.string.wd_msg_sound);
                    client.sendMessage(types, targetId, content,
                            msgPush, "VoiceMessage", callback);
                }

                // Runs after the type dispatch for any content, including types that neither
                // branch sent. Listeners get message id 0 on the caller's thread, without waiting
                // for the send callback.
                if (eventListeners.size() > 0) {
                    for (MessageEventListener messageEventListener : eventListeners) {
                        messageEventListener.onMessageSent(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image counterpart of sendMessage, sent through the SDK's image upload-and-send call, with
     * the same target prefixing.
     */
    public void sendImageMessage(ConversationType types, String targetId,  boolean isService,
                                 MessageContent content, RongIMClient.SendImageMessageCallback callback) {
        try {

            // Same prefix table as the other helpers.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Requires only that the client exists. Exceptions, for example from a null content,
            // are printed and swallowed.
            if (null != client) {
                String sendName = null;
                if (content.getUserInfo() != null) {
                    sendName = content.getUserInfo().getName();
                }

                // Only ImageMessage content is sent. The push text is the sender name, a colon and
                // a localized picture label.
                if (content instanceof ImageMessage) {
                    String text = application.getString(R.string.wd_msg_picture);
                    String msgPush = sendName + ":" + text;
                    client.sendImageMessage(types, targetId,
                            content, msgPush, "ImageMessage", callback);
                }

                // Listeners get onMessageSent with id 0 even when the content was not an
                // ImageMessage and nothing was sent.
                if (eventListeners.size() > 0) {
                    for (MessageEventListener messageEventListener : eventListeners) {
                        messageEventListener.onMessageSent(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends any MessageContent, such as the registered custom classes, without a type check and
     * with no push text or push data.
     */
    public void sendCustomMessage(ConversationType types, String targetId,  boolean isService,
                                  MessageContent messageContent,
                                  IRongCallback.ISendMessageCallback callback) {
        try {

            // Same prefix table as the other helpers.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Empty strings for both push text and push data, unlike sendMessage, which builds
            // them from the sender and content.
            if (null != client) {
                client.sendMessage(types, targetId, messageContent,
                        "", "", callback);

                // Each listener is notified with id 0 right after the message is handed to the
                // client.
                if (eventListeners.size() > 0) {
                    for (MessageEventListener messageEventListener : eventListeners) {
                        messageEventListener.onMessageSent(messageContent, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the id and status straight to the SDK. Needs only a non-null client.
     */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus stus
            , RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (null != client) {
                client.setMessageReceivedStatus(messageId, stus, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a conversation as read after the same id prefixing. Needs a client but no connection.
     */
    public void clearUnreadStatus(ConversationType types, String targetId, final boolean isService,
                                  RongIMClient.ResultCallback<Boolean> callback) {
        try {

            // Same prefix table as the other helpers.
            if (types == ConversationType.GROUP) {
                //部落
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCP")) {
                    targetId = "CCP" + targetId;
                }
            } else if (types == ConversationType.CHATROOM) {
                //聊天室
                if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("CCM")) {
                    targetId = "CCM" + targetId;
                }
            } else if (types == ConversationType.PRIVATE) {
                //点对点
                if (isService) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("S")) {
                        targetId = "S" + targetId;
                    }
                } else {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            // Calls the SDK's clearMessagesUnreadStatus. Nothing is sent when the client is null.
            if (null != client) {
                client.clearMessagesUnreadStatus(types,
                        targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************/
    /****** 获取/设置回调  *****/
    /*********************************/
    public ConnectionStatusCallback getStatusListener() {
        // May be null, and the status forwarder checks for that before calling it.
        return statusListener;
    }

    /**
     * Replaces any earlier callback. Passing null stops status forwarding.
     */
    public void setStatusListener(ConnectionStatusCallback statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * May be null. reConnect's success handler checks for that before notifying.
     */
    public ConnectListener getConnectListener() {
        return connectListener;
    }

    /**
     * Replaces any earlier listener. Only connections started by reConnect notify it.
     */
    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /*********************************/
    /****** 回调接口  *****/
    /*********************************/
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        // Runs on whatever thread the SDK delivers status changes on. Without a stored
        // statusListener the change is dropped.
        @Override
        public void onChanged(ConnectionStatus status) {
            // Reads the field at call time, so a callback set after setListeners() still receives
            // later changes.
            if (getStatusListener() != null) {
                getStatusListener().onConnectionStatusChanged(status);
            }
        }
    };

    /**
     * The SDK callback returns at once. All work goes to two separate worker tasks, so storage and
     * deletion do not block delivery.
     */
    RongIMClient.OnReceiveMessageListener receiveMessageListener = new RongIMClient.OnReceiveMessageListener() {

        @Override
        public boolean onReceived(final Message message, final int left) {
            // First task: saves system messages to the local database, then deletes messages whose
            // content is outside the known type list. Its errors are logged without affecting the
            // second task.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        //保存系统消息到数据库
                        saveSysMsg(message);

                        //删除可能残存在融云服务端的消息，如Service服务已经超时，Service接收相关的消息，TOC系统消息等需要客户端出来的信息
                        deleteUnsupportedMessage(message);

                    } catch (Exception e) {
                        WDL.e(TAG, "OnReceiveMessageListener Exception:", e);
                    }
                }
            });
            // Second task: caches order-request payloads and then notifies eventListeners. It is
            // posted separately, so listeners may be notified regardless of how the first task
            // ends.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Branching is by the concrete content class. Other classes skip straight
                        // to the listener fan-out.
                        MessageContent content = message.getContent();

                        // Synchronous order requests: buType "1" or "2" in the JSON payload is
                        // saved as a card when mode is "1", or kept in preferences when mode is
                        // "2".
                        if (content instanceof WDOrderRequestPublishMsg) {
                            // An identity of 1 makes run() return here, so listeners are not
                            // notified of this message either. A missing user info throws and
                            // lands in the outer catch.
                            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                                //C端用户
                                return;
                            }

                            // The content string is expected to be JSON matching
                            // WDMsgContentOrderInfo. A parse failure is logged by the inner catch,
                            // and the fan-out below still runs.
                            WDOrderRequestPublishMsg requestPublishMsg = (WDOrderRequestPublishMsg) content;
                            String msgContent = requestPublishMsg.getContent();
                            try {
                                Gson gson = new Gson();
                                // A new Gson per message. fromJson yields null for empty input,
                                // and the field access on that null is caught as a malformed
                                // message.
                                WDMsgContentOrderInfo wdMsgContentOrderInfo = gson.fromJson(msgContent, WDMsgContentOrderInfo.class);
                                // TextUtils.equals tolerates null fields, so a payload without
                                // buType or mode simply matches nothing.
                                if (TextUtils.equals(wdMsgContentOrderInfo.buType, "1")
                                        || TextUtils.equals(wdMsgContentOrderInfo.buType, "2")) {
                                    // Mode "1" goes through saveResponseCardInfo, which keeps the
                                    // card only while its valid time has not run out. Mode "2"
                                    // overwrites one preference per login user, so only the latest
                                    // payload is kept.
                                    if (TextUtils.equals(wdMsgContentOrderInfo.mode, "1")) {
                                        //App外
                                        saveResponseCardInfo(wdMsgContentOrderInfo, msgContent, requestPublishMsg.getExtra());
                                    } else if (TextUtils.equals(wdMsgContentOrderInfo.mode, "2")) {
                                        //App内
                                        WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId()
                                                + "wd_service_p2p_msg_content", msgContent);
                                    }
                                }
                            } catch (Exception e) {
                                //消息异常
                                WDL.e(TAG, "WDOrderRequestPublishMsg:", e);
                            }
                        } else if (content instanceof WDOrderRequestAsyncPublishMsg) {
                            // Same identity-1 early exit as the synchronous branch, which also
                            // skips listener notification.
                            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                                //C端用户
                                return;
                            }

                            WDOrderRequestAsyncPublishMsg requestPublishMsg = (WDOrderRequestAsyncPublishMsg) content;
                            String msgContent = requestPublishMsg.getContent();
                            try {
                                Gson gson = new Gson();
                                WDMsgContentOrderInfo wdMsgContentOrderInfo = gson.fromJson(msgContent, WDMsgContentOrderInfo.class);
                                // The asynchronous variant accepts only buType "3". The mode
                                // handling matches the synchronous branch and shares its
                                // preference key.
                                if (TextUtils.equals(wdMsgContentOrderInfo.buType, "3")) {
                                    if (TextUtils.equals(wdMsgContentOrderInfo.mode, "1")) {
                                        //App外
                                        saveResponseCardInfo(wdMsgContentOrderInfo, msgContent, requestPublishMsg.getExtra());
                                    } else if (TextUtils.equals(wdMsgContentOrderInfo.mode, "2")) {
                                        //App内
                                        WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId()
                                                + "wd_service_p2p_msg_content", msgContent);
                                    }
                                }
                            } catch (Exception e) {
                                //消息异常
                                WDL.e(TAG, "WDOrderRequestAsyncPublishMsg:", e);
                            }
                        }

                        // Every received message that gets past the branches above reaches each
                        // listener with the SDK's left count. This includes order requests whose
                        // payload failed to parse.
                        if (eventListeners != null && eventListeners.size() > 0) {
                            for (MessageEventListener messageEventListener : eventListeners) {
                                messageEventListener.onMessageReceived(message, left);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        WDL.e(TAG, "OnReceiveMessageListener Exception:", e);
                    }
                }
            });
            // Always reports the message as handled to the SDK, whatever the worker tasks later
            // do.
            return true;
        }
    };

    /*********************************/
    /****** 接口  *****/
    /*********************************/
    public interface MessageListener {
        /**
         * Older listener shape without a message id. The shown code never calls it, since it
         * notifies only eventListeners.
         */
        void onMessageSent(MessageContent sent);

        /**
         * left is the SDK's count of messages still queued in the current receive batch, passed
         * through unchanged.
         */
        void onMessageReceived(Message receive, int left);
    }

    /**
     * Listener type held in eventListeners and used for all send and receive notifications in this
     * class.
     */
    public interface MessageEventListener {
        /**
         * Every send helper here passes 0 as msgId, so the value does not identify the stored
         * message.
         */
        void onMessageSent(MessageContent sent, int msgId);

        void onMessageReceived(Message receive, int left);
    }

    /**
     * Receives each SDK connection status through the forwarder. Only one can be registered at a
     * time.
     */
    public interface ConnectionStatusCallback {
        void onConnectionStatusChanged(final ConnectionStatusListener.ConnectionStatus status);
    }

    /**
     * Called only from reConnect's success path, with the user id the SDK returned.
     */
    public interface ConnectListener {
        void onConnected(String userId);
    }

    /**
     * Stores an order card for the login user only when its time has not run out, reusing an
     * existing row for the same order id so a repeat message updates it.
     */
    private void saveResponseCardInfo(WDMsgContentOrderInfo wdMsgContentOrderInfo
            , String jsonObject, String extra) {
        // leftTimeOfSvr is scaled by 1000 to join the millisecond arithmetic below.
        long checkSvrTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
        // Remaining time = validTime - (now - checkSvrTime). For example, validTime 10000, now
        // 9000 and checkSvrTime 500 give 10000 - 8500 = 1500, which is kept.
        long validTime = wdMsgContentOrderInfo.validTime - (System.currentTimeMillis() - checkSvrTime);

        WDL.i(TAG, "saveResponseCardInfo SystemTime=" + System.currentTimeMillis());
        WDL.i(TAG, "saveResponseCardInfo validTime=" + wdMsgContentOrderInfo.validTime);
        WDL.i(TAG, "saveResponseCardInfo checkTime=" + checkSvrTime);

        // The threshold is only 2 ms, so anything with a positive remainder above that is stored,
        // and a remainder of 2 or less is dropped without logging.
        if (validTime > 2 * 1L) {//单位 ms
            //消息没过期
            GDOrderCardInfoSvr gDOrderCardInfoSvr = GDOrderCardInfoSvr.getInstance(application);
            // Looked up by the login user and the payload id, so each user keeps at most one card
            // per order id through this path.
            GDOrderCardInfo gdOrderCardInfo = gDOrderCardInfoSvr
                    .loadOrderCardInfoById(WDApplication.getInstance().getLoginUserId()
                            , wdMsgContentOrderInfo.id);
            // New rows get user and target ids. Existing rows keep theirs, and only the fields
            // below are refreshed.
            if (gdOrderCardInfo == null) {
                gdOrderCardInfo = new GDOrderCardInfo();
                gdOrderCardInfo.setUser_id(WDApplication.getInstance().getLoginUserId());
                gdOrderCardInfo.setTarget_id(wdMsgContentOrderInfo.id);
            }

            // Stores the raw JSON string, not the parsed object, so readers can re-parse the full
            // payload.
            gdOrderCardInfo.setContent(jsonObject);
            gdOrderCardInfo.setIs_expired(false);
            gdOrderCardInfo.setIs_robbed(false);
            gdOrderCardInfo.setService_code(wdMsgContentOrderInfo.buType);
            // The send time column holds the payload's validTime value, not the message's sent
            // time.
            gdOrderCardInfo.setSend_time(wdMsgContentOrderInfo.validTime);
            gDOrderCardInfoSvr.saveOrderCardInfo(gdOrderCardInfo);
        }
    }

    /**
     * Skips every listed content class. Anything else, such as types not registered in init(), is
     * deleted locally, and then empty GROUP or PRIVATE conversations with that target are removed.
     */
    private void deleteUnsupportedMessage(io.rong.imlib.model.Message msg) {
        if (msg == null) {
            return;
        }

        MessageContent msgContent = msg.getContent();
        if (msgContent == null) {
            return;
        }

        // This list mirrors the classes registered in init() plus the SDK's text, voice and image
        // types. A new type must be added here too, or its received messages are deleted.
        if (msgContent instanceof WDSysUserFeedBackMsg
                || msgContent instanceof WDServerApplyFailMsg
                || msgContent instanceof WDServerApplySuccMsg
                || msgContent instanceof WDTOCSystemMsg
                || msgContent instanceof TextMessage
                || msgContent instanceof VoiceMessage
                || msgContent instanceof ImageMessage
                || msgContent instanceof WDOrderAcceptRequestPublishMsg
                || msgContent instanceof WDOrderBeGrabRequestPublishMsg
                || msgContent instanceof WDOrderCancelRequestPublishMsg
                || msgContent instanceof WDOrderRejectRequestPublishMsg
                || msgContent instanceof WDOrderRequestPublishMsg
                || msgContent instanceof WDOrderRequestAsyncPublishMsg
                || msgContent instanceof WDMyAgoraMessage
                || msgContent instanceof WDMyServiceChatMessage
                || msgContent instanceof WDMyServiceExtensionMessage
                || msgContent instanceof WDShareContentMsg
                || msgContent instanceof WDChatRoomJoinStatusMsg
                ||msgContent instanceof WDCouponNoticeMsg
                ||msgContent instanceof WDCouponReActFistSendMsg
                ||msgContent instanceof WDCouponReActSendMsg
                ||msgContent instanceof WDCouponReSendMsg
                ||msgContent instanceof WDTribePostCommentPraiseMsg
                ||msgContent instanceof WDTribePostCommentPublish2CMsg
                ||msgContent instanceof WDVideoCommentNoticeMsg
                ||msgContent instanceof WDVideoPraiseMsg
                ||msgContent instanceof WDUserFollowNoticeMsg) {
            return;
        } else {
            // Deletes by the SDK's local message id. The outcome is only logged, and the
            // conversation checks below run without waiting for it.
            WDRCContext.getInstance().deleteMessages(new int[]{msg.getMessageId()}, new RongIMClient.ResultCallback() {

                @Override
                public void onSuccess(Object o) {
                    handleResult((Boolean) o);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    WDL.i(TAG, "deleteMsg onError:" + e.getMessage());
                }

                private void handleResult(Boolean success) {
                    WDL.i(TAG, "deleteMsg onSuccess:" + msg.getObjectName());
                }
            });

            // getClient() creates the client if needed, so these lookups do not depend on init()
            // having stored one.
            RongIMClient rongIMClient = WDRCContext.getInstance().getClient();
            //删除部落的会话
            rongIMClient.getConversation(ConversationType.GROUP, msg.getTargetId()
                    , new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleConversation((Conversation) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        private void handleConversation(Conversation conversation) {
                            // A conversation is removed only when it exists, has no latest message
                            // left, and has a non-empty target id, so conversations that still
                            // hold other messages are kept.
                            if (conversation != null) {
                                if (conversation.getLatestMessage() == null) {
                                    if (!TextUtils.isEmpty(conversation.getTargetId())) {
                                        // Passes isService true, but for a GROUP conversation
                                        // removeConversation uses only the "CCP" rule and ignores
                                        // that flag.
                                        WDRCContext.getInstance().removeConversation(
                                                conversation.getConversationType(),
                                                conversation.getTargetId(),
                                                true,
                                                new RongIMClient.ResultCallback() {

                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        handleResult((Boolean) o);
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode e) {

                                                    }

                                                    private void handleResult(Boolean isOK) {

                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });

            //删除Service人员沟通的会话
            rongIMClient.getConversation(ConversationType.PRIVATE, msg.getTargetId()
                    , new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleConversation((Conversation) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        private void handleConversation(Conversation conversation) {
                            if (conversation != null) {
                                if (conversation.getLatestMessage() == null) {
                                    if (!TextUtils.isEmpty(conversation.getTargetId())) {
                                        // The service flag comes from the id's own prefix, so the
                                        // "S" or "C" rule in removeConversation leaves an already
                                        // prefixed id unchanged.
                                        boolean isService = false;
                                        if (conversation.getTargetId().startsWith("S")) {
                                            isService = true;
                                        }

                                        // Result and error callbacks are empty, so a failed
                                        // removal is not reported anywhere.
                                        WDRCContext.getInstance().removeConversation(
                                                conversation.getConversationType(),
                                                conversation.getTargetId(),
                                                isService,
                                                new RongIMClient.ResultCallback() {

                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        handleResult((Boolean) o);
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode e) {

                                                    }

                                                    private void handleResult(Boolean isOK) {

                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Saves one of four system notice classes as an unread row for the login user. Every other
     * content, or a null message or content, is ignored.
     */
    private void saveSysMsg(Message msg) {
        if (msg == null) {
            return;
        }

        MessageContent content = msg.getContent();
        if (content == null) {
            return;
        }

        String contentInfoStr = null;
        String extra = null;
        String msgType = null;
        String messageType = null;
        // Each branch reads content, extra and subtype from the concrete class and pairs it with a
        // fixed messageType label stored in the row.
        if (content instanceof WDSysUserFeedBackMsg) {
            contentInfoStr = ((WDSysUserFeedBackMsg) content).getContent();
            extra = ((WDSysUserFeedBackMsg) content).getExtra();
            msgType = ((WDSysUserFeedBackMsg) content).getType();
            messageType = "SYSFeedBack2C";
        } else if (content instanceof WDServerApplySuccMsg) {
            contentInfoStr = ((WDServerApplySuccMsg) content).getContent();
            extra = ((WDServerApplySuccMsg) content).getExtra();
            msgType = ((WDServerApplySuccMsg) content).getType();
            messageType = "ServerApplyForSuccessed";
        } else if (content instanceof WDServerApplyFailMsg) {
            contentInfoStr = ((WDServerApplyFailMsg) content).getContent();
            extra = ((WDServerApplyFailMsg) content).getExtra();
            msgType = ((WDServerApplyFailMsg) content).getType();
            messageType = "ServerApplyForFailed";
        } else if (content instanceof WDTOCSystemMsg) {
            contentInfoStr = ((WDTOCSystemMsg) content).getContent();
            extra = ((WDTOCSystemMsg) content).getExtra();
            // The TOC notice uses getKey() as its subtype, where the other three classes use
            // getType().
            msgType = ((WDTOCSystemMsg) content).getKey();
            messageType = "TOCSystemMessage";
        } else {
            return;
        }

        WDL.d(TAG, "saveSysMsg content=" + contentInfoStr + "     type=" + messageType);

        if (TextUtils.isEmpty(messageType)) {
            return;
        }

        // A new row for every call, so a message delivered twice is stored twice.
        GDSysMsgInfo sysMsgInfo = new GDSysMsgInfo();
        sysMsgInfo.setTargetId(msg.getTargetId());
        // Login user and receiver are the same value: rows are scoped to whoever is logged in when
        // the message arrives.
        sysMsgInfo.setLoginUserId(WDApplication.getInstance().getLoginUserId());
        sysMsgInfo.setSender(msg.getSenderUserId());
        sysMsgInfo.setReceiver(WDApplication.getInstance().getLoginUserId());
        sysMsgInfo.setSendTime(msg.getSentTime());
        sysMsgInfo.setReceiveTime(msg.getReceivedTime());
        sysMsgInfo.setSystemTime(System.currentTimeMillis());
        sysMsgInfo.setMsgContent(contentInfoStr);
        sysMsgInfo.setMsgExtra(extra);
        sysMsgInfo.setMegType(msgType);
        sysMsgInfo.setIsRead(false);
        sysMsgInfo.setMessageType(messageType);
        // Every row from this path gets the same fixed clan id, which groups all system notices
        // together.
        sysMsgInfo.setClanId("sysid");
        GDSysMsgInfoSvr.getInstance(application).saveGDClanMsgInfo(sysMsgInfo);
    }

    /**
     * Classifies content for callers. Besides returning a label, it increments a global counter,
     * so each call for a comment-type message adds one.
     */
    public String getMessageCategory(MessageContent content) {
        // The four system notice classes that saveSysMsg stores map to "sys".
        if (content instanceof WDSysUserFeedBackMsg
                || content instanceof WDServerApplyFailMsg
                || content instanceof WDServerApplySuccMsg
                || content instanceof WDTOCSystemMsg) {
            return "sys";
        }

        // The five social notice classes map to "comment". null content matches no instanceof test
        // and falls through to "".
        if (content instanceof WDTribePostCommentPraiseMsg
                || content instanceof WDTribePostCommentPublish2CMsg
                || content instanceof WDVideoCommentNoticeMsg
                || content instanceof WDVideoPraiseMsg
                || content instanceof WDUserFollowNoticeMsg) {
            //累加评论通知数
            int commentNum = WDAppConfigsInfo.getInstance().getCommentNum() + 1;
            // Read-then-set with no lock, so concurrent calls may lose increments. For example, a
            // stored 4 becomes 5 after one call.
            WDAppConfigsInfo.getInstance().setCommentNum(commentNum);
            return "comment";
        }

        // Empty string, not null, for all other content, so callers can compare the result without
        // a null check.
        return "";
    }

    /**
     * Receives SDK push notification callbacks. Every method here only logs, and each returns a
     * fixed result.
     */
    public static class WDRCPushNotificationReceiver extends PushMessageReceiver {

        /**
         * The log is written on a worker thread, and the callback returns at once without waiting
         * for it.
         */
        @Override
        public boolean onNotificationMessageArrived(final Context context, PushType pushType, final PushNotificationMessage pushNotificationMessage) {
            // 推送的消息每次都会更新到这里
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Logs only the notification's object name. Exceptions, such as a null
                        // message, are swallowed.
                        WDL.i("#onReceivePushMessage#", "2onReceived-onPushMessageArrive:" + pushNotificationMessage.getObjectName());

                    } catch (Exception e) {
                    }
                }
            });

            // Fixed false for every arriving notification, whatever its content.
            return false;
        }

        /**
         * Logs only. No navigation or handling of the clicked message is done here.
         */
        @Override
        public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
            //用户点击通知后的行为处理
            WDL.e("hdl", "PushMessageReceiver onNotificationMessageClicked");
            // Fixed true for every click.
            return true;
        }

        /**
         * Logs the push type name, action and result code. pushType must be non-null, since
         * getName() is called on it directly.
         */
        @Override
        public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
            //第三方推送状态改变时触发
            WDL.e("hdl:", "onThirdPartyPushState pushType=" + pushType.getName() + ";action="
                    + action + ";resultCode=" + resultCode);
        }

    }
}
