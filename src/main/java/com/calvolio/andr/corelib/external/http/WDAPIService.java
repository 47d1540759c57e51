/*
 * Declares the app's backend HTTP API as a Retrofit interface: each abstract method describes one
 * request, and Retrofit.create turns the interface into an object whose calls build and send those
 * requests. Almost every method is a form-encoded POST whose fields come from a String map built
 * by the caller. Some also add a path segment, a header or a repeated list field. Each returns a
 * Call typed with the entity that the configured converter will produce from the reply. The
 * interface holds no state. Each Call it returns is single-use and sends nothing until it is
 * executed or enqueued.
 */
package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberJoinResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleAssignResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRolePreEditResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleSaveResponse;
import com.calvolio.andr.corelib.entity.response.clan.TribeMemberByRoleResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampFeedbackListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampRankRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampSchduleRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventCreateRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventMembersRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostDetailResp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderIndexRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingScheduleRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.ContentWalletRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesRankingRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesTrendRsp;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicViewResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.entity.response.index.IndexBannerRsp;
import com.calvolio.andr.corelib.entity.response.index.IndexRsp;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.response.matchnew.ServerSearchPageRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookCheckRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CourseSoftDetailRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.ProvidersRsp;
import com.calvolio.andr.corelib.entity.response.tag.MatchPriceResponse;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.response.user.UserEvaluateRsp;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.entity.response.user.UserInviteResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnStatusRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoWordsRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WDConsumPreCheckResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.entity.responsev2.CommnetQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.EarthDataRsp;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.SensitiveResponse;
import com.calvolio.andr.corelib.entity.responsev2.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsOneRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseCollectListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseMediaDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CoursePurchaseRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseEndTestRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseSubmitAnswerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestErrorListRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderSharePopupRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderShareQrRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderCancelApplyResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderStatusResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeGrabOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeRejectOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.study.StudyLastLearnRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeCreateRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFeedPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeTypeRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeUserPermissiontRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.ApplyProviderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LearnningGoalsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.SearchNormalRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.SendVerResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.WDUserFansResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit parses and checks each method's annotations the first time that method is invoked, then
 * caches the result. A malformed annotation therefore shows up only at that first call, not when
 * the service object is created, unless eager validation was switched on in the Retrofit builder.
 * Every path here is relative with no leading slash, so it is appended to the base URL's path,
 * which Retrofit requires to end in a slash.
 */
public interface WDAPIService {
    //获取融云IM token
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_rongim_token")
    Call<WDThirdTokenResponse> getChatToken(@FieldMap Map<String, String> params);

    //第三方推送注册
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/binding_push_handset")
    Call<WDThirdTokenResponse> postRegistrationID(@FieldMap Map<String, String> params);

    //登录
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/create")
    Call<LoginRegisterResponse> postLoginJava(@FieldMap Map<String, String> params);

    //扫码登录授权确认
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/qrCode/authorize/confirm")
    Call<WDBaseBeanJava> postQrCodeAuthorize(@FieldMap Map<String, String> params);

    /**
     * 验证码验证
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/captcha/precheck_verify_code")
    Call<WDBaseBeanJava> postCheckVerCode(@FieldMap Map<String, String> params);


    /**
     * For every form method, Retrofit writes each map entry as name=value, with both sides UTF-8
     * percent-encoded, in the map's iteration order. A null map, null key or null value makes
     * Retrofit throw IllegalArgumentException while building the request, so callers must leave
     * absent values out rather than put null. On a non-2xx status, Response.body() is null and the
     * reply is only in errorBody(), so no ServiceEndResponse is produced in that case.
     */
    @FormUrlEncoded//服务订单计费
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/balance/v2")
    Call<ServiceEndResponse> postBillingV2(@FieldMap Map<String, String> params);

    /**
     * Shares UserCertificateResponse with postIdentityCertificate, so binding an account and
     * submitting a certificate are read back through the same entity type.
     */
    @FormUrlEncoded//账号绑定接口
    @POST("calvolio_uaas_api/v1/account/binding")
    Call<UserCertificateResponse> postAccountBinding(@FieldMap Map<String, String> params);

    /**
     * The only method that returns AccountBindingResponse. postAccountBinding and
     * postBindingPlatform change bindings but do not return this list, so current binding data
     * comes only from this call.
     */
    @FormUrlEncoded//个人中心查询账号绑定信息
    @POST("calvolio_uaas_api/v1/account/binding_infos")
    Call<AccountBindingResponse> postBindingInfos(@FieldMap Map<String, String> params);

    /**
     * Returns only the base response type, so no binding details come back; postBindingInfos is
     * the call that returns them.
     */
    @FormUrlEncoded
        //个人中心绑定各种平台
    @POST("calvolio_uaas_api/v1/account/binding/platform")
    Call<WDBaseBeanJava> postBindingPlatform(@FieldMap Map<String, String> params);


    /**
     * Posts whatever coordinate fields the caller puts in the map and gets back only the base
     * response type; no location data is returned.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/refresh_coordinate")
    Call<WDBaseBeanJava> postUpdateCoordinate(@FieldMap Map<String, String> params);

    /**
     * Returns LoginRegisterResponse, the same entity as postLoginJava, postRegister,
     * postLoginFlash, postResetPwd and postThirdLoginExternal, so a profile update is parsed
     * exactly like a login result.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/upd_profile")
    Call<LoginRegisterResponse> postUpdateInfo(@FieldMap Map<String, String> params);

    /**
     * Password values travel as form fields in the request body, not in the URL. Retrofit only
     * percent-encodes them and applies no other transformation.
     */
    @FormUrlEncoded//修改密码
    @POST("calvolio_uaas_api/v1/account/change_pwd")
    Call<WDBaseBeanJava> postChangePwd(@FieldMap Map<String, String> params);


    /**
     * Returns the base response type. A code containing '&' or '=' is escaped, so "A&B" travels as
     * A%26B and cannot split into a second field.
     */
    @FormUrlEncoded//兑换码兑换
    @POST("calvolio_uaas_api/v1/exchangecode/exchange")
    Call<WDBaseBeanJava> postCardExchange(@FieldMap Map<String, String> params);

    //首页banner
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/banner/home_page/list")
    Call<IndexBannerRsp> postBannerHomepage(@FieldMap Map<String, String> params);

    //充值banner
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/banner/home_page/rechargeBannerList")
    Call<WdcBannerRechargeRsp> postBannerRechargeList(@FieldMap Map<String, String> params);

    //地球卡片内容
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/banner/home_page/earthCardContent")
    Call<IndexRsp> postEarthCard(@FieldMap Map<String, String> params);

    //地球卡片标签
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/earth/card/tag")
    Call<EarthCardTagRsp> postEarthCardTag(@FieldMap Map<String, String> params);


