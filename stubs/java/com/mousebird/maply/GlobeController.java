// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.GlobeController (not served by Maven Central): the globe's controller: position, rotation, zoom limits and the gesture delegate.
package com.mousebird.maply;

import android.app.Activity;

public class GlobeController extends MaplyBaseController {
    public interface GestureDelegate {
        void userDidSelect(GlobeController control, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);

        void userDidLongPress(GlobeController control, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);

        void globeDidMove(GlobeController control, Point3d[] corners, boolean userMotion);
    }

    public static class Settings {
        public int clearColor;
    }

    public GestureDelegate gestureDelegate;
    private final GlobeView globeView = new GlobeView();
    private double lon;
    private double lat;
    private double height = 1.0;
    private double minHeight;
    private double maxHeight = Double.MAX_VALUE;

    public GlobeController(Activity activity, Settings settings) {
        super(activity);
    }

    public GlobeView getGlobeView() {
        return globeView;
    }

    public void setAutoRotate(float interval, float degrees) {
        globeView.setAnimating(interval > 0);
    }

    /**
     * Jumps at once, ignoring howLong, and reports the new position as the only corner, where
     * Maply animates over howLong and passes the screen's corners.
     */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
        lon = x;
        lat = y;
        height = Math.max(minHeight, Math.min(maxHeight, z));
        if (gestureDelegate != null) {
            gestureDelegate.globeDidMove(this, new Point3d[]{new Point3d(lon, lat, height)}, false);
        }
    }

    public void setZoomLimits(double min, double max) {
        minHeight = min;
        maxHeight = max;
    }
}
