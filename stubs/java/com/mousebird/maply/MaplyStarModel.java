// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MaplyStarModel (not served by Maven
// Central): a star field behind the globe. It reads the star catalog from the app's assets (an
// IOException when it is missing); nothing is rendered here.
package com.mousebird.maply;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MaplyStarModel {
    private int stars;

    public MaplyStarModel(String starCatalog, String imageName, Activity activity) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(starCatalog)))) {
            while (reader.readLine() != null) {
                stars++;
            }
        }
    }

    /**
     * Empty: no stars are added, where Maply draws them behind the globe.
     */
    public void addToViewc(MaplyBaseController control, MaplyBaseController.ThreadMode mode) {
    }
}