    /**
     * One of two commnetChaos endpoints under the uaas prefix, and the only method here that
     * decodes into CommnetQueryRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/commnetChaos/query_v2")
    Call<CommnetQueryRsp> postCommnetChaosQueryV2(@FieldMap Map<String, String> params);

    /**
     * Deletion returns only the base response type, so a list loaded through
     * postCommnetChaosQueryV2 is not updated by this reply.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/commnetChaos/delete")
    Call<WDBaseBeanJava> postCommnetChaosDelete(@FieldMap Map<String, String> params);

    /**
     * First of five serve_v2/user listing endpoints (stars, heat, recent, search, shake), all
     * decoding into QualityServerRsp; only the path differs between them.
     */
    @FormUrlEncoded//服务按分数列出推荐的客服
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/stars/page")
    Call<QualityServerRsp> postRecommendServer(@FieldMap Map<String, String> params);

    /**
     * Same request shape and response type as postRecommendServer; only the heat segment in the
     * path distinguishes it.
     */
    @FormUrlEncoded//热门服务者列表
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/heat/page")
    Call<QualityServerRsp> postServerHeatPage(@FieldMap Map<String, String> params);

    /**
     * Same shape again, with recent in the path; switching among these listings means calling a
     * different method with the same kind of map.
     */
    @FormUrlEncoded//最近服务者列表
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/recent/page")
    Call<QualityServerRsp> postServerRecentPage(@FieldMap Map<String, String> params);

    /**
     * Decodes into QualityServerRsp, unlike the three search_*_index endpoints below, which return
     * ServerSearchPageRsp.
     */
    @FormUrlEncoded//搜索服务者
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/search/page")
    Call<QualityServerRsp> postServerSearchPage(@FieldMap Map<String, String> params);

    /**
     * Map entries are written first, then one ignoreIds field per list element in list order. A
     * map {page=1} with ignoreIds ["7","9"] gives page=1&ignoreIds=7&ignoreIds=9. Null elements
     * are skipped, and a null or empty list adds no ignoreIds field. If the map also holds an
     * ignoreIds key, both copies are sent, because form bodies allow repeated names.
     */
    @FormUrlEncoded//摇一摇
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/shake/page")
    Call<QualityServerRsp> postShakeServer(@FieldMap Map<String, String> params,
                                           @Field("ignoreIds") List<String> ignoreIds);

    /**
     * First of three search_*_index endpoints sharing ServerSearchPageRsp; this one uses the tutor
     * booking index.
     */
    @FormUrlEncoded//搜索推荐服务者
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/search_tutor_booking_index/page")
    Call<ServerSearchPageRsp> postSearchTutorBookingPage(@FieldMap Map<String, String> params);


    /**
     * Differs from postSearchTutorBookingPage only in the path segment tutor_call_index.
     */
    @FormUrlEncoded//搜索推荐服务者
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/search_tutor_call_index/page")
    Call<ServerSearchPageRsp> postSearchTutorCallPage(@FieldMap Map<String, String> params);


    /**
     * Third index search, using chatpal_index, with the same response type as the other two.
     */
    @FormUrlEncoded//搜索推荐服务者
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/search_chatpal_index/page")
    Call<ServerSearchPageRsp> postSearchChatpalPage(@FieldMap Map<String, String> params);


    /**
     * Sent under calvolio_clan2c_api while the surrounding chatpal calls use the serveprovider2c
     * prefix, so it resolves to a different service path on the same base URL.
     */
    @FormUrlEncoded//推荐生成排行列表
    @POST("calvolio_clan2c_api/v1/tips/language_weight/serveorder_chatpal_picks")
    Call<ServeOrderPicksResponse> postServeOrderPicks(@FieldMap Map<String, String> params);

    /**
     * Returns its own ServeRejectOrderResponse rather than the base type. Grab, cancel and place
     * below each have a dedicated entity too.
     */
    @FormUrlEncoded
    //服务者拒绝接单
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/serveuser/reject_order")
    Call<ServeRejectOrderResponse> postServeRejectOrder(@FieldMap Map<String, String> params);

    /**
     * A grab and a reject for the same order are independent requests. Nothing in this interface
     * orders them, so their sequence depends on when the caller sends each Call.
     */
    @FormUrlEncoded
    //服务者抢单
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/serveuser/grab_order")
    Call<ServeGrabOrderResponse> postServeGrabOrder(@FieldMap Map<String, String> params);


    /**
     * The user-side cancel sits under serve_v2/user, whereas reject and grab sit under
     * serve_v2/serveuser; the method chosen fixes which path is hit.
     */
    @FormUrlEncoded
    //用户取消订单
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/cancel_order")
    Call<ServeCancelOrderResponse> postServeCancelOrder(@FieldMap Map<String, String> params);


    /**
     * Returns ServePlaceAnorderResponse. Its Call is single-use, so a retry after failure needs
     * call.clone() or a fresh call to this method.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder")
    //用户下单
    Call<ServePlaceAnorderResponse> postServePlaceAnorder(@FieldMap Map<String, String> params);


    /**
     * Path ends in share_popup_after_talk and decodes into OrderSharePopupRsp, while the
     * share/order endpoint below returns a different entity.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/user/share_popup_after_talk")
    //订单弹框
    Call<OrderSharePopupRsp> postOrderSharePopup(@FieldMap Map<String, String> params);

    /**
     * Decodes into OrderShareQrRsp. It shares the serve_v2 prefix with the popup call but is a
     * separate request.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/share/order")
    //订单分享
    Call<OrderShareQrRsp> postOrderShareQr(@FieldMap Map<String, String> params);


    /**
     * Despite the get prefix, this is a form POST like its neighbours. The reply is wrapped in
     * WDResultStringResponse, the same wrapper postHuaweiSign and postCampInvite use.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_qiniu_uptoken")
    Call<WDResultStringResponse> getQiNiuToken(@FieldMap Map<String, String> params);


    /**
     * Sits under uaas user/charge, alongside postHuaweiSign and postTransferPayment.
     */
    @FormUrlEncoded // 获得充值配置
    @POST("calvolio_uaas_api/v1/user/charge/configs")
    Call<WdcRechargeConfigResponse> postRechargeConfigV2(@FieldMap Map<String, String> params);

    /**
     * The text to translate travels in the form body, so URL length limits do not apply. Non-ASCII
     * text is sent as UTF-8 percent escapes; for example 你 becomes %E4%BD%A0.
     */
    @FormUrlEncoded // 翻译
    @POST("calvolio_uaas_api/v1/lang/translate")
    Call<WDTranslateResponse> postTranslator(@FieldMap Map<String, String> params);


    /**
     * Returns the base response type; feedback text follows the same form-encoding rules as every
     * other map value.
     */
    @FormUrlEncoded //反馈
    @POST("calvolio_uaas_api/v1/user/addFeedback")
    Call<WDBaseBeanJava> postFeedback(@FieldMap Map<String, String> params);

