/* Stand-in for PLDroidShortVideo's PLUploadSetting (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}
