// Stand-in for the Chuanglan (Shanyan) one-click login SDK's GetPhoneInfoListener (not served by Maven
// Central): getPhoneInfoStatus reports a result code and its text.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
