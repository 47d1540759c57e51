/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): the filter engine. It draws nothing (frames pass through as they are) but keeps the effects applied,
 * reports them to the effect delegate, and reports "no face" while face detection is on (there is no camera).
 */
package org.lasque.tusdk.api.engine;

import org.lasque.tusdk.api.video.preproc.filter.TuSDKVideoProcesser;
import org.lasque.tusdk.core.api.engine.TuSdkEngineProcessor;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;
import org.lasque.tusdk.video.editor.TuSdkMediaEffectData;
import org.lasque.tusdk.video.editor.TuSdkMediaStickerEffectData;

import java.util.ArrayList;
import java.util.List;

public class TuSdkFilterEngineImpl implements TuSdkFilterEngine {
    private final boolean inputIsTexture2D;
    private final boolean enableOutputYUVData;
    private final List<TuSdkMediaEffectData> effects = new ArrayList<>();
    private TuSDKVideoProcesser.TuSDKVideoProcessorMediaEffectDelegate effectDelegate;
    private TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionDelegate faceDelegate;
    private boolean faceDetection;
    private boolean liveSticker;
    private CameraConfigs.CameraFacing facing = CameraConfigs.CameraFacing.Front;
    private ImageOrientation inputOrientation = ImageOrientation.Up;
    private ImageOrientation outputOrientation = ImageOrientation.Up;
    private boolean released;

    public TuSdkFilterEngineImpl(boolean inputIsTexture2D, boolean enableOutputYUVData) {
        this.inputIsTexture2D = inputIsTexture2D;
        this.enableOutputYUVData = enableOutputYUVData;
    }

    @Override
    public void onSurfaceCreated() {
        released = false;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public int processFrame(int texId, int width, int height, long timestampNs) {
        if (faceDetection && faceDelegate != null) {
            faceDelegate.onFaceDetectionResult(TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionResultType.TuSDKVideoProcesserFaceDetectionResultTypeNoFaceDetected, 0);
        }
        return texId;
    }

    @Override
    public void release() {
        released = true;
        effects.clear();
    }

    /**
     * The camera facing and both orientations are only stored here and nothing reads them back, so
     * no frame is rotated or mirrored by them, whereas TuSDK's filter engine applies them to the
     * frames it outputs.
     */
    @Override
    public void setCameraFacing(CameraConfigs.CameraFacing facing) {
        this.facing = facing;
    }

    @Override
    public void setInputImageOrientation(ImageOrientation orientation) {
        inputOrientation = orientation;
    }

    @Override
    public void setOutputImageOrientation(ImageOrientation orientation) {
        outputOrientation = orientation;
    }

    @Override
    public void setEnableLiveSticker(boolean enable) {
        liveSticker = enable;
    }

    @Override
    public void setEnableFaceDetection(boolean enable) {
        faceDetection = enable;
    }

    @Override
    public void setFaceDetectionDelegate(TuSdkEngineProcessor.TuSdkVideoProcesserFaceDetectionDelegate delegate) {
        faceDelegate = delegate;
    }

    @Override
    public void setMediaEffectDelegate(TuSDKVideoProcesser.TuSDKVideoProcessorMediaEffectDelegate delegate) {
        effectDelegate = delegate;
    }

    /** One effect of each type at a time: a new one replaces the old. */
    @Override
    public boolean addMediaEffectData(TuSdkMediaEffectData data) {
        if (data == null || released) return false;
        removeMediaEffectsWithType(data.getMediaEffectType());
        effects.add(data);
        if (effectDelegate != null) effectDelegate.didApplyingMediaEffect(data);
        return true;
    }

    @Override
    public void removeMediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType type) {
        List<TuSdkMediaEffectData> removed = mediaEffectsWithType(type);
        if (removed.isEmpty()) return;
        effects.removeAll(removed);
        if (effectDelegate != null) effectDelegate.didRemoveMediaEffect(removed);
    }

    @Override
    public List<TuSdkMediaEffectData> mediaEffectsWithType(TuSdkMediaEffectData.TuSdkMediaEffectDataType type) {
        List<TuSdkMediaEffectData> out = new ArrayList<>();
        for (TuSdkMediaEffectData e : effects) {
            if (e.getMediaEffectType() == type) out.add(e);
        }
        return out;
    }

    @Override
    public void showGroupSticker(StickerGroup group) {
        if (group == null || !liveSticker) return;
        addMediaEffectData(new TuSdkMediaStickerEffectData(group));
    }
}
