// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MaplyBaseController (not served by Maven Central): the map/globe controller base. There is no OpenGL renderer on the JVM: the content view is a plain view, and the controller keeps its layers and objects in lists.
package com.mousebird.maply;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaplyBaseController {
    public enum ThreadMode { ThreadCurrent, ThreadAny }

    private final View contentView;
    private final LayerThread workingThread = new LayerThread();
    protected final List<Layer> layers = new ArrayList<>();
    protected final List<ComponentObject> objects = new ArrayList<>();

    public MaplyBaseController(Activity activity) {
        contentView = new View(activity);
    }

    public View getContentView() {
        return contentView;
    }

    public LayerThread getWorkingThread() {
        return workingThread;
    }

    public void addPostSurfaceRunnable(Runnable run) {
        contentView.post(run);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /**
     * The marker, info and mode are ignored: the handle records nothing, and no marker is drawn as
     * in Maply.
     */
    public ComponentObject addScreenMarker(ScreenMarker marker, MarkerInfo info, ThreadMode mode) {
        ComponentObject object = new ComponentObject();
        objects.add(object);
        return object;
    }

    public void removeObjects(List<ComponentObject> list, ThreadMode mode) {
        objects.removeAll(list);
    }
}
