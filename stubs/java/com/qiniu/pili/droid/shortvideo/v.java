/*
 * Stand-in for PLDroidShortVideo's PLShortVideoUploader under its shrunk name (not served by Maven Central).
 * It puts the file in the Qiniu store with the Qiniu upload SDK (served) and the token it is given, reporting
 * the SDK's progress and, once stored, {"key": ..., "hash": ...}; a failed upload reports its status and error.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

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
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (progressListener != null) progressListener.a(key, percent);
            }
        }, null);
        new UploadManager().put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (resultListener == null) return;
                if (!info.isOK()) {
                    resultListener.a(info.statusCode, info.error);
                    return;
                }
                try {
                    resultListener.a(new JSONObject().put("key", key).put("hash", response == null ? "" : response.optString("hash")));
                } catch (JSONException e) {
                    resultListener.a(-1, e.getMessage());
                }
            }
        }, options);
    }
}
