/*
 * Carries one piece of background music for a short video: its id, url, cover, title, singer,
 * duration and size as strings, plus the span the user picked. It has only getters, so its values
 * come from deserialization, and being Serializable lets it be passed in a Bundle or an event.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

import java.io.Serializable;

/**
 * Description:短视频配乐信息 (the chosen music and the part of it selected, in ms); filled from the
 * music list's JSON
 */
public class AudioInfoData implements Serializable {

    private String id;
    private String url;
    private String coverUrl;
    private String name;
    private String singerName;
    private String duration;
    private String mediaSize;
    /**
     * Begin and end of the chosen part, in ms from the start of the track.
     */
    private long mSelectedBeginMs;
    private long mSelectedEndMs;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getDuration() {
        return duration;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public long getmSelectedBeginMs() {
        return mSelectedBeginMs;
    }

    public long getmSelectedEndMs() {
        return mSelectedEndMs;
    }
}
