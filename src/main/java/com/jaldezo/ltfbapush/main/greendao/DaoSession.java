/*
 * Gives each session its own copy of the push message DAO configuration, set to the identity scope
 * that DaoMaster passes in, and exposes the DAO built from that copy.
 */
package com.jaldezo.ltfbapush.main.greendao;

import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The push library's DAO session: the push message cache.
 */
public class DaoSession extends AbstractDaoSession {
    private final LTPushMessageEntityDao ltPushMessageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps the identity scope set next specific to this session rather than to the
        // map shared through DaoMaster.
        DaoConfig config = daoConfigMap.get(LTPushMessageEntityDao.class).clone();
        config.initIdentityScope(type);
        ltPushMessageEntityDao = new LTPushMessageEntityDao(config, this);
        // Registering by entity class lets the session's generic entity methods find this DAO.
        registerDao(LTPushMessageEntity.class, ltPushMessageEntityDao);
    }

    public LTPushMessageEntityDao getLTPushMessageEntityDao() {
        return ltPushMessageEntityDao;
    }
}
