/* Stand-in for PLDroidShortVideo's PLUploadSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class z {
}
