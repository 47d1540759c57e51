/*
 * Maps GDOrderCardInfo objects to the GDORDER_CARD_INFO table for greenDAO. Properties,
 * createTable, bindValues and readEntity all share one column order: _id, USER_ID, TARGET_ID,
 * SERVICE_CODE, CONTENT, SEND_TIME, IS_EXPIRED, IS_ROBBED. SQLite has no boolean type, so the two
 * flags are stored as INTEGER 0 or 1 and read back as true for any non-zero value. An insert
 * writes the generated row id into the entity through updateKeyAfterInsert.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDORDER_CARD_INFO".
*/
public class GDOrderCardInfoDao extends AbstractDao<GDOrderCardInfo, Long> {

    /**
     * Table for incoming order cards, kept per user and order (target) id.
     */
    public static final String TABLENAME = "GDORDER_CARD_INFO";

    /**
     * Properties of entity GDOrderCardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key property, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Target_id = new Property(2, String.class, "target_id", false, "TARGET_ID");
        public final static Property Service_code = new Property(3, String.class, "service_code", false, "SERVICE_CODE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Send_time = new Property(5, long.class, "send_time", false, "SEND_TIME");
        /**
         * Declared boolean here but stored in an INTEGER NOT NULL column, converted in bindValues
         * and readEntity.
         */
        public final static Property Is_expired = new Property(6, boolean.class, "is_expired", false, "IS_EXPIRED");
        public final static Property Is_robbed = new Property(7, boolean.class, "is_robbed", false, "IS_ROBBED");
    }


    /**
     * Constructor without a session; the two-argument one also hands the DaoSession to
     * AbstractDao.
     */
    public GDOrderCardInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDOrderCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing on an existing table; with false, SQLite
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the offsets read in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GDORDER_CARD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"TARGET_ID\" TEXT ," + // 2: target_id
                "\"SERVICE_CODE\" TEXT ," + // 3: service_code
                "\"CONTENT\" TEXT ," + // 4: content
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 5: send_time
                "\"IS_EXPIRED\" INTEGER NOT NULL ," + // 6: is_expired
                "\"IS_ROBBED\" INTEGER NOT NULL );"); // 7: is_robbed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_CARD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDOrderCardInfo entity) {
        // The statement is reused and null strings are skipped below, so clearing first stops
        // values from a previous card from staying bound.
        stmt.clearBindings();
 
        // Bind index is ordinal plus one; a null id leaves index 1 as NULL so SQLite assigns the
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
        String service_code = entity.getService_code();
        if (service_code != null) {
            stmt.bindString(4, service_code);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // send_time is a primitive and always bound, so an unset card stores 0.
        stmt.bindLong(6, entity.getSend_time());
        // true binds 1 and false binds 0. For example, a card with is_expired true and is_robbed
        // false gets 1 at index 7 and 0 at index 8.
        stmt.bindLong(7, entity.getIs_expired() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_robbed() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDOrderCardInfo entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement; column
        // changes must go into both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
        String service_code = entity.getService_code();
        if (service_code != null) {
            stmt.bindString(4, service_code);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getSend_time());
        stmt.bindLong(7, entity.getIs_expired() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_robbed() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id in the first column, read relative to offset, gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDOrderCardInfo readEntity(Cursor cursor, int offset) {
        // Flags at offset + 6 and offset + 7 are read with getShort and compared to 0, so a stored
        // 1 gives true, and so would any other non-zero value.
        GDOrderCardInfo entity = new GDOrderCardInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // service_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getLong(offset + 5), // send_time
            cursor.getShort(offset + 6) != 0, // is_expired
            cursor.getShort(offset + 7) != 0 // is_robbed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDOrderCardInfo entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTarget_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setService_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSend_time(cursor.getLong(offset + 5));
        entity.setIs_expired(cursor.getShort(offset + 6) != 0);
        entity.setIs_robbed(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDOrderCardInfo entity, long rowId) {
        // Copies the SQLite row id into the entity; _id is INTEGER PRIMARY KEY, so the row id is
        // its value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDOrderCardInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDOrderCardInfo entity) {
        // No null check on entity here, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of stored cards, matched by _id.
        return true;
    }
    
}
