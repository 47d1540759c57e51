/*
 * Derives every local folder path the app uses from one root on external storage, resolved when
 * the class first loads. Folder constants end with a slash so file names can be appended directly.
 * The per-user folder is built the same way from a user id. Nothing here creates the folders.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Environment;

/**
 * 本地文件目录 (each folder path ends with "/")
 */
public class WDFileContants {

    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Popon/";

    public static final String FilePathTmp = ROOT + "tmp/";
    public static final String FilePathPic = ROOT + "pic/";
    public static final String FilePathVoice = ROOT + "voice/";
    public static final String FilePathVoiceAgora = ROOT + "voice_agora/";
    public static final String FilePathVideo = ROOT + "video/";
    public static final String FilePathCourseResourse = ROOT + "course/";
    public static final String FilePathDownloadPic = ROOT + "download/pic/";
    public static final String FilePathDownloadShortVideo = ROOT + "download/shortvideo/";

    /**
     * 下载目录 (no trailing "/")
     */
    public static final String DOWNLOAD = ROOT + "download";
    public static final String HTTPCACHE = ROOT + "httpcache/";

    /**
     * Parent of the logger, crash and other log folders that follow.
     */
    public static final String LOG_PATH = ROOT + "log/";
    /**
     * Logger 日志目录
     */
    public static final String LOG = LOG_PATH + "logger/";
    public static final String LOG_CRASH_PATH = LOG_PATH + "crash/";
    public static final String LOG_AGORA_PATH = LOG_PATH + "agora/";
    public static final String LOG_AGORA_SVR_PATH = LOG_PATH + "agora_svr/";
    public static final String LOG_RONG_BILL_PATH = LOG_PATH + "rong_bill/";

    /**
     * 登录用户的文件目录
     */
    public static String getLoginUserFilePath(String loginUserId) {
        // The id is inserted as is, so "42" gives ROOT + "user/42/".
        return ROOT + "user/" + loginUserId + "/";
    }
}
