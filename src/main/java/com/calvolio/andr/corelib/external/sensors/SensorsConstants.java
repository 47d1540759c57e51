/*
 * Holds only fixed values: three endpoint strings, analytics event names grouped by screen under
 * line comments, sign-in type and identity values, two nested enums of origin labels, and two
 * page-view property keys. There is no state and no method, and every field is a public static
 * final String initialised from a literal. Such fields are compile-time constants that the Java
 * compiler copies into each class that reads them, so a class compiled against an old value keeps
 * that value until it is recompiled. Callers depend only on the exact text of each value.
 */
package com.calvolio.andr.corelib.external.sensors;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance carries no data,
 * and the fields are read through the class name.
 */
public class SensorsConstants {

    //server url
    public static final String S_SERVER_URL="http://analytics.example:8006/sa?project=production&token=YOUR_SENSORS_TOKEN";
    /**
     * Same host, port, path and token as the production URL; only the project parameter changes,
     * so debug events land in a separate project on the same server.
     */
    public static final String S_SERVER_URL_DEBUG="http://analytics.example:8006/sa?project=default&token=YOUR_SENSORS_TOKEN";
    /**
     * Uses a different path from the two event URLs and has a project parameter but no token
     * parameter; its project matches the production event URL, not the debug one.
     */
    public static final String S_CONFIGURE_URL="http://analytics.example:8006/config/?project=production";
    //utm
    public static final String PO_UTM_MATKET_NAME="POUtmMarketName";
    //install
    public static final String PO_APPINSTALL="POAppInstall";//app 首次安装

    //signin
    public static final String SA_LOGIN_PHONE="Phone";//注册登录 手机
    public static final String SA_LOGIN_EMAIL="Email";//注册登录 邮箱
    /**
     * The third-party type values are written with their own mixed casing, and none carries the PO
     * or SA prefix that the field names have.
     */
    public static final String SA_THIRDTYPE_FACEBOOK="Facebook";
    public static final String SA_THIRDTYPE_GOOGLE="Google";
    public static final String SA_THIRDTYPE_TWITTER="Twitter";
    public static final String SA_THIRDTYPE_WECHAT="WeChat";
    public static final String SA_THIRDTYPE_QQ="QQ";
    public static final String SA_THIRDTYPE_QZONE="Qzone";
    public static final String SA_THIRDTYPE_HUAWEI="Huawei";
    /**
     * The value spells "Wechat" with a lower-case c, while the WeChat value above uses a capital
     * C, so the two differ in more than their suffix.
     */
    public static final String SA_THIRDTYPE_WECHATMOMENTS="WechatMoments";//微信朋友圈
    public static final String SA_THIRDTYPE_WEIBO="Weibo";
    public static final String SA_THIRDTYPE_POPON="PopOn";
    /**
     * The two identity codes are digit strings rather than ints, so they must be compared with
     * equals against a String; comparing them to the number 1 or 2 will not work.
     */
    public static final String SA_IDENTITY_STU="1";
    public static final String SA_IDENTITY_TEA="2";

    /**
     * In this sign-up group each value is exactly its field name, so searching the event data for
     * a field's name finds the matching declaration.
     */
    public static final String POSignTypeClick="POSignTypeClick";//注册页fb google点击登录
    public static final String POSignRoleChoose="POSignRoleChoose";//注册类型选择
    public static final String POSignTeaLangNext="POSignTeaLangNext";//注册老师语言
    public static final String POSignTeaServiceApply="POSignTeaServiceApply";//申请成为老师
    public static final String POSignTeaServiceSubmit="POSignTeaServiceSubmit";
    public static final String POSignTeaTagsNext="POSignTeaTagsNext";//选择教师能力标签下一步tags_submit
    public static final String POSignStuGoldNext="POSignStuGoldNext";//注册学生目标语言
    public static final String POSignStuLangNext="POSignStuLangNext";//注册学生母语
    public static final String POSignStuLngTagConfirm="POSignStuLngTagConfirm";//注册学生语言偏好(swiper->请按下一步)
    public static final String POSignCodeVerifyResend="POSignCodeVerifyResend";//重新发送验证码
    public static final String POSignSendCode="POSignSendCode";//发送验证码

