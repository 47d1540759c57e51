/*
 * Adds one row to the external MediaStore video table for an already written file. The file name
 * fills both the display name and the title, and the file's current length becomes the size, so
 * the file should be complete before this is called. Width, height and duration are stored just as
 * the caller passes them.
 */
package com.calvolio.andr.shortvd;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Puts a saved short video into the device's video store, so the gallery (and the local video
 * picker) lists it.
 */
public class ShortVdVideoDb {

    /**
     * @param dateTaken when it was made, in ms; -1 for now
     * @return the new entry, or null when the store refused it
     */
    public static Uri saveVideoRecord(Context context, String path, long dateTaken, int width, int height, long durationMs) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        // The type is always set to mp4, whatever the file's extension.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // DATE_TAKEN is in milliseconds, while the two fields after it are in seconds. For
        // example, a now of 5500 ms is stored there as 5, truncated.
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken < 0 ? now : dateTaken);
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
