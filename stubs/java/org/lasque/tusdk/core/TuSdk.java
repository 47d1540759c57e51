/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): the SDK's shared instance, always there (nothing to license or load). */
package org.lasque.tusdk.core;

public class TuSdk {
    private static final TuSdk SHARED = new TuSdk();

    public static TuSdk shared() {
        return SHARED;
    }
}
