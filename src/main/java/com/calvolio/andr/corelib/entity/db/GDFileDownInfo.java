/*
 * Mutable row entity that GDFileDownInfoDao reads and writes. The eleven-argument constructor
 * takes values in the order readEntity reads the columns, and the no-argument one lets callers
 * build a row field by field. id is a boxed Long, so a new row can be inserted with a null id; the
 * generated key then comes back through updateKeyAfterInsert.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * Row entity for a downloaded or downloading course file.
 */
public class GDFileDownInfo {

    private Long id;
    private String loginUserId;
    private String fileId;
    private String mediaId;
    private String titleName;
    private String coverUrl;
    private String downloadUrl;
    private String filePath;
    /**
     * size, downloadLocation and downloadStatus are primitives that default to 0 and map to NOT
     * NULL columns, so they are always bound, even when never set.
     */
    private long size;
    /**
     * Kept as a long beside size; nothing here holds it at or below size.
     */
    private long downloadLocation;
    private int downloadStatus;

    /**
     * Argument order must match the column order in GDFileDownInfoDao.readEntity. Swapping two
     * String parameters would compile and silently mix their columns.
     */
    public GDFileDownInfo(Long id, String loginUserId, String fileId, String mediaId, String titleName, String coverUrl, String downloadUrl, String filePath, long size, long downloadLocation, int downloadStatus) {
        this.id = id;
        this.loginUserId = loginUserId;
        this.fileId = fileId;
        this.mediaId = mediaId;
        this.titleName = titleName;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
        this.downloadStatus = downloadStatus;
    }

    public GDFileDownInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return this.downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

}
