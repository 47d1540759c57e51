/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): the effect callbacks. */
package org.lasque.tusdk.api.video.preproc.filter;

import org.lasque.tusdk.video.editor.TuSdkMediaEffectData;

import java.util.List;

public class TuSDKVideoProcesser {
    public interface TuSDKVideoProcessorMediaEffectDelegate {
        void didApplyingMediaEffect(TuSdkMediaEffectData mediaEffectData);

        void didRemoveMediaEffect(List<TuSdkMediaEffectData> mediaEffects);
    }
}