    /**
     * Same result wrapper as getQiNiuToken, so a single string comes back inside
     * WDResultStringResponse.
     */
    @FormUrlEncoded // 获取华为充值签名
    @POST("calvolio_uaas_api/v1/user/charge/huawei/sign")
    Call<WDResultStringResponse> postHuaweiSign(@FieldMap Map<String, String> params);

    @FormUrlEncoded  // 保存照片
    @POST("calvolio_uaas_api/v1/user/photo/savePhoto")
    Call<WDBaseBeanJava> postSavePhoto(@FieldMap Map<String, String> params);

    /**
     * Log content goes in form fields, so large logs become a large urlencoded body. No multipart
     * or streaming upload is declared in this interface.
     */
    @FormUrlEncoded  // 上传日志
    @POST("calvolio_uaas_api/v1/user/saveLogs")
    Call<WDBaseBeanJava> postLogs(@FieldMap Map<String, String> params);

    /**
     * Read counterpart of postSavePhoto and postDelPhoto, all under user/photo.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/photo/myPhotos")
    Call<MyPhotoResponse> postMyPhoto(@FieldMap Map<String, String> params);

    /**
     * Create and update share one endpoint, and the reply is only the base type, so the caller
     * cannot tell from it which of the two took place.
     */
    @FormUrlEncoded  // 常用语 创建或更新
    @POST("calvolio_uaas_api/v1/user/sentences/creOrUpt")
    Call<WDBaseBeanJava> postOrUptCre(@FieldMap Map<String, String> params);

    /**
     * Removal returns only the base type; the current list has to be fetched again through
     * postOrUptList.
     */
    @FormUrlEncoded  // 常用语 删除
    @POST("calvolio_uaas_api/v1/user/sentences/delete")
    Call<WDBaseBeanJava> postOrUptDelete(@FieldMap Map<String, String> params);

    /**
     * Decodes into ChatCWordsListRsp, while providerConfig below decodes into ChatCWordsOneRsp.
     */
    @FormUrlEncoded  // 常用语 列表
    @POST("calvolio_uaas_api/v1/user/sentences/list")
    Call<ChatCWordsListRsp> postOrUptList(@FieldMap Map<String, String> params);

    @FormUrlEncoded  // 常用语 服务者配置
    @POST("calvolio_uaas_api/v1/user/sentences/providerConfig")
    Call<ChatCWordsOneRsp> postOrUptOne(@FieldMap Map<String, String> params);

    /**
     * The tag argument replaces {type} and is percent-encoded as one segment. "x" yields
     * calvolio_uaas_api/v1/tag/x, and "a/b" yields .../tag/a%2Fb rather than a deeper path. A null
     * tag makes Retrofit throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/tag/{type}")
    Call<WDTagListResponse> getTagResult(@Path("type") String tag, @FieldMap Map<String, String> params);

    /**
     * Fixed-path neighbour of getTagResult. Passing "biz/tags" to getTagResult would not reach
     * this path, because the slash is encoded as %2F.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/tag/biz/tags")
    Call<BizTagsRsp> postBizTags(@FieldMap Map<String, String> params);

    /**
     * Lives under the serveprovider2c provider prefix rather than uaas, and returns only the base
     * type.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/addOpeningRemarks")
     // 添加开场白
    Call<WDBaseBeanJava> postAddPrologue(@FieldMap Map<String, String> params);

    /**
     * Uses the same {type} substitution as getTagResult, so the action word goes into one encoded
     * path segment and everything else into the map; a null tag throws.
     */
    @FormUrlEncoded
    //关注操作
    @POST("calvolio_uaas_api/v1/user/follow/{type}")
    Call<WDBaseBeanJava> postFollow(@Path("type") String tag, @FieldMap Map<String, String> params);

    //检测更新接口
    @POST("calvolio_uaas_api/v1/common/versionInfo")
    Call<UpdateResponse> getUpdateLogs();


    //获取客户端配置
    @POST("calvolio_uaas_api/v1/common/client/configs")
    Call<WDSystemConfigsResponse> postSystemConfigs();

    /**
     * Unlike getUpdateLogs and postSystemConfigs just above, which take no parameters and send a
     * POST without form fields, this call is form-encoded and needs the map.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/report/create")
    Call<WDBaseBeanJava> postReportCreate(@FieldMap Map<String, String> params);

    /**
     * The refresh value becomes an R-Token-Header header on this request only, while the map goes
     * in the body as usual. A null refresh value makes Retrofit leave the header out instead of
     * failing.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/user_token_refresh")
    Call<WDBaseBeanJava> refreshToken(@Header("R-Token-Header") String refresh,
                                      @FieldMap Map<String, String> params);


    /**
     * Logout returns only the base response type; nothing in this interface clears any session
     * data held on the device.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/destroy")
    Call<WDBaseBeanJava> postLogout(@FieldMap Map<String, String> params);

    /**
     * Posts to sessions/validates, next to sessions/create used by postLoginJava and
     * sessions/destroy used by postLogout.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/sessions/validates")
    Call<WDBaseBeanJava> postLoginValidates(@FieldMap Map<String, String> params);

    /**
     * Registration shares LoginRegisterResponse with login, so a successful registration is read
     * through the same entity as a login.
     */
    @FormUrlEncoded //注册
    @POST("calvolio_uaas_api/v1/account/create")
    Call<LoginRegisterResponse> postRegister(@FieldMap Map<String, String> params);

    /**
     * Same path as postSendRegVerCode below, but decoded as SendVerResponse instead of the base
     * type. Choosing between them changes only how the reply is parsed, not what is requested.
     */
    @FormUrlEncoded //找回密码 发送验证码
    @POST("calvolio_uaas_api/v1/captcha/v3/send_verify_code")
    Call<SendVerResponse> postSendResetVerCode(@FieldMap Map<String, String> params);

    /**
     * Another method returning LoginRegisterResponse, under account/flash.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/flash/create")
    Call<LoginRegisterResponse> postLoginFlash(@FieldMap Map<String, String> params);

    /**
     * Reset returns LoginRegisterResponse like login, not the base type that postChangePwd
     * returns.
     */
    @FormUrlEncoded // 重置密码
    @POST("calvolio_uaas_api/v1/account/reset_password")
    Call<LoginRegisterResponse> postResetPwd(@FieldMap Map<String, String> params);


    /**
     * The three language tag lists share LanguageResponse: native languages here, then learning
     * languages and levels below.
     */
    @FormUrlEncoded  //本土语言
    @POST("calvolio_uaas_api/v1/tag/native_languages")
    Call<LanguageResponse> postNativeLng(@FieldMap Map<String, String> params);

    @FormUrlEncoded //学习语言
    @POST("calvolio_uaas_api/v1/tag/learning_languages")
    Call<LanguageResponse> postLearnLng(@FieldMap Map<String, String> params);

