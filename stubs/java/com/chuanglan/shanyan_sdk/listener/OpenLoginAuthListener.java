// Stand-in for the Chuanglan (Shanyan) one-click login SDK's OpenLoginAuthListener (not served by Maven
// Central): getOpenLoginAuthStatus reports a result code and its text.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
