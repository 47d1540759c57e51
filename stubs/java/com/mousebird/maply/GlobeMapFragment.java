// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.GlobeMapFragment (not served by Maven Central): a fragment holding a globe controller; it starts the controller when its view is made.
package com.mousebird.maply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GlobeMapFragment extends Fragment implements GlobeController.GestureDelegate {
    public enum MapDisplayType { Globe, Map }

    protected MaplyBaseController baseControl;
    protected GlobeController globeControl;
    protected GlobeController.Settings globeSettings = new GlobeController.Settings();

    protected abstract MapDisplayType chooseDisplayType();

    protected abstract void controlHasStarted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // chooseDisplayType is never asked, so a globe is always built, and controlHasStarted runs
        // before the view is returned, not when Maply's render surface is ready.
        globeControl = new GlobeController(getActivity(), globeSettings);
        baseControl = globeControl;
        controlHasStarted();
        return baseControl.getContentView();
    }

    @Override
    public void userDidSelect(GlobeController control, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc) {
    }

    @Override
    public void userDidLongPress(GlobeController control, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc) {
    }

    @Override
    public void globeDidMove(GlobeController control, Point3d[] corners, boolean userMotion) {
    }
}
