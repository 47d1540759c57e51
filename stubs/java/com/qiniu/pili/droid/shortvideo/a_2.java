/* Stand-in for PLDroidShortVideo's PLAudioEncodeSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class a_2 {
    boolean hwCodec;
    int channels = 1;

    /** setHWCodecEnabled */
    public a_2 a(boolean enabled) {
        hwCodec = enabled;
        return this;
    }

    /** setChannels */
    public a_2 b(int channels) {
        this.channels = channels;
        return this;
    }
}
