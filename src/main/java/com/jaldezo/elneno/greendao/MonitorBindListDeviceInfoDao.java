/*
 * Maps MonitorBindListDeviceInfo objects to rows of one SQLite table for greenDAO's AbstractDao,
 * which calls these methods while inserting, updating, loading and querying. Properties,
 * createTable, both bindValues overloads and both readEntity overloads all follow one column
 * order. Column n is always Property ordinal n, bind index n + 1 and cursor position offset + n.
 * Every column is nullable TEXT except the integer key. The lock_id list passes through one shared
 * LockTypeConverter on every write and read. After an insert the base class hands the new row id
 * to updateKeyAfterInsert, which stores it in the entity.
 */
package com.jaldezo.elneno.greendao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.greendao.bean.MonitorBindLockInfo;

import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;

/** 
 * DAO for table "MONITOR_BIND_LIST_DEVICE_INFO".
*/
public class MonitorBindListDeviceInfoDao extends AbstractDao<MonitorBindListDeviceInfo, Long> {

    /**
     * Same table name as the literal used in createTable and dropTable, so a rename has to be made
     * in all three places.
     */
    public static final String TABLENAME = "MONITOR_BIND_LIST_DEVICE_INFO";

    /**
     * Properties of entity MonitorBindListDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that bindValues and readEntity rely on. True
         * marks the primary key, which maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MonitorGid = new Property(1, String.class, "monitorGid", false, "MONITOR_GID");
        public final static Property Gid_id = new Property(2, String.class, "gid_id", false, "GID_ID");
        public final static Property Gid = new Property(3, String.class, "gid", false, "GID");
        public final static Property Ringtone = new Property(4, String.class, "ringtone", false, "RINGTONE");
        public final static Property Building_id = new Property(5, String.class, "building_id", false, "BUILDING_ID");
        public final static Property Gid_type = new Property(6, String.class, "gid_type", false, "GID_TYPE");
        public final static Property Timezone = new Property(7, String.class, "timezone", false, "TIMEZONE");
        public final static Property Gid_model = new Property(8, String.class, "gid_model", false, "GID_MODEL");
        public final static Property Lock_passwd = new Property(9, String.class, "lock_passwd", false, "LOCK_PASSWD");
        public final static Property Vir_chn_no = new Property(10, String.class, "vir_chn_no", false, "VIR_CHN_NO");
        public final static Property Unit_label = new Property(11, String.class, "unit_label", false, "UNIT_LABEL");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
        public final static Property Buliding_name = new Property(13, String.class, "buliding_name", false, "BULIDING_NAME");
        public final static Property Ip_port = new Property(14, String.class, "ip_port", false, "IP_PORT");
        public final static Property Channel_number = new Property(15, String.class, "channel_number", false, "CHANNEL_NUMBER");
        public final static Property Devuser = new Property(16, String.class, "devuser", false, "DEVUSER");
        public final static Property Devname = new Property(17, String.class, "devname", false, "DEVNAME");
        /**
         * Declared as String because that is the stored TEXT form. The entity holds a
         * List<MonitorBindLockInfo>, and lock_idConverter translates between the two.
         */
        public final static Property Lock_id = new Property(18, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Gid_passwd = new Property(19, String.class, "gid_passwd", false, "GID_PASSWD");
    }

    /**
     * One instance serves every bind and read of this DAO. It turns the lock list into the TEXT
     * value of LOCK_ID and back again.
     */
    private final LockTypeConverter lock_idConverter = new LockTypeConverter();