    //login
    public static final String POForgetPwdTypeClick="POForgetPwdTypeClick";
    public static final String POLoginThirdLoginClick="POLoginThirdLoginClick";//登录页第三方登录入口 type
    public static final String POLoginMainSignClick="POLoginMainSignClick";//登录页 注册入口
    public static final String POLoginMainLoginClick="POLoginMainLoginClick";//登录页 登录入口
    public static final String POLoginLoginClick="POLoginLoginClick";//登录页登录操作
    public static final String POLoginForgetPwdClick="POLoginForgetPwdClick";//登录页忘记密码
    public static final String POOneLoginClick="POOneLoginClick";
    public static final String POOneLoginOtherClick="POOneLoginOtherClick";
    /**
     * The sent string reads POOneLoginFailConfirm, which has the word Login that the field name
     * lacks, so anything matching this event by its text must use the value and not the field
     * name.
     */
    public static final String POOneFailConfirm="POOneLoginFailConfirm";
    public static final String POForgetPwdSendCode="POForgetPwdSendCode";
    public static final String POForgetPwdSubmit="POForgetPwdSubmit";

    public static final String POWebviewPage="POWebviewPage";//webview评价提交页面

    public static final String POShareTypeClick="POShareTypeClick";
    public static final String POShareClick="POShareClick";//分享点击

    //search
    public static final String PO_EARTH_SEARCHCLICK="POEarthSearchClick";//地图搜索
    public static final String PO_EARTH_SCANCLICK="POEarthScanClick";//地图scan
    public static final String PO_EARTH_BILLCLICK="POEarthBillClick";//地图bill
    public static final String PO_EARTH_MARKERCLICK="POEarthMarkerClick";//地图点marker
    /**
     * From here to the end of the map group, each field name and its value are the same text
     * again.
     */
    public static final String POEarthBannerClick="POEarthBannerClick";//地图banner点击
    public static final String POEarthBannerSwipUp="POEarthBannerSwipUp";//地图banner滑动
    public static final String POEarthMarkerChatClick="POEarthMarkerChatClick";//地图地标marker悬浮框聊天点击
    public static final String POEarthMarkerFollowClick="POEarthMarkerFollowClick";//地图地标marker悬浮框关注点击
    public static final String POEarthMainTypeClick="POEarthMainTypeClick";//地图 接收人 求职 专家 type
    public static final String POEarthChatPalSearchClick="POEarthChatPalSearchClick";//地图 搜索聊天
    public static final String POEarthChatPalSearchCall="POEarthChatPalSearchCall";//地图 搜索call
    public static final String POEarthChatPalSearchFollow="POEarthChatPalSearchFollow";//地图 搜索关注
    public static final String POEarthChatPalSearchConfirm="POEarthChatPalSearchConfirm";//地图 确认给我加油 type
    public static final String POEarthChatPalCallClick="POEarthChatPalCallClick";//地图顶部任务 call
    public static final String POEarthChatPalCallCouponClick="POEarthChatPalCallCouponClick";//地图顶部任务 call coupon
    public static final String POEarthChatPalSearchUser="POEarthChatPalSearchUser";//地图搜索用户 点击人
    public static final String POEarthSoftClick="POEarthSoftClick";
    public static final String POEarthSoftConfirmClick="POEarthSoftConfirmClick";//地图搜索用户 确认给NN加油
    public static final String POEarthSoftSearchMore="POEarthSoftSearchMore";//地图搜索用户 点击more
    public static final String POEarthSoftSearchAudio="POEarthSoftSearchAudio";//地图搜索用户 点击播音
    public static final String POEarthSoftSearchUser="POEarthSoftSearchUser";//地图搜索用户 点击人
    public static final String POEarthSoftSearchCall="POEarthSoftSearchCall";//地图搜索用户 点击call
    public static final String POEarthSoftSearchCallConfirm="POEarthSoftSearchCallConfirm";//地图搜索用户 点击call confirm
    public static final String POEarthSoftSearchFollow="POEarthSoftSearchFollow";//地图搜索用户 点击关注

