// Stand-in for the Sobot customer-service SDK's
// com.sobot.chat.listener.SobotTransferOperatorInterceptor (not served by Maven Central): takes over a request to reach a
// human operator.
package com.sobot.chat.listener;

import android.content.Context;

import com.sobot.chat.api.model.SobotTransferOperatorParam;

public interface SobotTransferOperatorInterceptor {
    void onTransferOperator(Context context, SobotTransferOperatorParam param);
}
