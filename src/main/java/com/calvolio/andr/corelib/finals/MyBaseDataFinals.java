/*
 * Constant holder shared across the app with no instance state: page route paths of the form
 * "/group/page" grouped by feature, plus lookup keys, web pages, custom-scheme links and level
 * names used when opening in-app content. Everything is a compile-time String constant except
 * getH5HostLocation, which returns a fixed base, so values can be read from any thread in any
 * order. The groups do not depend on each other; callers pair a route or key with the page or web
 * view that consumes it, and it is the string value, not the constant name, that gets compared.
 */
package com.calvolio.andr.corelib.finals;

public class MyBaseDataFinals {

    /****************************************** 启动页、主页 ******************************************/
    public static final String AR_PO_ACCSPLASH = "/po/accsplash";   // 启动页
    /**
     * Every route in this block starts with "/po/"; the first path segment is the group, in the
     * same way the later blocks use "/user", "/shortvd", "/tribe", "/dynamic", "/server",
     * "/course" and "/chat".
     */
    public static final String AR_PO_MAIN = "/po/main"; // 主页
    public static final String AR_PO_MAIN_ATY_IPRO = "/po/mainatyipro";   // 首页活动推荐弹框
    public static final String AR_PO_EARTH_IPRO = "/po/earthipro";   // Earth推荐弹框
    public static final String AR_PO_JPUSH = "/po/jpush";   // jpush
    public static final String AR_PO_SHARE = "/po/share";   // 分享
    public static final String AR_PO_FILTER = "/po/filter";   // 筛选
    public static final String AR_PO_THIRD = "/po/third";   // 三方登录
    public static final String AR_PO_REPORT = "/po/report";   // 举报
    public static final String AR_PO_SETTING_ACC_BIND = "/po/account_bind";   // 设置绑定
    public static final String AR_PO_WALLET = "/po/wallet";   // 钱包
    public static final String AR_PO_WALLET_WITHDWAW = "/po/wallet_withdraw";   // 体现到帐号
    public static final String AR_PO_MSGSYS = "/po/msgsys";   // 系统通知
    /**
     * This and AR_PO_WEB are both labelled webview but are different strings ("/po/userwebview"
     * and "/po/web"), so each identifies its own target.
     */
    public static final String AR_PO_USER_WEBVIEW = "/po/userwebview";   //  webview
    public static final String AR_PO_WEB = "/po/web";   //  webview

    /****************************************** 个人主页 ******************************************/
    public static final String AR_USER_FEEDBACK = "/user/feedback";
    public static final String AR_USER_PERSONAL = "/user/personal";// ChatPalPages
    public static final String AR_USER_PHONE = "/user/phone"; // 绑定手机
    public static final String AR_USER_REALNAME = "/user/realname"; // 绑定证书

    /****************************************** 短视频 ******************************************/
    public static final String AR_SHORTVD_IPRO = "/shortvd/ipro";
    public static final String AR_SHORTVD_PLAY = "/shortvd/play"; // 播放 ForumVideoPlayPages
    public static final String AR_SHORTVD_CREAT = "/shortvd/creat"; // 录制 ForumVideoRecordPages

    /****************************************** 论坛 ******************************************/
    public static final String AR_TRIBE_IPRO = "/tribe/ipro";
    public static final String AR_TRIBE_POST = "/tribe/post";// 论坛人发表讨论 PublishPostPages
    public static final String AR_TRIBE_STAGGERED = "/tribe/staggered"; // 论坛人文瀑布流页
    public static final String AR_TRIBE_DETAILV2 = "/tribe/detailv2"; // DynamicDetailV2Pages
    /**
     * The plain and V2 user-show routes differ only by the "v2" suffix in the path; they are
     * separate strings, so switching a caller from one to the other changes which target is
     * reached.
     */
    public static final String AR_TRIBE_USERSHOW = "/tribe/usershow"; // 展示个人界面 ForumActivityShowPages
    public static final String AR_TRIBE_USERSHOW_V2 = "/tribe/usershowv2"; // 展示个人界面 ForumActivityShowPages(展示关注和粉丝界面)
    public static final String AR_TRIBE_ACTIVITY_DETAIL = "/tribe/eventdetail"; // ForumActivityDetailPages
    public static final String AR_TRIBE_CAMP_DETAIL = "/tribe/campdetail"; // 云课营 ForumCampDetailPages
    public static final String AR_TRIBE_SELECT = "/tribe/select"; // 选择 ForumFilterPages

