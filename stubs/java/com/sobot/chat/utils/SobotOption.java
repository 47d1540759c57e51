// Stand-in for the Sobot customer-service SDK's com.sobot.chat.utils.SobotOption (not served by Maven Central): hooks the
// app can set.
package com.sobot.chat.utils;

import com.sobot.chat.listener.SobotTransferOperatorInterceptor;

public class SobotOption {
    /**
     * Nothing here ever calls it, unlike the SDK, where the chat hands a transfer request to it.
     */
    public static SobotTransferOperatorInterceptor transferOperatorInterceptor;
}
