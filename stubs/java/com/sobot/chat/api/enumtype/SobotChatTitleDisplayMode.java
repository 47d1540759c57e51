// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode
// (not served by Maven Central): what the chat's title shows.
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    Default, ShowFixedText, ShowCompanyName
}