    //user_info
    public static final String POUserInfoTabClanCreatClick="POUserInfoTabClanCreatClick";//用户信息clan 创建clan
    public static final String POUserInfoChatClick="POUserInfoChatClick";//用户信息 chat
    public static final String POUserInfoCallClick="POUserInfoCallClick";//用户信息点击 call
    public static final String POUserInfoTabClanJoinClick="POUserInfoTabClanJoinClick";//用户信息clan junp clan加入的班级
    public static final String POUserInfoTabDynamicCreatClick="POUserInfoTabDynamicCreatClick";//用户信息dynamic 创建dy
    public static final String POUserInfoTabClanClick="POUserInfoTabClanClick";//用户信息tab clan
    public static final String POUserInfoTabDynamicClick="POUserInfoTabDynamicClick";//用户信息tab dy
    public static final String POUserInfoTabRemarkClick="POUserInfoTabRemarkClick";//用户信息tab 评价
    public static final String POUserInfoPublishDyClick="POUserInfoPublishDyClick";//用户信息 dy点击
    public static final String POUserInfoToFollowClick="POUserInfoToFollowClick";//用户信息关注
    public static final String POUserInfoShareClick="POUserInfoShareClick";//用户信息分享

    //message
    public static final String POMessageDynamicClick="POMessageDynamicClick";//dynamic点击
    public static final String POMessageChatClick="POMessageChatClick";//chat点击
    public static final String POMessageChatSystemClick="POMessageChatSystemClick";//chat 系统入口
    public static final String POMessageChatKefuClick="POMessageChatKefuClick";//chat kefu入口
    public static final String POMessageChatClanClick="POMessageChatClanClick";//chat clan入口
    public static final String POMessageChatInteractClick="POMessageChatInteractClick";//chat 互动入口
    public static final String POMessageChatPrivaeClick="POMessageChatPrivaeClick";//chat 私信 入口
    public static final String POMessageChatCommentClick="POMessageChatCommentClick";//chat 评论 入口

    //forum dy
    public static final String PONoteRateClick="PONoteRateClick";//dy 评论
    public static final String PONoteLikeClick="PONoteLikeClick";//dy 喜欢
    public static final String PONoteCollectionClick="PONoteCollectionClick";//dy 收藏
    public static final String PONoteForwardClick="PONoteForwardClick";//dy 转发
    public static final String PONoteReportClick="PONoteReportClick";//dy 举报

    //mainpage
    public static final String POMainInviteGetClick="POMainInviteGetClick";//mainpage invite奖励
    /**
     * The trailing digit belongs to both the field name and the event string, so it is part of the
     * event's identity and not a version number.
     */
    public static final String POMatchUserClick2="POMatchUserClick2";//mainpage 点击用户2

    //short video
    public static final String POShortVideoInClick="POShortVideoInClick";//short视频进入
    public static final String POShortVideoPlayClick="POShortVideoPlayClick";//short开始播放
    public static final String POShortVideoCampClick="POShortVideoCampClick";//short点击camp
    public static final String POShortVideoLikeClick="POShortVideoLikeClick";//short点击喜欢
    public static final String POShortVideoShareClick="POShortVideoShareClick";//short shareClick
    public static final String POShortVideoCallClick="POShortVideoCallClick";//short点击call
    public static final String POShortVideoSoftCourseClick="POShortVideoSoftCourseClick";//short点击soft
    public static final String POShortVideoCampListBuyClick="POShortVideoCampListBuyClick";//short courselist 点击购买

