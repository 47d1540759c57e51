package com.calvolio.andr.corelib.external.http.constants;

/**
 * Business result codes found in the response body's code field, not HTTP status codes.
 */
public class WDApiCodeFinals {
    // 通用：
    public static final int Code_200_Api = 200;
    public static final int Code_205_Api = 205;
    /**
     * WDBaseCallback checks this code and, when it matches, runs the kicked-offline flow instead
     * of delivering the response.
     */
    public static final int Code_250_Api = 250;// 被踢下线
    public static final int Code_301_Api = 301;// 无权访问
    public static final int Code_303_Api = 303;// 非法建组
    public static final int Code_304_Api = 304;// 创建对话组，群组已经存在
    public static final int Code_305_Api = 305;// 自动助通话不能被删除 320 ~ 329
    public static final int Code_307_Api = 307;// 你不是群组成员
    public static final int Code_316_Api = 316;// 名字重复
    public static final int Code_317_Api = 317;// 群组已解散
    public static final int Code_327_Api = 327;// 非群主
    public static final int Code_328_Api = 328;// 参数错误
    public static final int Code_350_Api = 350;// 使用优惠券失败
    public static final int Code_351_Api = 351;// 具有使用优惠券限制
    public static final int Code_352_Api = 352;// 该优惠券已经被使用
    public static final int Code_354_Api = 354;// 程序内部错误(处理中)
    public static final int Code_370_Api = 370;// 传递的订单ID有误
    public static final int Code_404_Api = 404;// not found
    public static final int Code_601_Api = 601;// 举报主题ID
    public static final int Code_602_Api = 602;// 已经举报过该对话

    public static final int Code_717_Api = 717;// 领取过期
    public static final int Code_718_Api = 718;// 已经领取过
    public static final int Code_719_Api = 719;// 对话被监控
    public static final int Code_7023_Api = 7023;// INSIDE_ERROR

    // message 13XX~14XX
    public static final int Code_1412_Api = 1412;// 自己不能收藏

    public static final int Code_1323_Api = 1323;// 对方已经被加入黑名单
    public static final int Code_1324_Api = 1324;// 该聊天不存在

    // order 15XX~17XX
    public static final int Code_1504_Api = 1504;// 订单超时
    public static final int Code_1505_Api = 1505;// 不能给自己评论
    /**
     * Shares the value 1601 with Code_1601_Api_repeat, so a switch cannot list both constants.
     */
    public static final int Code_1601_Api = 1601;// 活动已过期

    /*************  添加api错误码  ***************/
    // 动态圈99x
    public static final int Code_989_Api = 989;// 短视频文件不能为空
    public static final int Code_990_Api = 990;// 动态圈主题不存在
    public static final int Code_994_Api = 994;// 视频不存在
    /**
     * Equal to Code_1601_Api; comparing with either constant matches the same responses.
     */
    public static final int Code_1601_Api_repeat = 1601;// 1601同一个成员重复申请，或者申请个人为Nullccc（图标用一个就可以）
    public static final int Code_997_Api = 997;// res item not found
    /**
     * Equal to Code_997_Api, so the two meanings cannot be told apart by code alone.
     */
    public static final int Code_997_2_Api = 997;// copywriting item not found  -> 文案内容ID找不到
    public static final int Code_991_Api = 991;// 不存在
    /**
     * Equal to Code_991_Api.
     */
    public static final int Code_991_2_Api = 991;

    // 动态圈 nll 报错的添加
    public static final int Code_640_Api = 640;// 动态圈题目话题不存在
    public static final int Code_641_Api = 641;// 动态圈题目回复内容文案id不存在
    /**
     * Code_627_Api and Code_628_Api carry the same comment but are distinct values; check which
     * one the endpoint returns.
     */
    public static final int Code_627_Api = 627;// 圈子不存在
    public static final int Code_625_Api = 625;// topic index not found-》题目不存在
    public static final int Code_629_Api = 629;// 文档不存在
    public static final int Code_630_Api = 630;// 回复不存在
    public static final int Code_620_Api = 620;// 话题不存在
    public static final int Code_621_Api = 621;
    public static final int Code_623_Api = 623;// 圈子题目周期未找到
    public static final int Code_624_Api = 624;// 题目普通回复记录未找到
    /**
     * This code and 276 both mean a refused applicant cannot apply again within 24 hours.
     */
    public static final int Code_271_Api = 271;// You have just refuse this user to join to circle. 该用户已被拒绝加入圈子，24小时内无法再次申请
    public static final int Code_276_Api = 276;// You have just refuse this user to join to tribe. 该用户已被拒绝加入部落，24小时内无法再次申请
    public static final int Code_277_Api = 277;// You already reached the member limit of joining algroup 群组成员数据已满
    public static final int Code_713_Api = 713;// 动态圈题目不存在
    public static final int Code_632_Api = 632;// 圈子动态分享文案有ID有误,或者没有找到
    public static final int Code_610_Api = 610;// ShortVideo error, media not found. 视频识别不存在
    public static final int Code_636_Api = 636;// 考勤签到范围数据有误
    public static final int Code_633_Api = 633;// circle reply content not found. -> 回复内容没有找到
    //动态圈 end

    // tag 70xx
    public static final int Code_7010_Api = 7010;// tag leveling已经在审核中
    /**
     * Code_712_Api below is a three-digit code even though this group is labelled 70xx.
     */
    public static final int Code_7012_Api = 7012;//update 失败 估计不存在
    public static final int Code_712_Api = 712; //评论为空
    public static final int Code_7301_Api = 7301;// 听课失败




    // 创建圈子接口问题
    public static final int Code_8025_Api = 8025;// 群主不能为空
    public static final int Code_8405_Api = 8405;// topic not exist
    public static final int Code_8406_Api = 8406;// 已经发送过邀请
    public static final int Code_8409_Api = 8409;// 已经被加入钢铁群，无法单独加入

    public static final int Code_8037_Api = 8037;// 群组不存在
    public static final int Code_628_Api = 628;// 圈子不存在
    public static final int Code_8034_Api = 8034;// 成员没找到
    public static final int Code_8205_Api = 8205;// 申请已过期
    public static final int Code_8030_Api = 8030;// server deny
    public static final int Code_8031_Api = 8031;// not invited
    public static final int Code_8035_Api = 8035;// 403002-原圈子成员不能申请加入
    public static final int Code_8007_Api = 8007;// channel not exist
}
