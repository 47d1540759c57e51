// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.model.SobotTransferOperatorParam
// (not served by Maven Central): a request to reach a human operator.
package com.sobot.chat.api.model;

public class SobotTransferOperatorParam {
    public String groupId;
    public String keyword;
}