    /**
     * The path carries a v2 suffix that the sibling language calls lack, yet the response type is
     * the same LanguageResponse.
     */
    @FormUrlEncoded //等级
    @POST("calvolio_uaas_api/v1/tag/user_language_levels_v2")
    Call<LanguageResponse> postLearnLngLv(@FieldMap Map<String, String> params);

    /**
     * Learning goals come from the tag/biz subtree, like postBizTags, but decode into
     * LearnningGoalsRsp.
     */
    @FormUrlEncoded  // 学习目标
    @POST("calvolio_uaas_api/v1/tag/biz/learning_goals")
    Call<LearnningGoalsRsp> postLearnningGoals(@FieldMap Map<String, String> params);

    /**
     * Profit summary is read from the uaas wallet tree but decoded into ContentWalletRsp from the
     * tutorcourse response package.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/profit/summary")
        //收益汇总
    Call<ContentWalletRsp> postContentWallet(@FieldMap Map<String, String> params);

    /**
     * Coupons are listed from wallet/coupon/userlist; deletion below uses
     * wallet/coupon/user/delete.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/coupon/userlist")
    Call<CouponResponse> postCouponUserList(@FieldMap Map<String, String> params);

    /**
     * Delete returns only the base type, so a coupon list loaded through postCouponUserList is not
     * updated by this reply.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/coupon/user/delete")
    Call<WDBaseBeanJava> postCouponDelete(@FieldMap Map<String, String> params);

    /**
     * Returns WithdrawResultResponse. The withdrawal itself is submitted by postApplyWithdraw,
     * which returns only the base type.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/withdraw_detail")
    Call<WithdrawResultResponse> postWithdrawDetail(@FieldMap Map<String, String> params);

    //账户资金流水查询
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/pages_wallet_logs")
    Call<WdcTransFlowResponse> postWalletPages(@FieldMap Map<String, String> params);

    /**
     * Searches users under uaas and decodes into SearchNormalRsp; the tribe and event searches use
     * clan2c endpoints instead.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/search/user/normal_query")
    Call<SearchNormalRsp> postSearchNormalPage(@FieldMap Map<String, String> params);

    /**
     * Monthly figures and the daily profit trend below come from different wallet paths and decode
     * into different entities.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/monthly/summary")
        //月充值/提现/服务消费 数据
    Call<WdcMonthlyResponse> postWdcMonthly(@FieldMap Map<String, String> params);

    /**
     * The balance is only as current as this reply; nothing here caches or refreshes it.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/detail")
        //查询账户余额 数据
    Call<WdcBalanceResponse> postWdcBalance(@FieldMap Map<String, String> params);

    /**
     * A withdrawal request returns only the base type; its details are read through
     * postWithdrawDetail.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/withdraw_oper")
        //提现
    Call<WDBaseBeanJava> postApplyWithdraw(@FieldMap Map<String, String> params);

    /**
     * The pre-check is a separate request from any payment call. Nothing here links the two, so a
     * payment can still be sent without it.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/consumer/pre_check")
        //支付预检查
    Call<WDConsumPreCheckResponse> postConsumerPreCheck(@FieldMap Map<String, String> params);

    /**
     * Under wallet/profit/daily, next to the profit summary path, but decoded into SalesTrendRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/wallet/profit/daily/summary")
        //销售趋势
    Call<SalesTrendRsp> postSalesTrend(@FieldMap Map<String, String> params);

    /**
     * Transfer payment sits under user/charge, not user/wallet, and returns its own
     * WdcTransferPaymentResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/charge/transfer_payment")
        //转账信息上传
    Call<WdcTransferPaymentResponse> postTransferPayment(@FieldMap Map<String, String> params);

    /**
     * Versioned path identity_certificate_v2/add; it shares UserCertificateResponse with
     * postAccountBinding.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/identity_certificate_v2/add")
        //添加身份证件认证
    Call<UserCertificateResponse> postIdentityCertificate(@FieldMap Map<String, String> params);

    /**
     * Creation decodes into ClanEventCreateRsp, while the event lists below decode into
     * ClanEventListRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/create")
        //活动 创建活动
    Call<ClanEventCreateRsp> postClanEventCreate(@FieldMap Map<String, String> params);

    /**
     * The plain list, search, stars, recent, heat and my pages all decode into ClanEventListRsp,
     * so the same entity handling applies to each.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/list")
        //获得部落活动列表
    Call<ClanEventListRsp> postClanEventList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/detail")
        //获得部落活动详情
    Call<ClanEventDetailRsp> postClanEventDetail(@FieldMap Map<String, String> params);

    /**
     * Members come back as ClanEventMembersRsp, separately from the event detail.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/activityMembers")
        //获取活动成员
    Call<ClanEventMembersRsp> postClanEventMembers(@FieldMap Map<String, String> params);

    /**
     * Search differs from the other event lists only in its search/page path.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/search/page")
        //搜索活动
    Call<ClanEventListRsp> postEventSearchPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/stars/page")
        //推荐活动列表
    Call<ClanEventListRsp> postEventStarsPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/recent/page")
        //最近活动列表
    Call<ClanEventListRsp> postEventRecentPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/heat/page")
        //热门活动列表
    Call<ClanEventListRsp> postEventHeatPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/my/page")
        //我的活动
    Call<ClanEventListRsp> postMyEvent(@FieldMap Map<String, String> params);

    /**
     * Returns only the base type, so the reply carries no updated event detail;
     * postClanEventDetail returns that.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/signIn")
        //部落活动签到
    Call<WDBaseBeanJava> postClanEventSignIn(@FieldMap Map<String, String> params);

    /**
     * One endpoint handles both joining and cancelling, and the base-type reply does not say which
     * of the two took effect.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/activity/joinOrOut")
        //活动报名/取消报名
    Call<WDBaseBeanJava> postClanEventJoinOrCancel(@FieldMap Map<String, String> params);

    /**
     * First of five camp listing paths sharing TribeCampListRsp; only the path differs, here
     * recruit_deadline_page.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/tribe/recruit_deadline_page")
        //获得部落招募截至页
    Call<TribeCampListRsp> postCampDeadlinePage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/tribe/page")
        //获得部落营地列表
    Call<TribeCampListRsp> postTribeCampPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/user_camp/page")
        //获得用户营地列表
    Call<TribeCampListRsp> postCampUserPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/page")
        //获得营地列表
    Call<TribeCampListRsp> postCampPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/recommend/page")
        //获得推荐营地列表
    Call<TribeCampListRsp> postCampRecommendPage(@FieldMap Map<String, String> params);

    /**
     * Schedule data comes from the camp/schedule subtree, shared with postCampRank and
     * postCampFinishSchedule.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/schedule/campSchedulePage")
        //营地schedule接口
    Call<TribeCampSchduleRsp> postCampSchedulePage(@FieldMap Map<String, String> params);

    /**
     * Adding and removing camp appraisals return only the base type; the list itself comes from
     * postCampEvaluate.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/appraise/add")
        //营地 评论
    Call<WDBaseBeanJava> postCampToEva(@FieldMap Map<String, String> params);

    /**
     * Camp reports have three calls: add, process and page. Only the page call returns data, as
     * TribeCampFeedbackListRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/report/add")
        //营地 反馈
    Call<WDBaseBeanJava> postCampCReportAdd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/report/process")
        //营地 反馈处理
    Call<WDBaseBeanJava> postReportDeal(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/appraise/remove")
        //营地 评论删除
    Call<WDBaseBeanJava> postCampEvaDelete(@FieldMap Map<String, String> params);

    /**
     * Lists appraisals as TribeCampEvaRsp; entries added or removed by the appraise calls appear
     * only after this is called again.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/appraise/page")
        //营地 评论列表
    Call<TribeCampEvaRsp> postCampEvaluate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/report/page")
        //营地 反馈列表
    Call<TribeCampFeedbackListRsp> postCampFeedbackList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/schedule/rank")
        // 营地 schedule  ranking
    Call<TribeCampRankRsp> postCampRank(@FieldMap Map<String, String> params);

    /**
     * Decodes into ClanMemberListResponse from the clan package, while tribe member pages use
     * TribeMemberRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/pages")
        //营地 成员列表
    Call<ClanMemberListResponse> postCampMemberPage(@FieldMap Map<String, String> params);

    /**
     * Groups camp members by role; the roles themselves are managed by the camp/role methods near
     * the end of the interface.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/grouping_by_role")
        //营地 角色及其对应成员列表(营地管理)
    Call<TribeMemberByRoleResponse> postCampMemberGbr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/modify")
        //营地 修改
    Call<WDBaseBeanJava> postCampModify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/nick/change")
        //营地 营地昵称修改
    Call<WDBaseBeanJava> postCampNickChange(@FieldMap Map<String, String> params);

    /**
     * Finishing a schedule item returns only the base type; updated rankings come from
     * postCampRank.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/schedule/finishSchedule")
        //营地 完成课程
    Call<WDBaseBeanJava> postCampFinishSchedule(@FieldMap Map<String, String> params);

    /**
     * Accepting an invitation and applying to join both decode into ClanMemberJoinResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/invite/accept")
        //营地 接受营地邀请
    Call<ClanMemberJoinResponse> postCampInviteAccept(@FieldMap Map<String, String> params);

    /**
     * Named pstCampDetail, and the only camp call whose reply is TribeCampDetailRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/detail")
        //营地 营地信息
    Call<TribeCampDetailRsp> pstCampDetail(@FieldMap Map<String, String> params);

    /**
     * The invitation link comes back as a single string inside WDResultStringResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/invite/request")
        //营地 邀请链接
    Call<WDResultStringResponse> postCampInvite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/camp/member/join/apply/request")
        //营地 加入
    Call<ClanMemberJoinResponse> postCampMemberapply(@FieldMap Map<String, String> params);

    /**
     * Retrofit sends the path segment exactly as written, including the upper-case V in V2.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/fulfill/V2/invitation/code")
        //填写邀请码
    Call<WDBaseBeanJava> postInvitationCodeV2(@FieldMap Map<String, String> params);

    /**
     * User fans are served by clan2c here, while tribe fans come from postTribeFansPages.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/fansList")
        //粉丝列表
    Call<WDUserFansResponse> postFansList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/present/refresh_ping ")
        //刷新在线状态
    Call<WDBaseBeanJava> postRefreshPing(@FieldMap Map<String, String> params);

    /**
     * Returns EarthDataRsp; downLoadEarthData at the end instead fetches from a caller-supplied
     * URL with streaming.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/earth/earth_data")
        //获取地球上各种数据
    Call<EarthDataRsp> postEarthData(@FieldMap Map<String, String> params);

    /**
     * Follow pages decode into UserFollowResponse, separate from the WDUserFansResponse returned
     * by postFansList.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/follow/pages")
        //关注粉丝列表
    Call<UserFollowResponse> postFollowPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/detail")
        //用户详情
    Call<UserDetailResponse> postUserDetail(@FieldMap Map<String, String> params);

    /**
     * Tribe posts: this list and the collected list below share ClanPostListRes, while detail,
     * action, create/edit and remove follow.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/page")
        //部落动态列表
    Call<ClanPostListRes> postClanPostPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/detail")
        //部落动态详情
    Call<ClanPostDetailResp> postClanPostDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/action")
        //部落动态操作
    Call<WDBaseBeanJava> postClanPostAction(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/creup")
        // 部落动态创建或编辑
    Call<WDBaseBeanJava> postClanPostCreup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/remove")
        // 部落动态删除
    Call<WDBaseBeanJava> postClanPostRemove(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/user_collect/page")
        // 部落动态我收藏的列表
    Call<ClanPostListRes> postCollectPostpage(@FieldMap Map<String, String> params);

    /**
     * Comment fields are sent first, then one callUserIds field per listed id. Ids ["3","5"]
     * append callUserIds=3&callUserIds=5. A null or empty list sends no callUserIds field, and
     * null elements are skipped.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/comment/creup")
        // 部落动态评论创建或编辑
    Call<WDBaseBeanJava> postClanPostCommentCreup(@FieldMap Map<String, String> params,
                                                  @Field("callUserIds") List<String> callUserIds);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/comment/page")
        // 部落动态评论列表
    Call<ClanPostCommentListRsp> postClanPostCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/post/action/share_completed")
        // 部落动态分享完成
    Call<WDBaseBeanJava> postClanPostShareCompleted(@FieldMap Map<String, String> params);

    /**
     * The four tribe_flow pages from here on, plus the two tribe_flow/tribe/page methods further
     * down, all decode into TribeFlowRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/recommend/page")
        //部落推荐列表
    Call<TribeFlowRsp> postTribeFlowRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/follow/page")
        //部落关注列表
    Call<TribeFlowRsp> postTribeFlowFollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/user/page")
        //用户流
    Call<TribeFlowRsp> postTribeFlowUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/serve/page")
        //服务流
    Call<TribeFlowRsp> postTribeFlowServe(@FieldMap Map<String, String> params);

    /**
     * Tribe search, follow, relevance, recommend, discovery and identify pages all decode into
     * TribeListRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/search/tribe_pages")
        // 部落搜索
    Call<TribeListRsp> postTribeSearchPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/follow/tribe_pages")
        //关注的部落列表
    Call<TribeListRsp> postTribeFollowPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/follow/dynamic_enable")
        //部落动态开关
    Call<WDBaseBeanJava> postTribeDynamicEnable(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/fans/pages")
        //部落粉丝列表
    Call<TribeMemberRsp> postTribeFansPages(@FieldMap Map<String, String> params);

    /**
     * Creation and modification both decode into TribeCreateRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/create")
        //创建部落
    Call<TribeCreateRsp> postTribeCreate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/relevance/tribe_pages")
        //获取部落相似推荐
    Call<TribeListRsp> postTribeRelevancePages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/modify")
        // 变更部落
    Call<TribeCreateRsp> postTribeModify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/detail")
        // 部落详情
    Call<TribeDetailRsp> postTribeDetail(@FieldMap Map<String, String> params);

    /**
     * Join requests are listed here, made by postTribeJoin and decided by postTribeJoinAudit; the
     * two write calls return only the base type.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/member/join/apply/pages")
        // 部落入群列表
    Call<TribeJoinPagesRsp> postTribeJoinPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/member/join/apply/request")
        // 申请加入部落
    Call<WDBaseBeanJava> postTribeJoin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/member/join/apply/audit")
        // 审批入群请求
    Call<WDBaseBeanJava> postTribeJoinAudit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/member/pages")
        // 成员列表
    Call<TribeMemberRsp> postTribeMemberPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/recommend/tribe_pages")
        //推荐部落列表
    Call<TribeListRsp> postTribeRecommendPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/discovery/tribe_pages")
        //发现部落列表
    Call<TribeListRsp> postDiscoveryTribePage(@FieldMap Map<String, String> params);

    /**
     * postTribeFlowPage and postTribeFlowByTrile send the same POST to tribe_flow/tribe/page with
     * the same response type, so either gives the same request.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/tribe/page")
        //部落动态独立展示部落
    Call<TribeFlowRsp> postTribeFlowPage(@FieldMap Map<String, String> params);

    /**
     * Identical request to postTribeFlowPage above.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe_flow/tribe/page")
        //部落动态流
    Call<TribeFlowRsp> postTribeFlowByTrile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/feed/list")
        //部落feed列表
    Call<TribeFeedPagesRsp> postTribeFeedPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/feed/changeTop")
        //部落feed置顶变更
    Call<WDBaseBeanJava> postTribeFeedChangeTop(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/feed/delete")
        //部落feed删除
    Call<WDBaseBeanJava> postTribeFeedDelete(@FieldMap Map<String, String> params);

    /**
     * The {type} segment selects the tribe operation and is percent-encoded like the other path
     * parameters. A value containing a slash cannot reach deeper paths such as tribe/create, which
     * has its own method.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/{type}")
        //部落操作
    Call<WDBaseBeanJava> postTribeFollow(@Path("type") String tag, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/identify/tribe_pages")
        // 身份和推荐
    Call<TribeListRsp> postTribeIdentifyPages(@FieldMap Map<String, String> params);

    /**
     * Announcements have list, detail, create/edit and delete calls; only list and detail return
     * data.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/announcement/list")
        // 部落公告列表
    Call<TribeAnnouncementListRsp> postTribeAnnouncementList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/announcement/detail")
        // 部落公告详情
    Call<TribeAnnouncementDetailRsp> postTribeAnnouncementDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/announcement/creUp")
        // 部落公告创建/编辑
    Call<WDBaseBeanJava> postTribeAnnouncementCreUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/tribe/announcement/delete")
        // 部落公告删除
    Call<WDBaseBeanJava> postTribeAnnouncementDelete(@FieldMap Map<String, String> params);

    /**
     * Permission checks decode into TribeUserPermissiontRsp; the reply is a snapshot and nothing
     * here caches it.
     */
    @FormUrlEncoded
    //部落权限
    @POST("calvolio_clan2c_api/v1/tribe/check_user_permission")
    Call<TribeUserPermissiontRsp> postTribeUserPermission(@FieldMap Map<String, String> params);


