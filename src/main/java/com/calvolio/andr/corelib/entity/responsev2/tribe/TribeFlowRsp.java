package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TribeFlowRsp
 * @Description  部落内页的信息流列表
 */

public class TribeFlowRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     *         contentId": "1524461638856",
     *         "contentType": "PT",
     *         "pt": {
     *         "tribe": {
     * "items": [
     * {
     *    code   type
                           * 帖子      PT
     * * 短视频    VO
            * 课程      CE
           * 线下活动  AY
     *  * 口语课    CP
     * "contentId":1524461638856 //内容id
     * "contentType":"PT" //帖子
     * "ay": {//活动
     * "activity": {//单个基本信息
     * "activityTime": 1528272000000,
     * "address": "23423",
     * "applyEndTime": 1528099200000,
     * "autoClose": false,
     * "continueRegist": true, //补交
     * "courseId": "cse11f",
     * "costType": 0, //0 是免费 1是付费
     * "createdAtStamp": 1528161970000,
     * "currency": "RMB",
     * "cost": 100,
     * "tribeVo": {
     * "cover": "8f02ffc4ae80423996213d92f45446e7",
     * "id": "trb223",
     * "name": "冴羽动漫"
     * },
     * "id": "ay236c",
     * "images": [  图片列表
     * "462d20ccaf8049a09b1a4fd1e321d63b"
     * ],
     * "joinLimit": 1,
     * "joinNum": 0,
     * "liveStartTime": 1528272000000,
     * "liveVideo": "0", 直播视频地址
     * "maxJoinNum": 0,
     * "name": "多个区域", //标题
     * "registEndTime": 1528099200000,
     * "registEndTimeStamp": 1528099200000,
     * "registStartTime": 0,
     * "registStartTimeStamp": 0,
     * "registerEndTime": 1528099200000,
     * "starsAvg": 0,
     * "status": 0,
     * "updatedAtStamp": 1528161970000
     * },
     * "contentId": "ay236c",//内容id
     * "contentType":"AY", //活动
     * "tribe":{
     * "avatar": "8f02ffc4ae80423996213d92f45446e7",
     * "id": "trb223",
     * "name": "冴羽动漫"
     * }
     * }
     * }
     * "checkinAplNum": 0, //申请签到人数
     * "checkinNum": 0, //确认签到人数
     * "comment": "后来的风",
     * "commentNum": 0, //评论数
     * "createdAtStamp": 1527038803241, //创建时间
     * "creatorVO": {
     * "country": "GB",
     * "ft": {
     * "fc": "eafe11",
     * "ft": "ffffff"
     * },
     * "lastLoginAt": 1527045670737,
     * "timeZone": "",
     * "userAvatar": "404e7f85cc78410e98dde67c14b82b06",
     * "userHomeCountry": "N/A",
     * "userNativeLngs": [
     * {
     * "code": "ZH",
     * "text": "汉语",
     * "value": "中文"
     * }
     * ],
     * "userOtherLngs": [
     * {
     * "code": "ZK",
     * "text": "English",
     * "value": "英语"
     * }
     * ],
     * "remark": "",
     * "status": 0,
     * "targetId": "ay236c",
     * "type": "AY",
     * "updatedAtStamp": 1527034407091,
     * "userCheckin": false,
     * "userJoined": false
     * },
     * "vo": {
     * "visitsNum": 0,
     * "categoryId": "zqvoua",
     * "cover": "eefed022a3f94602837cd30cbfc37c38",
     * "duration": 156,
     * "id": "vo115b",
     * "lightsNum": 0,
     * "productId": "5hcvwp",
     * "saved": false,
     * "tribeId": "trb88y",
     * "userLit": false,
     * "videoId": "oo0147axduoizcopo1ro"
     * },
     * "contentType": "VO",//短视频
     * "contentId": "117047",//内容id
     * "hotScore": 59.74067522899321,
     * "id": "117047",
     * "isTop": 0,
     * "tribe": {
     * "avatar": "e6ac9016c4164df995089f88a46ef61e",
     * "id": "trb88y",
     * "name": "Drink Eat..."
     * }
     * },
     * ……
     * ],
     * "context": "context_v2_anhDr7w-ie6nQkrW9tw6e8eJOuDhegAAkAMAAGRlZmFjdWx0AG5IaWtpb3NDLzdKdC9HS1FINW9mbmxSMUZ0c0p2QSt1YzN6aW5nQmpUeTcvOGk1LytTNmNGbz0A",//下拉刷新后传给服务上次返回的context内容
     * "lastPage": false,
     * "totalItemsCount": 0
     * }
     * }
     */

    public TribeList result;

    /**
     * Feed page. context must be sent back to the server on the next refresh so it can continue
     * from where this page ended.
     */
    public class TribeList {
        public List<FLowBean> items;
        public boolean lastPage;
        public int totalItemsCount;
        public String context;//下拉刷新后传给服务上次返回的context内容
    }

    /**
     * Exactly one of ay, ce, cp, pt or vo is expected to be filled, chosen by contentType. The
     * others stay null, so read the one that matches contentType.
     */
    public static class FLowBean  implements Serializable{

        public AYBean ay;//活动
        public CEBean ce;//课程
        public CPBean cp;//口语课
        public PTBean pt;//帖子
        public VOBean vo;//短视频
        public String contentId;//内容id
        /**
         * The codes are PT (post), VO (short video), CE (course), AY (activity) and CP (spoken
         * class).
         */
        public String contentType;//内容类型

    }


    /**
     * Every content bean implements Serializable, so it can be serialized along with FLowBean.
     * Each one also carries the owning tribe.
     */
    public class VOBean implements Serializable{

        public VideoRecommendIndexResponse.VideoRecommendPage video;

        public int campNum;
        public int lightNum;
        public TribeDetailRsp.TribeDetailInfo tribe;


    }

    public class PTBean implements Serializable{
        public ClanPostListRes.ClanPostListItemBean post;
        public TribeDetailRsp.TribeDetailInfo tribe;
    }

    public class CPBean implements Serializable{
        public TribeCampDetailRsp.CampBean camp;
        public TribeDetailRsp.TribeDetailInfo tribe;
    }

    public class CEBean implements Serializable{
        public CourseDetailRsp.CourseDetailBean course;
        public TribeDetailRsp.TribeDetailInfo tribe;
    }

    public class AYBean implements Serializable{
        public ClanEventListRsp.ClanEventDetail activity;
        public TribeDetailRsp.TribeDetailInfo tribe;

    }
}
