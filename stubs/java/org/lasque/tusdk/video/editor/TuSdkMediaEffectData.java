/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): one effect applied by the filter engine. */
package org.lasque.tusdk.video.editor;

public abstract class TuSdkMediaEffectData {
    public enum TuSdkMediaEffectDataType {
        TuSdkMediaEffectDataTypeFilter,
        TuSdkMediaEffectDataTypeSticker,
        TuSdkMediaEffectDataTypeSkinFace,
        TuSdkMediaEffectDataTypePlasticFace
    }

    private final TuSdkMediaEffectDataType type;

    protected TuSdkMediaEffectData(TuSdkMediaEffectDataType type) {
        this.type = type;
    }

    public TuSdkMediaEffectDataType getMediaEffectType() {
        return type;
    }
}
