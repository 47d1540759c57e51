/*
 * Passes a long press on a text message to the adapter's text handler, along with the message's
 * position, id, text, translation and sender flag.
 */
package com.calvolio.andr.chat;

import android.view.View;

final class ChatMsgLongClickListener implements View.OnLongClickListener {
    private final ChatMsgAdapter adapter;
    private final int position;
    private final int messageId;
    private final String text;
    private final String translate;
    private final boolean isSelf;

    ChatMsgLongClickListener(ChatMsgAdapter adapter, int position, int messageId, String text, String translate, boolean isSelf) {
        this.adapter = adapter;
        this.position = position;
        this.messageId = messageId;
        this.text = text;
        this.translate = translate;
        this.isSelf = isSelf;
    }

    @Override
    public boolean onLongClick(View view) {
        // The adapter's return value decides whether Android treats the long press as consumed.
        // Unlike the tap listeners, this one makes no analytics call.
        return adapter.onTextLongClick(position, messageId, text, translate, isSelf, view);
    }
}
