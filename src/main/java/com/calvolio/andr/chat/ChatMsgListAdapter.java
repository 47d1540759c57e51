/*
 * Shows IM conversations in a RecyclerView and turns taps and long presses into actions.
 * onBindViewHolder reads each Conversation's latest message to get the name, avatar, summary text,
 * time and unread badge. It sends a tap to the listener and turns a long press into a confirm
 * dialog. Confirming asks WDRCContext to remove the conversation, and only its success callback
 * drops the row, through removeConversation on the UI thread. The adapter keeps the caller's list
 * object, so a change made by either side shows only after a notify.
 */
package com.calvolio.andr.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * 会话列表适配器：头像、名字、最后一条消息、时间和未读数；点按打开会话，长按删除会话。
 */
public class ChatMsgListAdapter extends RecyclerView.Adapter<ChatMsgListAdapter.ItemHolder> {
    private Context context;
    /**
     * The caller's own list object; getItemCount treats null as empty, while onBindViewHolder and
     * removeConversation read it directly.
     */
    private List<Conversation> conversations;
    /**
     * Stays null until setRecyclerView is called; removals are then posted through
     * WDApplication.post2UIRunnable instead.
     */
    private RecyclerView recyclerView;
    /**
     * May be null; taps are then ignored, but long presses still offer removal.
     */
    private OnChatItemClickListener listener;

    /**
     * @param conversations the fragment's own list; it is changed in place by both sides
     */
    public ChatMsgListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(OnChatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a conversation off the list. Callers may be on an IM or worker thread, so the change
     * is made on the list's own thread.
     */
    public void removeConversation(final String targetId, final Conversation.ConversationType type) {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                // The index is looked up when the runnable runs, not when it is posted, so rows
                // added or removed in between don't shift the wrong row; break stops at the first
                // match.
                for (int i = 0; i < conversations.size(); i++) {
                    Conversation conversation = conversations.get(i);
                    if (conversation.getConversationType() == type
                            && TextUtils.equals(conversation.getTargetId(), targetId)) {
                        conversations.remove(i);
                        // Follows the list change so the adapter's count already agrees with the
                        // removal when the RecyclerView animates it.
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(remove);
        } else {
            WDApplication.post2UIRunnable(remove);
        }
    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_msg_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // These finals are captured by the click listeners; the listeners are set again on every
        // bind, so a recycled view always acts on the conversation it now shows.
        final Conversation conversation = conversations.get(position);
        final String targetId = conversation.getTargetId();
        MessageContent content = conversation.getLatestMessage();

        // The other side's name and avatar travel with their messages; while the latest message
        // is one's own, the id stands in for the name.
        String name = targetId;
        String avatar = null;
        // With no latest message or no user info on it, the name stays the target id and the
        // avatar stays null.
        UserInfo info = content != null ? content.getUserInfo() : null;
        // For example, a latest message from user "S42" while the login id is "42" counts as one's
        // own, so the row keeps the target id as its name.
        if (info != null && !isLoginUser(info.getUserId())) {
            name = info.getName();
            avatar = info.getPortraitUri() != null ? info.getPortraitUri().toString() : null;
        }
        final String targetName = name;
        final String targetImg = avatar;

        holder.mTvName.setText(targetName);
        WDCommonUtil.getUPic(context, targetImg, holder.mCivAvatar);
        holder.mTvContent.setText(summary(content));
        holder.mTvTime.setText(WDDateFormatUtils.getChatTime(context, conversation.getSentTime()));

        int unread = conversation.getUnreadMessageCount();
        // The badge caps its text: 150 unread shows "99+", 5 shows "5", and 0 hides it; hiding is
        // needed because a recycled holder may still show an earlier badge.
        if (unread > 0) {
            holder.mTvUnread.setVisibility(View.VISIBLE);
            holder.mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.mTvUnread.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Only GROUP goes to onGroupItemClick; every other conversation type goes to
                // onPrivateItemClick.
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    listener.onGroupItemClick(targetId, targetName, targetImg);
                } else {
                    listener.onPrivateItemClick(targetId, targetName, targetImg);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmRemove(conversation);
                // Returning true consumes the long press, so the click listener doesn't also fire.
                return true;
            }
        });
    }

    private void confirmRemove(final Conversation conversation) {
        new WDProDialog4YesNo.Builder(context)
                .setMessage(context.getString(R.string.chat_msg_remove_q))
                .setOkStr(context.getString(R.string.wd_confirm_dialog))
                .setCancelStr(context.getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        final String targetId = conversation.getTargetId();
                        final Conversation.ConversationType type = conversation.getConversationType();
                        // The third argument is whether the target id begins with "S". On error
                        // nothing is done and the row stays.
                        WDRCContext.getInstance().removeConversation(type, targetId, targetId.startsWith("S"),
                                new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean removed) {
                                        // Goes through removeConversation and not by position,
                                        // because the callback may arrive off the UI thread and
                                        // the row may have moved since the dialog opened.
                                        removeConversation(targetId, type);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * True when the id equals the login id, or equals it after dropping its first character: "S42"
     * or "42" match login id "42". An empty id on either side gives false.
     */
    private boolean isLoginUser(String userId) {
        String loginId = WDApplication.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId)) return false;
        // IM ids carry an "S" or "C" prefix in front of the account id.
        return TextUtils.equals(userId, loginId) || TextUtils.equals(userId.substring(1), loginId);
    }

    /**
     * Maps the latest message to one line of row text; any other type, and a null message, gives
     * an empty string.
     */
    private String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return context.getString(R.string.wd_msg_picture);
        } else if (content instanceof VoiceMessage) {
            return context.getString(R.string.wd_msg_sound);
        } else if (content instanceof WDShareContentMsg) {
            return context.getString(R.string.chat_msg_share);
        }
        return "";
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        WDCircleImageView mCivAvatar;
        TextView mTvName;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvUnread;

        ItemHolder(View view) {
            super(view);
            mCivAvatar = view.findViewById(R.id.civ_avatar);
            mTvName = view.findViewById(R.id.tv_name);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvUnread = view.findViewById(R.id.tv_unread);
        }
    }

    /**
     * The name and image handed on are what the row showed: possibly the target id and a null
     * image when the latest message was one's own.
     */
    public interface OnChatItemClickListener {
        void onPrivateItemClick(String targetId, String targetName, String targetImg);

        void onGroupItemClick(String targetId, String targetName, String targetImg);
    }
}
