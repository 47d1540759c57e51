/*
 * Declares an activity extending ChatBaseActivity that adds only a private log tag.
 */
package com.calvolio.andr.chat;

public class ChatSettingActivity extends ChatBaseActivity {
    private static final String TAG = "ChatSettingActivity";
}
