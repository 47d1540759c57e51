package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnStatusRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoWordsRsp;
import com.calvolio.andr.corelib.entity.responsev2.CommnetQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.WDUserFansResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Entry points for the video course, comment, fans, update-log, short-video, tribe and camp
 * requests. Each public method takes a request map and a callback. Every method except
 * getUpdateLogs uses the same steps: default a null map to empty, refresh the login first if the
 * token has expired, then enqueue the matching service call through WDRetrofitManager. Each method
 * always hands the caller's callback to enqueue unchanged, so results go straight to it.
 */
public class WDMainHttp {

    /**
     * 以下是 VideoCourse 部分
     */

    /**
     * 视频课评论点赞
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoCommentPraise(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // A null map is replaced with an empty one, so the service method always gets a map, even
        // when the caller has nothing to send. Every method here starts the same way except
        // getUpdateLogs.
        if (params == null)
            params = new HashMap<>();
        // The token is checked before sending. When it has expired, the request is sent only after
        // postRefreshLogin reports success, so it goes out with the refreshed login. Otherwise it
        // is enqueued at once.
        if (WDCommonUtil.isTokenExpired()) {
            // finalParams is needed because params is reassigned above, so it is no longer
            // effectively final and the anonymous callback cannot capture it directly. The same
            // copy appears in every method below.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // This runs from the refresh callback, so the request is built only after the
                    // refresh. A fresh service is made from createJava(null) at that point, not
                    // one made before the refresh.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoCommentPraise(finalParams), callback);
                }

                // If the refresh fails, nothing is enqueued here and callback gets no call from
                // this method. Callers waiting on callback hear nothing on this path.
                @Override
                public void onFail() {

                }
            });
        } else {
            // If the token is still valid, this path skips the refresh and sends the request
            // straight away with the same params.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoCommentPraise(params), callback);
        }
    }

    /**
     * 视频课学习进度
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedProgress(Map<String, String> params, final WDBaseCallback<VideoLearnStatusRsp> callback) {
        // Same order as postVideoCommentPraise. The refresh must finish before the progress
        // request is built, or it would go out on the expired login.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedProgress(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedProgress(params), callback);
        }
    }

    /**
     * 添加学习进度
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoSaveLearnedProgress(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The params map goes to postVideoSaveLearnedProgress unchanged. Required keys are not
        // checked here.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedProgress(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedProgress(params), callback);
        }
    }


    /**
     * 添加发音标记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Same refresh-then-send order. A failed refresh leaves this request unsent.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedLike(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedLike(params), callback);
        }
    }

    /**
     * 添加课程笔记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoSaveLearnedData(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The note data is taken from params as given. An empty map is still sent.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedData(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedData(params), callback);
        }
    }

    /**
     * 删除课程笔记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoDelLearnedData(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Like the save call, a null map turns into an empty request, not an error.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoDelLearnedData(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoDelLearnedData(params), callback);
        }
    }

    /**
     * 查询发音标记列表
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedPronunciationPage(Map<String, String> params, final WDBaseCallback<VideoLearnedPronunciationRsp> callback) {
        // Paging keys, if any, are the caller's job. This method adds none to params.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedPronunciationPage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedPronunciationPage(params), callback);
        }
    }

    /**
     * 视频课程翻译单词
     */
    public void postVideoTransWords(Map<String, String> params, final WDBaseCallback<VideoWordsRsp> callback) {
        // The callback receives VideoWordsRsp. The flow is otherwise the same as the other video
        // course calls.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoTransWords(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoTransWords(params), callback);
        }
    }

    /**
     * 以下是 commentchaos 部分
     */

    /**
     * 电子书/电影评论分页查询
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCommnetChaosQueryV2(Map<String, String> params, final WDBaseCallback<CommnetQueryRsp> callback) {
        // Query paging is driven only by params. This method keeps no page state.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosQueryV2(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosQueryV2(params), callback);
        }
    }

    /**
     * 删除自己发布的评论
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCommnetChaosDelete(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The server decides whether the comment is the user's own. This method sends params
        // without checking them.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosDelete(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosDelete(params), callback);
        }
    }

    /**
     * 以下是 fans 部分
     */

    // fans list
    public void postFansList(Map<String, String> params, final Callback<WDUserFansResponse> callback) {
        // This method takes a plain retrofit Callback, not a WDBaseCallback. The refresh and
        // enqueue steps are the same as for the WDBaseCallback methods.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFansList(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFansList(params), callback);
        }
    }

    /**
     * 以下是update logs 部分
     */

    public void getUpdateLogs(final Callback<UpdateResponse> callback) {
        // Unlike every other method here, this one skips the token check and the refresh. It is
        // always enqueued at once, takes no params, and sends with whatever login state is
        // current.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getUpdateLogs(), callback);
    }

    /**
     * 以下是 shortvideo 部分
     */

    // 首页推荐视频分页接口
    public void postShortVdRecommendIndexPage(Map<String, String> params, final WDBaseCallback<VideoRecommendIndexResponse> callback) {
        // The same map object is sent on both paths, so changes the caller makes before the
        // refresh finishes are seen by the request.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRecommendIndexPage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRecommendIndexPage(params), callback);
        }
    }

    // 用户喜欢
    public void postShortVdUserLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // A like is sent at most once per call. Nothing is retried here if the refresh fails.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUserLike(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUserLike(params), callback);
        }

    }

    // 短视频评论分页v2
    public void postShortVdCommentPageV2(Map<String, String> params, final WDBaseCallback<VideoCommentPageResponse> callback) {
        // Paging keys come only from params. This method keeps no cursor.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPageV2(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPageV2(params), callback);
        }
    }

    // 短视频评论发布
    public void postShortVdCommentPublish(Map<String, String> params, final WDBaseCallback<VideoCommentPublishResponse> callback) {
        // The publish request is delayed until the refresh succeeds when the token has expired.
        // Otherwise it is sent at once.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPublish(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPublish(params), callback);
        }
    }

    // 短视频发布
    public void postShortVdCreate(Map<String, String> params, final Callback<ShortVdDetailResponse> callback) {
        // This method also takes a plain retrofit Callback, like postShortVdCommentRemove,
        // postShortVdRemove, postShortVdActShare, postTribeFlowByTrile, postShortVdDetails and
        // postCampDeadlinePage.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCreate(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCreate(params), callback);
        }
    }

    // 短视频评论删除
    public void postShortVdCommentRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // The callback here is a plain Callback, as in postShortVdRemove.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentRemove(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentRemove(params), callback);
        }
    }

    // 短视频删除
    public void postShortVdRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // If the refresh fails, the video is not removed and callback is never called.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRemove(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRemove(params), callback);
        }
    }

    // 短视频不感兴趣
    public void postShortVdUninterested(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The params map is sent as given, with no extra keys added.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUninterested(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUninterested(params), callback);
        }
    }

    // 短视频行为-分享
    public void postShortVdActShare(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // The share action is reported through a plain Callback with WDBaseBeanJava.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdActShare(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdActShare(params), callback);
        }
    }

    // 短视频播放统计
    public void postShortVdPlays(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Each call sends one play report. Nothing is batched or deduplicated here.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPlays(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPlays(params), callback);
        }
    }

    //根据三级课程拉取部落动态流
    public void postTribeFlowByTrile(Map<String, String> params, final Callback<TribeFlowRsp> callback) {
        // Params are passed as given to postTribeFlowByTrile.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowByTrile(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowByTrile(params), callback);
        }
    }

    /**
     * 以下是短视频流数据获得部分
     */

    //根据帖子Id获得您发布的帖子信息
    public void postShortVdDetails(Map<String, String> params, final Callback<ShortVdDetailResponse> callback) {
        // The result type ShortVdDetailResponse is shared with postShortVdCreate.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdDetails(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdDetails(params), callback);
        }
    }

    /**
     * 课程报名截止
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCampDeadlinePage(Map<String, String> params, final Callback<TribeCampListRsp> callback) {
        // The callback receives TribeCampListRsp. The refresh and send steps match the other
        // methods.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampDeadlinePage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampDeadlinePage(params), callback);
        }
    }

    // 多个短视频信息
    public void postShortVdPayloads(Map<String, String> params, final List<String> videoIds, final Callback<ShortVdPayloadsRsp> callback) {
        // Only params is defaulted to empty. videoIds is passed on as given, including null or an
        // empty list.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // videoIds is declared final in the signature, so it is captured directly.
                    // Only params needs the finalParams copy.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPayloads(finalParams, videoIds), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            // The ids go to the service as their own argument, not inside the params map.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPayloads(params, videoIds), callback);
        }
    }
}
