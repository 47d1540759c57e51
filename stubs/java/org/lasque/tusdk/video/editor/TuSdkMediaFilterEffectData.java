/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): a colour filter by its code. */
package org.lasque.tusdk.video.editor;

public class TuSdkMediaFilterEffectData extends TuSdkMediaEffectData {
    private final String filterCode;

    public TuSdkMediaFilterEffectData(String filterCode) {
        super(TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeFilter);
        this.filterCode = filterCode;
    }

    public String getFilterCode() {
        return filterCode;
    }
}
