/* Stand-in for PLDroidShortVideo's PLFaceBeautySetting (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    final float beauty;
    final float whiten;
    final float redden;

    public PLFaceBeautySetting(float beauty, float whiten, float redden) {
        this.beauty = beauty;
        this.whiten = whiten;
        this.redden = redden;
    }
}
