/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): camera options. */
package org.lasque.tusdk.core.utils.hardware;

public class CameraConfigs {
    public enum CameraFacing {Back, Front}
}
