/*
 * Serializable parameter holder for one match request, so a filled instance can be passed whole
 * between components. Callers fill it through the setters and can reuse one instance by calling
 * clear. clear returns every field to its default: null for the strings and 0 for levelNum. All
 * values except levelNum are strings, so numbers such as duration travel as text and nothing here
 * checks them.
 */
package com.calvolio.andr.corelib.entity.request;

import java.io.Serializable;

/**
 * Parameters of a new match (service order) request.
 */
public class MatchNewRequest implements Serializable {
    private String buType;
    private String couponId;
    private String district;
    /**
     * Text, not a number, so it must be parsed before any arithmetic.
     */
    private String duration;
    private String mode;
    private String serveLevelType;
    private String serveUserId;
    private String serveLanguage;
    private String resource;
    private String resourceType;
    /**
     * Primitive int: 0 both when unset and after clear, so a level of 0 cannot be told apart from
     * no level.
     */
    private int levelNum;
    /**
     * Paired with levelNum, but nothing keeps the two in step.
     */
    private String levelName;

    public String getBuType() {
        return buType;
    }

    public void setBuType(String buType) {
        this.buType = buType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getServeLevelType() {
        return serveLevelType;
    }

    public void setServeLevelType(String serveLevelType) {
        this.serveLevelType = serveLevelType;
    }

    public String getServeUserId() {
        return serveUserId;
    }

    public void setServeUserId(String serveUserId) {
        this.serveUserId = serveUserId;
    }

    public String getServeLanguage() {
        return serveLanguage;
    }

    public void setServeLanguage(String serveLanguage) {
        this.serveLanguage = serveLanguage;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Resets every field, so a reused request carries nothing over from an earlier build.
     */
    public void clear() {
        // Any field added to the class must also be reset here, or a reused request keeps the old
        // value.
        buType = null;
        couponId = null;
        district = null;
        duration = null;
        mode = null;
        serveLevelType = null;
        serveUserId = null;
        serveLanguage = null;
        resource = null;
        resourceType = null;
        // Set to 0, the int default, because a primitive cannot be null; a fresh instance starts
        // the same way.
        levelNum = 0;
        levelName = null;
    }
}