    /****************************************** 动态 ******************************************/
    public static final String AR_DYNAMIC_LIST = "/dynamic/list"; // 动态列表
    /**
     * The value reads "/dynamic/pulish" whatever the constant name says, and anything matched
     * against this route has to use that exact string.
     */
    public static final String AR_DYNAMIC_PUBLISH = "/dynamic/pulish"; // 动态发表
    public static final String AR_DYNAMIC_DETAIL = "/dynamic/detail"; // 动态详情

    /****************************************** 视频聊天 ******************************************/

    public static final String AR_SERVER_P2P = "/server/p2p"; // 1对1匹配
    /**
     * The first-time and light variants share "/server/p2p" only as a text prefix; each is a
     * complete, separate path.
     */
    public static final String AR_SERVER_P2P_FIRST = "/server/p2pfirst"; // 1对1匹配(第一次引导)
    public static final String AR_SERVER_P2P_LIGHT = "/server/p2plight"; // 1对1匹配(精灵匹配)

    public static final String AR_SERVER_MATCH = "/server/match"; // 多对多匹配
    public static final String AR_SERVER_MATCH_NEW = "/server/matchnew"; // 多对多匹配(在AR_SERVER_P2P基础上改的,增加了进入多对多匹配逻辑)

    public static final String AR_SERVER_LIVE = "/server/live"; // 多对多直播
    public static final String AR_SERVER_LIVE_NOW = "/server/livenow"; // 正在做直播的
    public static final String AR_SERVER_CONNECT_MANUAL = "/server/connectmanual"; // 手动匹配

    public static final String AR_SERVER_COUPON = "/server/coupon"; // 优惠券

    public static final String AR_SERVER_LIGITS_BY_SHORTVD = "/server/ligitsbyshortvd";


    /****************************************** 课程 ******************************************/
    public static final String AR_COURSE_ENTRY = "/course/entry"; // 单一入口页，页面切换合并为1个界面
    public static final String AR_COURSE_VIDEO = "/course/video";
    public static final String AR_COURSE_DETAIL = "/course/detail"; // 123V2套餐课程包 CourseDetailV2Pages
    public static final String AR_COURSE_LISTEN = "/course/listen"; // 听课列表CourseListenListPages
    public static final String AR_COURSE_LIGHT_APT = "/course/lightapt"; // 精灵测试
    public static final String AR_COURSE_LIGHT_DETAIL = "/course/lightdetail";  // 精灵测试报告

    /****************************************** 聊天 ******************************************/
    public static final String AR_CHAT_IPRO = "/chat/ipro"; // 聊天切换页面
    public static final String AR_CHAT_MSGLIST = "/chat/msglist"; // 聊天列表
    public static final String AR_CHAT_MSG = "/chat/msg"; // 聊天记录


    /****************************************** 地图配置 ******************************************/

    public static String getH5HostLocation() {
        // Returns a fixed value without consulting any configuration; because it ends with "/",
        // concatenating a relative path such as VIDEO_URL ("wx_share/vShare/index.html", no
        // leading slash) produces exactly one separator between them.
        return "https://resource.exampleapp.example/";
    }

    /**************************动态相关**************************************/
    // 动态热门
    public static final String GO_MAIN_EARTH_TUTOR = "go_main_earth_tutor";
    // 动态关注
    public static final String GO_MAIN_EARTH_CHATPAL = "go_main_earth_chatpal";
    /*************************************************************************/


    // 通用
    public static final String TYPE_COMMON = "type_common";
    /**
     * The TYPE_* values are distinct lowercase keys, so they can be told apart with equals or used
     * as switch labels; TYPE_PRIVITE has the same spelling in its name and its value, and both
     * must be used as written.
     */
    public static final String TYPE_PRIVITE = "type_privite";
    // 学员--预约帮助
    public static final String TYPE_BOOK_STU = "type_book_stu";
    // 导师--申请帮助
    public static final String TYPE_BOOK_TUTOR = "type_book_tutor";
    // 服务等级
    public static final String TYPE_SEVER_LEVEL = "type_sever_level";
    // 服务等级FAQ
    public static final String TYPE_SERVICE_FAQ = "type_service_faq";
    // 普朋币
    public static final String TYPE_POPCOIN = "type_popcoin";
    public static final String TYPE_ABOUT_POPTUTOR = "type_about_poptutor";
    public static final String TYPE_GCP = "type_gcp";
    public static final String TYPE_LINK = "type_link";


