/*
 * Carries one learner's order and profile data as public fields, serializable for passing between
 * components, and toString produces the Gson JSON of every field. Identity rests only on targetId,
 * while sort order rests only on is_expired.
 */
package com.calvolio.andr.corelib.entity.message;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;

import java.io.Serializable;

public class WDLearnerInfo implements Serializable, Comparable<WDLearnerInfo> {
    public String targetId;//老师用户ID
    public String userId;//学生用户ID
    public int channelUserId;//声网用户的ID

    public String softId;
    public String softName;
    public String softDesc;
    public String softPdfUrl;
    public String softType;//微课 读书 考试

    public String serveLanguage;//要提供的语言-服务 ISO编码
    public String nativeLanguage;//母语 ISO语言代码
    public String learnLanguage;//服务经历语言列表
    public String lngLevelId;//级别 ID-服务
    public String lngLevelDesc;//级别name-服务
    public String lngLevel;//国际用户等级
    public WDIdentify homeCountry;//国家

    public String buType;//业务类型 appbusSingleCall(1对1通讯 )，appbusPublicCall(公开课)，
    public String mode;//视频 音频 文字

    public String courseId;
    public String courseType;//课程级别 COURSE_LEVEL_BEGINNER 等
    public String courseResId;//Course reource ID
    public String sexCode;//性别
    public String userAvatar;
    public String userNickName;

    public boolean is_expired;
    public boolean is_robbed;
    public boolean isLoading;//老师抢单中

    //下面是进行中订单信息
    public long validTime;//也是 预约的课程的开始时间
    public String reward_real;//课程菠萝蜜
    public int duration_real;//课程时长
    public String reward;//预约的菠萝蜜
    public int duration;//预约课程时长
    public int buildNo;
    /**
     * Starts at 60 for every new instance, while the other numeric fields start at 0.
     */
    public int timeCount = 60;
    public boolean canFollow;//能否关注
    public CourseSectionRsp.SectionBean sectionBean;

    @Override
    public int compareTo(WDLearnerInfo o) {
        // Compares the text of each flag, and "false" sorts before "true". So Collections.sort
        // puts entries whose is_expired is false ahead of expired ones. Two entries with the same
        // flag compare as 0 even if their targetId differs.
        return String.valueOf(this.is_expired).compareTo(String.valueOf(o.is_expired));
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public int hashCode() {
        // Hashes targetId alone, matching equals; a null targetId hashes to 0.
        return targetId != null ? targetId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && getClass() == obj.getClass()) {
            WDLearnerInfo info = (WDLearnerInfo) obj;
            // A null targetId makes this false even when the other object's targetId is also null,
            // so such entries equal only themselves.
            return this.targetId != null && this.targetId.equals(info.targetId);
        } else {
            return false;
        }
    }
}
