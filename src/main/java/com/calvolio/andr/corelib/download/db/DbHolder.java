/*
 * Maps FileInfo to and from the rows of one table in a SQLite file of its own, keyed by the
 * download id. All instances share one open helper created on first use, so they all work on the
 * same database. Each method is a single query, insert or delete on that table.
 */
package com.calvolio.andr.corelib.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvolio.andr.corelib.download.FileInfo;

/**
 * Keeps the state of course file downloads in their own small database, one row per file id.
 */
public class DbHolder {
    private static final String DB_NAME = "wd_download.db";
    private static final String TABLE = "download_file";

    /**
     * Shared by every DbHolder. It is created once under the class lock with the application
     * context, so no Activity is held.
     */
    private static DbOpenHelper openHelper;

    private final SQLiteDatabase db;

    public DbHolder(Context context) {
        synchronized (DbHolder.class) {
            if (openHelper == null) {
                openHelper = new DbOpenHelper(context.getApplicationContext());
            }
        }
        // The writable database is opened in the constructor, and the table is created there on
        // first run, so this work happens on the caller's thread.
        db = openHelper.getWritableDatabase();
    }

    /**
     * Inserts the file's row, or replaces the row with the same id.
     */
    public void saveFile(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("resource_id", info.getResourceId());
        values.put("title_name", info.getTitleName());
        values.put("cover_url", info.getCoverurl());
        values.put("download_url", info.getDownloadUrl());
        values.put("file_path", info.getFilePath());
        values.put("size", info.getSize());
        values.put("download_location", info.getDownloadLocation());
        values.put("download_status", info.getDownloadStatus());
        // CONFLICT_REPLACE deletes the row with the same primary key and inserts the new one.
        // Saving twice under one id therefore leaves a single row holding the latest values.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the stored file with this id, or null when there is none.
     */
    public FileInfo getFileInfo(String id) {
        // SQLite argument binding rejects null, so a null id returns early as not found.
        if (id == null) {
            return null;
        }
        Cursor cursor = db.query(TABLE, null, "id = ?", new String[]{id}, null, null, null);
        try {
            // Only the first row is read; the primary key allows at most one.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FileInfo info = new FileInfo();
            // Columns are looked up by name, so their order in the table does not matter.
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setResourceId(cursor.getString(cursor.getColumnIndex("resource_id")));
            info.setTitleName(cursor.getString(cursor.getColumnIndex("title_name")));
            info.setCoverurl(cursor.getString(cursor.getColumnIndex("cover_url")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("download_location")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
            return info;
        } finally {
            // The cursor is closed on every path, including the early return when there is no row.
            cursor.close();
        }
    }

    /**
     * Removes only the stored row; the downloaded file on disk is left as it is.
     */
    public void deleteFileInfo(String id) {
        if (id == null) {
            return;
        }
        db.delete(TABLE, "id = ?", new String[]{id});
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        db.delete(TABLE, null, null);
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            // Schema version 1; a null cursor factory means the default cursor is used.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, which is what lets saveFile replace rows by id.
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, resource_id TEXT, title_name TEXT,"
                    + " cover_url TEXT, download_url TEXT, file_path TEXT, size INTEGER,"
                    + " download_location INTEGER, download_status INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
