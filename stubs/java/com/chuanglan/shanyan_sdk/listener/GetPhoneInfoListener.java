// Stand-in for the Chuanglan (Shanyan) one-click login SDK's GetPhoneInfoListener (a = getPhoneInfoStatus) (not served by Maven
// Central), under the shrunk name the callers use: a result code and its text.
package com.chuanglan.shanyan_sdk.d;

public interface c {
    void a(int code, String result);
}
