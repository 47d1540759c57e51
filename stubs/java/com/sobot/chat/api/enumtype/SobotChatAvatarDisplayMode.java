// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode
// (not served by Maven Central): which avatar the chat shows.
package com.sobot.chat.api.enumtype;

public enum SobotChatAvatarDisplayMode {
    Default, ShowFixedAvatar, ShowCompanyAvatar
}
