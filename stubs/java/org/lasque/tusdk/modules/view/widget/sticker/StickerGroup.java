/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): a sticker group. */
package org.lasque.tusdk.modules.view.widget.sticker;

public class StickerGroup {
    public long groupId;
    public String name;
    public String previewName;
}
