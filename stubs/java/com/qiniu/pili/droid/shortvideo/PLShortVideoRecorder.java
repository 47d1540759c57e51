/*
 * Stand-in for PLDroidShortVideo's PLShortVideoRecorder (not served by Maven Central). There is no camera or encoder: resume reports the preview surface and readiness, a section
 * lasts from beginSection to endSection by the clock, and concatSections writes one stand-in video file as
 * long as all sections to the record setting's file path.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private PLRecordStateListener stateListener;
    private PLFocusListener focusListener;
    private PLVideoFilterListener filterListener;
    private GLSurfaceView view;
    private PLCameraSetting camera;
    private PLRecordSetting recordSetting;
    private boolean prepared;
    private boolean surfaceUp;
    private boolean recording;
    private long sectionStart;
    private final List<Long> sections = new ArrayList<>();
    private double speed = 1;
    private boolean flash;
    String musicFile;
    int musicPosition;

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
        filterListener = listener;
    }

    public void prepare(GLSurfaceView view, PLCameraSetting camera, PLMicrophoneSetting microphone, PLVideoEncodeSetting video, PLAudioEncodeSetting audio, PLFaceBeautySetting beauty, PLRecordSetting record) {
        this.view = view;
        this.camera = camera;
        this.recordSetting = record;
        prepared = true;
    }

    public void setRecordSpeed(double speed) {
        this.speed = speed;
    }

    /** The preview surface comes up, then the recorder is ready. */
    public void resume() {
        if (!prepared) return;
        if (!surfaceUp) {
            surfaceUp = true;
            if (filterListener != null) {
                filterListener.onSurfaceCreated();
                filterListener.onSurfaceChanged(view.getWidth(), view.getHeight());
            }
        }
        if (stateListener != null) stateListener.onReady();
    }

    /** An open section ends, the surface goes. */
    public void pause() {
        if (recording) endSection();
        if (surfaceUp) {
            surfaceUp = false;
            if (filterListener != null) filterListener.onSurfaceDestroy();
        }
    }

    public void destroy() {
        pause();
        prepared = false;
    }

    private long total() {
        long sum = 0;
        for (long s : sections) sum += s;
        return sum;
    }

    /** False while not ready, already recording, or at the maximum length. */
    public boolean beginSection() {
        if (!prepared || recording || total() >= recordSetting.getMaxRecordDuration()) return false;
        recording = true;
        // No onSectionRecording progress is sent while a section runs, unlike the real recorder,
        // which reports it during recording.
        sectionStart = SystemClock.uptimeMillis();
        if (stateListener != null) stateListener.onRecordStarted();
        return true;
    }

    public boolean endSection() {
        if (!recording) return false;
        recording = false;
        // The real recorder stops by itself at the maximum length and calls onRecordCompleted;
        // here nothing stops it, the section is only cut to the room left when endSection runs,
        // and onRecordCompleted is never called.
        long length = Math.min(SystemClock.uptimeMillis() - sectionStart, recordSetting.getMaxRecordDuration() - total());
        if (stateListener != null) stateListener.onRecordStopped();
        if (length <= 0) {
            if (stateListener != null) stateListener.onDurationTooShort();
            return false;
        }
        sections.add(length);
        if (stateListener != null) stateListener.onSectionIncreased(length, total(), sections.size());
        return true;
    }

    public boolean deleteLastSection() {
        if (sections.isEmpty()) return false;
        long removed = sections.remove(sections.size() - 1);
        if (stateListener != null) stateListener.onSectionDecreased(removed, total(), sections.size());
        return true;
    }

    public boolean deleteAllSections() {
        if (sections.isEmpty()) return false;
        sections.clear();
        return true;
    }

    public void switchCamera() {
        if (camera != null) {
            camera.setCameraId(camera.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        }
    }

    /** The stand-in's back camera has one. */
    public boolean isFlashSupport() {
        return camera != null && camera.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    public boolean setFlashEnabled(boolean enabled) {
        if (!isFlashSupport()) return false;
        flash = enabled;
        return true;
    }

    public void setMusicFile(String path) {
        musicFile = path;
    }

    public void setMusicPosition(int positionMs) {
        musicPosition = positionMs;
    }

    /** The stand-in focuses at once. */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        if (focusListener == null) return;
        focusListener.onManualFocusStart(true);
        focusListener.onManualFocusStop(true);
    }

    public void concatSections(PLVideoSaveListener listener) {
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
