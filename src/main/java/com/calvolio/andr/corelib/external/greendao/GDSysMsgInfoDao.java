/*
 * Maps GDSysMsgInfo objects to rows of the GDSYS_MSG_INFO table for greenDAO's AbstractDao, which
 * calls bindValues on insert and update and readEntity when turning query rows into objects. The
 * fourteen columns keep one order, shared by the Properties ordinals, createTable, both bindValues
 * overloads and both readEntity overloads, so a column change must be made in all of them at once.
 * Three long time values and the IS_READ flag are NOT NULL columns backed by primitives. The other
 * fields are nullable strings that become SQL NULL when unset. After an insert,
 * updateKeyAfterInsert copies the row id chosen by SQLite into the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDSYS_MSG_INFO".
*/
public class GDSysMsgInfoDao extends AbstractDao<GDSysMsgInfo, Long> {

    /**
     * Table for system messages kept per logged-in user.
     */
    public static final String TABLENAME = "GDSYS_MSG_INFO";

    /**
     * Properties of entity GDSysMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Every ordinal n maps to cursor column offset + n
         * and statement parameter n + 1, so ClanId, at ordinal 13, is bound at 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(4, String.class, "receiver", false, "RECEIVER");
        /**
         * SendTime, ReceiveTime and SystemTime are primitive longs in NOT NULL columns, so every
         * row always holds a value for them.
         */
        public final static Property SendTime = new Property(5, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReceiveTime = new Property(6, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property SystemTime = new Property(7, long.class, "systemTime", false, "SYSTEM_TIME");
        public final static Property MsgContent = new Property(8, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgExtra = new Property(9, String.class, "msgExtra", false, "MSG_EXTRA");
        /**
         * MegType and MessageType are separate columns with their own ordinals, 10 and 12;
         * filtering on one does not look at the other.
         */
        public final static Property MegType = new Property(10, String.class, "megType", false, "MEG_TYPE");
        /**
         * A boolean stored as INTEGER 1 or 0.
         */
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IS_READ");
        public final static Property MessageType = new Property(12, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property ClanId = new Property(13, String.class, "clanId", false, "CLAN_ID");
    }


    /**
     * Constructor without a DaoSession; the other overload hands the session to AbstractDao.
     */
    public GDSysMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDSysMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists decides between failing and doing nothing when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's place in this list is the ordinal used by Properties, bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GDSYS_MSG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT ," + // 1: targetId
                "\"LOGIN_USER_ID\" TEXT ," + // 2: loginUserId
                "\"SENDER\" TEXT ," + // 3: sender
                "\"RECEIVER\" TEXT ," + // 4: receiver
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 5: sendTime
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 6: receiveTime
                "\"SYSTEM_TIME\" INTEGER NOT NULL ," + // 7: systemTime
                "\"MSG_CONTENT\" TEXT ," + // 8: msgContent
                "\"MSG_EXTRA\" TEXT ," + // 9: msgExtra
                "\"MEG_TYPE\" TEXT ," + // 10: megType
                "\"IS_READ\" INTEGER NOT NULL ," + // 11: isRead
                "\"MESSAGE_TYPE\" TEXT ," + // 12: messageType
                "\"CLAN_ID\" TEXT );"); // 13: clanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes all stored rows; with ifExists false, a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSYS_MSG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds an entity for the greenDAO Database wrapper; it must stay identical to the
     * SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSysMsgInfo entity) {
        // Clearing ensures that null strings, which are skipped below, end up as NULL instead of
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(5, receiver);
        }
        // The three times are bound as-is with no null check, because their getters return
        // primitives.
        stmt.bindLong(6, entity.getSendTime());
        stmt.bindLong(7, entity.getReceiveTime());
        stmt.bindLong(8, entity.getSystemTime());
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(9, msgContent);
        }
        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(10, msgExtra);
        }
        String megType = entity.getMegType();
        if (megType != null) {
            stmt.bindString(11, megType);
        }
        // true becomes 1 and false 0; readEntity reads any non-zero short as true.
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
        String clanId = entity.getClanId();
        if (clanId != null) {
            stmt.bindString(14, clanId);
        }
    }

    /**
     * Applies the same field-to-index mapping as the DatabaseStatement overload to a raw Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSysMsgInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(5, receiver);
        }
        stmt.bindLong(6, entity.getSendTime());
        stmt.bindLong(7, entity.getReceiveTime());
        stmt.bindLong(8, entity.getSystemTime());
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(9, msgContent);
        }
        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(10, msgExtra);
        }
        String megType = entity.getMegType();
        if (megType != null) {
            stmt.bindString(11, megType);
        }
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
        String clanId = entity.getClanId();
        if (clanId != null) {
            stmt.bindString(14, clanId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset and yields null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this table's first column sits in the row; with offset 4, for example,
     * msgContent comes from column 12 and clanId from column 17.
     */
    @Override
    public GDSysMsgInfo readEntity(Cursor cursor, int offset) {
        // Values are passed to the constructor in column order, so its parameter order has to
        // match ordinals 0 to 13.
        GDSysMsgInfo entity = new GDSysMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiver
            cursor.getLong(offset + 5), // sendTime
            cursor.getLong(offset + 6), // receiveTime
            cursor.getLong(offset + 7), // systemTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgContent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgExtra
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // megType
            cursor.getShort(offset + 11) != 0, // isRead
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // messageType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // clanId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDSysMsgInfo entity, int offset) {
        // Refills an existing entity from the row with the same column mapping, overwriting every
        // field so nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiver(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.getLong(offset + 5));
        entity.setReceiveTime(cursor.getLong(offset + 6));
        entity.setSystemTime(cursor.getLong(offset + 7));
        entity.setMsgContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMegType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setMessageType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClanId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDSysMsgInfo entity, long rowId) {
        // rowId is the key SQLite gave the new row; storing it lets hasKey report true and later
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDSysMsgInfo entity) {
        // A null entity and one not yet inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDSysMsgInfo entity) {
        // Calls getId on entity without a null check, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
