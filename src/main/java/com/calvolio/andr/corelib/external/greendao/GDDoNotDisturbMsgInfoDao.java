/*
 * Maps GDDoNotDisturbMsgInfo entities to a four-column SQLite table: an autoincrement id plus
 * target ID, login user ID and a count. Properties fixes each column's index, and createTable,
 * both bindValues overloads and both readEntity overloads must keep that same order. greenDAO
 * calls bindValues on insert and update, readEntity on query, and updateKeyAfterInsert once SQLite
 * assigns a row ID.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDDO_NOT_DISTURB_MSG_INFO".
*/
public class GDDoNotDisturbMsgInfoDao extends AbstractDao<GDDoNotDisturbMsgInfo, Long> {

    public static final String TABLENAME = "GDDO_NOT_DISTURB_MSG_INFO";

    /**
     * Properties of entity GDDoNotDisturbMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets readEntity adds to offset and are one less than
         * the bind positions, e.g. TargetId is ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
    }


    public GDDoNotDisturbMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDDoNotDisturbMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TARGET_ID and LOGIN_USER_ID are NOT NULL, and bindValues passes them to bindString,
        // which Android rejects for null, so an entity needs both set.
        db.execSQL("CREATE TABLE " + constraint + "\"GDDO_NOT_DISTURB_MSG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT NOT NULL ," + // 1: targetId
                "\"LOGIN_USER_ID\" TEXT NOT NULL ," + // 2: loginUserId
                "\"COUNT\" INTEGER NOT NULL );"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDDO_NOT_DISTURB_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDDoNotDisturbMsgInfo entity) {
        // Clearing first leaves index 1 unbound when the id is null, so AUTOINCREMENT assigns the
        // key instead of reusing an id bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());
        // count is a primitive int, so it is always bound, and 0 is stored as 0, not NULL.
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDDoNotDisturbMsgInfo entity) {
        // Same binding as the DatabaseStatement overload but for the raw Android statement; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL _id maps to a
        // null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDDoNotDisturbMsgInfo readEntity(Cursor cursor, int offset) {
        GDDoNotDisturbMsgInfo entity = new GDDoNotDisturbMsgInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // targetId
            cursor.getString(offset + 2), // loginUserId
            cursor.getInt(offset + 3) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDDoNotDisturbMsgInfo entity, int offset) {
        // Refills an existing object in place, e.g. on refresh, instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDDoNotDisturbMsgInfo entity, long rowId) {
        // Copies the row ID SQLite assigned into the entity, so an entity inserted with a null id
        // and given row 42 now holds 42 and can be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDDoNotDisturbMsgInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDDoNotDisturbMsgInfo entity) {
        // A null id means the entity has not been inserted yet; greenDAO's save uses this to
        // choose between insert and update.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
