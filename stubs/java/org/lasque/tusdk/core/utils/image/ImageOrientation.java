/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): picture orientations. */
package org.lasque.tusdk.core.utils.image;

public enum ImageOrientation {
    Up, Down, Left, Right, UpMirrored, DownMirrored, LeftMirrored, RightMirrored
}
