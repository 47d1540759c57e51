/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): face detection results. */
package org.lasque.tusdk.core.api.engine;

public class TuSdkEngineProcessor {
    public enum TuSdkVideoProcesserFaceDetectionResultType {
        TuSDKVideoProcesserFaceDetectionResultTypeFaceDetected,
        TuSDKVideoProcesserFaceDetectionResultTypeNoFaceDetected
    }

    public interface TuSdkVideoProcesserFaceDetectionDelegate {
        void onFaceDetectionResult(TuSdkVideoProcesserFaceDetectionResultType type, int faceCount);
    }
}
