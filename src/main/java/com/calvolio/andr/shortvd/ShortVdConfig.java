package com.calvolio.andr.shortvd;

import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * Lengths and encoder settings of short videos.
 */
public class ShortVdConfig {
    /** Longest recording. */
    public static final long maxRecordMs = 15 * 1000;
    /** Shortest recording that can go on to the preview. */
    public static final long firstPointMs = 3 * 1000;
    /** Shortest trimmed video. */
    public static final long MIN_DURATION_MS = 3 * 1000;
    /** Longest trimmed video. */
    public static final long MAX_DURATION_MS = 15 * 1000;
    /** Shortest local video that can be picked. */
    public static final long MIN_VIDEO_DURATION = 3 * 1000;

    /** Camera preview ratios. */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] previewSizes = {PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3, PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9};
    /** Camera preview sizes. */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] previewSizeLevels = PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();
    /** Audio channels: 1 mono, 2 stereo. */
    public static final int[] encodeModes = {1, 2};
    /** Video bitrates, bit/s. */
    public static final int[] encodeBitrates = {
            500 * 1000, 600 * 1000, 700 * 1000, 800 * 1000, 900 * 1000,
            1000 * 1000, 1100 * 1000, 1200 * 1000, 1300 * 1000, 1400 * 1000,
            1500 * 1000, 1600 * 1000, 1800 * 1000, 2000 * 1000, 2500 * 1000, 3000 * 1000};
    /** Video frame rates. */
    public static final int[] encodeFrameRates = {15, 20, 25, 30};
    /** Encoded sizes for joined local videos. */
    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVELS = PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();
    /** Frame rates for joined local videos. */
    public static final int[] ENCODING_FRAME_RATES = {20, 25, 30};
}