    public static final String PRIVATE_POLICY_ZH_URL = "file:///android_asset/privacy.html";
    public static final String PRIVATE_POLICY_EN_URL = "https://www.exampleapp.example/en/privacy-policy";
    public static final String TERMS_SERVICE_URL = "https://www.exampleapp.example/en/terms-of-services";

    /**
     * Both help URLs end with an open "lang=" query parameter, so neither is complete until a
     * language value is concatenated onto the end.
     */
    public static final String BOOK_HELP_TUTOR = "https://api1.exampleapp.example/statics/ToC/bookHelpTea/index.html?lang=";
    public static final String BOOK_HELP_STU = "https://api1.exampleapp.example/statics/ToC/bookHelpStu/index.html?lang=";

    // 等级
    public static final String SERVE_LEVEL_1 = "1";
    /**
     * Service levels are the digits "1" to "9" held as strings, so a check must use string
     * equality such as "3".equals(level); a numeric level has to be converted before it can match.
     * The SERVE_LEVEL_NEW_* set below is a separate group of four named tiers, not a renaming of
     * these nine.
     */
    public static final String SERVE_LEVEL_2 = "2";
    public static final String SERVE_LEVEL_3 = "3";
    public static final String SERVE_LEVEL_4 = "4";
    public static final String SERVE_LEVEL_5 = "5";
    public static final String SERVE_LEVEL_6 = "6";
    public static final String SERVE_LEVEL_7 = "7";
    public static final String SERVE_LEVEL_8 = "8";
    public static final String SERVE_LEVEL_9 = "9";

    // 视频课等级
    public static final String SERVE_LEVEL_NEW_1 = "Free";
    public static final String SERVE_LEVEL_NEW_2 = "Junior";
    public static final String SERVE_LEVEL_NEW_3 = "Senior";
    public static final String SERVE_LEVEL_NEW_4 = "Premium";

    // 单一入口页的的切换页
    public static final String EXTRE_ITEMS = "type_items";

    // 科大讯飞评测语言
    public static final String XF_EVALUATOR_ZH = "zh_cn";
    /**
     * The evaluator codes use lowercase language_region with an underscore ("zh_cn", "en_us"),
     * unlike the two-letter system language codes in WDBaseDataFinals, so the two sets cannot be
     * swapped for each other.
     */
    public static final String XF_EVALUATOR_EN = "en_us";

    public static final String FACEBOOK_URL = "https://www.facebook.com/exampleapp/";

    public static final String TWITTER_URL = "https://twitter.com/exampleapp";

    public static final String WEIBO_URL = "http://weibo.com/exampleapp";

    public static final String VIDEO_URL = "wx_share/vShare/index.html";

    // H5 教材
    public static final String H5_COURSE_LEARN = "popon://courseLearn";
    // H5 陪练
    public static final String H5_COURSE_SERVE = "popon://courseServe";
    // H5 匹配
    public static final String H5_MATCH = "popon://match";
    // H5 地球
    public static final String H5_EARTH = "popon://earth";
    // H5 club
    public static final String H5_CLAN = "popon://clan";
    // H5 个人中心
    public static final String H5_PROFILE = "popon://profile";

    // H5 预约服务action
    public static final String H5_SERVER_ACTION_PARAMS = "popon://poApplyServiceAction?params=";

    // H5 升级action
    public static final String H5_SERVICE_UPGRADE = "popon://poUpgradeAction";
    // H5 查看更高的服务等级action
    public static final String H5_SERVICE_MORE_LEVEL = "popon://poMoreServiceLevelAction";

    // 学习语言等级
    public static final String LEARN_LNG_LV_1 = "Entry";
    /**
     * The four learning levels are ordered only by the number in their constant names; sorting the
     * values alphabetically gives Advanced, Beginner, Entry, Intermediate, which does not keep
     * that order.
     */
    public static final String LEARN_LNG_LV_2 = "Beginner";
    public static final String LEARN_LNG_LV_3 = "Intermediate";
    public static final String LEARN_LNG_LV_4 = "Advanced";

    public static final String WD_PONON_OFFICIAL = "110";
}
