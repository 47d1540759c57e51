/*
 * Wraps the greenDAO DAO for GDOrderCardInfo rows in a lazily created singleton, giving
 * user-scoped reads, counts, saves and deletes. getInstance must run first: it takes the shared
 * DaoSession from WDApplication and caches its DAO, and every instance method goes through that
 * DAO. disposeSvr clears the cached session and instance so the next getInstance builds them
 * again. Card validity is kept in string flag columns (Is_expired, Is_robbed) plus a Send_time
 * cutoff. loadValidOrderCardInfo both reads and prunes, so calling it deletes rows as a side
 * effect.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDOrderCardInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GDOrderCardInfoSvr {
    /**
     * Application context captured on the first getInstance call after start or after disposeSvr;
     * disposeSvr sets it back to null.
     */
    private static Context appContext;
    /**
     * Shared singleton; null before the first getInstance call and again after disposeSvr.
     */
    private static GDOrderCardInfoSvr instance;
    private DaoSession mDaoSession;
    private GDOrderCardInfoDao mGDOrderCardInfoDao;

    private GDOrderCardInfoSvr() {
    }

    /**
     * The DAO fields are set to null on the live instance, so a caller that kept a reference to it
     * will fail on its next query; such callers must call getInstance again, which builds a new
     * instance with a freshly fetched session.
     */
    public static void disposeSvr() {
        if (GDOrderCardInfoSvr.instance != null) {
            GDOrderCardInfoSvr.instance.mDaoSession = null;
            GDOrderCardInfoSvr.instance.mGDOrderCardInfoDao = null;
        }
        GDOrderCardInfoSvr.appContext = null;
        GDOrderCardInfoSvr.instance = null;
    }

    /**
     * The context argument is only used when a new instance is built; once cached, the instance is
     * returned as is, whatever context is passed.
     */
    public static GDOrderCardInfoSvr getInstance(Context context) {
        if (GDOrderCardInfoSvr.instance == null) {
            GDOrderCardInfoSvr.instance = new GDOrderCardInfoSvr();
            if (GDOrderCardInfoSvr.appContext == null) {
                GDOrderCardInfoSvr.appContext = context.getApplicationContext();
            }
            GDOrderCardInfoSvr.instance.mDaoSession
                    = WDApplication.getInstance().getDaoSession(context);
            GDOrderCardInfoSvr.instance.mGDOrderCardInfoDao
                    = GDOrderCardInfoSvr.instance.mDaoSession.getGDOrderCardInfoDao();
        }
        return GDOrderCardInfoSvr.instance;
    }

    /**
     * 根据id和orderId得到GDOrderCardInfo
     *
     * @param userId
     * @param orderId
     * @return GDOrderCardInfo
     */
    public GDOrderCardInfo loadOrderCardInfoById(String userId, String orderId) {
        // An empty or null id returns null without touching the database, the same as when no row
        // matches.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder
                = this.mGDOrderCardInfoDao.queryBuilder();
        // Both conditions are ANDed, so a row must belong to userId and have Target_id equal to
        // orderId.
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId),
                new WhereCondition[]{GDOrderCardInfoDao.Properties.Target_id.eq(orderId)});
        List<GDOrderCardInfo> list = queryBuilder.list();
        // If several rows match, the first one returned is kept; the query has no ordering, so
        // which row that is depends on the database.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据登入人ID,得到Request
     *
     * @param userId user_id
     * @return List<GDOrderCardInfo>
     */
    public List<GDOrderCardInfo> loadOrderCardInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<GDOrderCardInfo> queryBuilder
                = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // The list may be empty; null is only returned for an empty userId.
        return queryBuilder.list();
    }

    /**
     * 获取有效OrderCard
     *
     * @param userId
     * @param sendTime
     * @return
     */
    public List<GDOrderCardInfo> loadValidOrderCardInfo(String userId, long sendTime, int appointLimit) {
        // Valid means Is_expired and Is_robbed both hold "FALSE" and Send_time is at or after
        // sendTime; all where calls are ANDed.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        queryBuilder.where(GDOrderCardInfoDao.Properties.Is_expired.eq("FALSE"));
        queryBuilder.where(GDOrderCardInfoDao.Properties.Is_robbed.eq("FALSE"));
        queryBuilder.where(GDOrderCardInfoDao.Properties.Send_time.ge(sendTime));
        // Sorting by Id descending before the limit keeps the appointLimit newest valid cards.
        queryBuilder.orderDesc(GDOrderCardInfoDao.Properties.Id);
        queryBuilder.limit(appointLimit);
        List<GDOrderCardInfo> gdOrderCardInfoList = queryBuilder.list();
        if (gdOrderCardInfoList != null && gdOrderCardInfoList.size() > 0) {
            // Prunes everything older than the oldest card returned: with appointLimit 3 and valid
            // ids 12, 9 and 7, every row of this user with id below 7 is deleted, whether valid or
            // not, while invalid rows with ids above 7 stay.
            deleteOrderCardInfoWhenLtId(userId, gdOrderCardInfoList.get(gdOrderCardInfoList.size() - 1).getId());
        } else {
            // With no valid card, only rows sent strictly before sendTime are removed; expired or
            // robbed rows sent later remain.
            deleteOrderCardInfoByLoginId(userId, sendTime);
        }

        // The list was read before the delete ran, so it holds the same entities the query
        // returned.
        return gdOrderCardInfoList;
    }

    /**
     * 获取OrderCard数量
     *
     * @param userId
     * @return
     */
    public long loadOrderCardCount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));

        // buildCount runs a COUNT in SQL instead of loading the rows.
        return queryBuilder.buildCount().count();
    }

    /**
     * 获取有效Card数量
     *
     * @param userId
     * @param sendTime
     * @return
     */
    public long loadResponseValidCardCount(String userId, long sendTime) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // Same filters as loadValidOrderCardInfo but with no limit, so this count can exceed
        // appointLimit.
        queryBuilder.where(GDOrderCardInfoDao.Properties.Is_expired.eq("FALSE"));
        queryBuilder.where(GDOrderCardInfoDao.Properties.Is_robbed.eq("FALSE"));
        queryBuilder.where(GDOrderCardInfoDao.Properties.Send_time.ge(sendTime));

        return queryBuilder.buildCount().count();
    }

    /**
     * 获取无效Card数量
     *
     * @param userId
     * @param sendTime
     * @return
     */
    public long loadResponseInvalidCardCount(String userId, long sendTime) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // whereOr builds one OR group that is ANDed with the user condition: a row counts if it is
        // this user's and is expired, robbed, or sent strictly before sendTime.
        queryBuilder.whereOr(GDOrderCardInfoDao.Properties.Is_expired.eq("TRUE"), GDOrderCardInfoDao.Properties.Is_robbed.eq("TRUE"),
                new WhereCondition[]{GDOrderCardInfoDao.Properties.Send_time.lt(sendTime)});

        return queryBuilder.buildCount().count();
    }

    /**
     * 查询所有Request
     *
     * @return List<GDOrderCardInfo>
     */
    public List<GDOrderCardInfo> loadAllOrderCardInfo() {
        // Returns rows for every user, not only the logged-in one.
        return this.mGDOrderCardInfoDao.loadAll();
    }

    /**
     * 根据条件查询Request
     *
     * @param where
     * @param params
     * @return List<GDOrderCardInfo>
     */
    public List<GDOrderCardInfo> queryOrderCardInfo(String where, String... params) {
        // greenDAO appends where to its own SELECT over this table, so the string must start with
        // a clause such as WHERE, with ? placeholders filled from params in order.
        return this.mGDOrderCardInfoDao.queryRaw(where, params);
    }

    /**
     * 保存Request
     *
     * @param gOrderCardInfo
     * @return id
     */
    public long saveOrderCardInfo(GDOrderCardInfo gOrderCardInfo) {
        // A row with the same primary key is replaced; the returned value is the row id.
        return this.mGDOrderCardInfoDao.insertOrReplace(gOrderCardInfo);
    }

    /**
     * 保存Request
     *
     * @param gOrderCardInfoList List<GDOrderCardInfo>
     */
    public void saveOrderCardInfoList(final List<GDOrderCardInfo> gOrderCardInfoList) {
        if (gOrderCardInfoList == null || gOrderCardInfoList.isEmpty()) {
            return;
        }
        // runInTx wraps all inserts in one transaction, so an exception part way rolls back the
        // whole batch.
        this.mGDOrderCardInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < gOrderCardInfoList.size(); i++) {
                    GDOrderCardInfo gOrderCardInfo = gOrderCardInfoList.get(i);
                    GDOrderCardInfoSvr.this.mGDOrderCardInfoDao.insertOrReplace(gOrderCardInfo);
                }
            }
        });
    }

    /**
     * 删除所有记录
     */
    public void deleteAllOrderCardInfo() {
        // Removes rows of all users.
        this.mGDOrderCardInfoDao.deleteAll();
    }

    /**
     * 根据登入人ID删除Request
     *
     * @param userId user_id
     */
    public void deleteOrderCardInfoByLoginId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // The DELETE runs in SQL; entities already cached in the session's identity scope are not
        // detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据登入人ID和发送时间删除Request
     *
     * @param userId user_id
     */
    public void deleteOrderCardInfoByLoginId(String userId, long sendTime) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // The cutoff is strict, so rows sent exactly at sendTime are kept, matching the ge used by
        // the valid-card queries.
        queryBuilder.where(GDOrderCardInfoDao.Properties.Send_time.lt(sendTime));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据登入人ID和最新id删除Request
     *
     * @param userId user_id
     */
    public void deleteOrderCardInfoWhenLtId(String userId, long orderCardId) {
        // A negative id is rejected and nothing is deleted.
        if (TextUtils.isEmpty(userId) || orderCardId < 0) {
            return;
        }
        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // Strict less-than keeps the row with orderCardId itself.
        queryBuilder.where(GDOrderCardInfoDao.Properties.Id.lt(orderCardId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据登入人ID和目的ID删除Request
     *
     * @param userId user_id
     */
    public void deleteOrderCardInfoByTargetId(String userId, String targetId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            return;
        }

        QueryBuilder<GDOrderCardInfo> queryBuilder
                = this.mGDOrderCardInfoDao.queryBuilder();
        // Both conditions are ANDed, so only this user's rows for targetId are deleted.
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId),
                new WhereCondition[]{GDOrderCardInfoDao.Properties.Target_id.eq(targetId)});
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDOrderCardInfo gOrderCardInfo) {
        // Deletes by the entity's primary key.
        this.mGDOrderCardInfoDao.delete(gOrderCardInfo);
    }

    public void deleteRequestByExpired(String userId, long sendTime) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<GDOrderCardInfo> queryBuilder = this.mGDOrderCardInfoDao.queryBuilder();
        queryBuilder.where(GDOrderCardInfoDao.Properties.User_id.eq(userId));
        // Same OR grouping as loadResponseInvalidCardCount, ANDed with the user condition, but the
        // flags are compared with the literal "true".
        queryBuilder.whereOr(GDOrderCardInfoDao.Properties.Is_expired.eq("true"), GDOrderCardInfoDao.Properties.Is_robbed.eq("true"),
                new WhereCondition[]{GDOrderCardInfoDao.Properties.Send_time.lt(sendTime)});
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