    //home_me
    public static final String POMeInfoAppLngClick="POMeInfoAppLngClick";
    public static final String POMeInfoSettingClick="POMeInfoSettingClick";
    public static final String POMeInfoChangeCurClick="POMeInfoChangeCurClick";
    public static final String POMeInfoOrderClick="POMeInfoOrderClick";
    public static final String POMeInfoPopcoinClick="POMeInfoPopcoinClick";
    public static final String POMeInfoCouponClick="POMeInfoCouponClick";
    public static final String POMeInfoIncomeClick="POMeInfoIncomeClick";
    public static final String POMeInfoCollectionClick="POMeInfoCollectionClick";
    public static final String POMeInfoHelpClick="POMeInfoHelpClick";
    public static final String POMeInfoServerLvClick="POMeInfoServerLvClick";
    public static final String POMeInfoServerLvSetClick="POMeInfoServerLvSetClick";
    public static final String POMeInfoSeacoinClick="POMeInfoSeacoinClick";
    public static final String POMeInfoFollowClick="POMeInfoFollowClick";
    public static final String POMeInfoFansClick="POMeInfoFansClick";
    public static final String POMeInfoGCPClick="POMeInfoGCPClick";//gcp进入的第一个页面
    public static final String POMeInfoLearnLvClick="POMeInfoLearnLvClick";//gcp中间页面学习水平点击
    //申请成为服务者页
    public static final String POMeApplyProviderConfirm="POMeApplyProviderConfirm";
    public static final String POMeApplyProviderClick="POMeApplyProviderClick";

    //匹配页
    public static final String POMatchSoftClick="POMatchSoftClick";
    public static final String POMatchTopUpClick="POMatchTopUpClick";//跳转 充值预约等待页

    //设置
    public static final String POSettingPwdClick="POSettingPwdClick";
    public static final String POSettingPwdConfirm="POSettingPwdConfirm";
    public static final String POSettingGiftCardClick="POSettingGiftCardClick";

    //我的钱包
    public static final String POPopcoinPopcoinChangeClick="POPopcoinPopcoinChangeClick";
    public static final String POPopcoinWithDrawClick="POPopcoinWithDrawClick";
    public static final String POPopcoinDidWithDrawClick="POPopcoinDidWithDrawClick";
    public static final String POPopcoinDidTopUpClick="POPopcoinDidTopUpClick";
    public static final String POPopcoinTopUpClick="POPopcoinTopUpClick";

    //提现页
    public static final String POIncomeWithDrawPopcoinClick="POIncomeWithDrawPopcoinClick";
    public static final String POIncomeWithDrawSeacoinClick="POIncomeWithDrawSeacoinClick";

    //私信聊天页
    public static final String POMsgPriChatMatchClick="POMsgPriChatMatchClick";//私信聊天页 确认给NN加油
    public static final String POMsgPriChatAvatarClick="POMsgPriChatAvatarClick";//私信聊天页 点击头像

    //快捷回复
    public static final String POMsgComWordsItemClick="POMsgComWordsItemClick";
    public static final String POMsgComWordsManageClick="POMsgComWordsManageClick";

    //soft course
    public static final String POSoftCourseAppointClick="POSoftCourseAppointClick";//点击预约
    public static final String POSoftCourseAppointTimeConfirm="POSoftCourseAppointTimeConfirm";//确认预约时间
    public static final String POSoftCourseCallClick="POSoftCourseCallClick";//启动vc

    //test
    public static final String POTestNextClick="POTestNextClick";
    public static final String POTestBackClick="POTestBackClick";
    public static final String POTestSkipClick="POTestSkipClick";
    public static final String POTestSubmit="POTestSubmit";
    public static final String POTestResultTryAgain="POTestResultTryAgain";
    public static final String POTestResultCollectionClick="POTestResultCollectionClick";
    public static final String POTestResultDelete="POTestResultDelete";
    public static final String POTestResultManager="POTestResultManager";

