package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberJoinResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleAssignResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRolePreEditResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleSaveResponse;
import com.calvolio.andr.corelib.entity.response.clan.TribeMemberByRoleResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampFeedbackListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventCreateRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventMembersRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.Map;
import retrofit2.Callback;

/**
 * Request methods for camp, clan role, clan event and tribe endpoints. A null
 * parameter map is replaced by an empty one, and if the token has expired the
 * login is refreshed first before the call is enqueued.
 */
public class WDMainHttp {

    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Camp------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //创建房间的举报
    public void postCampCReportAdd(Map<String, String> params,final Callback<WDBaseBeanJava> callback) {
        // A null map is replaced by an empty one, so the service call always receives a non-null
        // map. The same rule applies to every method in this class.
        if (params == null) {
            params = new HashMap<>();
        }
        // The expiry check runs before every request. An expired token first goes through
        // postRefreshLogin, and the request is sent only from its success branch.
        if (WDCommonUtil.isTokenExpired()) {
            // The anonymous callback can only capture an effectively final variable, and params
            // was reassigned above, so the map is copied into this final local first.
            final Map finalParams = params;
            // The refresh callback is the only path to the request when the token has expired, so
            // that request runs at some later point, not within this call.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager and service are fetched only inside onSuccess, so the request is
                    // built after the login refresh completes and not with the expired token.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampCReportAdd(finalParams), callback);
                }

                // When the refresh fails, no request is enqueued and the callback passed in
                // receives nothing from this method.
                @Override
                public void onFail() {
                }

            });
        } else {
            // When the token is still valid, the request is enqueued at once, on the same thread
            // and without waiting for anything.
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampCReportAdd(params), callback);
        }
    }
    //处理举报
    public void postReportDeal(Map<String, String> params,final Callback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // The map is captured by reference, not copied. If the caller changes it before the
            // refresh succeeds, the delayed request sees those changes.
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    // This line must stay identical to the direct branch below, apart from the
                    // captured map, so that both paths hit the same endpoint.
                    manager.enqueue(manager.createJava(null).postReportDeal(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postReportDeal(params), callback);
        }
    }
    //创建房间反馈列表
    public void postCampFeedbackList(Map<String, String> params,final Callback<TribeCampFeedbackListRsp> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The check-then-refresh order must be kept. Enqueuing before the refresh completes would
        // send the expired token.
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampFeedbackList(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampFeedbackList(params), callback);
        }
    }
    //Camp分页列表
    public void postTribeCampPage(Map<String, String> params,final Callback<TribeCampListRsp> callback) {
        // Page parameters come only from the caller's map. This method adds nothing to it.
        if (params == null) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeCampPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeCampPage(params), callback);
        }
    }
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Role------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //获取角色列表
    public void postTribeRoleList(Map<String, String> params, final Callback<ClanRoleListResponse> callback) {
        // The map is passed to the service unchanged, so the caller must supply whatever keys this
        // endpoint needs. An empty map is sent as it stands.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleList(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleList(params), callback);
        }
    }
    //角色重排
    public void postTribeRoleRearrange(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // The caller supplies the new order in the params. This method does not inspect or
        // validate the map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleRearrange(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleRearrange(params), callback);
        }
    }
    //新增/编辑角色
    public void postTribeRoleSave(Map<String, String> params, final Callback<ClanRoleSaveResponse> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleSave(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleSave(params), callback);
        }
    }
    //删除角色
    public void postTribeRoleRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleRemove(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleRemove(params), callback);
        }
    }
    //角色添加成员
    public void postTribeRoleAssign(Map<String, String> params, final Callback<ClanRoleAssignResponse> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleAssign(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleAssign(params), callback);
        }
    }


    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*-----------------------------------Member--------------------------------*/
    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    //成员列表
    public void postCampMemberPage(Map<String, String> params, final Callback<ClanMemberListResponse> callback) {
        // Paging values travel in the params map, and none are added here. With a null or empty
        // map, the request carries no paging keys.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberPage(params), callback);
        }
    }
    //根据角色查询成员
    public void postCampMemberGbr(Map<String, String> params, final Callback<TribeMemberByRoleResponse> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberGbr(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberGbr(params), callback);
        }
    }
    //申请加入班群
    public void postCampMemberapply(Map<String, String> params, final Callback<ClanMemberJoinResponse> callback) {
        // The response type ClanMemberJoinResponse is shared with postCampInviteAccept. Callers
        // handle both results with the same type.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberapply(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberapply(params), callback);
        }
    }
    //邀请加入班群
    public void postCampInvite(Map<String, String> params, final Callback<WDResultStringResponse> callback) {
        // The result arrives as WDResultStringResponse. The map is forwarded unchanged, as in the
        // other methods.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampInvite(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampInvite(params), callback);
        }
    }
    //接受邀请
    public void postCampInviteAccept(Map<String, String> params, final Callback<ClanMemberJoinResponse> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampInviteAccept(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampInviteAccept(params), callback);
        }
    }


    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Role------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //添加/编辑角色前置获取信息
    public void postRolePre(Map<String, String> params, final Callback<ClanRolePreEditResponse> callback) {
        // This call fetches the data needed before a role is added or edited. Its params follow
        // the same null-to-empty rule.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postRolePre(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postRolePre(params), callback);
        }
    }

    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*-----------------------------------Event---------------------------------*/
    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    // 班级事件创建
    public void postClanEventCreate(Map<String, String> params, final WDBaseCallback<ClanEventCreateRsp> callback) {
        // This method and the event and tribe methods after it take a WDBaseCallback rather than a
        // plain retrofit Callback. The refresh-then-enqueue order is otherwise the same as in the
        // methods above.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventCreate(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventCreate(params), callback);
        }
    }

    // 班级事件详情
    public void postClanEventDetail(Map<String, String> params, final WDBaseCallback<ClanEventDetailRsp> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventDetail(params), callback);
        }
    }

    // 班级事件加入、取消
    public void postClanEventJoinOrCancel(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventJoinOrCancel(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventJoinOrCancel(params), callback);
        }
    }

    // 班级事件签到
    public void postClanEventSignIn(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventSignIn(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventSignIn(params), callback);
        }
    }

    // 班级事件列表
    public void postClanEventList(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventList(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventList(params), callback);
        }
    }

    //活动成员List
    public void postClanEventMembers(Map<String, String> params, final WDBaseCallback<ClanEventMembersRsp> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventMembers(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventMembers(params), callback);
        }
    }

    // TribeDetail
    public void postTribeDetail(Map<String, String> params, final WDBaseCallback<TribeDetailRsp> callback) {
        // The same refresh guard applies here. The WDBaseCallback is handed straight to enqueue in
        // both branches.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeDetail(params), callback);
        }
    }

    // Tribe follow cancel
    public void postTribeFollow(final String type, Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The type argument is declared final because onSuccess captures it, along with the map,
        // for the delayed call after the refresh.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    // The same type value goes to the service in both branches, so follow and
                    // cancel differ only by this argument.
                    manager.enqueue(manager.createJava(null).postTribeFollow(type, finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeFollow(type, params), callback);
        }
    }

    // Tribe join
    public void postTribeJoin(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoin(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoin(params), callback);
        }
    }

    // Tribe joinPages
    public void postTribeJoinPages(Map<String, String> params, final WDBaseCallback<TribeJoinPagesRsp> callback) {
        // No page keys are added here. Whatever paging the caller puts in the map is forwarded as
        // is.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoinPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoinPages(params), callback);
        }
    }

    // Tribe joinAudit
    public void postTribeJoinAudit(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The audit decision is carried only by the caller's map. An empty map reaches the server
        // as it is.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoinAudit(finalParams), callback);
                }

                @Override
                public void onFail() {
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoinAudit(params), callback);
        }
    }

}
