/*
 * Mutable holder for a profile update. Each home place comes as a pair: a value (homeCountry,
 * homeState, homeCity) and its display text in the matching Diaplay field. Nothing ties the two
 * halves of a pair together, so callers set both. Coordinates are strings and keep whatever
 * precision the caller formats.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * Fields of the user profile to update.
 */
public class PutUserInfoRequest {
    private String avatar;
    private String sex;
    /**
     * Birthday as text, in whatever format the caller chooses; nothing here checks it.
     */
    private String birthday;
    private String location;
    /**
     * Latitude and longitude are separate strings beside the location text, with no range check,
     * so any string is accepted.
     */
    private String locationLat;
    private String locationLon;
    private String homeCountry;
    /**
     * Field name is spelled Diaplay, and the getter and setter use the same spelling; renaming the
     * field changes the accessor names callers use.
     */
    private String homeCountryDiaplay;
    private String homeState;
    private String homeStateDiaplay;
    private String homeCity;
    private String homeCityDiaplay;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLon() {
        return locationLon;
    }

    public void setLocationLon(String locationLon) {
        this.locationLon = locationLon;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public String getHomeCountryDiaplay() {
        return homeCountryDiaplay;
    }

    public void setHomeCountryDiaplay(String homeCountryDiaplay) {
        this.homeCountryDiaplay = homeCountryDiaplay;
    }

    public String getHomeState() {
        return homeState;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public String getHomeStateDiaplay() {
        return homeStateDiaplay;
    }

    public void setHomeStateDiaplay(String homeStateDiaplay) {
        this.homeStateDiaplay = homeStateDiaplay;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getHomeCityDiaplay() {
        return homeCityDiaplay;
    }

    public void setHomeCityDiaplay(String homeCityDiaplay) {
        this.homeCityDiaplay = homeCityDiaplay;
    }
}
