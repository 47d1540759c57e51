/*
 * Stand-in for PLDroidShortVideo's PLShortVideoUploader (not served by Maven Central).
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

public class PLShortVideoUploader {
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(String filePath, String key, String token) {
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (progressListener != null) progressListener.onUploadProgress(key, percent);
            }
        }, null);
        new UploadManager().put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (resultListener == null) return;
                if (!info.isOK()) {
                    resultListener.onUploadVideoFailed(info.statusCode, info.error);
                    return;
                }
                try {
                    resultListener.onUploadVideoSuccess(new JSONObject().put("key", key).put("hash", response == null ? "" : response.optString("hash")));
                } catch (JSONException e) {
                    resultListener.onUploadVideoFailed(-1, e.getMessage());
                }
            }
        }, options);
    }
}
