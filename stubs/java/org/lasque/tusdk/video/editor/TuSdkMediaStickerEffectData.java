/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): a sticker group shown on faces. */
package org.lasque.tusdk.video.editor;

import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;

public class TuSdkMediaStickerEffectData extends TuSdkMediaEffectData {
    private final StickerGroup group;

    public TuSdkMediaStickerEffectData(StickerGroup group) {
        super(TuSdkMediaEffectDataType.TuSdkMediaEffectDataTypeSticker);
        this.group = group;
    }

    public StickerGroup getStickerGroup() {
        return group;
    }
}
