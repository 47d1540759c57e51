/*
 * Root of a greenDAO schema at version 3 covering six entity tables. The constructor registers
 * each DAO class so the base class builds one DaoConfig per class, and newSession hands those
 * configs to a DaoSession that creates the DAO objects. createAllTables and dropAllTables run the
 * same six static table helpers, which OpenHelper calls on creation and DevOpenHelper calls on
 * upgrade.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema root for the greenDAO database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the helpers and the superclass; raising it sends an existing database on an
     * older version through onUpgrade, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE throws if a table is already present.
        GDDoNotDisturbMsgInfoDao.createTable(db, ifNotExists);
        GDFileDownInfoDao.createTable(db, ifNotExists);
        GDOrderCardInfoDao.createTable(db, ifNotExists);
        GDOrderMsgInfoDao.createTable(db, ifNotExists);
        GDServiceEndApiInfoDao.createTable(db, ifNotExists);
        GDSysMsgInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped; false makes DROP TABLE throw on the first
        // absent one, and later tables stay untouched.
        GDDoNotDisturbMsgInfoDao.dropTable(db, ifExists);
        GDFileDownInfoDao.dropTable(db, ifExists);
        GDOrderCardInfoDao.dropTable(db, ifExists);
        GDOrderMsgInfoDao.dropTable(db, ifExists);
        GDServiceEndApiInfoDao.dropTable(db, ifExists);
        GDSysMsgInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database runs onCreate for a new file or DevOpenHelper.onUpgrade
        // for an older schema, which loses its data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each class registered here gets a DaoConfig in daoConfigMap; a DAO left out makes
        // DaoSession's daoConfigMap.get return null, and its clone call throws.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDDoNotDisturbMsgInfoDao.class);
        registerDaoClass(GDFileDownInfoDao.class);
        registerDaoClass(GDOrderCardInfoDao.class);
        registerDaoClass(GDOrderMsgInfoDao.class);
        registerDaoClass(GDServiceEndApiInfoDao.class);
        registerDaoClass(GDSysMsgInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to session-scoped identity, so within one session a row loaded twice yields the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs for a fresh database, where the tables are not
            // expected to exist.
            createAllTables(db, false);
        }
    }
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table missing from the old schema from aborting the upgrade; every
            // table is then recreated empty, losing all rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
