// Stand-in for the Sobot customer-service SDK's com.sobot.chat.listener.SobotChatStatusListener
// (not served by Maven Central): told when the chat's connection changes.
package com.sobot.chat.listener;

import com.sobot.chat.api.enumtype.SobotChatStatusMode;

public interface SobotChatStatusListener {
    void onChatStatusListener(SobotChatStatusMode mode);
}
