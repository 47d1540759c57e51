/*
 * Wraps the greenDAO DAO for GDServiceEndApiInfo rows in a lazily created singleton keyed by the
 * UserId column. getInstance fetches the shared DaoSession from WDApplication on first use and
 * caches this table's DAO. The load, save and delete methods then all run through that cached DAO.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDServiceEndApiInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GDServiceEndApiInfoSvr {

    /**
     * Set from the first getInstance call; nothing in this class resets it.
     */
    private static Context appContext;
    private static GDServiceEndApiInfoSvr instance;

    private DaoSession mDaoSession;
    private GDServiceEndApiInfoDao gdServiceEndApiInfoDao;

    /**
     * 得到实例
     *
     * @param context
     * @return GDServiceEndApiInfoSvr
     */
    public static GDServiceEndApiInfoSvr getInstance(Context context) {
        // The context only matters on the first call; later calls return the cached instance.
        if (instance == null) {
            instance = new GDServiceEndApiInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gdServiceEndApiInfoDao = instance.mDaoSession.getGDServiceEndApiInfoDao();
        }
        return instance;
    }


    /**
     * 根据登入人ID,得到消息对象
     *
     * @param userId user_id
     * @return List<GDServiceEndApiInfo>
     */
    public List<GDServiceEndApiInfo> loadServiceEndApiInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<GDServiceEndApiInfo> queryBuilder = gdServiceEndApiInfoDao.queryBuilder();
        // Null only for an empty userId; otherwise a list that may be empty.
        queryBuilder.where(GDServiceEndApiInfoDao.Properties.UserId.eq(userId));
        return queryBuilder.list();
    }

    /**
     * 保存消息对象
     *
     * @param gdServiceEndApiInfo
     * @return id
     */
    public long saveServiceEndApiInfo(GDServiceEndApiInfo gdServiceEndApiInfo) {
        // Null input returns 0 rather than a row id.
        if (gdServiceEndApiInfo == null) {
            return 0;
        }
        return gdServiceEndApiInfoDao.insertOrReplace(gdServiceEndApiInfo);
    }

    /**
     * 批量保存消息
     *
     * @param infoList list<GDServiceEndApiInfo>
     */
    public void saveServiceEndApiInfoList(final List<GDServiceEndApiInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // The batch runs in one transaction, so an exception rolls back every insert in it.
        gdServiceEndApiInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < infoList.size(); i++) {
                    GDServiceEndApiInfo serviceEndApiInfo = infoList.get(i);
                    gdServiceEndApiInfoDao.insertOrReplace(serviceEndApiInfo);
                }
            }
        });
    }

    /**
     * 根据登入人ID删除消息对象
     *
     * @param userId user_id
     */
    public void deleteServiceEndApiInfoByLoginId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<GDServiceEndApiInfo> queryBuilder = gdServiceEndApiInfoDao.queryBuilder();
        queryBuilder.where(GDServiceEndApiInfoDao.Properties.UserId.eq(userId));
        // SQL delete of this user's rows; cached entities in the session are not detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDServiceEndApiInfo gdServiceEndApiInfo) {
        // Deletes by the entity's primary key.
        gdServiceEndApiInfoDao.delete(gdServiceEndApiInfo);
    }
}
