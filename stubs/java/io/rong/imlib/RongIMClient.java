// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (RongCloud is not served by Maven
// Central). RongCloud's IM server can't be had, so this client works in-process:
// - connect(token, callback) succeeds for any non-empty token (with no server to resolve it, the
//   token stands for the user id) and reports CONNECTING, then CONNECTED to the status listener;
//   an empty token is reported through onTokenIncorrect.
// - Message types are registered by their @MessageTag; a content travels as its encode() bytes
//   and is decoded again through the registered class's byte[] constructor.
// - Sent and inserted messages are stored in memory per conversation (types tagged ISPERSISTED),
//   with conversations, history and unread counts (types tagged ISCOUNTED) kept from them. A send
//   succeeds while connected and fails with NOT_CONNECTED otherwise; nothing leaves the process
//   and push texts are not used.
// - A message from another user arrives through receiveMessage(...), the stand-in's inbound
//   call: it is stored like a server-delivered message and handed to the receive listener; while
//   not connected it waits and is delivered on the next connect, as offline messages are.
// The store belongs to the connected user: connecting as another user starts an empty one.
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {
    private static RongIMClient instance;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(ImageMessage.class);
    }

    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private String storeOwner;
    private int nextMessageId = 1;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Message> pending = new ArrayList<>();

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** The stand-in keeps everything in memory, so it needs nothing from the context. */
    public static void init(Context appContext) {
        getInstance();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return client;
        }
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        List<Message> offline;
        synchronized (client) {
            client.currentUserId = token;
            if (!TextUtils.equals(token, client.storeOwner)) {
                client.storeOwner = token;
                client.messages.clear();
                client.conversations.clear();
            }
            offline = new ArrayList<>(client.pending);
            client.pending.clear();
        }
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        for (int i = 0; i < offline.size(); i++) {
            client.deliver(offline.get(i), offline.size() - 1 - i);
        }
        return client;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * The listener is called synchronously on whichever thread changed the status. Only
     * CONNECTING, CONNECTED and DISCONNECTED are ever reported, never network loss or a kick by
     * another client.
     */
    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    /*************** sending ***************/

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The callback runs on the calling thread before sendMessage returns, with onAttached and
        // then onSuccess or onError, rather than later when a server answers.
        Message message = send(type, targetId, content);
        if (callback == null) {
            return;
        }
        callback.onAttached(message);
        if (message.getSentStatus() == Message.SentStatus.SENT) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, ErrorCode.NOT_CONNECTED);
        }
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, SendImageMessageCallback callback) {
        // No image is uploaded and there is no progress step, so the content keeps whatever it was
        // given; the SDK uploads the image first and reports progress while doing so.
        Message message = send(type, targetId, content);
        if (callback == null) {
            return;
        }
        callback.onAttached(message);
        if (message.getSentStatus() == Message.SentStatus.SENT) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, ErrorCode.NOT_CONNECTED);
        }
    }

    private synchronized Message send(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = newMessage(type, targetId, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        // The sent time comes from this device's clock; the server would set it in the SDK.
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        if ((flagOf(content) & MessageTag.ISPERSISTED) != 0) {
            store(message, false);
        }
        message.setSentStatus(status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        return message;
    }

    /*************** receiving ***************/

    /**
     * The stand-in's inbound call for a message another user sends: the content goes over the
     * "wire" as its encoded bytes and is decoded through the class registered for its object name
     * (null content when none is registered). It is stored and counted as its tag says, then
     * handed to the receive listener; while not connected it waits for the next connect.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        String objectName = objectNameOf(content);
        Message message = newMessage(type, targetId, decode(objectName, content.encode()));
        message.setObjectName(objectName);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                pending.add(message);
                return message;
            }
        }
        deliver(message, 0);
        return message;
    }

    private void deliver(Message message, int left) {
        synchronized (this) {
            message.setReceivedTime(System.currentTimeMillis());
            int flag = flagOf(message.getContent());
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                store(message, (flag & MessageTag.ISCOUNTED) != 0);
            }
        }
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceived(message, left);
        }
    }

    public synchronized void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                                   Message.ReceivedStatus receivedStatus, MessageContent content,
                                                   long sentTime, ResultCallback<Message> callback) {
        Message message = newMessage(type, targetId, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        store(message, !receivedStatus.isRead() && (flagOf(content) & MessageTag.ISCOUNTED) != 0);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /*************** store ***************/

    private Message newMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setContent(content);
        message.setObjectName(objectNameOf(content));
        return message;
    }

    private void store(Message message, boolean counted) {
        // Ids come from one counter on the client, and it keeps counting after connect clears the
        // store for a new user.
        message.setMessageId(nextMessageId++);
        messages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSentTime(message.getSentTime());
        if (counted) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /** After messages are removed, a conversation shows its newest remaining one (or none). */
    private void refreshLatest(Conversation conversation) {
        Message latest = null;
        for (Message message : messages) {
            if (belongsTo(message, conversation.getConversationType(), conversation.getTargetId())) {
                latest = message;
            }
        }
        conversation.setLatestMessage(latest == null ? null : latest.getContent());
        conversation.setLatestMessageId(latest == null ? 0 : latest.getMessageId());
    }

    private static boolean belongsTo(Message message, Conversation.ConversationType type, String targetId) {
        return message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static String objectNameOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        // An object name with no registered class gives null content, where the SDK would hand
        // over an UnknownMessage.
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /*************** history, conversations, unread ***************/

    /**
     * Up to count messages of the conversation older than oldestMessageId (newest first); an
     * oldestMessageId of 0 or less starts from the newest.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = messages.get(i);
                if (belongsTo(message, type, targetId)
                        && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
                    result.add(message);
                }
            }
        }
        callback.onSuccess(result);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
        }
        callback.onSuccess(conversation);
    }

    /** Conversations of the given types (all when none are given), the most recent first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    result.add(conversation);
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(result);
    }

    /** Takes the conversation off the list; its messages stay in history. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversations.remove(key(type, targetId));
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                if (belongsTo(it.next(), type, targetId)) {
                    it.remove();
                }
            }
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                refreshLatest(conversation);
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            List<Conversation> touched = new ArrayList<>();
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                for (int id : messageIds) {
                    if (message.getMessageId() == id) {
                        it.remove();
                        Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
                        if (conversation != null && !touched.contains(conversation)) {
                            touched.add(conversation);
                        }
                        break;
                    }
                }
            }
            for (Conversation conversation : touched) {
                refreshLatest(conversation);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Unread messages over the conversations of the given types (all when none are given). */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        callback.onSuccess(count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message message : messages) {
                if (belongsTo(message, type, targetId) && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    message.getReceivedStatus().setRead();
                }
            }
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Answers false when no stored message has that id. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (Message message : messages) {
                if (message.getMessageId() == messageId) {
                    message.setReceivedStatus(receivedStatus);
                    found = true;
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    /*************** callbacks and listeners ***************/

    public abstract static class ResultCallback<T> {
        /**
         * Every method here calls onSuccess on the caller's thread before it returns, and this
         * client never calls onError.
         */
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same delivery follow this one. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    /**
     * Only this one code exists here, where the SDK's enum has many.
     */
    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected to the IM service");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
