/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): where sticker previews are served from; the stand-in serves none, so it points at local assets. */
package org.lasque.tusdk.core.network;

public class TuSdkHttpEngine {
    public static final String WEB_PIC_DOMAIN = "file:///android_asset/tusdk";
}
