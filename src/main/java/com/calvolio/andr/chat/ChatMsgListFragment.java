/*
 * Requests RongCloud conversations of one type from a worker thread, filters them by latest
 * message type and target id prefix, and shows them in a swipe-to-refresh list. A successful load
 * passes from loadConversations to showConversations, which builds a filtered copy and swaps it
 * into mConversations on the UI thread; the adapter holds that same list. Conversations that fail
 * the prefix test have their unread status cleared through markAsReadDelayed. The fragment joins
 * the Otto bus and WDRCContext's static listener list in onCreateView and leaves both in
 * onDestroy.
 */
package com.calvolio.andr.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GroupStatusData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainMsgData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list for one chat type, picked by chatType. It refreshes on resume, on swipe, and
 * whenever a text, image, voice or share message arrives or is updated.
 */
public class ChatMsgListFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChatMsgListAdapter.OnChatItemClickListener, WDRCContext.MessageListener {
    /**
     * Set by ButterKnife.bind in onCreateView through ChatMsgListFragment_ViewBinding; null before
     * that.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<Conversation> mConversations;// 从融云加载的列表
    private ChatMsgListAdapter mAdapter;

    /**
     * True from the start of a load until a callback or the exception path clears it; onRefresh
     * ignores swipes while it is set.
     */
    private boolean mRefreshing;
    /**
     * Time in milliseconds when showConversations last applied results. It starts at 0, so the
     * first swipe always passes the 60-second check.
     */
    private long mLastRefreshTime;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String chatType;
    private String mParam2;

