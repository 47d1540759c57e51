/* Stand-in for PLDroidShortVideo's PLCameraSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;

public class f_2 {
    /** CAMERA_FACING_ID */
    public enum a {CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD}

    /** CAMERA_PREVIEW_SIZE_RATIO */
    public enum b {RATIO_4_3, RATIO_16_9}

    /** CAMERA_PREVIEW_SIZE_LEVEL */
    public enum c {PREVIEW_SIZE_LEVEL_240P, PREVIEW_SIZE_LEVEL_360P, PREVIEW_SIZE_LEVEL_480P, PREVIEW_SIZE_LEVEL_720P, PREVIEW_SIZE_LEVEL_960P, PREVIEW_SIZE_LEVEL_1080P, PREVIEW_SIZE_LEVEL_1200P}

    a cameraId = a.CAMERA_FACING_BACK;
    b ratio = b.RATIO_16_9;
    c level = c.PREVIEW_SIZE_LEVEL_720P;

    /** hasCameraFacing: whether the device has a camera facing that way. */
    public static boolean b(a facing) {
        int want = facing == a.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            for (int k = 0; k < Camera.getNumberOfCameras(); k++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(k, info);
                if (info.facing == want) return true;
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    /** setCameraId */
    public f_2 a(a id) {
        cameraId = id;
        return this;
    }

    /** setCameraPreviewSizeRatio */
    public f_2 a(b ratio) {
        this.ratio = ratio;
        return this;
    }

    /** setCameraPreviewSizeLevel */
    public f_2 a(c level) {
        this.level = level;
        return this;
    }
}
