/*
 * Wraps a greenDAO DAO for stored system-message rows behind a lazily created singleton.
 * getInstance builds it once from the application's DaoSession. disposeSvr drops the session, DAO
 * and instance, so the next getInstance call builds fresh ones. The four load methods share one
 * filter: the login user ID ANDed with any of five MessageType values. They then split on the
 * IsRead text flag and return either a row count or the rows with the largest ReceiveTime first.
 * The remaining methods are thin pass-throughs for loading, saving and deleting rows.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDSysMsgInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 类说明：系统消息数据库操作类
 */
public class GDSysMsgInfoSvr {

    /**
     * Shared singleton; it is null until the first getInstance call, and again after disposeSvr.
     */
    private static GDSysMsgInfoSvr instance;
    private static Context appContext;
    private GDSysMsgInfoDao gDSysMsgInfoDao;
    private DaoSession mDaoSession;


    private GDSysMsgInfoSvr() {
    }

    /**
     * Clears the session and DAO on the old instance before dropping it, so a caller still holding
     * that instance can no longer reach the old session. appContext is reset too, so the next
     * getInstance stores the context it is given.
     */
    public static void disposeSvr() {
        if (null != instance) {
            instance.mDaoSession = null;
            instance.gDSysMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    /**
     * Only the first call, or the first call after disposeSvr, uses context; later calls return
     * the cached instance and ignore the argument.
     */
    public static GDSysMsgInfoSvr getInstance(Context context) {
        if (null == instance) {
            instance = new GDSysMsgInfoSvr();
            if (null == appContext)
                appContext = context.getApplicationContext();
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDSysMsgInfoDao = instance.mDaoSession.getGDSysMsgInfoDao();
        }
        return instance;
    }

    /**
     * Counts unread rows for uId by running list(), which loads every matching entity, and
     * returning its size. An empty or null uId returns 0 without touching the database.
     */
    public int loadSYSUnreadTotal(String uId) {
        if (TextUtils.isEmpty(uId)) return 0;
        QueryBuilder<GDSysMsgInfo> sysQueryBuilder = gDSysMsgInfoDao.queryBuilder();
        // Each separate where(...) call on the builder adds an AND condition; the grouped call below
        // ORs the five message types together.
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(uId));
        // 任一系统消息类型（OR 条件）
        sysQueryBuilder.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2C"),
                GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForSuccessed"),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForFailed"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TOCSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message")});
        // IsRead is compared as text, so only rows storing exactly "FALSE" count as unread. A row
        // with any other value, such as null, falls into neither this count nor the read count.
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDSysMsgInfo> sysInfoList = sysQueryBuilder.list();
        if (null != sysInfoList)
            return sysInfoList.size();
        else
            return 0;
    }

    /**
     * Mirror of loadSYSUnreadTotal that counts rows whose IsRead is exactly "TRUE"; an empty or
     * null uId gives 0.
     */
    public int loadSYSEdreadTotal(String uId) {
        if (TextUtils.isEmpty(uId)) return 0;
        QueryBuilder<GDSysMsgInfo> sysQueryBuilder = gDSysMsgInfoDao.queryBuilder();
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(uId));
        sysQueryBuilder.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2C"),
                GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForSuccessed"),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForFailed"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TOCSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message")});
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.IsRead.eq("TRUE"));
        List<GDSysMsgInfo> sysInfoList = sysQueryBuilder.list();
        if (null != sysInfoList)
            return sysInfoList.size();
        else
            return 0;
    }

    /**
     * Returns the unread rows themselves, largest ReceiveTime first. Unlike the count methods, an
     * empty or null uId gives null, so callers must check for null as well as for an empty list.
     */
    public List<GDSysMsgInfo> loadSYSUnreadTotalList(String uId) {
        if (TextUtils.isEmpty(uId)) return null;
        QueryBuilder<GDSysMsgInfo> sysQueryBuilder = gDSysMsgInfoDao.queryBuilder();
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(uId));
        sysQueryBuilder.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2C"),
                GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForSuccessed"),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForFailed"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TOCSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message")});
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.IsRead.eq("FALSE"));
        sysQueryBuilder.orderDesc(GDSysMsgInfoDao.Properties.ReceiveTime);
        List<GDSysMsgInfo> sysInfoList = sysQueryBuilder.list();
        if (null != sysInfoList)
            return sysInfoList;
        else
            return null;
    }

    /**
     * Read counterpart of loadSYSUnreadTotalList, with the same null return for an empty uId and
     * the same descending ReceiveTime order.
     */
    public List<GDSysMsgInfo> loadSYSEdreadTotalList(String uId) {
        if (TextUtils.isEmpty(uId)) return null;
        QueryBuilder<GDSysMsgInfo> sysQueryBuilder = gDSysMsgInfoDao.queryBuilder();
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(uId));
        sysQueryBuilder.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2C"),
                GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForSuccessed"),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.MessageType.eq("ServerApplyForFailed"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TOCSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message")});
        sysQueryBuilder.where(GDSysMsgInfoDao.Properties.IsRead.eq("TRUE"));
        sysQueryBuilder.orderDesc(GDSysMsgInfoDao.Properties.ReceiveTime);
        List<GDSysMsgInfo> sysInfoList = sysQueryBuilder.list();
        if (null != sysInfoList)
            return sysInfoList;
        else
            return null;
    }

    /**
     * Loads every row of the table, with no user, type or read filter.
     */
    public List<GDSysMsgInfo> loadAllGDClanMsgInfo() {
        return gDSysMsgInfoDao.loadAll();
    }

    /**
     * Passes where straight to greenDAO queryRaw, which appends it to the generated SELECT for
     * this table and binds params to its ? placeholders in order.
     */
    public List<GDSysMsgInfo> queryGDClanMsgInfo(String where, String... params) {
        return gDSysMsgInfoDao.queryRaw(where, params);
    }

    /**
     * insertOrReplace overwrites a row with the same primary key instead of failing and returns
     * the row ID; a null argument returns 0 and writes nothing.
     */
    public long saveGDClanMsgInfo(GDSysMsgInfo gDClanFileInfo) {
        if (null == gDClanFileInfo) {
            return 0;
        }
        return gDSysMsgInfoDao.insertOrReplace(gDClanFileInfo);
    }

    public void saveGDClanMsgInfoList(final List<GDSysMsgInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // Running every insertOrReplace inside one runInTx transaction makes the batch commit
        // together. An exception from any row rolls back the rows written before it.
        gDSysMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDSysMsgInfo gDClanFileInfo = list.get(i);
                    gDSysMsgInfoDao.insertOrReplace(gDClanFileInfo);
                }
            }
        });
    }

    /**
     * Empties the whole table for every login user, not only the current one.
     */
    public void deleteAllGDClanMsgInfo() {
        gDSysMsgInfoDao.deleteAll();
    }

    public void deleteGDClanMsgInfoByLoginId(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        QueryBuilder<GDSysMsgInfo> queryBuilder = gDSysMsgInfoDao.queryBuilder();
        queryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId));

        // Deletes every row of this login user regardless of message type or read flag.
        // executeDeleteWithoutDetachingEntities leaves already loaded entities in greenDAO's
        // identity scope, so objects held in memory still exist after their rows are gone.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDClanMsgInfoByClanId(String loginUserId, String clanId) {
        // The two conditions below are ANDed, so only rows matching both this user and this clanId
        // are removed; if either ID is empty or null, nothing is deleted.
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(clanId)) {
            return;
        }
        QueryBuilder<GDSysMsgInfo> queryBuilder = gDSysMsgInfoDao.queryBuilder();
        queryBuilder.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.ClanId.eq(clanId)});

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes by the entity's primary key, so only the row with that key is removed.
     */
    public void deleteRequest(GDSysMsgInfo request) {
        gDSysMsgInfoDao.delete(request);
    }
}