    /**
     * Stores both values in the arguments Bundle, which Android restores when it recreates the
     * fragment. chatType should be a ChatConstants.ChatType name such as GROUP.
     */
    public static ChatMsgListFragment newInstance(String chatType, String param2) {
        ChatMsgListFragment fragment = new ChatMsgListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, chatType);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatMsgListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // chatType decides the list type. If it is missing or is not the GROUP name, the list loads
        // PRIVATE conversations.
        if (getArguments() != null) {
            chatType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Created once, and initViews hands this same object to the adapter. Later code changes it
        // in place with clear and addAll rather than assigning a new list, so the adapter keeps
        // seeing the current rows.
        mConversations = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.chat_fragment_msg_list, container, false);
        // Fills mRecyclerView and mSwipeRefreshLayout, which initViews in onViewCreated needs.
        ButterKnife.bind(this, rootView);
        OttoBus.getInstance().register(this);
        // The null check creates the shared static list on first use. The contains check stops a
        // repeat onCreateView, for a new view of the same fragment, from adding this fragment to
        // messageListeners twice.
        if (WDRCContext.messageListeners == null)
            WDRCContext.messageListeners = new ArrayList<>();
        if (!WDRCContext.messageListeners.contains(this))
            WDRCContext.messageListeners.add(this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible, regardless of the 60-second throttle
        // that applies to swipes.
        loadConversations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mConversations != null) {
            // Empties the shared list in place so the adapter shows no stale rows. The list object
            // itself stays, and the next onResume refills it.
            mConversations.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        // Undoes both registrations made in onCreateView.
        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this))
            WDRCContext.messageListeners.remove(this);
    }

    @Subscribe
    public void setMainMsgData(MainMsgData mainMsgData) {
        if (!checkActivityAttached())
            return;
    }

    @Subscribe
    public void setGroupStatusData(GroupStatusData statusData) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    private void initViews() {
        // refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner starts once layout has run; the load begun in onResume stops it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given mConversations; showConversations changes that list and then calls
        // notifyDataSetChanged.
        mAdapter = new ChatMsgListAdapter(getContext(), mConversations);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadConversations() {
        // Without a stored RongCloud token nothing is requested. Only the spinner is stopped, and
        // mRefreshing and mLastRefreshTime keep their values.
        if (TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        mRefreshing = true;
        if (mConversations == null) {
            mConversations = new ArrayList<>();
        }
        // The request is started from a worker thread. Its callbacks call showConversations, which
        // moves back to the UI thread itself.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // If the fragment is no longer attached when the worker runs, no request is
                    // made.
                    if (!checkActivityAttached())
                        return;
                    try {
                        if (TextUtils.equals(chatType, ChatConstants.ChatType.GROUP.name())) {
                            WDRCContext.getInstance().getClient().getConversationList(new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The untyped result is cast to List<Conversation>; a null
                                    // result reaches showConversations and keeps the current rows.
                                    showConversations((List<Conversation>) o);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // On failure the current rows are kept. Only the flag and
                                    // spinner are reset, and mLastRefreshTime is left unchanged.
                                    WDL.e(WD_TAG, "getConversationList RongIMClient.ErrorCode = " + errorCode.getValue() + ";" + errorCode.getMessage());
                                    mRefreshing = false;
                                    mSwipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }
                            }, Conversation.ConversationType.GROUP);
                        } else {
                            WDRCContext.getInstance().getClient().getConversationList(new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    showConversations((List<Conversation>) o);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // Same cleanup as the group branch.
                                    WDL.e(WD_TAG, "getConversationList RongIMClient.ErrorCode = " + errorCode.getValue() + ";" + errorCode.getMessage());
                                    mRefreshing = false;
                                    mSwipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }
                            }, Conversation.ConversationType.PRIVATE);
                        }
                    } catch (Exception e) {
                        // Catches exceptions thrown while starting the request, before any
                        // callback, and cleans up the same way as onError.
                        WDL.e(WD_TAG, "getConversationList Exception ", e);
                        mRefreshing = false;
                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the filtered list where it is called and applies it to mConversations on the UI
     * thread, so this method's change to the adapter's list happens only there.
     */
    private void showConversations(List<Conversation> conversationList) {
        if (mConversations == null) {
            mConversations = new ArrayList<>();
        }
        final List<Conversation> filtered = new ArrayList<>();
        // A null or empty result leaves the rows as they are, so 0 conversations from the server
        // does not empty the list here. The adapter is still notified, the spinner stopped and
        // mLastRefreshTime set.
        final boolean replace = conversationList != null && conversationList.size() > 0;
        if (replace) {
            for (int i = 0; i < conversationList.size(); i++) {
                Conversation conversation = conversationList.get(i);
                if (conversation != null) {
                    MessageContent messageContent = conversation.getLatestMessage();
                    // Conversations with no latest message are skipped and are not marked read.
                    if (messageContent != null) {
                        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                            // Private conversations whose latest message is of another type are
                            // skipped without being marked read.
                            if (messageContent instanceof TextMessage
                                    || messageContent instanceof VoiceMessage
                                    || messageContent instanceof ImageMessage
                                    || messageContent instanceof WDShareContentMsg) {
                                // Only private targets starting with S or C are shown; the others
                                // get their unread status cleared and are removed from the
                                // adapter.
                                if (conversation.getTargetId().startsWith("S") || conversation.getTargetId().startsWith("C")) {
                                    if (conversation.isTop()) {
                                        // Pinned conversations go to the front, so their order
                                        // flips. Input of A pinned, B, C pinned gives C, A, B.
                                        filtered.add(0, conversation);
                                    } else {
                                        filtered.add(conversation);
                                    }
                                } else {
                                    markAsReadDelayed(conversation.getTargetId(), Conversation.ConversationType.PRIVATE);
                                }
                            }
                        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                            // Group targets must start with exactly ccp or CCP, so mixed case such
                            // as Ccp fails. Groups have no message type filter.
                            if (conversation.getTargetId().startsWith("ccp") || conversation.getTargetId().startsWith("CCP")) {
                                if (conversation.isTop()) {
                                    filtered.add(0, conversation);
                                } else {
                                    filtered.add(conversation);
                                }
                            } else {
                                markAsReadDelayed(conversation.getTargetId(), Conversation.ConversationType.GROUP);
                            }
                        }
                    }
                }
            }
        }

        // The filtered rows are copied into the adapter's list on the UI thread, then the adapter
        // is notified.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (replace) {
                    mConversations.clear();
                    mConversations.addAll(filtered);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Set even when nothing was replaced, which restarts the 60-second swipe throttle.
                mLastRefreshTime = System.currentTimeMillis();
                mRefreshing = false;
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Example: if the last results were applied at time T, a swipe at T+30 s only stops the
        // spinner. A swipe at T+60 s or later reloads, provided no load is running.
        if (!mRefreshing && (System.currentTimeMillis() - mLastRefreshTime) >= 60000) {
            loadConversations();
        } else {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        // Only text, image, voice and share content trigger a reload, and each one reloads the
        // whole list rather than updating one row.
        if (messageContent instanceof TextMessage
                || messageContent instanceof ImageMessage
                || messageContent instanceof VoiceMessage
                || messageContent instanceof WDShareContentMsg) {
            // Posted so loadConversations runs on the UI thread.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    loadConversations();
                }
            });

        }
    }

    @Override
    public void onMessageSent(MessageContent messageContent) {
        // Same filter as onMessageReceived, applied to content passed to onMessageSent.
        if (messageContent instanceof TextMessage
                || messageContent instanceof ImageMessage
                || messageContent instanceof VoiceMessage
                || messageContent instanceof WDShareContentMsg) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    loadConversations();
                }
            });

        }
    }

    @Override
    public void onPrivateItemClick(String targetId, String targetName, String targetImg) {
        // Private chats pass true as the last argument only when the target id starts with S;
        // group chats always pass true.
        ChatMsgActivity.start(getContext(), targetId, targetName, targetImg, ChatConstants.ChatType.PRIVATE.name(), targetId.startsWith("S"));
    }

    @Override
    public void onGroupItemClick(String targetId, String targetName, String targetImg) {
        ChatMsgActivity.start(getContext(), targetId, targetName, targetImg, ChatConstants.ChatType.GROUP.name(), true);
    }

    /**
     * Clears the unread status of a conversation filtered out of the list and removes it from the
     * adapter. It does nothing unless the client is connected, and it runs the request on a new
     * thread.
     */
    private void markAsReadDelayed(final String targetId, final Conversation.ConversationType type) {
        try {
            if (WDRCContext.getInstance().getConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Conversation.ConversationType.GROUP == type || Conversation.ConversationType.PRIVATE == type) {
                            // The S prefix test gives the flag passed to clearUnreadStatus, for
                            // group and private targets alike.
                            boolean flag = targetId.startsWith("S");
                            WDRCContext.getInstance().clearUnreadStatus(type, targetId, flag, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    WDL.d(WD_TAG, "clearMessagesUnreadStatus  onSuccess");
                                    if (mAdapter != null) {
                                        // The row is removed on success and on error alike, so a
                                        // failed clear still hides the conversation.
                                        mAdapter.removeConversation(targetId, type);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    WDL.e(WD_TAG, "clearMessagesUnreadStatus  onError" + errorCode.getValue());
                                    if (mAdapter != null) {
                                        mAdapter.removeConversation(targetId, type);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
            // Only exceptions from the connection check or the thread start reach here; exceptions
            // inside the thread are caught there.
            WDL.e(WD_TAG, "markAsReadDelayed: ", e);
        }
    }
}
