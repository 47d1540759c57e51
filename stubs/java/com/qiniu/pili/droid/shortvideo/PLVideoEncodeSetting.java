/*
 * Stand-in for PLDroidShortVideo's PLVideoEncodeSetting (not served by Maven Central): keeps the encoding
 * bitrate, frame rate, hardware codec and size level it is given.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P_1, VIDEO_ENCODING_SIZE_LEVEL_240P_2, VIDEO_ENCODING_SIZE_LEVEL_240P_3, VIDEO_ENCODING_SIZE_LEVEL_240P_4,
        VIDEO_ENCODING_SIZE_LEVEL_480P_1, VIDEO_ENCODING_SIZE_LEVEL_480P_2, VIDEO_ENCODING_SIZE_LEVEL_480P_3, VIDEO_ENCODING_SIZE_LEVEL_480P_4,
        VIDEO_ENCODING_SIZE_LEVEL_544P_1, VIDEO_ENCODING_SIZE_LEVEL_544P_2, VIDEO_ENCODING_SIZE_LEVEL_544P_3, VIDEO_ENCODING_SIZE_LEVEL_544P_4,
        VIDEO_ENCODING_SIZE_LEVEL_720P_1, VIDEO_ENCODING_SIZE_LEVEL_720P_2, VIDEO_ENCODING_SIZE_LEVEL_720P_3, VIDEO_ENCODING_SIZE_LEVEL_720P_4,
        VIDEO_ENCODING_SIZE_LEVEL_1088P_1, VIDEO_ENCODING_SIZE_LEVEL_1088P_2, VIDEO_ENCODING_SIZE_LEVEL_1088P_3, VIDEO_ENCODING_SIZE_LEVEL_1088P_4
    }

    int bitrate;
    int frameRate;
    boolean hwCodec;
    VIDEO_ENCODING_SIZE_LEVEL sizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean hwCodec) {
        this.hwCodec = hwCodec;
        return this;
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        this.sizeLevel = level;
        return this;
    }
}
