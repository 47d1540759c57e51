package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeCreateRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFeedPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeTypeRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeUserPermissiontRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Each public method wraps one remote endpoint of the same name, which is reached through
 * WDRetrofitManager.getInstance().createJava(null). Every method follows the same steps: replace a
 * null map with an empty one, check the token, refresh it if needed, then enqueue the call so that
 * the result reaches the given callback.
 */
public class WDMainHttp {

    //部落

    /**
     * 部落搜索
     */
    public void postTribeSearchPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // A null map becomes an empty HashMap. The endpoint then always receives a non-null map,
        // so callers may pass null when the request needs no fields.
        if (params == null) {
            params = new HashMap<>();
        }

        // The expiry check runs before the call is built. A stale token therefore leads to a
        // refresh first, and the request is sent only after postRefreshLogin reports success.
        if (WDCommonUtil.isTokenExpired()) {
            // This copy exists because params is reassigned above, so it is not effectively final.
            // Java lets the anonymous callback capture only a final or effectively final local.
            final Map<String, String> finalParams = params;
            // The same map object is captured, not a copy. Any change the caller makes to it
            // before the refresh finishes will be seen by the request that is sent later.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The service and call are created inside onSuccess rather than before the
                    // refresh. Both are therefore built only after the refresh has completed.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeSearchPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            // When the token has not expired, this branch sends the request at once, with no
            // refresh step.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeSearchPages(params), callback);
        }

    }

    /**
     * 获取用户的部落权限
     */
    public void postTribeUserPermission(Map<String, String> params, WDBaseCallback<TribeUserPermissiontRsp> callback) {
        // A null map is replaced with an empty one here, as in every other method of this class.
        if (params == null) {
            params = new HashMap<>();
        }

        // The permission request is sent only once the token check passes or a refresh succeeds.
        if (WDCommonUtil.isTokenExpired()) {
            // This final copy exists so that the anonymous callback below can capture the
            // reassigned parameter.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The call is built after the refresh, so it is created only once a refresh
                    // has succeeded.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeUserPermission(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeUserPermission(params), callback);
        }
    }

    /**
     * 创建部落
     */
    public void postTribeCreate(Map<String, String> params, WDBaseCallback<TribeCreateRsp> callback) {
        // Creating with a null map still sends the request, just with an empty map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            // This final alias is needed for capture by the refresh callback.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The create request is issued only from the refresh success path when the
                    // token had expired.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeCreate(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeCreate(params), callback);
        }

    }

    /**
     * 修改部落
     */
    public void postTribeModify(Map<String, String> params, WDBaseCallback<TribeCreateRsp> callback) {
        // A null map is replaced with an empty one before the call is sent.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The call is built once the refresh completes, the same as the direct branch
                    // below but delayed until then.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeModify(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeModify(params), callback);
        }

    }

    /**
     * 部落类型
     */
    public void postTribeTypes(Map<String, String> params, WDBaseCallback<TribeTypeRsp> callback) {
        // Type lookup accepts a null map and sends an empty one in its place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeTypes(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeTypes(params), callback);
        }

    }

    /**
     * 发现部落列表
     */
    public void postDiscoveryTribePage(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Discovery paging accepts a null map and sends an empty one.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postDiscoveryTribePage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postDiscoveryTribePage(params), callback);
        }

    }

    /**
     * 奋斗流推荐
     */
    public void postTribeFlowRecommend(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The null-map guard is the same for all the flow endpoints that follow.
        if (params == null) {
            params = new HashMap<>();
        }

        // The same refresh-then-send order as the other endpoints applies to this recommendation
        // request.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowRecommend(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowRecommend(params), callback);
        }

    }

    /**
     * 奋斗流订阅
     */
    public void postTribeFlowFollow(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // A null map becomes an empty one for the follow flow request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowFollow(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowFollow(params), callback);
        }

    }

    /**
     * 奋斗流服务
     */
    public void postTribeFlowServe(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // A null map becomes an empty one for the serve flow request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowServe(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowServe(params), callback);
        }

    }

    /**
     * 奋斗流用户
     */
    public void postTribeFlowUser(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // A null map becomes an empty one for the user flow request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowUser(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowUser(params), callback);
        }

    }

    /**
     * 奋斗流分页
     */
    public void postTribeFlowPage(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // A null map becomes an empty one for the flow paging request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowPage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowPage(params), callback);
        }

    }

    /**
     * 公告详情
     */
    public void postTribeAnnouncementDetail(Map<String, String> params, WDBaseCallback<TribeAnnouncementDetailRsp> callback) {
        // A null map becomes an empty one for the detail request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDetail(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDetail(params), callback);
        }

    }

    /**
     * 创建或者修改公告
     */
    public void postTribeAnnouncementCreUp(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // One endpoint serves both create and update. The content of the params map decides which
        // one happens, and this method passes the map through unchanged.
        if (params == null) {
            params = new HashMap<>();
        }

        // The write is sent only after the token check or a successful refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementCreUp(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementCreUp(params), callback);
        }

    }

    /**
     * 删除公告
     */
    public void postTribeAnnouncementDelete(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // A null map becomes an empty one for the delete request.
        if (params == null) {
            params = new HashMap<>();
        }

        // The delete request is sent only once the token is valid or has been refreshed.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDelete(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDelete(params), callback);
        }

    }

    /**
     * 公告列表
     */
    public void postTribeAnnouncementList(Map<String, String> params, WDBaseCallback<TribeAnnouncementListRsp> callback) {
        // A null map becomes an empty one for the announcement list request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementList(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementList(params), callback);
        }

    }

    /**
     * 部落成员分页
     */
    public void postTribeMemberPages(Map<String, String> params, WDBaseCallback<TribeMemberRsp> callback) {
        // A null map becomes an empty one for member paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeMemberPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeMemberPages(params), callback);
        }

    }

    /**
     * 部落粉丝分页
     */
    public void postTribeFansPages(Map<String, String> params, WDBaseCallback<TribeMemberRsp> callback) {
        // A null map becomes an empty one for fan paging. This method shares the TribeMemberRsp
        // response type with member paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFansPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFansPages(params), callback);
        }

    }

    /**
     * 用户订阅的部落
     */
    public void postTribeFollowPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // A null map becomes an empty one for followed tribe paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollowPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollowPages(params), callback);
        }

    }

    /**
     * 用户认证的部落
     */
    public void postTribeIdentifyPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // A null map becomes an empty one for identified tribe paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeIdentifyPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeIdentifyPages(params), callback);
        }

    }

    /**
     * 推荐部落
     */
    public void postTribeRecommendPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // A null map becomes an empty one for recommended tribe paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRecommendPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRecommendPages(params), callback);
        }

    }

    /**
     * 相关部落
     */
    public void postTribeRelevancePages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // A null map becomes an empty one for related tribe paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRelevancePages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRelevancePages(params), callback);
        }

    }

    /**
     * 驿站动态state的开启关闭
     */
    public void postTribeDynamicEnable(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // The on/off choice is taken from the params map, which this method passes through
        // unchanged. A null map sends an empty map.
        if (params == null) {
            params = new HashMap<>();
        }

        // The state change is sent only after the token check or a successful refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeDynamicEnable(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeDynamicEnable(params), callback);
        }

    }

    /**
     * 部落热词
     */
    public void postTribeHotWord(Map<String, String> params, WDBaseCallback<WDHotWordRsp> callback) {
        // A null map becomes an empty one for the hot word request. Its response type is
        // WDHotWordRsp, not one of the tribe response types.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeHotWord(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeHotWord(params), callback);
        }

    }

    /**
     * 驿站动态分页
     */
    public void postTribeFeedPages(Map<String, String> params, WDBaseCallback<TribeFeedPagesRsp> callback) {
        // A null map becomes an empty one for feed paging.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedPages(params), callback);
        }

    }

    /**
     * 删除feed
     */
    public void postTribeFeedDelete(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // A null map becomes an empty one for the feed delete request.
        if (params == null) {
            params = new HashMap<>();
        }

        // The delete request is sent only once the token is valid or has been refreshed.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedDelete(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedDelete(params), callback);
        }

    }

    /**
     * 修改feed动态的置顶状态
     */
    public void postTribeFeedChangeTop(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // The top state to set is taken from the params map, which this method passes through
        // unchanged.
        if (params == null) {
            params = new HashMap<>();
        }

        // The change is sent only after the token check or a successful refresh.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedChangeTop(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedChangeTop(params), callback);
        }

    }

}
