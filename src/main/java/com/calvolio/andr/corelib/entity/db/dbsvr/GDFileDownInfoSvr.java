package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDFileDownInfoDao;

import java.util.List;

import org.b.a.e.h;
import org.b.a.e.j;
import org.b.a.g;

/**
 * DB操作类
 */
public class GDFileDownInfoSvr {

    /**
     * Lazily created singleton over the greenDAO session; not synchronized, so first access must
     * happen on one thread.
     */
    private DaoSession mDaoSession;
    private GDFileDownInfoDao mGDFileDownInfoDao;

    private static GDFileDownInfoSvr instance;
    private static Context appContext;


    private GDFileDownInfoSvr() {

    }

    /**
     * Clears cached DAOs so the next getInstance reopens them; instances obtained earlier are left
     * with null DAOs.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.mGDFileDownInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDFileDownInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDFileDownInfoSvr();
            if (appContext == null) {
                // Application context only, so no Activity is held by the static field.
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.mGDFileDownInfoDao = instance.mDaoSession.getGDFileDownInfoDao();
        }

        return instance;
    }

    /**
     * Returns null on empty ids or no match; with duplicate rows only the first is returned.
     */
    public GDFileDownInfo loadFileInfoById(String loginId, String fileId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(fileId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[]{GDFileDownInfoDao.Properties.FileId.a(fileId)});
        List<GDFileDownInfo> list = qb.d();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<GDFileDownInfo> loadFileInfoList(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        return qb.d();
    }

    public List<GDFileDownInfo> loadFileInfoListDesc(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        // Descending by Id, which puts the most recently inserted rows first.
        qb.b(GDFileDownInfoDao.Properties.Id);
        return qb.d();
    }

    public List<GDFileDownInfo> loadFileInfoListAsc(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        // Ascending by Id, oldest rows first.
        qb.a(new g[]{GDFileDownInfoDao.Properties.Id});
        return qb.d();
    }

    /**
     * Despite the name, results are sorted ascending by Id.
     */
    public List<GDFileDownInfo> loadFileInfoListDescByNotComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        // 46: download status "complete"
        qb.a(GDFileDownInfoDao.Properties.DownloadStatus.b(46), new j[0]);
        qb.a(new g[]{GDFileDownInfoDao.Properties.Id});
        return qb.d();
    }

    /**
     * Despite the name, results are sorted ascending by Id.
     */
    public List<GDFileDownInfo> loadFileInfoListDescByComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        h<GDFileDownInfo> qb = mGDFileDownInfoDao.queryBuilder();
        qb.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        qb.a(GDFileDownInfoDao.Properties.DownloadStatus.a(46), new j[0]);
        qb.a(new g[]{GDFileDownInfoDao.Properties.Id});
        return qb.d();
    }

    /**
     * The where text is used verbatim; bind user values through params.
     */
    public List<GDFileDownInfo> queryFileInfo(String where, String... params) {
        return mGDFileDownInfoDao.queryRaw(where, params);
    }

    /**
     * No null check here, unlike the other save methods; insertOrReplace overwrites a row with the
     * same key.
     */
    public long saveFileInfo(GDFileDownInfo gDFileInfo) {
        return mGDFileDownInfoDao.insertOrReplace(gDFileInfo);
    }

    public void saveFileInfoList(final List<GDFileDownInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Whole list in one transaction: all rows are written or none are.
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

    public void deleteAllFileInfo() {
        mGDFileDownInfoDao.deleteAll();
    }


    public void deleteFileInfoInfoByLoginId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        h<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.a(GDFileDownInfoDao.Properties.LoginUserId.a(id), new j[0]);
        builder.b().b();
    }

    /**
     * An empty fileId is not rejected, so the FileId condition is applied with whatever value is
     * passed in.
     */
    public void deleteFileInfoInfoById(String loginId, String fileId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        builder.a(GDFileDownInfoDao.Properties.FileId.a(fileId), new j[0]);
        builder.b().b();
    }

    // 删除已下载的数据
    public void deleteFileInfoInfoByComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        // Status 46 is the value this class treats as a finished download.
        builder.a(GDFileDownInfoDao.Properties.DownloadStatus.a(46), new j[0]);
        builder.b().b();
    }

    // 删除未完成下载的数据
    public void deleteFileInfoInfoByNotComplete(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h<GDFileDownInfo> builder = mGDFileDownInfoDao.queryBuilder();
        builder.a(GDFileDownInfoDao.Properties.LoginUserId.a(loginId), new j[0]);
        // Same status value as the complete-only delete but the other comparison, so the two
        // deletes are meant to split the rows by status.
        builder.a(GDFileDownInfoDao.Properties.DownloadStatus.b(46), new j[0]);
        builder.b().b();
    }

    public void deleteRequest(GDFileDownInfo gDFileInfo) {
        mGDFileDownInfoDao.delete(gDFileInfo);
    }
}
