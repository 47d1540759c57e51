/*
 * Wraps the greenDAO DAO for GDOrderMsgInfo rows in a lazily created singleton, keyed mainly by
 * login id and order id. getInstance must run first: it fetches the shared DaoSession from
 * WDApplication and caches this table's DAO, which every instance method uses. Loaders return null
 * for empty keys and otherwise a list, possibly empty, while the delete methods run SQL deletes on
 * the same key filters. disposeSvr drops the cached session and instance so the next getInstance
 * rebuilds them.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDOrderMsgInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GDOrderMsgInfoSvr {

    /**
     * Set from the first getInstance call after start or after disposeSvr; cleared by disposeSvr.
     */
    private static Context appContext;
    private static GDOrderMsgInfoSvr instance;

    private DaoSession mDaoSession;
    private GDOrderMsgInfoDao gDOrderMsgInfoDao;

    /**
     * Constructor
     */
    private GDOrderMsgInfoSvr() {
    }

    /**
     * Dispose svr
     */
    public static void disposeSvr() {
        // After this, a reference kept to the old instance has null DAO fields; callers must go
        // through getInstance again.
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDOrderMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    /**
     * 得到实例
     *
     * @param context
     * @return GDOrderMsgInfoSvr
     */
    public static GDOrderMsgInfoSvr getInstance(Context context) {
        // The context only matters when a new instance is built; later calls return the cached
        // one.
        if (instance == null) {
            instance = new GDOrderMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDOrderMsgInfoDao = instance.mDaoSession.getGDOrderMsgInfoDao();
        }
        return instance;
    }

    /**
     * 根据ID,得到消息对象
     * @param id
     * @return GDOrderMsgInfo
     */
    public GDOrderMsgInfo loadGDOrderMsgInfoByMsgId(String loginid,String orderId,long id) {
        // A negative id returns null without querying, as do empty keys.
        if (TextUtils.isEmpty(loginid) || TextUtils.isEmpty(orderId) || id < 0) {
            return null;
        }

        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        // All three conditions are ANDed; the id is passed as its decimal string, e.g. 42 becomes
        // "42".
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginid),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId), GDOrderMsgInfoDao.Properties.Id.eq("" + id));
        List<GDOrderMsgInfo> list = queryBuilder.list();

        // The first match is returned when several rows share the keys.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据登入人ID,得到聊天消息对象
     * @param userId user_id
     *
     * @return List<GDOrderMsgInfo>
     */
    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId));
        // Null only for an empty userId; otherwise a list that may be empty.
        return queryBuilder.list();
    }

    /**
     * 根据userId和orderId,得到聊天消息对象
     * @param userId user_id
     * @param orderId
     *
     * @return List<GDOrderMsgInfo>
     */
    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String userId, String orderId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId));
        return queryBuilder.list();
    }

    /**
     * 根据userId, orderId,得到聊天消息对象
     * @param userId user_id
     * @param orderId
     *
     * @return List<GDOrderMsgInfo>
     */
    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String userId, String orderId, Boolean isUpload) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        // Adds the upload flag to the login and order filters, all ANDed.
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId),
                GDOrderMsgInfoDao.Properties.Isupload.eq(isUpload));
        return queryBuilder.list();
    }

    /**
     * 查询所有消息对象
     *
     * @return list<GDOrderMsgInfo>
     */
    public List<GDOrderMsgInfo> loadAllGDOrderMsgInfo() {
        // Returns messages of every login id.
        return gDOrderMsgInfoDao.loadAll();
    }

    /**
     * 根据条件查询消息对象
     *
     * @param where
     * @param params
     * @return list<GDOrderMsgInfo>
     */
    public List<GDOrderMsgInfo> queryGDOrderMsgInfo(String where, String... params) {
        // The where text is appended after greenDAO's SELECT for this table, so it must begin with
        // a clause such as WHERE.
        return gDOrderMsgInfoDao.queryRaw(where, params);
    }

    /**
     * 保存消息对象
     *
     * @param gdOrderMsgInfo
     * @return id
     */
    public long saveGDOrderMsgInfo(GDOrderMsgInfo gdOrderMsgInfo) {
        // A null message returns 0 instead of a row id, so callers cannot tell it apart from a
        // real id by type alone.
        if(gdOrderMsgInfo==null){
            return 0;
        }
        return gDOrderMsgInfoDao.insertOrReplace(gdOrderMsgInfo);
    }

    /**
     * 批量保存消息
     *
     * @param infoList list<GDOrderMsgInfo>
     */
    public void saveGDOrderMsgInfoList(final List<GDOrderMsgInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // All inserts share one transaction; an exception rolls back the whole batch.
        gDOrderMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < infoList.size(); i++) {
                    GDOrderMsgInfo orderMsgInfo = infoList.get(i);
                    gDOrderMsgInfoDao.insertOrReplace(orderMsgInfo);
                }
            }
        });
    }

    /**
     * 删除所有消息对象
     */
    public void deleteAllGDOrderMsgInfo() {
        // Clears messages for all users.
        gDOrderMsgInfoDao.deleteAll();
    }

    /**
     * 根据登入人ID删除消息对象
     *
     * @param userId user_id
     */
    public void deleteGDOrderMsgInfoByLoginId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId));
        // SQL delete; cached entities in the session are not detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDOrderMsgInfoByOrderId(String userId, String orderId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        // Both conditions are ANDed, so only this user's messages for orderId are removed.
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据登入人ID和消息ID删除消息对象
     *
     * @param userId user_id
     * @param orderId
     */
    public void deleteGDOrderMsgInfoById(String userId, String orderId, long id) {
        // Unlike loadGDOrderMsgInfoByMsgId, id is not range-checked here; only the string keys
        // are.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> queryBuilder = gDOrderMsgInfoDao.queryBuilder();
        queryBuilder.where(GDOrderMsgInfoDao.Properties.Loginid.eq(userId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId),
                GDOrderMsgInfoDao.Properties.Id.eq(id));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDOrderMsgInfo gOrderMsgInfo) {
        // Deletes by the entity's primary key.
        gDOrderMsgInfoDao.delete(gOrderMsgInfo);
    }
}
