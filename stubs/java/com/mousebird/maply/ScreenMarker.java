// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.ScreenMarker (not served by Maven Central): a marker image at a place on the globe.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class ScreenMarker {
    public Point2d loc;
    public Bitmap image;
    public Point2d size;
    public Point2d offset;
    public Object userObject;
    public boolean selectable;
}
