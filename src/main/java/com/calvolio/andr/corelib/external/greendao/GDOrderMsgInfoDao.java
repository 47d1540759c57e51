/*
 * Maps GDOrderMsgInfo objects to rows of the GDORDER_MSG_INFO SQLite table for greenDAO's
 * AbstractDao, which drives inserts, loads and updates by calling the methods here. createTable
 * and dropTable manage the schema. bindValues writes an entity's fields into a statement's 1-based
 * parameters, and the readEntity methods read them back from cursor columns counted from an
 * offset. One column order is shared by the Properties ordinals, the CREATE TABLE statement, both
 * bindValues overloads and both readEntity overloads, so adding or moving a column means changing
 * all of them together. After an insert, updateKeyAfterInsert stores the generated row id in the
 * entity, and getKey and hasKey expose it to the base class.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDORDER_MSG_INFO".
*/
public class GDOrderMsgInfoDao extends AbstractDao<GDOrderMsgInfo, Long> {

    /**
     * Table for the chat messages of a service order, kept per logged-in user.
     */
    public static final String TABLENAME = "GDORDER_MSG_INFO";

    /**
     * Properties of entity GDOrderMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to _id. Each Property's ordinal is its cursor column
         * relative to offset and is one less than its statement parameter index; Trans, for
         * example, has ordinal 11, is read from cursor column offset + 11 and is bound at index
         * 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Targetid = new Property(1, String.class, "targetid", false, "TARGETID");
        public final static Property Orderid = new Property(2, String.class, "orderid", false, "ORDERID");
        public final static Property Loginid = new Property(3, String.class, "loginid", false, "LOGINID");
        public final static Property Messageid = new Property(4, String.class, "messageid", false, "MESSAGEID");
        /**
         * Declared as boolean but stored in an INTEGER NOT NULL column as 1 or 0, as are Isread,
         * Istrans and Isupload.
         */
        public final static Property Direction = new Property(5, boolean.class, "direction", false, "DIRECTION");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Messageextra = new Property(7, String.class, "messageextra", false, "MESSAGEEXTRA");
        public final static Property Messagetype = new Property(8, String.class, "messagetype", false, "MESSAGETYPE");
        public final static Property Imgsourcepath = new Property(9, String.class, "imgsourcepath", false, "IMGSOURCEPATH");
        public final static Property Imgthumbpath = new Property(10, String.class, "imgthumbpath", false, "IMGTHUMBPATH");
        public final static Property Trans = new Property(11, String.class, "trans", false, "TRANS");
        /**
         * Creattime and Sentstatus are primitive long and int properties that match NOT NULL
         * columns, so they are always bound and never read back as null.
         */
        public final static Property Creattime = new Property(12, long.class, "creattime", false, "CREATTIME");
        public final static Property Isread = new Property(13, boolean.class, "isread", false, "ISREAD");
        public final static Property Sentstatus = new Property(14, int.class, "sentstatus", false, "SENTSTATUS");
        public final static Property Istrans = new Property(15, boolean.class, "istrans", false, "ISTRANS");
        public final static Property Isupload = new Property(16, boolean.class, "isupload", false, "ISUPLOAD");
    }


    /**
     * Used when no DaoSession is involved; the second constructor also passes the session to the
     * base class.
     */
    public GDOrderMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDOrderMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. Because _id is AUTOINCREMENT, an
        // insert with a NULL id gets a new row id from SQLite that never reuses one already handed
        // out in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"GDORDER_MSG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGETID\" TEXT ," + // 1: targetid
                "\"ORDERID\" TEXT ," + // 2: orderid
                "\"LOGINID\" TEXT ," + // 3: loginid
                "\"MESSAGEID\" TEXT ," + // 4: messageid
                "\"DIRECTION\" INTEGER NOT NULL ," + // 5: direction
                "\"MESSAGE\" TEXT ," + // 6: message
                "\"MESSAGEEXTRA\" TEXT ," + // 7: messageextra
                "\"MESSAGETYPE\" TEXT ," + // 8: messagetype
                "\"IMGSOURCEPATH\" TEXT ," + // 9: imgsourcepath
                "\"IMGTHUMBPATH\" TEXT ," + // 10: imgthumbpath
                "\"TRANS\" TEXT ," + // 11: trans
                "\"CREATTIME\" INTEGER NOT NULL ," + // 12: creattime
                "\"ISREAD\" INTEGER NOT NULL ," + // 13: isread
                "\"SENTSTATUS\" INTEGER NOT NULL ," + // 14: sentstatus
                "\"ISTRANS\" INTEGER NOT NULL ," + // 15: istrans
                "\"ISUPLOAD\" INTEGER NOT NULL );"); // 16: isupload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, which turns dropping a missing table into a no-op instead of an
        // SQL error; all stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_MSG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of a statement for the greenDAO Database wrapper; indexes are 1-based,
     * so the column with ordinal n goes to index n + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDOrderMsgInfo entity) {
        // Clearing first matters because null fields below are skipped rather than bound. On a
        // reused statement, a skipped index would otherwise keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the key on insert;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindString(2, targetid);
        }
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(4, loginid);
        }
        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(5, messageid);
        }
        // Booleans are written as 1L or 0L because SQLite has no boolean type; readEntity turns
        // any non-zero short back into true.
        stmt.bindLong(6, entity.getDirection() ? 1L: 0L);
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
        String messageextra = entity.getMessageextra();
        if (messageextra != null) {
            stmt.bindString(8, messageextra);
        }
        String messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindString(9, messagetype);
        }
        String imgsourcepath = entity.getImgsourcepath();
        if (imgsourcepath != null) {
            stmt.bindString(10, imgsourcepath);
        }
        String imgthumbpath = entity.getImgthumbpath();
        if (imgthumbpath != null) {
            stmt.bindString(11, imgthumbpath);
        }
        String trans = entity.getTrans();
        if (trans != null) {
            stmt.bindString(12, trans);
        }
        // Primitive getters cannot return null, so these NOT NULL columns are bound
        // unconditionally; sentstatus is an int widened to long.
        stmt.bindLong(13, entity.getCreattime());
        stmt.bindLong(14, entity.getIsread() ? 1L: 0L);
        stmt.bindLong(15, entity.getSentstatus());
        stmt.bindLong(16, entity.getIstrans() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsupload() ? 1L: 0L);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement; the two must be kept identical, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDOrderMsgInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindString(2, targetid);
        }
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(4, loginid);
        }
        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(5, messageid);
        }
        stmt.bindLong(6, entity.getDirection() ? 1L: 0L);
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
        String messageextra = entity.getMessageextra();
        if (messageextra != null) {
            stmt.bindString(8, messageextra);
        }
        String messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindString(9, messagetype);
        }
        String imgsourcepath = entity.getImgsourcepath();
        if (imgsourcepath != null) {
            stmt.bindString(10, imgsourcepath);
        }
        String imgthumbpath = entity.getImgthumbpath();
        if (imgthumbpath != null) {
            stmt.bindString(11, imgthumbpath);
        }
        String trans = entity.getTrans();
        if (trans != null) {
            stmt.bindString(12, trans);
        }
        stmt.bindLong(13, entity.getCreattime());
        stmt.bindLong(14, entity.getIsread() ? 1L: 0L);
        stmt.bindLong(15, entity.getSentstatus());
        stmt.bindLong(16, entity.getIstrans() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsupload() ? 1L: 0L);
    }

    /**
     * Reads only the _id column at offset and returns null when it holds SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. offset is the index of this table's first column in
     * the row: 0 for a plain query, or 3 when three columns of another table come first, in which
     * case sentstatus is read from column 17.
     */
    @Override
    public GDOrderMsgInfo readEntity(Cursor cursor, int offset) {
        // The id and the nullable TEXT columns are checked with isNull so that SQL NULL becomes
        // Java null; NOT NULL columns are read directly into primitives.
        GDOrderMsgInfo entity = new GDOrderMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageid
            cursor.getShort(offset + 5) != 0, // direction
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageextra
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messagetype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgsourcepath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgthumbpath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // trans
            cursor.getLong(offset + 12), // creattime
            cursor.getShort(offset + 13) != 0, // isread
            cursor.getInt(offset + 14), // sentstatus
            cursor.getShort(offset + 15) != 0, // istrans
            cursor.getShort(offset + 16) != 0 // isupload
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, with the same offsets and null
     * handling as the constructing overload, so no stale values survive.
     */
    @Override
    public void readEntity(Cursor cursor, GDOrderMsgInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirection(cursor.getShort(offset + 5) != 0);
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageextra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessagetype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgsourcepath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgthumbpath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTrans(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreattime(cursor.getLong(offset + 12));
        entity.setIsread(cursor.getShort(offset + 13) != 0);
        entity.setSentstatus(cursor.getInt(offset + 14));
        entity.setIstrans(cursor.getShort(offset + 15) != 0);
        entity.setIsupload(cursor.getShort(offset + 16) != 0);
     }
    
    /**
     * Called after an insert with the row id SQLite produced; setting it on the entity lets later
     * update and delete calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(GDOrderMsgInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, since neither has a key.
     */
    @Override
    public Long getKey(GDOrderMsgInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so it must not be called with null.
     */
    @Override
    public boolean hasKey(GDOrderMsgInfo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
