/*
 * Holds one device media item. The constructor fixes its identity fields (type, path, thumbnail,
 * duration, size, name, uri), and setters then track picking state. Of the fixed fields only path
 * and duration can be read back. selected, selectedSort and sectionItem change as the item is
 * picked or trimmed.
 */
package com.calvolio.andr.corelib.entity.bean;

import android.net.Uri;

/**
 * A video (or picture) found on the device, offered for picking. selectedSort is its place among
 * the picked items (0: not picked); sectionItem holds the trimmed part once it has been trimmed.
 */
public class LocalMediaBean {

    /**
     * Media kinds with numeric codes: Video maps to 1 through getValue().
     */
    public enum Type {
        Video(1);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int type;
    private String path;
    private String thumbPath;
    private int duration;
    private long size;
    private String name;
    private Uri uri;
    private boolean selected;
    /**
     * Starts at 0 and is not kept in step with selected here, so callers set both.
     */
    private int selectedSort;
    /**
     * Null until a trimmed part is stored through setSectionItem.
     */
    private SectionItem sectionItem;

    public LocalMediaBean(int type, String path, String thumbPath, int duration, long size, String name, Uri uri) {
        this.type = type;
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.name = name;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedSort() {
        return selectedSort;
    }

    public void setSelectedSort(int selectedSort) {
        this.selectedSort = selectedSort;
    }

    public SectionItem getSectionItem() {
        return sectionItem;
    }

    public void setSectionItem(SectionItem sectionItem) {
        this.sectionItem = sectionItem;
    }
}