    /**
     * Hot words come from the content service's search tree, although the method name refers to
     * tribes.
     */
    @FormUrlEncoded
    //部落 获得热门搜索
    @POST("calvolio_content_api/v1/search/hot_word/list")
    Call<WDHotWordRsp> postTribeHotWord(@FieldMap Map<String, String> params);

    /**
     * Tribe types are read from the clan2c tag tree, not the uaas tag tree used by getTagResult.
     */
    @FormUrlEncoded
    //部落 类型列表
    @POST("calvolio_clan2c_api/v1/tag/tribe_types")
    Call<TribeTypeRsp> postTribeTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/registCheck")
    Call<WDBaseBeanJava> postRegistCheck(@FieldMap Map<String, String> params);

    /**
     * Setting up a password returns only the base type, unlike postResetPwd, which returns
     * LoginRegisterResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/setup_pwd")
    Call<WDBaseBeanJava> postSetupPwd(@FieldMap Map<String, String> params);

    /**
     * Same path as postSendResetVerCode; here the reply is parsed only as the base type.
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/captcha/v3/send_verify_code")
    Call<WDBaseBeanJava> postSendRegVerCode(@FieldMap Map<String, String> params);


    //第三方注册 推给后台
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/platform/create")
    Call<LoginRegisterResponse> postThirdLoginExternal(@FieldMap Map<String, String> params);

    /**
     * Applying returns the base type; status is read separately through postProviderStatus and
     * postProviderApplyStatus.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/apply")
        //申请成为服务者
    Call<WDBaseBeanJava> postProviderApply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/updValidCallInConfig")
    //服务配置设置
    Call<WDBaseBeanJava> postProviderUpdConfig(@FieldMap Map<String, String> params);

    /**
     * Despite the get prefix, this is a form POST under provider/callInConfigV2;
     * postProviderUpdConfig writes to a different path.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/callInConfigV2")
        // 后台保存的配置
    Call<MatchPriceResponse> getMatchPriceInfoNew(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/applyQuestions")
        //获取申请者需要的信息
    Call<WDApplyQuestionsResponse> postProviderApplyQuestions(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/status")
    Call<ProviderStatusResponse> postProviderStatus(@FieldMap Map<String, String> params);

    /**
     * Cancelling an application decodes into ProviderCancelApplyResponse rather than the base
     * type.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/cancleApply")
    Call<ProviderCancelApplyResponse> postProviderCancelApply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/applyStatus")
    Call<WDApplyStatusResponse> postProviderApplyStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/initApplyProvider")
    Call<ApplyProviderResponse> postApplyProvider(@FieldMap Map<String, String> params);

    /**
     * Course special pages for all users and for clans both decode into CourseListRsp, as does
     * postCoursePurchasePage.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/courseSpecialPage")
    Call<CourseListRsp> postCoursSpecialPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/clanCourseSpecialPage")
    Call<CourseListRsp> postClanCourseSpecialPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/userCourseDetail")
    Call<CourseDetailRsp> postCourseDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/findSalesRanking")
    Call<SalesRankingRsp> postSalesRanking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/coursePurchase")
    Call<CourseListRsp> postCoursePurchasePage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/myCollect")
    Call<CourseCollectListRsp> postCourseCollectPage(@FieldMap Map<String, String> params);

    /**
     * postCoursePurchase decodes into CoursePurchaseRsp, while postPayForCourse returns only the
     * base type. The two are separate requests, and this interface enforces no order between them.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/purchase")
    Call<CoursePurchaseRsp> postCoursePurchase(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/payForCourse")
    Call<WDBaseBeanJava> postPayForCourse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/doCollect")
    Call<WDBaseBeanJava> postCourseDoCollect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/doLike")
    Call<WDBaseBeanJava> postCourseDoLike(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/doShare")
    Call<WDBaseBeanJava> postCourseDoShare(@FieldMap Map<String, String> params);

    /**
     * Course evaluations decode into CourseEvaluatesRsp, the same type postSoftCourseEva returns
     * for soft courses.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/courseEvaluates")
    Call<CourseEvaluatesRsp> postCourseEva(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/evaluateCourse")
    Call<WDBaseBeanJava> postToEvaCourse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/evaluateDelete")
    Call<WDBaseBeanJava> postCourseEvaDelete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/courseSection")
    Call<CourseSectionRsp> postCourseSection(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/learnSection")
    Call<WDBaseBeanJava> postLearnSection(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/sectionDetail")
    Call<CourseSectionDetailRsp> postSectionDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/mediaDetail")
    Call<CourseMediaDetailRsp> postMediaDetail(@FieldMap Map<String, String> params);

    /**
     * Decodes into StudyLastLearnRsp from the study package, not a course entity.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/lastLearned")
    Call<StudyLastLearnRsp> postCourseLastLearned(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/endTest")
    Call<CourseEndTestRsp> postEndTest(@FieldMap Map<String, String> params);

    /**
     * Answers to a test paper and to error-book questions both decode into CourseSubmitAnswerRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/submitAnswer")
    Call<CourseSubmitAnswerRsp> postSubmitAnswer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/paperDetail")
    Call<CourseTestDetailRsp> postTestDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/errorBookPage")
    Call<CourseTestErrorListRsp> postTestErrorPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/delErrorBookQuestion")
    Call<WDBaseBeanJava> postDelTestError(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/newcourse/submitErrorBookAnswer")
    Call<CourseSubmitAnswerRsp> postSubmitErrorAnswer(@FieldMap Map<String, String> params);

    /**
     * Soft-course evaluation uses softcourse/evaluateCourse, a different path from the
     * newcourse/evaluateCourse used by postToEvaCourse.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/evaluateCourse")
    Call<WDBaseBeanJava> postEvaluateCourse(@FieldMap Map<String, String> params);

    /**
     * Course lists, recommendations and tribe courses from the softcourse tree all decode into
     * CoursesSoftRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/courses")
    Call<CoursesSoftRsp> postSoftCourses(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/coursesRecommend")
    Call<CoursesSoftRsp> postSoftCoursesRec(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/tribeCourses")
    Call<CoursesSoftRsp> postTribeSoftCourse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/courseDetail")
    Call<CourseSoftDetailRsp> postSoftCourseDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/softcourse/courseEvaluates")
    Call<CourseEvaluatesRsp> postSoftCourseEva(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/bookingProvider")
    //课程预定
    Call<WDBaseBeanJava> postBookingProvider(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/creRenewal")
    //续费
    Call<WDBaseBeanJava> postOrderCreRenewal(@FieldMap Map<String, String> params);

    /**
     * The renewal pre-check is its own request; this interface does not prevent
     * postOrderCreRenewal from being sent without it.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/creRenewalPreCheck")
    //续费检查
    Call<WDBaseBeanJava> postOrderCreRenewalCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/querySchedule")
    //查询课程时间安排
    Call<BookingScheduleRsp> postQuerySchedule(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/uptAllSchedule")
    //更新全部课程时间安排
    Call<WDBaseBeanJava> postUpAllSchedule(@FieldMap Map<String, String> params);

    /**
     * The cancel check and the cancel itself are separate requests with their own entities,
     * CancelBookCheckRsp and CancelBookRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/cancelBookCheck")
    //取消预订检查
    Call<CancelBookCheckRsp> postCancelBookCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/cancelBook")
    //取消预订
    Call<CancelBookRsp> postCancelBook(@FieldMap Map<String, String> params);

    /**
     * The server page and the order page below both decode into BookingOrderListRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/bookingServerPage")
    //客户老师列表
    Call<BookingOrderListRsp> postBookingServerPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/bookingOrderPage")
    // 预定订单列表
    Call<BookingOrderListRsp> postBookingOrderPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/booking/bookingOrderIndex")
    // 预定订单首页
    Call<BookingOrderIndexRsp> postBookingOrderIndex(@FieldMap Map<String, String> params);

    /**
     * Order list, context detail, detail and index2 each decode into their own entity.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/list")
        //订单列表
    Call<OrderListResponse> postOrdersList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail")
        //订单上下文详情
    Call<ServeOrderContextDetailResponse> postOrderContextDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/detail")
        //订单详情
    Call<OrderDetailResponse> postOrdersDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/user/order/index2")
        //用户订单首页
    Call<OrderIndexResponse> postOrdersIndexV2(@FieldMap Map<String, String> params);

    /**
     * Order evaluation decodes into RemarkServiceResponse rather than the base type.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/user/evaluate/order")
        //评价
    Call<RemarkServiceResponse> postEvaluate(@FieldMap Map<String, String> params);

    /**
     * Records are sent as form fields, not as a file upload.
     */
    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/orders/uploadServRecord")
        //记录上传
    Call<WDBaseBeanJava> postUploadRecords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/provider/recommend/provider")
        //推荐服务老师
    Call<ProvidersRsp> postProviderreCommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/comment_remove")
        //delete comment
    Call<WDBaseBeanJava> deleteComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/remove")
        //delete dynamic
    Call<WDBaseBeanJava> deleteDynamic(@FieldMap Map<String, String> params);