    //media detail
    public static final String POMediaDetailActionClick="POMediaDetailActionClick";

    //camp详情
    public static final String POCampDetailRankClick="POCampDetailRankClick";
    public static final String POCampDetailTypeClick="POCampDetailTypeClick";
    public static final String POCampDetailJoinClick="POCampDetailJoinClick";
    public static final String POCampDetailJoinConfirmClick="POCampDetailJoinConfirmClick";
    public static final String POCampDetailSettingClick="POCampDetailSettingClick";
    public static final String POCampDetailMemberClick="POCampDetailMemberClick";
    public static final String POCampDetailLearnClick="POCampDetailLearnClick";
    public static final String POCampDetailChatClick="POCampDetailChatClick";
    public static final String POCampDetailRateSubmit="POCampDetailRateSubmit";
    public static final String POCampDetailFeedbackClick="POCampDetailFeedbackClick";
    public static final String POCampDetailBackClick="POCampDetailBackClick";
    public static final String POCampDetailMoreClick="POCampDetailMoreClick";

    //activity detail
    public static final String POActivityDetailTypeClick="POActivityDetailTypeClick";
    public static final String POActivityDetailSignInClick="POActivityDetailSignInClick";
    public static final String POActivityDetailApplyClick="POActivityDetailApplyClick";

    //course detail
    public static final String POCourseDetailTypeClick="POCourseDetailTypeClick";
    public static final String POCourseDetailListenClick="POCourseDetailListenClick";
    public static final String POCourseDetailRateSubmit="POCourseDetailRateSubmit";
    public static final String POCourseDetailBuyClick="POCourseDetailBuyClick";
    public static final String POCourseDetailCollectionClick="POCourseDetailCollectionClick";
    public static final String POCourseDetailCacheClick="POCourseDetailCacheClick";
    public static final String POCourseDetailClearClick="POCourseDetailClearClick";
    public static final String POCourseDetailAllStartClick="POCourseDetailAllStartClick";

    //clan_detail
    public static final String POClanDetailPublicClick="POClanDetailPublicClick";
    public static final String POClanDetailFollowClick="POClanDetailFollowClick";
    public static final String POClanDetailChatClick="POClanDetailChatClick";
    public static final String POClanDetailCampMoreClick="POClanDetailCampMoreClick";

    //clan_main
    public static final String POClanMainTypeClick="POClanMainTypeClick";
    public static final String POClanMainTypeClick2="POClanMainTypeClick2";

    //service 下订单
    public static final String POServiceFollowClick="POServiceFollowClick";
    public static final String POServiceRemarkShare="POServiceRemarkShare";
    public static final String POServiceRenewalClick="POServiceRenewalConfirm";
    public static final String POServiceRemarkSubmit="POServiceRemarkSubmit";
    public static final String POServiceRenewalConfirm="POServiceRemarkShare";
    public static final String POServiceRemarkClose="POServiceRemarkClose";
    public static final String POServiceRateInvite="POServiceRateInvite";

    /**
     * The lower-case constant names are also what name() and toString() return, so renaming one
     * changes that text; reordering them changes ordinal().
     */
    public enum registerFrom{
        login,
        thirdRegister,
        phoneRegister,
        emailRegister
    }

    /**
     * As with the enum above, each constant's text comes from its identifier, for example "earth",
     * and its ordinal() comes from its position.
     */
    public enum matchFrom{
        earth,
        clan,
        user,
        order,
        course
    }

    /**
     * Unlike the event names above, this value has no PO prefix.
     */
    public static final String S_VIEW_SCREEN_PAGE="ViewScreenPage";

    /**
     * The two page keys use lower-case snake case with an s_ prefix, a different style from the
     * event names, and the second key is the first with _desc added.
     */
    public static final String S_PAGE_NAME="s_page_name";
    public static final String S_PAGE_NAME_DESC="s_page_name_desc";

}
