/*
 * Owns at most one capture engine and one preview engine, each with the same upright input and
 * output orientation. A create call first releases whatever engine of that kind exists, so
 * creating it again never leaves an older one unreleased. The getters return null before the first
 * create and after a destroy, so callers must check.
 */
package com.calvolio.andr.shortvd.tutu;

import android.content.Context;

import org.lasque.tusdk.api.engine.TuSdkFilterEngine;
import org.lasque.tusdk.api.engine.TuSdkFilterEngineImpl;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * Holds the two filter engines of the preview screen: one for what is shown while playing (capture)
 * and one for the saved video (preview/export). Each is made when its surface comes and released
 * when it goes.
 */
public class TuSDKManager {
    private final Context context;
    private TuSdkFilterEngine captureEngine;
    private TuSdkFilterEngine previewEngine;

    public TuSDKManager(Context context) {
        this.context = context;
    }

    public TuSdkFilterEngine getCaptureEngine() {
        return captureEngine;
    }

    public TuSdkFilterEngine getPreviewEngine() {
        return previewEngine;
    }

    public void createCaptureEngine() {
        destroyCaptureEngine();
        captureEngine = newEngine();
    }

    public void createPreviewEngine() {
        destroyPreviewEngine();
        previewEngine = newEngine();
    }

    public void destroyCaptureEngine() {
        // Null-safe and idempotent: calling it twice, or before any create, does nothing.
        if (captureEngine != null) {
            captureEngine.release();
            captureEngine = null;
        }
    }

    public void destroyPreviewEngine() {
        if (previewEngine != null) {
            previewEngine.release();
            previewEngine = null;
        }
    }

    /** Video frames come upright from the decoder, so no orientation change. */
    private TuSdkFilterEngine newEngine() {
        TuSdkFilterEngine engine = new TuSdkFilterEngineImpl(false, true);
        engine.setInputImageOrientation(ImageOrientation.Up);
        engine.setOutputImageOrientation(ImageOrientation.Up);
        return engine;
    }
}
