/*
 * Size limits for chat text, voice messages and saved common words, plus an enum that tells group
 * chats from private chats.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class ChatConstants {
    public static final int MSG_MAX_SEND_TEXT_LG = 500;
    public static final int MSG_MAX_AUDIO_LG = 60;
    public static final int CHAT_MAX_CWORDS_NUM = 15;
    public static final int CHAT_MAX_CWORDS_LG = 200;

    public enum ChatType {
        GROUP, PRIVATE
    }
}
