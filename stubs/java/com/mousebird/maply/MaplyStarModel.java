// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MaplyStarModel (not served by Maven Central): a star field behind the globe (nothing is rendered here).
package com.mousebird.maply;

import android.app.Activity;

public class MaplyStarModel {
    public MaplyStarModel(String starCatalog, String imageName, Activity activity) {
    }

    public void addToViewc(MaplyBaseController control, MaplyBaseController.ThreadMode mode) {
    }
}
