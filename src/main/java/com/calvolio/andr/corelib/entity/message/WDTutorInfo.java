package com.calvolio.andr.corelib.entity.message;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 作用：对应IM中的PushTutorData返回结果
 */

public class WDTutorInfo implements Serializable {

    public String targetId;//老师用户ID
    public String userId;//学生用户ID
    public int channelUserId;//声网用户的ID

    public String softId;
    public String softName;
    public String softDesc;
    public String softPdfUrl;
    public String softType;//微课 读书 考试
    public String serveLanguage;
    public String serviceLan;//要提供的服务 语言-服务 ISO编码
    public WDIdentify serviceLevelDefined;//服务级别 ID-服务
    public String nativeLanguage;//母语 ISO语言代码
    public WDIdentify homeCountry;//国家

    public String buType;//业务类型 appbusSingleCall(1对1通讯 )，appbusPublicCall(公开课)，
    public String mode;//视频 音频 文字

    public String courseId;
    public String courseType;
    public String courseResId;//Course reource ID
    public String sexCode;//性别
    public String userAvatar;
    public String userNickName;

    //下面是进行中订单信息
    public long validTime;//也是 预约的课程的开始时间
    public String reward_real;//课程菠萝蜜
    public int duration_real;//课程时长
    public String reward;//预约的菠萝蜜
    public int duration;//预约课程时长
    /**
     * 0 or 1 on the first order; the number increases with each consecutive renewal.
     */
    public int buildNo;//如果有续订的订单，就是是第几次的连续订单
    public boolean canFollow;//能否关注

    public CourseSectionRsp.SectionBean sectionBean;//板块资源列表，一般只有一个
    public CourseSectionRsp.MediaDetailBean mediaBean;//媒体资源详情

    public List<ServeOrderPicksResponse.ServeorderPicks> listPicks;//关注之间选的提问列表
    /**
     * The server limits this to 500 characters; nothing here checks the length.
     */
    public String selfIntroduction;//自我介绍 限制500字
    public int serveDuration;//订单购买时长
    public int gcpPoints;//GCP积分
    public ServeOrderContextDetailResponse.RenewalInfo renewal;
    public String resIdType;
    public int selfIntroductionDuration;

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes every field, nested lists included.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
