/*
 * Stand-in for PLDroidShortVideo's PLShortVideoRecorder under its shrunk name (not served by Maven
 * Central). There is no camera or encoder: resume reports the preview surface and readiness, a section
 * lasts from beginSection to endSection by the clock, and concatSections writes one stand-in video file as
 * long as all sections to the record setting's file path.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class t {
    private q stateListener;
    private j focusListener;
    private ab filterListener;
    private GLSurfaceView view;
    private f_2 camera;
    private p recordSetting;
    private boolean prepared;
    private boolean surfaceUp;
    private boolean recording;
    private long sectionStart;
    private final List<Long> sections = new ArrayList<>();
    private double speed = 1;
    private boolean flash;
    String musicFile;
    int musicPosition;

    /** setRecordStateListener */
    public void a(q listener) {
        stateListener = listener;
    }

    /** setFocusListener */
    public void a(j listener) {
        focusListener = listener;
    }

    /** setVideoFilterListener */
    public void a(ab listener) {
        filterListener = listener;
    }

    /** prepare */
    public void a(GLSurfaceView view, f_2 camera, n microphone, PLVideoEncodeSetting video, a_2 audio, i beauty, p record) {
        this.view = view;
        this.camera = camera;
        this.recordSetting = record;
        prepared = true;
    }

    /** setRecordSpeed */
    public void a(double speed) {
        this.speed = speed;
    }

    /** resume: the preview surface comes up, then the recorder is ready. */
    public void a() {
        if (!prepared) return;
        if (!surfaceUp) {
            surfaceUp = true;
            if (filterListener != null) {
                filterListener.c();
                filterListener.a(view.getWidth(), view.getHeight());
            }
        }
        if (stateListener != null) stateListener.d();
    }

    /** pause: an open section ends, the surface goes. */
    public void b() {
        if (recording) e();
        if (surfaceUp) {
            surfaceUp = false;
            if (filterListener != null) filterListener.d();
        }
    }

    /** destroy */
    public void c() {
        b();
        prepared = false;
    }

    private long total() {
        long sum = 0;
        for (long s : sections) sum += s;
        return sum;
    }

    /** beginSection: false while not ready, already recording, or at the maximum length. */
    public boolean d() {
        if (!prepared || recording || total() >= recordSetting.b()) return false;
        recording = true;
        sectionStart = SystemClock.uptimeMillis();
        if (stateListener != null) stateListener.f();
        return true;
    }

    /** endSection */
    public boolean e() {
        if (!recording) return false;
        recording = false;
        long length = Math.min(SystemClock.uptimeMillis() - sectionStart, recordSetting.b() - total());
        if (stateListener != null) stateListener.g();
        if (length <= 0) {
            if (stateListener != null) stateListener.e();
            return false;
        }
        sections.add(length);
        if (stateListener != null) stateListener.b(length, total(), sections.size());
        return true;
    }

    /** deleteLastSection */
    public boolean f() {
        if (sections.isEmpty()) return false;
        long removed = sections.remove(sections.size() - 1);
        if (stateListener != null) stateListener.c(removed, total(), sections.size());
        return true;
    }

    /** deleteAllSections */
    public boolean g() {
        if (sections.isEmpty()) return false;
        sections.clear();
        return true;
    }

    /** switchCamera */
    public void h() {
        if (camera != null) {
            camera.a(camera.cameraId == f_2.a.CAMERA_FACING_FRONT ? f_2.a.CAMERA_FACING_BACK : f_2.a.CAMERA_FACING_FRONT);
        }
    }

    /** isFlashSupport: the stand-in's back camera has one. */
    public boolean i() {
        return camera != null && camera.cameraId == f_2.a.CAMERA_FACING_BACK;
    }

    /** setFlashEnabled */
    public boolean b(boolean enabled) {
        if (!i()) return false;
        flash = enabled;
        return true;
    }

    /** setMusicFile */
    public void b(String path) {
        musicFile = path;
    }

    /** setMusicPosition */
    public void a(int positionMs) {
        musicPosition = positionMs;
    }

    /** manualFocus: the stand-in focuses at once. */
    public void a(int indicatorWidth, int indicatorHeight, int x, int y) {
        if (focusListener == null) return;
        focusListener.a(true);
        focusListener.b(true);
    }

    /** concatSections */
    public void a(PLVideoSaveListener listener) {
        if (sections.isEmpty()) {
            listener.onSaveVideoFailed(-1);
        } else if (StandInVideoFile.write(recordSetting.videoFilepath, total(), StandInVideoFile.WIDTH, StandInVideoFile.HEIGHT)) {
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(recordSetting.videoFilepath);
        } else {
            listener.onSaveVideoFailed(-1);
        }
    }
}
