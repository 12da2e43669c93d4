/*
 * Owns the one open greenDAO database and session for the app and hands out every DAO through that
 * session. The instance is created eagerly and reached through Instance(). init must run first,
 * because getDaoSession throws IllegalArgumentException while no DaoMaster exists. The master and
 * session live in static fields, init does nothing once a master exists, and the session is
 * created lazily on the first DAO request. closeGDB drops the helper, master and session together.
 */
package com.jaldezo.elneno.greendao;

import app.util.LogUtils;

import android.content.Context;

import com.jaldezo.elneno.glook.R;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoHelper {
    private static final String TAG = "GreenDaoHelper";
    private static final String DB_NAME = "JDJC_DB";

    private DaoMaster.DevOpenHelper sHelper;
    /**
     * Shared static state: every getter returns DAOs from this one session, so they share its
     * identity scope until it is cleared.
     */
    private static DaoSession sDaoSession;
    private static DaoMaster sDaoMaster;

    private static volatile GreenDaoHelper manager = new GreenDaoHelper(); // 单例

    private void closeDaoSession() {
        if (sDaoSession != null) {
            // clear() empties the session's cached entities before the reference is dropped.
            sDaoSession.clear();
            sDaoSession = null;
        }
    }

    private void closeHelper() {
        if (sHelper != null) {
            // Closes the writable database and drops the master that holds it, so the next init
            // reopens it.
            sHelper.close(); // 释放底层数据库的连接
            sHelper = null;
            sDaoMaster = null;
        }
    }

    private DaoSession getDaoSession() {
        if (sDaoMaster == null) {
            throw new IllegalArgumentException("Call init before getDaoSession.");
        }
        if (sDaoSession == null) {
            // Created on first use after init and reused by every later DAO request until
            // closeGDB.
            sDaoSession = sDaoMaster.newSession();
        }
        return sDaoSession;
    }

    /**
     * 关闭数据库
     */
    public void closeGDB() {
        // The helper is closed before the session is cleared; afterwards init must be called again
        // before any DAO getter.
        closeHelper();
        closeDaoSession();
    }

    /**
     * 初始化会话
     */
    public void init(Context context) {
        if (sDaoMaster == null) {
            String dbName = context.getString(R.string.db_name);
            LogUtils.debug(TAG, "init dbName = " + dbName);
            // DevOpenHelper opens or creates the named database; on a schema version change
            // greenDAO's DevOpenHelper drops and recreates all tables.
            sHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
            sDaoMaster = new DaoMaster(sHelper.getWritableDatabase());
        }
    }

    /**
     * 开启SQL语句输出
     */
    public void setDebug() {
        // Both flags are static on QueryBuilder, so logging turns on for every query in the
        // process and stays on.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static GreenDaoHelper Instance() {
        return manager;
    }

    public GDDeviceAbilityDao getDeviceAbilityDao() {
        return getDaoSession().getGDDeviceAbilityDao();
    }

    public GDBeanDeviceInfoDao getDeviceInfoDao() {
        return getDaoSession().getGDBeanDeviceInfoDao();
    }

    public GDBeanAlarmRecordDao getAlarmRecordFilter() {
        return getDaoSession().getGDBeanAlarmRecordDao();
    }

    public GDBeanUserInfoDao getUserInfoDao() {
        return getDaoSession().getGDBeanUserInfoDao();
    }

    public ProductAdBeanDao getProductAdBeanDao() {
        return getDaoSession().getProductAdBeanDao();
    }

    public AdBeanDao getAdBeanDao() {
        return getDaoSession().getAdBeanDao();
    }

    public AdminDeviceBeanDao getAdminDeviceBeanDao() {
        return getDaoSession().getAdminDeviceBeanDao();
    }

    public AlarmVoiceDao getAlarmVoiceDao() {
        return getDaoSession().getAlarmVoiceDao();
    }

    public AccountInfoDao getAccountInfoDao() {
        return getDaoSession().getAccountInfoDao();
    }

    public MonitorBindListDeviceInfoDao getMonitorBindListDeviceInfoDao() {
        return getDaoSession().getMonitorBindListDeviceInfoDao();
    }

    public GDBeanFaceInfoDao getFaceInfoDao() {
        return getDaoSession().getGDBeanFaceInfoDao();
    }

    public GDBeanLockInfoDao getLockInfoDao() {
        return getDaoSession().getGDBeanLockInfoDao();
    }

    public GDBeanElevatorInfoDao getElevatorInfoDao() {
        return getDaoSession().getGDBeanElevatorInfoDao();
    }
}
