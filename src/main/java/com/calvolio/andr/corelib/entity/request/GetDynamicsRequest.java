/*
 * Holds the parameters of one dynamics-list request, for a guest or a logged-in user, through
 * plain getters and setters.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * 类说明：游客和登陆的动态列表请求参数
 */
public class GetDynamicsRequest {

    private String user; //游客 占位符#C， 登陆用户的userId
    private String userLanguage; //游客没有userLanguage,登陆传递用户的userLanguage
    /**
     * A null gesture stays null here; this class sets no default value.
     */
    private String gesture; //手势 DOWN向下滑动(刷新)	UP向上滑动(加载)	..(不传默认是刷新)
    /**
     * Held as a String, so no numeric parsing or rounding happens in this class.
     */
    private String lastscore; //client记录的用户最后一个dynamic scroe值 (加载时传该值)
    /**
     * Starts false when the setter is never called.
     */
    private boolean needRecommend; //是否需要过滤（needRecommend：true:显示运营推荐，needRecommend：false:不显示运营推荐）

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public String getLastscore() {
        return lastscore;
    }

    public void setLastscore(String lastscore) {
        this.lastscore = lastscore;
    }

    public void setNeedRecommend(boolean needRecommend) {
        this.needRecommend = needRecommend;
    }

    public boolean isNeedRecommend() {
        return needRecommend;
    }
}
