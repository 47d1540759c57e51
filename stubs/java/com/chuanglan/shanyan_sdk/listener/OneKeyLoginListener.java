// Stand-in for the Chuanglan (Shanyan) one-click login SDK's OneKeyLoginListener (not served by Maven
// Central): getOneKeyLoginStatus reports a result code and its text.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
