package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName TribeFeedPagesRsp
 * @Description  部落内页的信息流列表
 */

public class TribeFeedPagesRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "items": [
     * {
     * code   type
     * * 帖子      PT
     * * 短视频    VO
     * * 课程      CE
     * * 线下活动  AY
     * "createdAtStamp": 1522670588598, //创建时间
     * "id": "tdz6x2", //内容id
     * "tribeId": "trb9kp", //部落id
     * "tribeTitle": "aaaaa", //部落标题
     * "resourceId": "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
     * "resourceType": 1, // 1-课件  2-课程（暂时先保留）
     * "title": "67780444afb3463c9f94df641b1bcb37",
     * "postContentItems": "{"name":"efbdf038825c4d199a6e7bba13c6def8","contents":{"EN":"77777777777思考问题","ZH":"","JA":"请输入内容","AR":"请输入内容"}}",
     * "cover": "wdstaticfile/vodcov/de1bc3f8601144af85c0fd37b19152ae.png",
     * "praiseNum": 1, //点赞数目
     *
     * "shareNum": 0,      //被分享数目
     * "collectNum": 0,    //被收藏数目
     * "commentNum": 0,    //评论数
     * "userPraised": true,// 我是否点赞 true/false
     * "userCollected": true,//我是否收藏 true/false
     * "top": 0,    //置顶 0-不置顶 1-置顶
     * "status":0,   // 显示状态  0-显示 1-操作无效 2-不显示 3-操作无效
     * "activityAddress": "wefwefwef", // 活动地址
     * "activityStartTime": 1552929300000, // 活动开始时间
     * "activityEndTime": 1553016000000, // 活动结束时间
     * "activityJoinNum": 100, // 活动参加人数
     * "coursepurchaseNum": 1, // 课程购买人数
     * "courseLearnerNum": 5, // 课程学习人数
     * "courseleanedNum": 3, // 课程完成数目
     * "courseSectionNum": 4, //课程总小节数目
     * },
     * ……
     * ],
     * "lastPage": true,
     * "totalItemsCount": 15
     * }
     * }
     */

    public TribeFeedPages result;

    /**
     * One page of the tribe feed. Paging ends when lastPage is true.
     */
    public class TribeFeedPages {
        public List<TribeFeed> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    /**
     * A single feed card. The type codes listed in the sample above are PT, VO, CE and AY.
     */
    public class TribeFeed {
        public String activityAddress;//最新地址
        public long activityEndTime;//最新结束时间
        public long activityStartTime;//最新开始时间
        public long createdAtStamp;
        public int commentNum;
        public String cover;
        /**
         * joinNum and activityJoinNum are separate fields; the sample JSON only shows
         * activityJoinNum.
         */
        public int joinNum;//活动参与人数
        /**
         * This is the raw JSON text of the card content. It has to be parsed a second time before
         * its fields can be read.
         */
        public String postContentItems;//卡片详细内容
        public int praiseNum;//点赞数
        public int shareNum;//分享数
        public int collectNum;//收藏数量
        public String resourceId;
        /**
         * Per the sample, 1 means courseware and 2 means course.
         */
        public int resourceType;

        public String id;
        public String title;
        public String tribeCover;
        public String tribeId;
        public String tribeTitle;
        /**
         * Per the sample, 0 means shown and 2 means hidden; 1 and 3 mean the operation is invalid.
         */
        public int status;
        public boolean userCollected;
        public boolean userPraised;

        /**
         * mLikeing and mCollecting have no key in the sample JSON, so they keep false unless the
         * client sets them.
         */
        public boolean mLikeing;

        public boolean mCollecting;
        /**
         * 0 means not pinned and 1 means pinned.
         */
        public int top;

        /**
         * 活动加入数目
         */
        public int activityJoinNum;

        /**
         * 课程购买人数
         */
        public int coursepurchaseNum;

        /**
         *   课程学习人数
         */
        public int courseLearnerNum;

        /**
         * 课程学习完成数目
         */
        public int courseleanedNum;

        /**
         * 课程所有小节数目
         */
        public int courseSectionNum;
    }
}
