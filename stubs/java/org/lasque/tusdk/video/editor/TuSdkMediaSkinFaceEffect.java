/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): skin beautifying (whitening, smoothing, ruddy). */
package org.lasque.tusdk.video.editor;

public class TuSdkMediaSkinFaceEffect extends TuSdkMediaArgsEffect {
    private final boolean useSkinNatural;

    public TuSdkMediaSkinFaceEffect(boolean useSkinNatural) {
        super(TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSkinFace, "whitening", "smoothing", "ruddy");
        this.useSkinNatural = useSkinNatural;
    }
}
