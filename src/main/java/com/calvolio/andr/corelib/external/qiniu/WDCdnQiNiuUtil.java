/*
 * Wraps Qiniu uploads in a lazily created singleton. getQiNiuUploadToken reuses a token cached in
 * shared preferences, or else fetches a new one over HTTP and caches it. Callers then pass that
 * token to one of the uploadFile overloads. The single-file overloads build a new UploadManager on
 * each call, while the list overload reuses the uploadManager field. Each upload reports through a
 * nested callback with a CDN URL made by prefixing the stored key.
 */
package com.calvolio.andr.corelib.external.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:CDN 七牛相关封装
 */

public class WDCdnQiNiuUtil {

    /**
     * Never set back to null, so releaseCDNQiNiu keeps the same instance.
     */
    private static WDCdnQiNiuUtil _instances;
    private UploadManager uploadManager;
    private volatile UploadOptions options;
    private Context mContext;

    private WDCdnQiNiuUtil() {
    }

    /**
     * 释放单例占用的资源
     */
    public static void releaseCDNQiNiu() {
        // Fields are cleared in place, and the list upload recreates uploadManager on its next
        // call.
        if (_instances != null) {
            _instances.mContext = null;
            _instances.uploadManager = null;
            _instances.options = null;
        }
    }

    public static WDCdnQiNiuUtil getInstance() {
        if (_instances == null) {
            _instances = new WDCdnQiNiuUtil();
        }
        return _instances;
    }

    /**
     * 先判断本地是否有，再判断是否过期
     * token从sp获取
     * @param callback callback
     */
    public void getQiNiuUploadToken(final IQiNiuTokenCallback callback) {
        // 1. 如果存在，则直接返回token
        String qiNiuToken = WDPreferenceUtils.getQiNiuTokenFromShared();
        // 2. 如果不存在或者过期则服务器重新获取
        long expired = WDPreferenceUtils.getQiNiuTokenExpiredFromShared();
        // The cached token is used only while its expiry is more than 24 hours (86,400,000 ms)
        // away. An expiry 30 hours ahead returns at once, while one 20 hours ahead goes to the
        // server. A null callback also skips this shortcut.
        if (!TextUtils.isEmpty(qiNiuToken) &&
                (expired - (24 * 60 * 60 * 1000)) > System.currentTimeMillis() && callback != null) {
            callback.onSuccess(qiNiuToken);
            return;
        }
        // True when the token is within 24 hours of expiry or past it. False if the shortcut
        // failed only because of an empty token or a null callback. It is sent as "true" or
        // "false".
        boolean refresh = (expired - (24 * 60 * 60 * 1000)) <= System.currentTimeMillis();

        Map<String, String> qiNiuMap = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        if (!TextUtils.isEmpty(userId))
            qiNiuMap.put("userId", userId);
        qiNiuMap.put("refresh", String.valueOf(refresh));

        // This call is asynchronous, and results arrive only through the callback.
        WDMainHttp.getInstance().getQiNiuToken(qiNiuMap, new Callback<WDResultStringResponse>() {
            @Override
            public void onResponse(Call<WDResultStringResponse> call,
                                   Response<WDResultStringResponse> response) {
                // A non-2xx status or a null body falls through to the failure below, which
                // carries the HTTP reason phrase.
                if (response.isSuccessful()) {
                    WDResultStringResponse stringResponse = response.body();
                    if (stringResponse != null) {
                        String qiNiuToken = stringResponse.result;
                        if (stringResponse.code == 200 && stringResponse.success && !TextUtils.isEmpty(qiNiuToken)) {
                            // Only the token is saved here; this method does not update the stored
                            // expiry.
                            WDPreferenceUtils.setQiNiuTokenFromShared(qiNiuToken);
                            if (callback != null) callback.onSuccess(qiNiuToken);
                        } else {
                            if (callback != null) callback.onFailure("token:" + stringResponse.codemsg);
                        }
                        // Returning skips the failure call below, so each request calls back at
                        // most once.
                        return;
                    }
                }
                if (callback != null) callback.onFailure("token:" + response.message());
            }

            @Override
            public void onFailure(Call<WDResultStringResponse> call, Throwable t) {
                if (callback != null) callback.onFailure("token:onFailure");
            }
        });
    }

