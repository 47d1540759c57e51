package com.calvolio.andr.corelib.entity.sensorstrack;

/**
 * Standalone tracking payload for a match request, not derived from BaseSensorsModel and not
 * Serializable. The boolean defaults to false and duration defaults to 0, so an unset value cannot
 * be told apart from an explicit false or 0.
 */
public class SensorsSerMatch {
    public String type; //用户寻求的类型
    public String mode; //用户寻求的方式
    public String language; //用户寻求的语言
    public String interests; //兴趣id
    public String sex; //用户寻求的性别
    public String serveLevels; //用户寻求的等级
    public boolean useResourcePackage; //用户选择是否使用资源包
    public String serveUserId; //被点击的服务人员的id
    public String resource; //资源包选择
    public String resourceType;// 资源包选择分类
    public int duration;// 今日待服务时长
    public String couponId;
    public String from;
}
