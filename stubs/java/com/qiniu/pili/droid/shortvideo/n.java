/* Stand-in for PLDroidShortVideo's PLMicrophoneSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class n {
    int channelConfig = 16;

    /** setChannelConfig (AudioFormat.CHANNEL_IN_*) */
    public n c(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
