/*
 * Holds one DAO per table for a single greenDAO session. The constructor clones each DaoConfig
 * from the master's map so this session gets its own identity scope, builds each DAO from its
 * clone, and registers it by entity class for the base class's generic insert, load and query
 * calls. clear empties those scopes without touching the database.
 */
package com.calvolio.andr.corelib.external.greendao;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * Cloned configs, one per table; each carries the identity scope that clear empties.
     */
    private final DaoConfig gDDoNotDisturbMsgInfoDaoConfig;
    private final DaoConfig gDFileDownInfoDaoConfig;
    private final DaoConfig gDOrderCardInfoDaoConfig;
    private final DaoConfig gDOrderMsgInfoDaoConfig;
    private final DaoConfig gDServiceEndApiInfoDaoConfig;
    private final DaoConfig gDSysMsgInfoDaoConfig;

    /**
     * One DAO instance per table, fixed for the life of the session.
     */
    private final GDDoNotDisturbMsgInfoDao gDDoNotDisturbMsgInfoDao;
    private final GDFileDownInfoDao gDFileDownInfoDao;
    private final GDOrderCardInfoDao gDOrderCardInfoDao;
    private final GDOrderMsgInfoDao gDOrderMsgInfoDao;
    private final GDServiceEndApiInfoDao gDServiceEndApiInfoDao;
    private final GDSysMsgInfoDao gDSysMsgInfoDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning matters, because initIdentityScope on the master's shared config would make
        // every session share one cache. A class missing from the map gives null here, and clone
        // then throws NullPointerException.
        gDDoNotDisturbMsgInfoDaoConfig = daoConfigMap.get(GDDoNotDisturbMsgInfoDao.class).clone();
        gDDoNotDisturbMsgInfoDaoConfig.initIdentityScope(type);

        gDFileDownInfoDaoConfig = daoConfigMap.get(GDFileDownInfoDao.class).clone();
        gDFileDownInfoDaoConfig.initIdentityScope(type);

        gDOrderCardInfoDaoConfig = daoConfigMap.get(GDOrderCardInfoDao.class).clone();
        gDOrderCardInfoDaoConfig.initIdentityScope(type);

        gDOrderMsgInfoDaoConfig = daoConfigMap.get(GDOrderMsgInfoDao.class).clone();
        gDOrderMsgInfoDaoConfig.initIdentityScope(type);

        gDServiceEndApiInfoDaoConfig = daoConfigMap.get(GDServiceEndApiInfoDao.class).clone();
        gDServiceEndApiInfoDaoConfig.initIdentityScope(type);

        gDSysMsgInfoDaoConfig = daoConfigMap.get(GDSysMsgInfoDao.class).clone();
        gDSysMsgInfoDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and a reference to this session.
        gDDoNotDisturbMsgInfoDao = new GDDoNotDisturbMsgInfoDao(gDDoNotDisturbMsgInfoDaoConfig, this);
        gDFileDownInfoDao = new GDFileDownInfoDao(gDFileDownInfoDaoConfig, this);
        gDOrderCardInfoDao = new GDOrderCardInfoDao(gDOrderCardInfoDaoConfig, this);
        gDOrderMsgInfoDao = new GDOrderMsgInfoDao(gDOrderMsgInfoDaoConfig, this);
        gDServiceEndApiInfoDao = new GDServiceEndApiInfoDao(gDServiceEndApiInfoDaoConfig, this);
        gDSysMsgInfoDao = new GDSysMsgInfoDao(gDSysMsgInfoDaoConfig, this);

        // Registration keys on the entity class, so session-wide calls such as insert(entity) pick
        // the DAO from the object's class; an unregistered class fails there.
        registerDao(GDDoNotDisturbMsgInfo.class, gDDoNotDisturbMsgInfoDao);
        registerDao(GDFileDownInfo.class, gDFileDownInfoDao);
        registerDao(GDOrderCardInfo.class, gDOrderCardInfoDao);
        registerDao(GDOrderMsgInfo.class, gDOrderMsgInfoDao);
        registerDao(GDServiceEndApiInfo.class, gDServiceEndApiInfoDao);
        registerDao(GDSysMsgInfo.class, gDSysMsgInfoDao);
    }

    public void clear() {
        // Empties only the in-memory caches, so later loads read rows from the database again,
        // while objects already handed out keep their values. Under IdentityScopeType.None
        // greenDAO leaves getIdentityScope null, so clear needs a caching scope type.
        gDDoNotDisturbMsgInfoDaoConfig.getIdentityScope().clear();
        gDFileDownInfoDaoConfig.getIdentityScope().clear();
        gDOrderCardInfoDaoConfig.getIdentityScope().clear();
        gDOrderMsgInfoDaoConfig.getIdentityScope().clear();
        gDServiceEndApiInfoDaoConfig.getIdentityScope().clear();
        gDSysMsgInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the same DAO object on every call for this session.
     */
    public GDDoNotDisturbMsgInfoDao getGDDoNotDisturbMsgInfoDao() {
        return gDDoNotDisturbMsgInfoDao;
    }

    public GDFileDownInfoDao getGDFileDownInfoDao() {
        return gDFileDownInfoDao;
    }

    public GDOrderCardInfoDao getGDOrderCardInfoDao() {
        return gDOrderCardInfoDao;
    }

    public GDOrderMsgInfoDao getGDOrderMsgInfoDao() {
        return gDOrderMsgInfoDao;
    }

    public GDServiceEndApiInfoDao getGDServiceEndApiInfoDao() {
        return gDServiceEndApiInfoDao;
    }

    public GDSysMsgInfoDao getGDSysMsgInfoDao() {
        return gDSysMsgInfoDao;
    }

}
