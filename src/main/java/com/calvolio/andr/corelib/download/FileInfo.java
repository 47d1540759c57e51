/*
 * Holds one download's identity, source url, target path, total size, bytes written and status
 * code as plain fields with getters and setters. DownloadHelper fills and updates it, and DbHolder
 * maps each field to a table column. Being Serializable lets it travel as a broadcast extra.
 */
package com.calvolio.andr.corelib.download;

import java.io.Serializable;

/**
 * A course file download: where it comes from, where it goes, how far it got and its status
 * (42 waiting, 44 downloading, 45 paused, 46 complete, 47 failed). Sent with every progress
 * broadcast and kept in the download table by its id.
 */
public class FileInfo implements Serializable {
    /**
     * Primary key of the stored row. DownloadHelper sets it and resourceId to the same request id.
     */
    private String id;
    private String resourceId;
    private String titleName;
    private String coverurl;
    private String downloadUrl;
    private String filePath;
    /**
     * Total bytes: 0 until known, and -1 when the server sent no length.
     */
    private long size;
    /**
     * Bytes written as last recorded. A resume starts from the file's own length, not from this
     * field.
     */
    private long downloadLocation;
    /**
     * One of the status codes listed above; 0 in a new object before any status has been set.
     */
    private int downloadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
