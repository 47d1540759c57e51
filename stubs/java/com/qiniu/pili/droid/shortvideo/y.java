/* Stand-in for PLDroidShortVideo's PLUploadResultListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface y {
    /** onUploadVideoSuccess */
    void a(JSONObject response);

    /** onUploadVideoFailed */
    void a(int statusCode, String error);
}
