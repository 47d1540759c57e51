package com.calvolio.andr.chat;

import android.view.View;

/**
 * Sends a long press to the adapter with the values the message had when the row was bound.
 */
final class ChatMsgLongClickListener implements View.OnLongClickListener {
    private final ChatMsgAdapter adapter;
    private final int position;
    private final int type;
    private final String messageId;
    private final String content;
    private final boolean isSelf;

    ChatMsgLongClickListener(ChatMsgAdapter adapter, int position, int type, String messageId, String content, boolean isSelf) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.messageId = messageId;
        this.content = content;
        this.isSelf = isSelf;
    }

    @Override
    public boolean onLongClick(View view) {
        // The adapter's return value is what marks the long press as consumed.
        return adapter.onTextLongClick(position, type, messageId, content, isSelf, view);
    }
}
