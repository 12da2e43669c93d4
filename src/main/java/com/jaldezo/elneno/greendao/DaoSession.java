/*
 * Builds one greenDAO session over a database. For each entity type it takes the template
 * DaoConfig from the supplied map, copies it, and gives the copy an identity scope of the
 * requested type. It then builds the matching DAO on that copy and registers the DAO under its
 * entity class. All DAOs share the session's database handle, while each keeps its own entity
 * cache. Callers reach tables through the typed getters or through the generic entity methods of
 * AbstractDaoSession, which find the DAO by the class registered here; clear() drops every cache
 * at once without touching stored rows.
 */
package com.jaldezo.elneno.greendao;

import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.AlarmVoice;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.greendao.bean.AccountInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs; each holds the identity scope that the DAO built
     * on it reads and writes, and that clear() empties.
     */
    private final DaoConfig adBeanDaoConfig;
    private final DaoConfig adminDeviceBeanDaoConfig;
    private final DaoConfig alarmVoiceDaoConfig;
    private final DaoConfig productAdBeanDaoConfig;
    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig gDBeanAlarmRecordDaoConfig;
    private final DaoConfig gDBeanDeviceInfoDaoConfig;
    private final DaoConfig gDBeanElevatorInfoDaoConfig;
    private final DaoConfig gDBeanFaceInfoDaoConfig;
    private final DaoConfig gDBeanLockInfoDaoConfig;
    private final DaoConfig gDBeanUserInfoDaoConfig;
    private final DaoConfig gDDeviceAbilityDaoConfig;
    private final DaoConfig monitorBindListDeviceInfoDaoConfig;

    /**
     * One DAO per entity type, all created in the constructor and never replaced, so a getter
     * returns the same instance on every call.
     */
    private final AdBeanDao adBeanDao;
    private final AdminDeviceBeanDao adminDeviceBeanDao;
    private final AlarmVoiceDao alarmVoiceDao;
    private final ProductAdBeanDao productAdBeanDao;
    private final AccountInfoDao accountInfoDao;
    private final GDBeanAlarmRecordDao gDBeanAlarmRecordDao;
    private final GDBeanDeviceInfoDao gDBeanDeviceInfoDao;
    private final GDBeanElevatorInfoDao gDBeanElevatorInfoDao;
    private final GDBeanFaceInfoDao gDBeanFaceInfoDao;
    private final GDBeanLockInfoDao gDBeanLockInfoDao;
    private final GDBeanUserInfoDao gDBeanUserInfoDao;
    private final GDDeviceAbilityDao gDDeviceAbilityDao;
    private final MonitorBindListDeviceInfoDao monitorBindListDeviceInfoDao;

    /**
     * The map must hold an entry for every DAO class used below; a missing key makes get return
     * null and the clone call throw NullPointerException, aborting construction. The type argument
     * decides caching: IdentityScopeType.None leaves the scope unset, while Session makes repeated
     * loads of the same key return the same object within this session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the new scope on this session's copy rather than
        // on the template in the map, so two sessions built from the same map do not share cached
        // entities.
        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).clone();
        adBeanDaoConfig.initIdentityScope(type);

        adminDeviceBeanDaoConfig = daoConfigMap.get(AdminDeviceBeanDao.class).clone();
        adminDeviceBeanDaoConfig.initIdentityScope(type);

        alarmVoiceDaoConfig = daoConfigMap.get(AlarmVoiceDao.class).clone();
        alarmVoiceDaoConfig.initIdentityScope(type);

        productAdBeanDaoConfig = daoConfigMap.get(ProductAdBeanDao.class).clone();
        productAdBeanDaoConfig.initIdentityScope(type);

        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        gDBeanAlarmRecordDaoConfig = daoConfigMap.get(GDBeanAlarmRecordDao.class).clone();
        gDBeanAlarmRecordDaoConfig.initIdentityScope(type);

        gDBeanDeviceInfoDaoConfig = daoConfigMap.get(GDBeanDeviceInfoDao.class).clone();
        gDBeanDeviceInfoDaoConfig.initIdentityScope(type);

        gDBeanElevatorInfoDaoConfig = daoConfigMap.get(GDBeanElevatorInfoDao.class).clone();
        gDBeanElevatorInfoDaoConfig.initIdentityScope(type);

        gDBeanFaceInfoDaoConfig = daoConfigMap.get(GDBeanFaceInfoDao.class).clone();
        gDBeanFaceInfoDaoConfig.initIdentityScope(type);

        gDBeanLockInfoDaoConfig = daoConfigMap.get(GDBeanLockInfoDao.class).clone();
        gDBeanLockInfoDaoConfig.initIdentityScope(type);

        gDBeanUserInfoDaoConfig = daoConfigMap.get(GDBeanUserInfoDao.class).clone();
        gDBeanUserInfoDaoConfig.initIdentityScope(type);

        gDDeviceAbilityDaoConfig = daoConfigMap.get(GDDeviceAbilityDao.class).clone();
        gDDeviceAbilityDaoConfig.initIdentityScope(type);

        monitorBindListDeviceInfoDaoConfig = daoConfigMap.get(MonitorBindListDeviceInfoDao.class).clone();
        monitorBindListDeviceInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config,
        // scope included, at construction; passing this links each DAO back to the session.
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        adminDeviceBeanDao = new AdminDeviceBeanDao(adminDeviceBeanDaoConfig, this);
        alarmVoiceDao = new AlarmVoiceDao(alarmVoiceDaoConfig, this);
        productAdBeanDao = new ProductAdBeanDao(productAdBeanDaoConfig, this);
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        gDBeanAlarmRecordDao = new GDBeanAlarmRecordDao(gDBeanAlarmRecordDaoConfig, this);
        gDBeanDeviceInfoDao = new GDBeanDeviceInfoDao(gDBeanDeviceInfoDaoConfig, this);
        gDBeanElevatorInfoDao = new GDBeanElevatorInfoDao(gDBeanElevatorInfoDaoConfig, this);
        gDBeanFaceInfoDao = new GDBeanFaceInfoDao(gDBeanFaceInfoDaoConfig, this);
        gDBeanLockInfoDao = new GDBeanLockInfoDao(gDBeanLockInfoDaoConfig, this);
        gDBeanUserInfoDao = new GDBeanUserInfoDao(gDBeanUserInfoDaoConfig, this);
        gDDeviceAbilityDao = new GDDeviceAbilityDao(gDDeviceAbilityDaoConfig, this);
        monitorBindListDeviceInfoDao = new MonitorBindListDeviceInfoDao(monitorBindListDeviceInfoDaoConfig, this);

        // Registration maps each entity class to its DAO so the generic AbstractDaoSession
        // methods, such as insert(entity) or load(AdBean.class, key), can dispatch by the entity's
        // class; a class left unregistered would have no DAO for those calls.
        registerDao(AdBean.class, adBeanDao);
        registerDao(AdminDeviceBean.class, adminDeviceBeanDao);
        registerDao(AlarmVoice.class, alarmVoiceDao);
        registerDao(ProductAdBean.class, productAdBeanDao);
        registerDao(AccountInfo.class, accountInfoDao);
        registerDao(GDBeanAlarmRecord.class, gDBeanAlarmRecordDao);
        registerDao(GDBeanDeviceInfo.class, gDBeanDeviceInfoDao);
        registerDao(GDBeanElevatorInfo.class, gDBeanElevatorInfoDao);
        registerDao(GDBeanFaceInfo.class, gDBeanFaceInfoDao);
        registerDao(GDBeanLockInfo.class, gDBeanLockInfoDao);
        registerDao(GDBeanUserInfo.class, gDBeanUserInfoDao);
        registerDao(GDDeviceAbility.class, gDDeviceAbilityDao);
        registerDao(MonitorBindListDeviceInfo.class, monitorBindListDeviceInfoDao);
    }

    /**
     * Empties each config's identity scope so later loads read fresh rows from the database;
     * stored rows are unchanged, and entity objects already handed out stay usable but are no
     * longer tracked. When the session was built with IdentityScopeType.None there is no scope and
     * each call does nothing.
     */
    public void clear() {
        adBeanDaoConfig.clearIdentityScope();
        adminDeviceBeanDaoConfig.clearIdentityScope();
        alarmVoiceDaoConfig.clearIdentityScope();
        productAdBeanDaoConfig.clearIdentityScope();
        accountInfoDaoConfig.clearIdentityScope();
        gDBeanAlarmRecordDaoConfig.clearIdentityScope();
        gDBeanDeviceInfoDaoConfig.clearIdentityScope();
        gDBeanElevatorInfoDaoConfig.clearIdentityScope();
        gDBeanFaceInfoDaoConfig.clearIdentityScope();
        gDBeanLockInfoDaoConfig.clearIdentityScope();
        gDBeanUserInfoDaoConfig.clearIdentityScope();
        gDDeviceAbilityDaoConfig.clearIdentityScope();
        monitorBindListDeviceInfoDaoConfig.clearIdentityScope();
    }

    /**
     * The getters below return the DAOs created in the constructor; they do no lookup and never
     * return null.
     */
    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    public AdBeanDao getAdBeanDao() {
        return adBeanDao;
    }

    public AdminDeviceBeanDao getAdminDeviceBeanDao() {
        return adminDeviceBeanDao;
    }

    public AlarmVoiceDao getAlarmVoiceDao() {
        return alarmVoiceDao;
    }

    public GDBeanAlarmRecordDao getGDBeanAlarmRecordDao() {
        return gDBeanAlarmRecordDao;
    }

    public GDBeanDeviceInfoDao getGDBeanDeviceInfoDao() {
        return gDBeanDeviceInfoDao;
    }

    public GDBeanElevatorInfoDao getGDBeanElevatorInfoDao() {
        return gDBeanElevatorInfoDao;
    }

    public GDBeanFaceInfoDao getGDBeanFaceInfoDao() {
        return gDBeanFaceInfoDao;
    }

    public GDBeanLockInfoDao getGDBeanLockInfoDao() {
        return gDBeanLockInfoDao;
    }

    public GDBeanUserInfoDao getGDBeanUserInfoDao() {
        return gDBeanUserInfoDao;
    }

    public GDDeviceAbilityDao getGDDeviceAbilityDao() {
        return gDDeviceAbilityDao;
    }

    public MonitorBindListDeviceInfoDao getMonitorBindListDeviceInfoDao() {
        return monitorBindListDeviceInfoDao;
    }

    public ProductAdBeanDao getProductAdBeanDao() {
        return productAdBeanDao;
    }
}