    public MonitorBindListDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also gives the base class the DaoSession; the single-argument constructor above leaves the
     * session out.
     */
    public MonitorBindListDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. AUTOINCREMENT makes SQLite
        // issue ids above any used before, so a deleted row's id is never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MONITOR_BIND_LIST_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MONITOR_GID\" TEXT," + // 1: monitorGid
                "\"GID_ID\" TEXT," + // 2: gid_id
                "\"GID\" TEXT," + // 3: gid
                "\"RINGTONE\" TEXT," + // 4: ringtone
                "\"BUILDING_ID\" TEXT," + // 5: building_id
                "\"GID_TYPE\" TEXT," + // 6: gid_type
                "\"TIMEZONE\" TEXT," + // 7: timezone
                "\"GID_MODEL\" TEXT," + // 8: gid_model
                "\"LOCK_PASSWD\" TEXT," + // 9: lock_passwd
                "\"VIR_CHN_NO\" TEXT," + // 10: vir_chn_no
                "\"UNIT_LABEL\" TEXT," + // 11: unit_label
                "\"STATUS\" TEXT," + // 12: status
                "\"BULIDING_NAME\" TEXT," + // 13: buliding_name
                "\"IP_PORT\" TEXT," + // 14: ip_port
                "\"CHANNEL_NUMBER\" TEXT," + // 15: channel_number
                "\"DEVUSER\" TEXT," + // 16: devuser
                "\"DEVNAME\" TEXT," + // 17: devname
                "\"LOCK_ID\" TEXT," + // 18: lock_id
                "\"GID_PASSWD\" TEXT);"); // 19: gid_passwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // instead of skipping the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONITOR_BIND_LIST_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MonitorBindListDeviceInfo entity) {
        // Statements are reused from one entity to the next, and cleared parameters read as NULL.
        // Clearing first keeps a null field from inheriting the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert lets SQLite pick the key. For example,
        // an entity with id null that is stored as row 7 gets id 7 from updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String monitorGid = entity.getMonitorGid();
        if (monitorGid != null) {
            stmt.bindString(2, monitorGid);
        }
 
        String gid_id = entity.getGid_id();
        if (gid_id != null) {
            stmt.bindString(3, gid_id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(4, gid);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(5, ringtone);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(6, building_id);
        }
 
        String gid_type = entity.getGid_type();
        if (gid_type != null) {
            stmt.bindString(7, gid_type);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
 
        String gid_model = entity.getGid_model();
        if (gid_model != null) {
            stmt.bindString(9, gid_model);
        }
 
        String lock_passwd = entity.getLock_passwd();
        if (lock_passwd != null) {
            stmt.bindString(10, lock_passwd);
        }
 
        String vir_chn_no = entity.getVir_chn_no();
        if (vir_chn_no != null) {
            stmt.bindString(11, vir_chn_no);
        }
 
        String unit_label = entity.getUnit_label();
        if (unit_label != null) {
            stmt.bindString(12, unit_label);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String buliding_name = entity.getBuliding_name();
        if (buliding_name != null) {
            stmt.bindString(14, buliding_name);
        }
 
        String ip_port = entity.getIp_port();
        if (ip_port != null) {
            stmt.bindString(15, ip_port);
        }
 
        String channel_number = entity.getChannel_number();
        if (channel_number != null) {
            stmt.bindString(16, channel_number);
        }
 
        String devuser = entity.getDevuser();
        if (devuser != null) {
            stmt.bindString(17, devuser);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(18, devname);
        }
 
        // The whole list is stored as one converted string at parameter 19. A null list leaves
        // LOCK_ID NULL, while an empty list still goes through the converter.
        List<MonitorBindLockInfo> lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(19, lock_idConverter.convertToDatabaseValue(lock_id));
        }
 
        String gid_passwd = entity.getGid_passwd();
        if (gid_passwd != null) {
            stmt.bindString(20, gid_passwd);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for the platform SQLiteStatement.
     * Any column change has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MonitorBindListDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String monitorGid = entity.getMonitorGid();
        if (monitorGid != null) {
            stmt.bindString(2, monitorGid);
        }
 
        String gid_id = entity.getGid_id();
        if (gid_id != null) {
            stmt.bindString(3, gid_id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(4, gid);
        }
 
        String ringtone = entity.getRingtone();
        if (ringtone != null) {
            stmt.bindString(5, ringtone);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(6, building_id);
        }
 
        String gid_type = entity.getGid_type();
        if (gid_type != null) {
            stmt.bindString(7, gid_type);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
 
        String gid_model = entity.getGid_model();
        if (gid_model != null) {
            stmt.bindString(9, gid_model);
        }
 
        String lock_passwd = entity.getLock_passwd();
        if (lock_passwd != null) {
            stmt.bindString(10, lock_passwd);
        }
 
        String vir_chn_no = entity.getVir_chn_no();
        if (vir_chn_no != null) {
            stmt.bindString(11, vir_chn_no);
        }
 
        String unit_label = entity.getUnit_label();
        if (unit_label != null) {
            stmt.bindString(12, unit_label);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String buliding_name = entity.getBuliding_name();
        if (buliding_name != null) {
            stmt.bindString(14, buliding_name);
        }
 
        String ip_port = entity.getIp_port();
        if (ip_port != null) {
            stmt.bindString(15, ip_port);
        }
 
        String channel_number = entity.getChannel_number();
        if (channel_number != null) {
            stmt.bindString(16, channel_number);
        }
 
        String devuser = entity.getDevuser();
        if (devuser != null) {
            stmt.bindString(17, devuser);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(18, devname);
        }
 
        List<MonitorBindLockInfo> lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(19, lock_idConverter.convertToDatabaseValue(lock_id));
        }
 
        String gid_passwd = entity.getGid_passwd();
        if (gid_passwd != null) {
            stmt.bindString(20, gid_passwd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block. A cursor that starts the
        // entity at offset 5 has its id in column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MonitorBindListDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each NULL column becomes null; with offset 0, a
        // NULL GID column gives gid null. Only LOCK_ID goes through lock_idConverter, and only
        // when it is not NULL.
        MonitorBindListDeviceInfo entity = new MonitorBindListDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // monitorGid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gid_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ringtone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // building_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gid_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timezone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gid_model
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lock_passwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vir_chn_no
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unit_label
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // buliding_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ip_port
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // channel_number
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // devuser
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // devname
            cursor.isNull(offset + 18) ? null : lock_idConverter.convertToEntityProperty(cursor.getString(offset + 18)), // lock_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // gid_passwd
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place instead of creating a new one, using the same offsets as
     * the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, MonitorBindListDeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonitorGid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGid_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRingtone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuilding_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGid_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimezone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGid_model(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLock_passwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVir_chn_no(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnit_label(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBuliding_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIp_port(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChannel_number(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDevuser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDevname(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // NULL in LOCK_ID sets the list to null without calling the converter, so the converter
        // never receives a null string from this line.
        entity.setLock_id(cursor.isNull(offset + 18) ? null : lock_idConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setGid_passwd(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Stores the row id SQLite assigned into the entity, so the object in memory now carries its
     * database key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MonitorBindListDeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MonitorBindListDeviceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MonitorBindListDeviceInfo entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null. An entity
        // whose id is still null reports that it has no key, as it does before its first insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Entities have setters, so the base class may change them in place, as
        // updateKeyAfterInsert and the filling readEntity do.
        return true;
    }
    
}
