/* Stand-in for PLDroidShortVideo's PLMicrophoneSetting (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

import android.media.AudioFormat;

public class PLMicrophoneSetting {
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    /** Takes one of AudioFormat.CHANNEL_IN_*. */
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
