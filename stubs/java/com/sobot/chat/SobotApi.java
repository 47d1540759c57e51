// Stand-in for the Sobot customer-service SDK's com.sobot.chat.SobotApi (not served by Maven Central). The customer-service
// service can't be had: opening the help center reports the chat as offline to the status
// listener, and there are never unread messages.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.enumtype.SobotChatStatusMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotTransferOperatorParam;
import com.sobot.chat.listener.SobotChatStatusListener;

public class SobotApi {
    private static SobotChatStatusListener statusListener;
    private static boolean evaluationCompletedExit;
    private static SobotChatTitleDisplayMode titleMode = SobotChatTitleDisplayMode.Default;
    private static SobotChatAvatarDisplayMode avatarMode = SobotChatAvatarDisplayMode.Default;

    public static void openSobotHelpCenter(Context context, Information information) {
        if (statusListener != null) {
            statusListener.onChatStatusListener(SobotChatStatusMode.ZCServerConnectOffline);
        }
    }

    public static void transfer2Operator(Context context, SobotTransferOperatorParam param) {
        if (statusListener != null) {
            statusListener.onChatStatusListener(SobotChatStatusMode.ZCServerConnectOffline);
        }
    }

    public static int getUnreadMsg(Context context, String partnerId) {
        return 0;
    }

    public static void exitSobotChat(Context context) {
        statusListener = null;
    }

    public static void setChatStatusListener(SobotChatStatusListener listener) {
        statusListener = listener;
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
        evaluationCompletedExit = exit;
    }

    /**
     * Only the mode is kept, and nothing here reads it back; the text, url and fixed arguments are
     * dropped, where the SDK applies them to the chat screen.
     */
    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text, boolean fixed) {
        titleMode = mode;
    }

    public static void setChatAvatarDisplayMode(Context context, SobotChatAvatarDisplayMode mode, String url, boolean fixed) {
        avatarMode = mode;
    }
}
