/*
 * Serializable holder for one audio clip: local and remote locations, file extension, size,
 * duration and album cover, all stored as strings. It only has plain getters and setters, with no
 * parsing or checks, so callers convert size and time themselves.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

public class WDAudioBean implements Serializable {
    private String voiceLocal;
    private String voiceRemote;
    private String voiceExtension;
    /**
     * Size and time are plain strings; nothing here fixes their format or unit.
     */
    private String voiceSize;
    private String voiceTime;
    private String albumCover;

    public String getVoiceLocal() {
        return voiceLocal;
    }

    public void setVoiceLocal(String voiceLocal) {
        this.voiceLocal = voiceLocal;
    }

    public String getVoiceRemote() {
        return voiceRemote;
    }

    public void setVoiceRemote(String voiceRemote) {
        this.voiceRemote = voiceRemote;
    }

    public String getVoiceExtension() {
        return voiceExtension;
    }

    public void setVoiceExtension(String voiceExtension) {
        this.voiceExtension = voiceExtension;
    }

    public String getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(String voiceSize) {
        this.voiceSize = voiceSize;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }
}
