/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): face reshaping. */
package org.lasque.tusdk.video.editor;

public class TuSdkMediaPlasticFaceEffect extends TuSdkMediaArgsEffect {
    public TuSdkMediaPlasticFaceEffect() {
        super(TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypePlasticFace,
                "eyeSize", "chinSize", "noseSize", "mouthWidth", "lips", "archEyebrow", "browPosition",
                "jawSize", "eyeAngle", "eyeDis", "forehead");
    }
}
