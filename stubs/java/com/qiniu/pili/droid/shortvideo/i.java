/* Stand-in for PLDroidShortVideo's PLFaceBeautySetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class i {
    final float beauty;
    final float whiten;
    final float redden;

    public i(float beauty, float whiten, float redden) {
        this.beauty = beauty;
        this.whiten = whiten;
        this.redden = redden;
    }
}