    /**
     * 上传文件到七牛。
     *
     * @param file
     * @param key                              文件存储在七牛上的名字（可选）
     * @param token                            从服务端SDK获取
     * @param iUploadFileQiNiuCompleteCallback 上传完成回调
     */
    public void uploadFile(File file, String key, String token, final IUploadFileQiNiuCompleteCallback iUploadFileQiNiuCompleteCallback) {
        // Creates a new manager for each call and leaves the uploadManager field untouched.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Runs on success and on failure alike and builds the URL either way, so callers
                // must check info.
                if (iUploadFileQiNiuCompleteCallback != null) {
                    // For example, key a.jpg gives the fixed CDN prefix followed by a.jpg.
                    String resultKey = ("https://image1.cdn.example/" + key);
                    iUploadFileQiNiuCompleteCallback.complete(resultKey, info, response);
                }
            }
        }, null);
    }

    public void uploadFile(byte[] data, String key, String token, final IUploadFileQiNiuCompleteCallback iUploadFileQiNiuCompleteCallback) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (iUploadFileQiNiuCompleteCallback != null) {
                    String resultKey = ("https://image1.cdn.example/" + key);
                    iUploadFileQiNiuCompleteCallback.complete(resultKey, info, response);
                }
            }
        }, null);
    }

    /**
     * 全部上传结束后回调一次，只含上传成功的结果
     *
     * @param files                                files
     * @param keys                                 keys
     * @param token                                token
     * @param iUploadMoreFileQiNiuCompleteCallback iUploadMoreFileQiNiuCompleteCallback
     */
    public void uploadFile(List<File> files, List<String> keys, String token, final IUploadMoreFileQiNiuCompleteCallback iUploadMoreFileQiNiuCompleteCallback) {
        // Null, empty or unequal lists return without any callback.
        if (files == null || files.size() == 0 || keys == null || keys.size() == 0 || files.size() != keys.size()) {
            return;
        }
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        // Filled in completion order, with failed uploads left out, so indexes need not match the
        // input.
        final List<String> resultKeys = new ArrayList<>();
        final List<ResponseInfo> resultInfos = new ArrayList<>();
        final List<JSONObject> resultResponses = new ArrayList<>();
        // A one-element array, so the anonymous handlers can share and increment one count.
        final int[] batchNum = new int[1];

        for (int i = 0; i < files.size(); i++) {
            uploadManager.put(files.get(i), keys.get(i), token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Failures are counted too, so the batch still finishes when some uploads
                    // fail.
                    ++batchNum[0];
                    // For example, 3 files with one failure give 2 URLs.
                    if (info.isOK()) {
                        resultKeys.add("https://image1.cdn.example/" + key);
                        resultInfos.add(info);
                        resultResponses.add(response);
                    }
                    // 最后一个回调的时候特殊处理
                    if (batchNum[0] == files.size()) {
                        // Fires once, on the completion that brings the count to files.size().
                        iUploadMoreFileQiNiuCompleteCallback.complete(resultKeys, resultInfos, resultResponses);
                        // Resets the count to 0. The counter belongs to this batch only.
                        batchNum[0] = 0;
                    }
                }
            }, null);
        }
    }

    /**
     * onFailure messages are prefixed with token:.
     */
    public interface IQiNiuTokenCallback {
        void onSuccess(String token);

        void onFailure(String exception);
    }

    /**
     * key here is the full CDN URL, not the bare storage key.
     */
    public interface IUploadFileQiNiuCompleteCallback {
        void complete(final String key, final ResponseInfo info, final JSONObject response);
    }

    /**
     * Three parallel lists that cover only the successful uploads.
     */
    public interface IUploadMoreFileQiNiuCompleteCallback {
        void complete(final List<String> key, final List<ResponseInfo> info, final List<JSONObject> response);
    }
}
