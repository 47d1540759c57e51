/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): the live filter engine. */
package org.lasque.tusdk.api.engine;

import org.lasque.tusdk.api.video.preproc.filter.TuSDKVideoProcesser;
import org.lasque.tusdk.core.api.engine.TuSdkEngineProcessor;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;
import org.lasque.tusdk.video.editor.TuSdkMediaEffectData;

import java.util.List;

public interface TuSdkFilterEngine {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    int processFrame(int texId, int width, int height, long timestampNs);

    void release();

    void setCameraFacing(CameraConfigs.CameraFacing facing);

    void setInputImageOrientation(ImageOrientation orientation);

    void setOutputImageOrientation(ImageOrientation orientation);

    void setEnableLiveSticker(boolean enable);

    void setEnableFaceDetection(boolean enable);

    void setFaceDetectionDelegate(TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionDelegate delegate);

    void setMediaEffectDelegate(TuSDKVideoProcesser.TuSDKVideoProcessorMediaEffectDelegate delegate);

    boolean addMediaEffectData(TuSdkMediaEffectData data);

    void removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType type);

    List<TuSdkMediaEffectData> mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType type);

    void showGroupSticker(StickerGroup group);
}
