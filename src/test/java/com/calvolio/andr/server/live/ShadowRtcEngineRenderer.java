package com.calvolio.andr.server.live;

import android.content.Context;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Agora's RtcEngine.CreateRendererView gives null when its native libraries can't load (the JVM);
 * the call screens add the view to their layout at once. This gives them the plain SurfaceView
 * the SDK itself falls back to on devices without GLES 2.
 */
@Implements(className = "io.agora.rtc.RtcEngine", isInAndroidSdk = false)
public class ShadowRtcEngineRenderer {

    @Implementation
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }
}
