/* Stand-in for PLDroidShortVideo's PLMicrophoneSetting (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    int channelConfig = 16;

    /** Takes one of AudioFormat.CHANNEL_IN_*. */
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
