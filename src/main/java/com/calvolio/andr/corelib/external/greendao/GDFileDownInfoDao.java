/*
 * Maps GDFileDownInfo objects to rows of one SQLite table for greenDAO. createTable and dropTable
 * manage the table, bindValues turns an entity into statement arguments, and readEntity and
 * readKey turn a cursor row back into an entity. Every step relies on one column order, from id at
 * index 0 to downloadStatus at index 10. That order is shared by Properties, the CREATE statement,
 * bindValues (1-based) and readEntity (0-based from offset). After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, so getKey and hasKey report it from then on.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDFILE_DOWN_INFO".
*/
public class GDFileDownInfoDao extends AbstractDao<GDFileDownInfo, Long> {

    /**
     * Table for course file downloads, kept per logged-in user.
     */
    public static final String TABLENAME = "GDFILE_DOWN_INFO";

    /**
     * Properties of entity GDFileDownInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, named _id in the table; the true flag marks it as the key
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property FileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        public final static Property MediaId = new Property(3, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property TitleName = new Property(4, String.class, "titleName", false, "TITLE_NAME");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        /**
         * The primitive long and int types here match the NOT NULL columns, so these properties
         * are never null.
         */
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property DownloadLocation = new Property(9, long.class, "downloadLocation", false, "DOWNLOAD_LOCATION");
        public final static Property DownloadStatus = new Property(10, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }


    /**
     * Constructor without a session; the two-argument one also passes the DaoSession to
     * AbstractDao.
     */
    public GDFileDownInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDFileDownInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the cursor offsets in
        // readEntity. AUTOINCREMENT lets SQLite assign _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"GDFILE_DOWN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_USER_ID\" TEXT ," + // 1: loginUserId
                "\"FILE_ID\" TEXT ," + // 2: fileId
                "\"MEDIA_ID\" TEXT ," + // 3: mediaId
                "\"TITLE_NAME\" TEXT ," + // 4: titleName
                "\"COVER_URL\" TEXT ," + // 5: coverUrl
                "\"DOWNLOAD_URL\" TEXT ," + // 6: downloadUrl
                "\"FILE_PATH\" TEXT ," + // 7: filePath
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"DOWNLOAD_LOCATION\" INTEGER NOT NULL ," + // 9: downloadLocation
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL );"); // 10: downloadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDFILE_DOWN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDFileDownInfo entity) {
        // The statement is reused, and null fields are skipped below. Without this clear, a
        // skipped index would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Properties ordinal: id at 1, downloadStatus
        // at 11. A null id leaves index 1 unbound, so it goes in as NULL and SQLite generates the
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Null strings are skipped rather than bound, so after clearBindings they are stored as
        // SQL NULL.
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(4, mediaId);
        }
        String titleName = entity.getTitleName();
        if (titleName != null) {
            stmt.bindString(5, titleName);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
        // Primitives are always bound, so an unset size is stored as 0, which suits the NOT NULL
        // columns.
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getDownloadLocation());
        stmt.bindLong(11, entity.getDownloadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDFileDownInfo entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement. A
        // change to the columns must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(4, mediaId);
        }
        String titleName = entity.getTitleName();
        if (titleName != null) {
            stmt.bindString(5, titleName);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getDownloadLocation());
        stmt.bindLong(11, entity.getDownloadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, read relative to offset because a query may place
        // this entity's columns after others. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDFileDownInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which is column order, from offset + 0 for id to
        // offset + 10 for downloadStatus. For example, with offset 3, filePath (index 7) is read
        // from cursor column 10.
        GDFileDownInfo entity = new GDFileDownInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // titleName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filePath
            cursor.getLong(offset + 8), // size
            cursor.getLong(offset + 9), // downloadLocation
            cursor.getInt(offset + 10) // downloadStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDFileDownInfo entity, int offset) {
        // Refills an existing entity in place with the same column mapping, so a change in column
        // order must be made in both readEntity methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check here because these columns are NOT NULL and the fields are primitives.
        entity.setSize(cursor.getLong(offset + 8));
        entity.setDownloadLocation(cursor.getLong(offset + 9));
        entity.setDownloadStatus(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDFileDownInfo entity, long rowId) {
        // Stores the SQLite row id as the entity's id, so a later update or delete of the same
        // object finds its row. _id is INTEGER PRIMARY KEY, which makes it the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDFileDownInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDFileDownInfo entity) {
        // Unlike getKey, this calls entity.getId() with no null check, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type, which has a key column to match
        // rows by.
        return true;
    }
    
}
