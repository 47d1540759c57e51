/*
 * Data access for do-not-disturb records through greenDAO, held as a lazily built singleton. On
 * first use, getInstance fetches the DaoSession from WDApplication and caches the record DAO.
 * Every other method goes through that DAO, filtering by login user id and, where given, target
 * id. Writes use insertOrReplace, one at a time or in one transaction, and deletes run as bulk
 * SQL. disposeSvr clears the singleton, so the next getInstance builds it again from the current
 * session.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDDoNotDisturbMsgInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GDDoNotDisturbMsgInfoSvr {
    private DaoSession mDaoSession;
    private GDDoNotDisturbMsgInfoDao gDDoNotDisturbMsgInfoDao;

    private static GDDoNotDisturbMsgInfoSvr instance;
    private static Context appContext;

    private GDDoNotDisturbMsgInfoSvr() {

    }

    /**
     * Also nulls the old instance's DAO fields, so any reference kept from before this call throws
     * NullPointerException on use; call getInstance again for a working one.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDDoNotDisturbMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDDoNotDisturbMsgInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDDoNotDisturbMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // Only the first call's context reaches the session; while an instance exists, later
            // calls return it whatever context they pass.
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDDoNotDisturbMsgInfoDao = instance.mDaoSession.getGDDoNotDisturbMsgInfoDao();
        }

        return instance;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing id yields null; when
     * several rows match, only the first one returned by the query is used.
     */
    public GDDoNotDisturbMsgInfo loadGDDoNotDisturbMsgInfo(String mLoginId, String targetId) {
        if (TextUtils.isEmpty(mLoginId) || TextUtils.isEmpty(targetId)) {
            return null;
        }

        QueryBuilder<GDDoNotDisturbMsgInfo> qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        // The two conditions are ANDed: for login "u1" and target "t9", only rows with LoginUserId
        // u1 and TargetId t9 match.
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(mLoginId), new WhereCondition[]{GDDoNotDisturbMsgInfoDao.Properties.TargetId.eq(targetId)});
        List<GDDoNotDisturbMsgInfo> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns null for an empty login id but a possibly empty list otherwise, so callers must
     * handle both.
     */
    public List<GDDoNotDisturbMsgInfo> loadGDDoNotDisturbMsgInfo(String mLoginId) {
        if (TextUtils.isEmpty(mLoginId)) {
            return null;
        }

        QueryBuilder<GDDoNotDisturbMsgInfo> qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(mLoginId), new WhereCondition[0]);
        return qb.list();
    }

    public List<GDDoNotDisturbMsgInfo> loadAllGDDoNotDisturbMsgInfo() {
        return gDDoNotDisturbMsgInfoDao.loadAll();
    }


    /**
     * where is raw SQL appended to the DAO's select, and params fill its ? placeholders in order.
     */
    public List<GDDoNotDisturbMsgInfo> queryGDDoNotDisturbMsgInfo(String where, String... params) {
        return gDDoNotDisturbMsgInfoDao.queryRaw(where, params);
    }

    /**
     * Returns 0 for null without touching the database; otherwise it returns the row id and
     * replaces any existing row with the same key.
     */
    public long saveGDDoNotDisturbMsgInfo(GDDoNotDisturbMsgInfo gDDoNotDisturbMsgInfo) {
        if (gDDoNotDisturbMsgInfo == null) {
            return 0;
        }
        return gDDoNotDisturbMsgInfoDao.insertOrReplace(gDDoNotDisturbMsgInfo);
    }

    public void saveGDDoNotDisturbMsgInfoList(final List<GDDoNotDisturbMsgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // All rows are written in one transaction, so an exception thrown partway through the list
        // rolls back the rows already written.
        gDDoNotDisturbMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDDoNotDisturbMsgInfo goInfo = list.get(i);
                    gDDoNotDisturbMsgInfoDao.insertOrReplace(goInfo);
                }
            }
        });
    }

    /**
     * Removes rows of every login user, not just one.
     */
    public void deleteAllGDDoNotDisturbMsgInfo() {
        gDDoNotDisturbMsgInfoDao.deleteAll();
    }


    public void deleteGDDoNotDisturbMsgInfoByLoginId(String beLoginUserId) {
        if (TextUtils.isEmpty(beLoginUserId)) {
            return;
        }
        QueryBuilder<GDDoNotDisturbMsgInfo> builder = gDDoNotDisturbMsgInfoDao.queryBuilder();
        builder.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(beLoginUserId), new WhereCondition[0]);
        // Deletes in SQL without detaching cached entities, so objects already loaded in this
        // session can still be returned when loaded by key.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDDoNotDisturbMsgInfoByTargetId(String beLoginUserId, String targetId) {
        if (TextUtils.isEmpty(beLoginUserId) || TextUtils.isEmpty(targetId)) {
            return;
        }
        QueryBuilder<GDDoNotDisturbMsgInfo> builder = gDDoNotDisturbMsgInfoDao.queryBuilder();
        builder.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(beLoginUserId), new WhereCondition[]{GDDoNotDisturbMsgInfoDao.Properties.TargetId.eq(targetId)});
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDDoNotDisturbMsgInfo gDDoNotDisturbMsgInfo) {
        gDDoNotDisturbMsgInfoDao.delete(gDDoNotDisturbMsgInfo);
    }
}