    /**
     * Same path as postCommentsComment below. Both send identical form POSTs, so a comment and a
     * reply differ only in what the map carries.
     */
    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/publish_comment")
        //comment
    Call<WDBaseBeanJava> postDynamicComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/like")
        //like dynamics
    Call<WDBaseBeanJava> postDynamicLike(@FieldMap Map<String, String> params);

    /**
     * Viewing decodes into DynamicViewResponse, unlike like and comment, which return the base
     * type.
     */
    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/view")
        //view dynamics
    Call<DynamicViewResponse> postUserDynamicView(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/publish_normal")
        //发布
    Call<WDBaseBeanJava> postPublishDynamic(@FieldMap Map<String, String> params);

    /**
     * Identical request to postDynamicComment.
     */
    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/publish_comment")
        //回复
    Call<WDBaseBeanJava> postCommentsComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_serveprovider2c_api/v1/serve/user/homepage/evaluate/list")
        //用户评价列表
    Call<UserEvaluateRsp> postUserEvaluateList(@FieldMap Map<String, String> params);

    @FormUrlEncoded // 删除照片
    @POST("calvolio_uaas_api/v1/user/photo/delPhoto")
    Call<WDBaseBeanJava> postDelPhoto(@FieldMap Map<String, String> params);

    /**
     * Named for tribes, but it posts to the camp/role tree, as do the save, assign, remove and
     * rearrange calls below.
     */
    @FormUrlEncoded // 角色列表
    @POST("calvolio_clan2c_api/v1/camp/role/list")
    Call<ClanRoleListResponse> postTribeRoleList(@FieldMap Map<String, String> params);

    @FormUrlEncoded // 角色编辑前置信息
    @POST("calvolio_clan2c_api/v1/camp/role/pre/edit")
    Call<ClanRolePreEditResponse> postRolePre(@FieldMap Map<String, String> params);

    @FormUrlEncoded // 角色保存
    @POST("calvolio_clan2c_api/v1/camp/role/save")
    Call<ClanRoleSaveResponse> postTribeRoleSave(@FieldMap Map<String, String> params);

    @FormUrlEncoded // 角色分配
    @POST("calvolio_clan2c_api/v1/camp/role/assign")
    Call<ClanRoleAssignResponse> postTribeRoleAssign(@FieldMap Map<String, String> params);


    @FormUrlEncoded // 角色删除
    @POST("calvolio_clan2c_api/v1/camp/role/remove")
    Call<WDBaseBeanJava> postTribeRoleRemove(@FieldMap Map<String, String> params);


    /**
     * Form fields are plain strings in a Map<String, String>, so any ordering list has to be
     * flattened into string values by the caller.
     */
    @FormUrlEncoded // 角色排序
    @POST("calvolio_clan2c_api/v1/camp/role/rearrange")
    Call<WDBaseBeanJava> postTribeRoleRearrange(@FieldMap Map<String, String> params);

    /**
     * Dynamics index, detail and comment pages each decode into their own Java response entity.
     */
    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/index")
        //首页
    Call<DynamicsJavaResponse> postDynamics(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/detail")
        //动态详情
    Call<DynamicDetailJavaResponse> postDynamicsById(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_dynamic_api/v1/dynamic/page_comments")
        //page comments
    Call<CommentsJavaResponse> postDynamicCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/toc/page")
        // 视频
    Call<VideoListRsp> postVideoPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/toc/detail")
        // 视频详情
    Call<VideoDetailRsp> postVideoDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/comment/page")
        //视频评论列表
    Call<VideoCommentListRsp> postVideoCommentPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/videoCourseProgress")
        //视频学习
    Call<VideoLearnStatusRsp> postVideoLearnedProgress(@FieldMap Map<String, String> params);

    /**
     * Progress is read through learned/videoCourseProgress and written through
     * learned/saveLearnedProgress.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/saveLearnedProgress")
        // 视频学习
    Call<WDBaseBeanJava> postVideoSaveLearnedProgress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/pronunciation_page")
        //视频发音列表
    Call<VideoLearnedPronunciationRsp> postVideoLearnedPronunciationPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/saveLearnedData")
    Call<WDBaseBeanJava> postVideoSaveLearnedData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/delLearnedData")
    Call<WDBaseBeanJava> postVideoDelLearnedData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/learned/saveLike")
    Call<WDBaseBeanJava> postVideoLearnedLike(@FieldMap Map<String, String> params);


    /**
     * Word translation lives under the vocabulary tree, outside video_course, yet decodes into
     * VideoWordsRsp.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/vocabulary/trans_words")
    Call<VideoWordsRsp> postVideoTransWords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/act/collect")
    Call<WDBaseBeanJava> postVideoActCollect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/act/praise")
    Call<WDBaseBeanJava> postVideoActPraise(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/act/share")
    Call<WDBaseBeanJava> postVideoActShare(@FieldMap Map<String, String> params);

    /**
     * Same list handling as postClanPostCommentCreup: callUserIds is repeated once per element
     * after the map fields.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/comment/creup")
        // 视频动态评论创建或编辑
    Call<WDBaseBeanJava> postVideoCommentCreup(@FieldMap Map<String, String> params,
                                               @Field("callUserIds") List<String> callUserIds);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/comment/praise")
    Call<WDBaseBeanJava> postVideoCommentPraise(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_content_api/v1/video_course/comment/remove")
    Call<WDBaseBeanJava> postVideoCommentRemove(@FieldMap Map<String, String> params);

    /**
     * Short-video calls use the separate calvolio_video_api prefix; create and detail both decode
     * into ShortVdDetailResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/create")
    Call<ShortVdDetailResponse> postShortVdCreate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/act/user/share")
    Call<WDBaseBeanJava> postShortVdActShare(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/act/user/praise")
    Call<WDBaseBeanJava> postShortVdUserLike(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/act/user/uninterested")
    Call<WDBaseBeanJava> postShortVdUninterested(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/act/user/plays")
    Call<WDBaseBeanJava> postShortVdPlays(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/remove")
    Call<WDBaseBeanJava> postShortVdRemove(@FieldMap Map<String, String> params);

    /**
     * ids is repeated once per element after the map: ["a","b"] adds ids=a&ids=b. A null or empty
     * list adds no ids field.
     */
    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/payloads")
    Call<ShortVdPayloadsRsp> postShortVdPayloads(@FieldMap Map<String, String> params,
                                                 @Field("ids") List<String> ids);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/recommend/index_page")
    Call<VideoRecommendIndexResponse> postShortVdRecommendIndexPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/detail")
    Call<ShortVdDetailResponse> postShortVdDetails(@FieldMap Map<String, String> params);


    /**
     * Comment pages use the v2 path and decode into VideoCommentPageResponse, while publishing
     * decodes into VideoCommentPublishResponse.
     */
    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/comment/page_comments_v2")
    Call<VideoCommentPageResponse> postShortVdCommentPageV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/comment/publish_comment")
    Call<VideoCommentPublishResponse> postShortVdCommentPublish(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("calvolio_video_api/v1/video/comment/comment_remove")
    Call<WDBaseBeanJava> postShortVdCommentRemove(@FieldMap Map<String, String> params);

    /**
     * Sensitive-word filtering is a server round trip whose result comes back as SensitiveResponse
     * like any other entity.
     */
    @FormUrlEncoded
    @POST("calvolio_content_api/v1/sensitive/word/filter_content")
    Call<SensitiveResponse> postSensitive(@FieldMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> downLoadEarthData(@Url String url);

    /**
     * Invitation info comes from clan2c user/invitation, next to postInvitationCodeV2, which
     * submits a code.
     */
    @FormUrlEncoded
    @POST("calvolio_clan2c_api/v1/user/invitation/info")
    Call<UserInviteResponse> postUserInviteInfo(@FieldMap Map<String, String> params);

}
