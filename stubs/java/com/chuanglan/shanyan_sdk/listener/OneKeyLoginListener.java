// Stand-in for the Chuanglan (Shanyan) one-click login SDK's OneKeyLoginListener (a = getOneKeyLoginStatus) (not served by Maven
// Central), under the shrunk name the callers use: a result code and its text.
package com.chuanglan.shanyan_sdk.d;

public interface f {
    void a(int code, String result);
}
