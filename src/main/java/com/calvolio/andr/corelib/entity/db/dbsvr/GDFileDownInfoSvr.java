/*
 * Data access for file-download records through greenDAO, held as a lazily built singleton whose
 * DAO comes from the application's DaoSession on the first getInstance call. Queries and deletes
 * are scoped by login user id, and some also split rows on download status 46: not-equal gives one
 * set and equal gives the other. Saves use insertOrReplace, one at a time or in one transaction.
 * disposeSvr drops the singleton, so the next getInstance rebuilds it.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDFileDownInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * DB操作类
 */
public class GDFileDownInfoSvr {

    private DaoSession mDaoSession;
    private GDFileDownInfoDao mGDFileDownInfoDao;

    private static GDFileDownInfoSvr instance;
    private static Context appContext;


    private GDFileDownInfoSvr() {

    }

    /**
     * Nulls the old instance's DAO fields as well, so any reference kept from before this call
     * throws NullPointerException on use; call getInstance again.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.mGDFileDownInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    /**
     * Only the first call's context reaches the session; while an instance exists, the argument is
     * ignored.
     */
    public static GDFileDownInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDFileDownInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.mGDFileDownInfoDao = instance.mDaoSession.getGDFileDownInfoDao();
        }

        return instance;
    }

    /**
     * Null or "" for either id returns null; otherwise this returns the first row matching both
     * ids, or null when none match.
     */
    public GDFileDownInfo loadFileInfoById(String loginId, String fileId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(fileId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[]{GDFileDownInfoDao.Properties.FileId.eq(fileId)});
        List<GDFileDownInfo> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * No order is requested, so rows come back in whatever order the database yields; the Asc and
     * Desc variants fix the order by Id.
     */
    public List<GDFileDownInfo> loadFileInfoList(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        return qb.list();
    }

    public List<GDFileDownInfo> loadFileInfoListDesc(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // Highest Id first: ids 3, 7 and 5 come back as 7, 5, 3.
        qb.orderDesc(GDFileDownInfoDao.Properties.Id);
        return qb.list();
    }

    public List<GDFileDownInfo> loadFileInfoListAsc(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        qb.orderAsc(new Property[]{GDFileDownInfoDao.Properties.Id});
        return qb.list();
    }

    /**
     * Results are sorted ascending by Id.
     */
    public List<GDFileDownInfo> loadFileInfoListAscByNotComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        // Successive where calls are ANDed, so a row must match the login id and also have a
        // status other than 46.
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // 46: download status "complete"
        qb.where(GDFileDownInfoDao.Properties.DownloadStatus.notEq(46), new WhereCondition[0]);
        qb.orderAsc(new Property[]{GDFileDownInfoDao.Properties.Id});
        return qb.list();
    }

    /**
     * Results are sorted ascending by Id.
     */
    public List<GDFileDownInfo> loadFileInfoListAscByComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        QueryBuilder<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // The complement of the not-complete query: for one login id, a row with a non-null status
        // appears in exactly one of the two lists.
        qb.where(GDFileDownInfoDao.Properties.DownloadStatus.eq(46), new WhereCondition[0]);
        qb.orderAsc(new Property[]{GDFileDownInfoDao.Properties.Id});
        return qb.list();
    }

    /**
     * where is raw SQL appended to the DAO's select; params bind to its ? placeholders in order.
     */
    public List<GDFileDownInfo> queryFileInfo(String where, String... params) {
        return mGDFileDownInfoDao.queryRaw(where, params);
    }

    /**
     * Returns the row id; a row with the same primary key is replaced rather than duplicated.
     */
    public long saveFileInfo(GDFileDownInfo gDFileInfo) {
        return mGDFileDownInfoDao.insertOrReplace(gDFileInfo);
    }

    public void saveFileInfoList(final List<GDFileDownInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // One transaction covers the whole list, so an exception on any row rolls back those
        // already written; a null or empty list returns before any transaction opens.
        mGDFileDownInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDFileDownInfo goInfo = list.get(i);
                    mGDFileDownInfoDao.insertOrReplace(goInfo);
                }
            }
        });
    }

    /**
     * Clears records for every login user.
     */
    public void deleteAllFileInfo() {
        mGDFileDownInfoDao.deleteAll();
    }


    /**
     * id here is a login user id; all of that user's rows are removed, whatever their status.
     */
    public void deleteFileInfoInfoByLoginId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        QueryBuilder<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.where(GDFileDownInfoDao.Properties.LoginUserId.eq(id), new WhereCondition[0]);
        // The SQL delete leaves already-loaded entities cached in the session, so loading one of
        // them by key afterwards can still return the stale object.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteFileInfoInfoById(String loginId, String fileId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // Both conditions apply together, so only rows with this login id and this file id are
        // removed.
        builder.where(GDFileDownInfoDao.Properties.FileId.eq(fileId), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 删除已下载的数据
    public void deleteFileInfoInfoByComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // Uses the same status split as loadFileInfoListAscByComplete: only this user's rows with
        // status 46.
        builder.where(GDFileDownInfoDao.Properties.DownloadStatus.eq(46), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 删除未完成下载的数据
    public void deleteFileInfoInfoByNotComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.where(GDFileDownInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // Removes every other status for this user, leaving only that user's status-46 rows.
        builder.where(GDFileDownInfoDao.Properties.DownloadStatus.notEq(46), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes by this entity's key and, unlike the bulk deletes above, also drops it from the
     * session cache.
     */
    public void deleteRequest(GDFileDownInfo gDFileInfo) {
        mGDFileDownInfoDao.delete(gDFileInfo);
    }
}
