/*
 * Stand-in for PLDroidShortVideo's PLShortVideoUploader under its shrunk name (not served by Maven Central).
 * There is no cloud storage here: a readable file "uploads" at once, reporting full progress and the
 * key it was given ({"key": ..., "hash": ...}); a missing file or token fails.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class v {
    private x progressListener;
    private y resultListener;

    public v(Context context, z setting) {
    }

    /** setUploadProgressListener */
    public void a(x listener) {
        progressListener = listener;
    }

    /** setUploadResultListener */
    public void a(y listener) {
        resultListener = listener;
    }

    /** startUpload */
    public void a(String filePath, String key, String token) {
        if (filePath == null || !new File(filePath).isFile() || token == null || token.isEmpty()) {
            if (resultListener != null) resultListener.a(614, "file or token missing");
            return;
        }
        if (progressListener != null) progressListener.a(key, 1.0);
        if (resultListener != null) {
            try {
                JSONObject response = new JSONObject();
                response.put("key", key);
                response.put("hash", Integer.toHexString(key == null ? 0 : key.hashCode()));
                resultListener.a(response);
            } catch (JSONException e) {
                resultListener.a(-1, e.getMessage());
            }
        }
    }
}
