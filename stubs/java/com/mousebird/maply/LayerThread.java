// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.LayerThread (not served by Maven Central): the thread the globe's layers work on; here the main thread.
package com.mousebird.maply;

import android.os.Handler;
import android.os.Looper;

public class LayerThread {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addTask(Runnable run) {
        handler.post(run);
    }
}
