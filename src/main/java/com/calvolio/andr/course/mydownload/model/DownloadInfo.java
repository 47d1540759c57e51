/*
 * Adds two plain fields to FileInfo: the local target file, whose absolute path the service copies
 * into the download record, and the action the service uses for that task's broadcast intents.
 */
package com.calvolio.andr.course.mydownload.model;

import com.calvolio.andr.corelib.download.FileInfo;

import java.io.File;

/**
 * A download task as the list, the download service and its progress broadcasts hand it on: corelib's
 * {@link FileInfo} with the local file and the action asked of the service (downloadStatus 48: a pause
 * was asked for).
 */
public class DownloadInfo extends FileInfo {
    private File file;
    private String action;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
