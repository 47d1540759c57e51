package com.calvolio.andr.shortvd;

import com.calvolio.andr.corelib.utils.WDFileContants;

/**
 * Local files of the short-video screens (each folder path ends with "/").
 */
public class ShortVdPaths {
    /** Root of the short-video files. */
    public static final String DIR = WDFileContants.ROOT + "shortvd/";
    /** Trimmed and edited videos. */
    public static final String VIDEO_DIR = DIR + "video/";
    /** Working files of the publish step (covers), emptied after publishing. */
    public static final String CACHE_DIR = DIR + "cache/";
    /** Sections of a recording; emptied when the recording is dropped. */
    public static final String outputDir = DIR + "record/";
    /** The recorded sections joined into one video. */
    public static final String recordConcatPath = outputDir + "record_concat.mp4";
    /** Local videos joined into one. */
    public static final String COMPOSE_VIDEO_PATH = VIDEO_DIR + "compose_video.mp4";
    /** Animated cover chosen on the cover screen. */
    public static final String GIF_PATH = CACHE_DIR + "cover_select.gif";
    /** Animated cover made from the first seconds of the video. */
    public static final String GIF_COVER_PATH = CACHE_DIR + "cover.gif";
    /** Still cover (first frame). */
    public static final String STATIC_COVER_PATH = CACHE_DIR + "cover.jpg";
}
