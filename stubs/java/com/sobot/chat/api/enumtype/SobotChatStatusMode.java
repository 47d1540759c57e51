// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.enumtype.SobotChatStatusMode
// (not served by Maven Central): whom the chat is connected to.
package com.sobot.chat.api.enumtype;

public enum SobotChatStatusMode {
    ZCServerConnectRobot, ZCServerConnectArtificial, ZCServerConnectOffline, ZCServerConnectWaiting
}
