/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): the sticker groups on the device. Nothing is fetched: a download puts the group here at once. */
package org.lasque.tusdk.modules.view.widget.sticker;

import java.util.HashMap;
import java.util.Map;

public class StickerLocalPackage {
    private static final StickerLocalPackage SHARED = new StickerLocalPackage();
    private final Map<Long, StickerGroup> groups = new HashMap<>();

    public static StickerLocalPackage shared() {
        return SHARED;
    }

    public synchronized StickerGroup getStickerGroup(long groupId) {
        return groups.get(groupId);
    }

    public synchronized boolean containsGroupId(long groupId) {
        return groups.containsKey(groupId);
    }

    public synchronized void download(StickerGroup group) {
        groups.put(group.groupId, group);
    }
}
