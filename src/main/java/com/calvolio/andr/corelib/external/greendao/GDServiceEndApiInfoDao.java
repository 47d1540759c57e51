/*
 * Maps GDServiceEndApiInfo objects to the four-column GDSERVICE_END_API_INFO table through
 * greenDAO's AbstractDao. Apart from the key, every column is nullable TEXT, so bindValues binds
 * only non-null strings and readEntity turns SQL NULL back into null. The column order fixed by
 * the Properties ordinals is shared by the CREATE TABLE statement, both bindValues overloads and
 * both readEntity overloads. New rows get their _id from SQLite, and updateKeyAfterInsert copies
 * it into the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDSERVICE_END_API_INFO".
*/
public class GDServiceEndApiInfoDao extends AbstractDao<GDServiceEndApiInfo, Long> {

    /**
     * Table for service-end API calls that still have to be sent, kept per user.
     */
    public static final String TABLENAME = "GDSERVICE_END_API_INFO";

    /**
     * Properties of entity GDServiceEndApiInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and statement parameter n + 1; Content, for
         * instance, is read from column offset + 3 and bound at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ServiceCode = new Property(2, String.class, "serviceCode", false, "SERVICE_CODE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }


    public GDServiceEndApiInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDServiceEndApiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this on a database that already has the table makes the
        // CREATE TABLE statement fail.
        db.execSQL("CREATE TABLE " + constraint + "\"GDSERVICE_END_API_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SERVICE_CODE\" TEXT ," + // 2: serviceCode
                "\"CONTENT\" TEXT );"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSERVICE_END_API_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDServiceEndApiInfo entity) {
        // Resets all parameters first, because a null field is skipped and would otherwise leave
        // an earlier value bound on a reused statement. An entity whose id and strings are all
        // null inserts a row of NULLs with a generated _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(3, serviceCode);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /**
     * Mirrors the overload above for a raw Android SQLiteStatement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDServiceEndApiInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(3, serviceCode);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and gives null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDServiceEndApiInfo readEntity(Cursor cursor, int offset) {
        // offset lets this table's columns start anywhere in a wider row; with offset 2, for
        // example, content is read from column 5.
        GDServiceEndApiInfo entity = new GDServiceEndApiInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDServiceEndApiInfo entity, int offset) {
        // Every field is overwritten, with null where the column is NULL, so the entity ends up
        // matching the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDServiceEndApiInfo entity, long rowId) {
        // Writes the generated row id back so that hasKey becomes true and later updates target
        // this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDServiceEndApiInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDServiceEndApiInfo entity) {
        // Requires a non-null entity; getKey is the variant that tolerates null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
