/*
 * Binds the push message DAO to a database at schema version 1 and opens sessions over it. Every
 * session shares the database and the registered DAO configuration, and OpenHelper creates the
 * table when the database is first created.
 */
package com.jaldezo.ltfbapush.main.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the push library's DAO (schema version 1): the push message cache.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks this class up in daoConfigMap, so it must be registered before any
        // newSession call.
        registerDaoClass(LTPushMessageEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false creates the table without an existence check, which fits a database that has
            // just been created.
            LTPushMessageEntityDao.createTable(db, false);
        }
    }
}
