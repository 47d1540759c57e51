package com.calvolio.andr.corelib.external.http;

import android.text.TextUtils;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostDetailResp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.entity.response.user.UserInviteResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.corelib.entity.responsev2.SensitiveResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.ApplyProviderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.SendVerResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Singleton that wraps the main API calls.
 */
public class WDMainHttp {

    /**
     * 单例
     */
    static private class InstanceHolder {
        /**
         * Holder idiom: the instance is created on the first call to getInstance. JVM class
         * initialization makes that creation happen exactly once, even across threads.
         */
        private static final WDMainHttp instance = new WDMainHttp();
    }

    private static final String TAG = "WDMainHttp";

    /**
     * Always returns the same instance. The class has no fields besides TAG, so sharing it between
     * callers needs no locking.
     */
    public static WDMainHttp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so the only instance is the one in InstanceHolder.
     */
    private WDMainHttp() {
    }

    /**
     * 获取系统配置项
     *
     * @param callback 回调
     */
    public void getSystemConfigs(Callback<WDSystemConfigsResponse> callback) {
        // Configuration is fetched without a token-expiry check, so it can be called before login.
        // The same holds for getTagResult, postSendResetVerCode and postResetPwd.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSystemConfigs(), callback);
    }

    /**
     * 获取Tag列表
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void getTagResult(String locLng, Map<String, String> map, Callback<WDTagListResponse> callback) {
        // A null map is replaced with an empty one, so the service method never receives null
        // parameters. The same rule applies in every method below. A non-null map is passed on as
        // given and is not copied.
        if (map == null) {
            map = new HashMap<>();
        }
        // No refresh step is used here. The request goes out with whatever login state exists at
        // call time.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .getTagResult(locLng, map), callback);
    }

    /**
     * 获取 IM Token
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void getChatToken(Map<String, String> map, final Callback<WDThirdTokenResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Every authenticated call follows the same order. It checks token expiry first, then
        // refreshes the login, and only after a successful refresh does it send the request, so
        // the request carries the new token. If the token is still valid, the request is sent
        // straight away.
        if (WDCommonUtil.isTokenExpired()) {
            // The map parameter is reassigned in the null check above, so it is not effectively
            // final. The anonymous callback cannot capture it, and this final copy holds the same
            // map for the deferred call.
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // This runs later, when the refresh finishes. createJava is called again here,
                    // not reused from before the refresh, so the service is obtained after the
                    // login state has changed.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .getChatToken(finalParams), callback);
                }

                // When the refresh fails, no request is sent and the caller's callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .getChatToken(map), callback);
        }
    }

    /**
     * 获取七牛的fileKey 和 UploadToken
     *
     * @param map      参数
     * @param callback 回调
     */
    public void getQiNiuToken(Map<String, String> map, final Callback<WDResultStringResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .getQiNiuToken(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .getQiNiuToken(map), callback);
        }
    }

    /**
     * 重置密码时获取验证码
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postSendResetVerCode(Map<String, String> map, Callback<SendVerResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        // The reset flow does not check token expiry, so it works for a user who is not logged in.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postSendResetVerCode(map), callback);
    }

    /**
     * 重置密码
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postResetPwd(Map<String, String> map, Callback<LoginRegisterResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postResetPwd(map), callback);
    }

    /**
     * 获取公会帖子详情
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostDetail(Map<String, String> map, final WDBaseCallback<ClanPostDetailResp> callback) {
        // The WDBaseCallback methods follow the same null-map and refresh rules as the Callback
        // methods. Only the callback type passed to enqueue differs.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostDetail(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostDetail(map), callback);
        }
    }

    /**
     * 删除帖子
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostRemove(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostRemove(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostRemove(map), callback);
        }
    }

    /**
     * 帖子操作
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostAction(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostAction(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostAction(map), callback);
        }
    }

    /**
     * 帖子分享完成
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostShareCompleted(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostShareCompleted(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostShareCompleted(map), callback);
        }
    }

    /**
     * 创建帖子
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCreup(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCreup(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCreup(map), callback);
        }
    }

    /**
     * 发评论
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCommentCreup(Map<String, String> map, final List<String> wordookIds, final WDBaseCallback<WDBaseBeanJava> callback) {
        // wordookIds is passed to the service as given, together with the map, both on the direct
        // path and after a refresh. It is not defaulted when null.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The list is captured by reference. Changes made to it before the refresh
                    // completes will be seen by the deferred request.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCommentCreup(finalParams, wordookIds), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCommentCreup(map, wordookIds), callback);
        }
    }

    /**
     * 评论列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCommentList(Map<String, String> map, final WDBaseCallback<ClanPostCommentListRsp> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCommentList(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCommentList(map), callback);
        }
    }

    /**
     * 公会帖子列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostPage(Map<String, String> map, final WDBaseCallback<ClanPostListRes> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostPage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostPage(map), callback);
        }
    }

    /**
     * 收藏夹帖子列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postCollectPostpage(Map<String, String> map, final WDBaseCallback<ClanPostListRes> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postCollectPostpage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postCollectPostpage(map), callback);
        }
    }

    /**
     * 获取Provider申请结果
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApplyStatus(Map<String, String> map, final Callback<WDApplyStatusResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApplyStatus(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApplyStatus(map), callback);
        }
    }

    /**
     * 获取Provider申请问题列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApplyQuestions(Map<String, String> map, final Callback<WDApplyQuestionsResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApplyQuestions(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApplyQuestions(map), callback);
        }
    }

    /**
     * 提交或撤销申请Provider
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApply(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApply(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApply(map), callback);
        }
    }

    /**
     * 二维码授权
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postQrCodeAuthorize(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postQrCodeAuthorize(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postQrCodeAuthorize(map), callback);
        }
    }

    /**
     * 申请翻译
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postTranslator(Map<String, String> map, final Callback<WDTranslateResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postTranslator(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postTranslator(map), callback);
        }
    }

    /**
     * 提交日志
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postLogs(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Log upload follows the same refresh-first order. Logs submitted while a refresh fails
        // are dropped, because the request is never enqueued.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postLogs(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postLogs(map), callback);
        }
    }

    /**
     * 心跳通知
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postRefreshPing(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        // The heartbeat also refreshes an expired token before sending. A ping made after expiry
        // is therefore delayed until the refresh completes.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postRefreshPing(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postRefreshPing(map), callback);
        }
    }

    /**
     * Sends the registration ID with the same expiry check and refresh-before-send order as the
     * other authenticated calls. If the refresh fails, nothing is sent.
     */
    public void postRegistrationID(Map<String, String> map, final WDBaseCallback<WDThirdTokenResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postRegistrationID(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postRegistrationID(map), callback);
        }
    }

    /**
     * 获取用户邀请信息
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postUserInviteInfo(Map<String, String> map, final Callback<UserInviteResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postUserInviteInfo(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postUserInviteInfo(map), callback);
        }
    }

    /**
     * 获取敏感词
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postSensitive(Map<String, String> map, final Callback<SensitiveResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postSensitive(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postSensitive(map), callback);
        }
    }

    /**
     * 下载地球数据
     *
     * @param fileURL  文件完整地址
     * @param callback 回调
     */
    public void downLoadEarthData(String fileURL, final Callback<ResponseBody> callback) {
        try {
            URL url = new URL(fileURL);
            String baseUrl = url.getProtocol() + "://" + url.getAuthority();
            String remoteUrl = url.getFile();
            // If either part is empty, the method returns without enqueuing anything and without
            // calling the callback. Callers cannot tell this case apart from a request that is
            // still pending.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(remoteUrl))
                return;
            // A new Retrofit instance is built for every call, because the host comes from the
            // file address and not from the shared manager. No converter factory is added, so the
            // result stays a raw ResponseBody and the caller reads the stream.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
            WDAPIService downLoadService = retrofit.create(WDAPIService.class);
            // Only the enqueue goes through the shared manager. The request itself runs on the
            // one-off Retrofit built above, so none of the shared client setup applies to this
            // download.
            WDRetrofitManager.getInstance().enqueue(downLoadService.downLoadEarthData(remoteUrl), callback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请Provider
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void postApplyProvider(Map<String, String> map, final WDBaseCallback<ApplyProviderResponse> callback) {
        // Same pattern as postProviderApply. The response type here is ApplyProviderResponse.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postApplyProvider(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postApplyProvider(map), callback);
        }
    }

    /**
     * 本地支持语言
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void postNativeLng(Map<String, String> map, final WDBaseCallback<LanguageResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postNativeLng(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postNativeLng(map), callback);
        }
    }

}
