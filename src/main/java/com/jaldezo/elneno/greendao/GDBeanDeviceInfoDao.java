/*
 * Maps GDBeanDeviceInfo objects to rows of the SQLite table GDBEAN_DEVICE_INFO, which has 44 text
 * columns and a string primary key, for greenDAO's AbstractDao base class. createTable and
 * dropTable manage the schema. On writes, the base class calls bindValues to fill a prepared
 * statement's parameters from the entity getters. On reads, readEntity and readKey pull values out
 * of a cursor starting at a caller-supplied offset. One GDGidAbilityConverter instance is shared
 * by the write and read paths and turns the gid ability bean into text and back. Four orderings
 * must stay in step: the Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal).
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GDBEAN_DEVICE_INFO".
*/
public class GDBeanDeviceInfoDao extends AbstractDao<GDBeanDeviceInfo, String> {

    /**
     * The same table name is also written inline in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "GDBEAN_DEVICE_INFO";

    /**
     * Properties of entity GDBeanDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, its Java type, its field name, whether it is
         * the primary key, and its column name. The ordinal has to equal the column's position in
         * createTable, because the bind indexes and cursor offsets below are derived from it.
         */
        public final static Property Userid = new Property(0, String.class, "userid", false, "USERID");
        /**
         * The only property whose primary-key flag is true, so SELF_PRIMARY_KEY identifies a row.
         * USERID comes before it, which is why readKey reads offset + 1 instead of offset + 0.
         */
        public final static Property Self_primary_key = new Property(1, String.class, "self_primary_key", true, "SELF_PRIMARY_KEY");
        public final static Property Children_id = new Property(2, String.class, "children_id", false, "CHILDREN_ID");
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
        public final static Property Gid = new Property(4, String.class, "gid", false, "GID");
        public final static Property Gid_id = new Property(5, String.class, "gid_id", false, "GID_ID");
        public final static Property Gid_passwd = new Property(6, String.class, "gid_passwd", false, "GID_PASSWD");
        public final static Property Gid_type = new Property(7, String.class, "gid_type", false, "GID_TYPE");
        public final static Property Gid_model = new Property(8, String.class, "gid_model", false, "GID_MODEL");
        public final static Property Lock_passwd = new Property(9, String.class, "lock_passwd", false, "LOCK_PASSWD");
        public final static Property Vir_chn_no = new Property(10, String.class, "vir_chn_no", false, "VIR_CHN_NO");
        public final static Property Timezone = new Property(11, String.class, "timezone", false, "TIMEZONE");
        public final static Property Main_or_sub_flag = new Property(12, String.class, "main_or_sub_flag", false, "MAIN_OR_SUB_FLAG");
        public final static Property Main_account_id = new Property(13, String.class, "main_account_id", false, "MAIN_ACCOUNT_ID");
        public final static Property Unit_id = new Property(14, String.class, "unit_id", false, "UNIT_ID");
        public final static Property Unit_label = new Property(15, String.class, "unit_label", false, "UNIT_LABEL");
        public final static Property Building_id = new Property(16, String.class, "building_id", false, "BUILDING_ID");
        public final static Property Buliding_name = new Property(17, String.class, "buliding_name", false, "BULIDING_NAME");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
        public final static Property Exptime = new Property(19, String.class, "exptime", false, "EXPTIME");
        public final static Property Exptime_timestamp = new Property(20, String.class, "exptime_timestamp", false, "EXPTIME_TIMESTAMP");
        public final static Property Floor_number = new Property(21, String.class, "floor_number", false, "FLOOR_NUMBER");
        public final static Property Face_flag = new Property(22, String.class, "face_flag", false, "FACE_FLAG");
        public final static Property Devname = new Property(23, String.class, "devname", false, "DEVNAME");
        public final static Property Ring_passwd_id = new Property(24, String.class, "ring_passwd_id", false, "RING_PASSWD_ID");
        public final static Property Update_localtime = new Property(25, String.class, "update_localtime", false, "UPDATE_LOCALTIME");
        public final static Property Update_timestamp = new Property(26, String.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
        public final static Property Valid_flag = new Property(27, String.class, "valid_flag", false, "VALID_FLAG");
        public final static Property Open_delay = new Property(28, String.class, "open_delay", false, "OPEN_DELAY");
        public final static Property Parent_id = new Property(29, String.class, "parent_id", false, "PARENT_ID");
        public final static Property Triggertype = new Property(30, String.class, "triggertype", false, "TRIGGERTYPE");
        public final static Property Tmp_enabled = new Property(31, String.class, "tmp_enabled", false, "TMP_ENABLED");
        public final static Property Pay_model = new Property(32, String.class, "pay_model", false, "PAY_MODEL");
        public final static Property Qr_length = new Property(33, String.class, "qr_length", false, "QR_LENGTH");
        public final static Property S4g_status = new Property(34, String.class, "s4g_status", false, "S4G_STATUS");
        public final static Property S4g_exptime = new Property(35, String.class, "s4g_exptime", false, "S4G_EXPTIME");
        public final static Property S4g_service_name = new Property(36, String.class, "s4g_service_name", false, "S4G_SERVICE_NAME");
        public final static Property S4g_servicerid = new Property(37, String.class, "s4g_servicerid", false, "S4G_SERVICERID");
        public final static Property S4g_flag = new Property(38, String.class, "s4g_flag", false, "S4G_FLAG");
        public final static Property Cloud_service_name = new Property(39, String.class, "cloud_service_name", false, "CLOUD_SERVICE_NAME");
        public final static Property Signal = new Property(40, String.class, "signal", false, "SIGNAL");
        public final static Property Building_face_flag = new Property(41, String.class, "building_face_flag", false, "BUILDING_FACE_FLAG");
        public final static Property Func_flag = new Property(42, String.class, "func_flag", false, "FUNC_FLAG");
        /**
         * Declared as String because the column holds text, although the entity field is a
         * GDGidAbilityBean. Queries that filter on this property compare against the converted
         * text, not the bean.
         */
        public final static Property Gid_ability = new Property(43, String.class, "gid_ability", false, "GID_ABILITY");
    }

    /**
     * Converts the gid ability value in both directions: bean to column text in both bindValues
     * overloads, and column text back to bean in both readEntity methods. A null bean or a NULL
     * column skips the converter, so it is only ever given non-null input.
     */
    private final GDGidAbilityConverter gid_abilityConverter = new GDGidAbilityConverter();


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public GDBeanDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also passes the owning DaoSession to the base
     * class.
     */
    public GDBeanDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists = true produces "CREATE TABLE IF NOT EXISTS
        // \"GDBEAN_DEVICE_INFO\" (", so the call does nothing when the table already exists. With
        // false, creating an existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor positions that readEntity relies on. USERID is NOT
        // NULL, and SELF_PRIMARY_KEY is the TEXT primary key, also NOT NULL. Every other column is
        // nullable TEXT, including GID_ABILITY, which stores the converter's string form.
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_DEVICE_INFO\" (" + //
                "\"USERID\" TEXT NOT NULL ," + // 0: userid
                "\"SELF_PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: self_primary_key
                "\"CHILDREN_ID\" TEXT," + // 2: children_id
                "\"ID\" TEXT," + // 3: id
                "\"GID\" TEXT," + // 4: gid
                "\"GID_ID\" TEXT," + // 5: gid_id
                "\"GID_PASSWD\" TEXT," + // 6: gid_passwd
                "\"GID_TYPE\" TEXT," + // 7: gid_type
                "\"GID_MODEL\" TEXT," + // 8: gid_model
                "\"LOCK_PASSWD\" TEXT," + // 9: lock_passwd
                "\"VIR_CHN_NO\" TEXT," + // 10: vir_chn_no
                "\"TIMEZONE\" TEXT," + // 11: timezone
                "\"MAIN_OR_SUB_FLAG\" TEXT," + // 12: main_or_sub_flag
                "\"MAIN_ACCOUNT_ID\" TEXT," + // 13: main_account_id
                "\"UNIT_ID\" TEXT," + // 14: unit_id
                "\"UNIT_LABEL\" TEXT," + // 15: unit_label
                "\"BUILDING_ID\" TEXT," + // 16: building_id
                "\"BULIDING_NAME\" TEXT," + // 17: buliding_name
                "\"STATUS\" TEXT," + // 18: status
                "\"EXPTIME\" TEXT," + // 19: exptime
                "\"EXPTIME_TIMESTAMP\" TEXT," + // 20: exptime_timestamp
                "\"FLOOR_NUMBER\" TEXT," + // 21: floor_number
                "\"FACE_FLAG\" TEXT," + // 22: face_flag
                "\"DEVNAME\" TEXT," + // 23: devname
                "\"RING_PASSWD_ID\" TEXT," + // 24: ring_passwd_id
                "\"UPDATE_LOCALTIME\" TEXT," + // 25: update_localtime
                "\"UPDATE_TIMESTAMP\" TEXT," + // 26: update_timestamp
                "\"VALID_FLAG\" TEXT," + // 27: valid_flag
                "\"OPEN_DELAY\" TEXT," + // 28: open_delay
                "\"PARENT_ID\" TEXT," + // 29: parent_id
                "\"TRIGGERTYPE\" TEXT," + // 30: triggertype
                "\"TMP_ENABLED\" TEXT," + // 31: tmp_enabled
                "\"PAY_MODEL\" TEXT," + // 32: pay_model
                "\"QR_LENGTH\" TEXT," + // 33: qr_length
                "\"S4G_STATUS\" TEXT," + // 34: s4g_status
                "\"S4G_EXPTIME\" TEXT," + // 35: s4g_exptime
                "\"S4G_SERVICE_NAME\" TEXT," + // 36: s4g_service_name
                "\"S4G_SERVICERID\" TEXT," + // 37: s4g_servicerid
                "\"S4G_FLAG\" TEXT," + // 38: s4g_flag
                "\"CLOUD_SERVICE_NAME\" TEXT," + // 39: cloud_service_name
                "\"SIGNAL\" TEXT," + // 40: signal
                "\"BUILDING_FACE_FLAG\" TEXT," + // 41: building_face_flag
                "\"FUNC_FLAG\" TEXT," + // 42: func_flag
                "\"GID_ABILITY\" TEXT);"); // 43: gid_ability
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists = false yields DROP TABLE "GDBEAN_DEVICE_INFO", which SQLite
        // rejects if the table is absent. With true, the statement succeeds quietly in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement with one entity's values, using parameter index ordinal +
     * 1 for each column. Nullable fields that are null are never bound, so they reach the database
     * as SQL NULL. The base class uses this for insert and update statements, and the key is
     * parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanDeviceInfo entity) {
        // The statement may be reused across entities. Without this reset, a field that is null
        // now would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        // Bound with no null check, matching the NOT NULL USERID column, so callers must set
        // userid before saving.
        stmt.bindString(1, entity.getUserid());
 
        // The primary key gets the same null check as the optional columns. A null key therefore
        // leaves parameter 2 NULL, which the NOT NULL primary key column rejects, so a key has to
        // be assigned before insert.
        String self_primary_key = entity.getSelf_primary_key();
        if (self_primary_key != null) {
            stmt.bindString(2, self_primary_key);
        }
 
        // This block and every one after it follow one pattern: read the getter, and bind at
        // ordinal + 1 only when non-null. For example, children_id has ordinal 2, so it binds at
        // index 3.
        String children_id = entity.getChildren_id();
        if (children_id != null) {
            stmt.bindString(3, children_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(5, gid);
        }
 
        String gid_id = entity.getGid_id();
        if (gid_id != null) {
            stmt.bindString(6, gid_id);
        }
 
        String gid_passwd = entity.getGid_passwd();
        if (gid_passwd != null) {
            stmt.bindString(7, gid_passwd);
        }
 
        String gid_type = entity.getGid_type();
        if (gid_type != null) {
            stmt.bindString(8, gid_type);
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
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String main_or_sub_flag = entity.getMain_or_sub_flag();
        if (main_or_sub_flag != null) {
            stmt.bindString(13, main_or_sub_flag);
        }
 
        String main_account_id = entity.getMain_account_id();
        if (main_account_id != null) {
            stmt.bindString(14, main_account_id);
        }
 
        String unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindString(15, unit_id);
        }
 
        String unit_label = entity.getUnit_label();
        if (unit_label != null) {
            stmt.bindString(16, unit_label);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(17, building_id);
        }
 
        String buliding_name = entity.getBuliding_name();
        if (buliding_name != null) {
            stmt.bindString(18, buliding_name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String exptime = entity.getExptime();
        if (exptime != null) {
            stmt.bindString(20, exptime);
        }
 
        // exptime_timestamp is stored as text like every other column here. Ordering or comparing
        // it in SQL is textual, not numeric.
        String exptime_timestamp = entity.getExptime_timestamp();
        if (exptime_timestamp != null) {
            stmt.bindString(21, exptime_timestamp);
        }
 
        String floor_number = entity.getFloor_number();
        if (floor_number != null) {
            stmt.bindString(22, floor_number);
        }
 
        String face_flag = entity.getFace_flag();
        if (face_flag != null) {
            stmt.bindString(23, face_flag);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(24, devname);
        }
 
        String ring_passwd_id = entity.getRing_passwd_id();
        if (ring_passwd_id != null) {
            stmt.bindString(25, ring_passwd_id);
        }
 
        String update_localtime = entity.getUpdate_localtime();
        if (update_localtime != null) {
            stmt.bindString(26, update_localtime);
        }
 
        String update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindString(27, update_timestamp);
        }
 
        String valid_flag = entity.getValid_flag();
        if (valid_flag != null) {
            stmt.bindString(28, valid_flag);
        }
 
        String open_delay = entity.getOpen_delay();
        if (open_delay != null) {
            stmt.bindString(29, open_delay);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(30, parent_id);
        }
 
        String triggertype = entity.getTriggertype();
        if (triggertype != null) {
            stmt.bindString(31, triggertype);
        }
 
        String tmp_enabled = entity.getTmp_enabled();
        if (tmp_enabled != null) {
            stmt.bindString(32, tmp_enabled);
        }
 
        String pay_model = entity.getPay_model();
        if (pay_model != null) {
            stmt.bindString(33, pay_model);
        }
 
        String qr_length = entity.getQr_length();
        if (qr_length != null) {
            stmt.bindString(34, qr_length);
        }
 
        String s4g_status = entity.getS4g_status();
        if (s4g_status != null) {
            stmt.bindString(35, s4g_status);
        }
 
        String s4g_exptime = entity.getS4g_exptime();
        if (s4g_exptime != null) {
            stmt.bindString(36, s4g_exptime);
        }
 
        String s4g_service_name = entity.getS4g_service_name();
        if (s4g_service_name != null) {
            stmt.bindString(37, s4g_service_name);
        }
 
        String s4g_servicerid = entity.getS4g_servicerid();
        if (s4g_servicerid != null) {
            stmt.bindString(38, s4g_servicerid);
        }
 
        String s4g_flag = entity.getS4g_flag();
        if (s4g_flag != null) {
            stmt.bindString(39, s4g_flag);
        }
 
        String cloud_service_name = entity.getCloud_service_name();
        if (cloud_service_name != null) {
            stmt.bindString(40, cloud_service_name);
        }
 
        String signal = entity.getSignal();
        if (signal != null) {
            stmt.bindString(41, signal);
        }
 
        String building_face_flag = entity.getBuilding_face_flag();
        if (building_face_flag != null) {
            stmt.bindString(42, building_face_flag);
        }
 
        String func_flag = entity.getFunc_flag();
        if (func_flag != null) {
            stmt.bindString(43, func_flag);
        }
 
        // The bean is not stored directly. It is turned into a string by the shared converter and
        // bound as text at index 44, the last parameter (ordinal 43).
        GDGidAbilityBean gid_ability = entity.getGid_ability();
        if (gid_ability != null) {
            stmt.bindString(44, gid_abilityConverter.convertToDatabaseValue(gid_ability));
        }
    }

    /**
     * A copy of the DatabaseStatement overload for Android's SQLiteStatement, with identical
     * indexes and null handling. A change to one overload has to be made to both, or the two write
     * paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanDeviceInfo entity) {
        // Resets every parameter to NULL before binding, so values from an earlier entity cannot
        // remain in fields that are null now.
        stmt.clearBindings();
        // No null check here, just as in the other overload, because USERID is NOT NULL.
        stmt.bindString(1, entity.getUserid());
 
        // Parameter 2 is the primary key. When it is null it stays unbound, and the NOT NULL
        // constraint then rejects the insert.
        String self_primary_key = entity.getSelf_primary_key();
        if (self_primary_key != null) {
            stmt.bindString(2, self_primary_key);
        }
 
        String children_id = entity.getChildren_id();
        if (children_id != null) {
            stmt.bindString(3, children_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(5, gid);
        }
 
        String gid_id = entity.getGid_id();
        if (gid_id != null) {
            stmt.bindString(6, gid_id);
        }
 
        String gid_passwd = entity.getGid_passwd();
        if (gid_passwd != null) {
            stmt.bindString(7, gid_passwd);
        }
 
        String gid_type = entity.getGid_type();
        if (gid_type != null) {
            stmt.bindString(8, gid_type);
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
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String main_or_sub_flag = entity.getMain_or_sub_flag();
        if (main_or_sub_flag != null) {
            stmt.bindString(13, main_or_sub_flag);
        }
 
        String main_account_id = entity.getMain_account_id();
        if (main_account_id != null) {
            stmt.bindString(14, main_account_id);
        }
 
        String unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindString(15, unit_id);
        }
 
        String unit_label = entity.getUnit_label();
        if (unit_label != null) {
            stmt.bindString(16, unit_label);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(17, building_id);
        }
 
        String buliding_name = entity.getBuliding_name();
        if (buliding_name != null) {
            stmt.bindString(18, buliding_name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String exptime = entity.getExptime();
        if (exptime != null) {
            stmt.bindString(20, exptime);
        }
 
        String exptime_timestamp = entity.getExptime_timestamp();
        if (exptime_timestamp != null) {
            stmt.bindString(21, exptime_timestamp);
        }
 
        String floor_number = entity.getFloor_number();
        if (floor_number != null) {
            stmt.bindString(22, floor_number);
        }
 
        String face_flag = entity.getFace_flag();
        if (face_flag != null) {
            stmt.bindString(23, face_flag);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(24, devname);
        }
 
        String ring_passwd_id = entity.getRing_passwd_id();
        if (ring_passwd_id != null) {
            stmt.bindString(25, ring_passwd_id);
        }
 
        String update_localtime = entity.getUpdate_localtime();
        if (update_localtime != null) {
            stmt.bindString(26, update_localtime);
        }
 
        String update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindString(27, update_timestamp);
        }
 
        String valid_flag = entity.getValid_flag();
        if (valid_flag != null) {
            stmt.bindString(28, valid_flag);
        }
 
        String open_delay = entity.getOpen_delay();
        if (open_delay != null) {
            stmt.bindString(29, open_delay);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(30, parent_id);
        }
 
        String triggertype = entity.getTriggertype();
        if (triggertype != null) {
            stmt.bindString(31, triggertype);
        }
 
        String tmp_enabled = entity.getTmp_enabled();
        if (tmp_enabled != null) {
            stmt.bindString(32, tmp_enabled);
        }
 
        String pay_model = entity.getPay_model();
        if (pay_model != null) {
            stmt.bindString(33, pay_model);
        }
 
        String qr_length = entity.getQr_length();
        if (qr_length != null) {
            stmt.bindString(34, qr_length);
        }
 
        String s4g_status = entity.getS4g_status();
        if (s4g_status != null) {
            stmt.bindString(35, s4g_status);
        }
 
        String s4g_exptime = entity.getS4g_exptime();
        if (s4g_exptime != null) {
            stmt.bindString(36, s4g_exptime);
        }
 
        String s4g_service_name = entity.getS4g_service_name();
        if (s4g_service_name != null) {
            stmt.bindString(37, s4g_service_name);
        }
 
        String s4g_servicerid = entity.getS4g_servicerid();
        if (s4g_servicerid != null) {
            stmt.bindString(38, s4g_servicerid);
        }
 
        String s4g_flag = entity.getS4g_flag();
        if (s4g_flag != null) {
            stmt.bindString(39, s4g_flag);
        }
 
        String cloud_service_name = entity.getCloud_service_name();
        if (cloud_service_name != null) {
            stmt.bindString(40, cloud_service_name);
        }
 
        String signal = entity.getSignal();
        if (signal != null) {
            stmt.bindString(41, signal);
        }
 
        String building_face_flag = entity.getBuilding_face_flag();
        if (building_face_flag != null) {
            stmt.bindString(42, building_face_flag);
        }
 
        String func_flag = entity.getFunc_flag();
        if (func_flag != null) {
            stmt.bindString(43, func_flag);
        }
 
        // Only a non-null bean goes through the converter. A null one leaves parameter 44 NULL,
        // which readEntity later maps back to a null field.
        GDGidAbilityBean gid_ability = entity.getGid_ability();
        if (gid_ability != null) {
            stmt.bindString(44, gid_abilityConverter.convertToDatabaseValue(gid_ability));
        }
    }

    /**
     * After an insert, the base class asks for the key to record for the entity. The key is a
     * String held on the entity itself, so it is returned as-is and the SQLite rowId is ignored.
     * For example, an entity with key "k1" inserted at rowId 7 still reports "k1".
     */
    @Override
    protected final String updateKeyAfterInsert(GDBeanDeviceInfo entity, long rowId) {
        return entity.getSelf_primary_key();
    }
    
    /**
     * Unlike hasKey, this tolerates a null entity and returns null for it instead of dereferencing
     * it.
     */
    @Override
    public String getKey(GDBeanDeviceInfo entity) {
        if(entity != null) {
            return entity.getSelf_primary_key();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so it requires a non-null argument. It returns true only when
     * the string key has been set, and an empty string still counts as a key.
     */
    @Override
    public boolean hasKey(GDBeanDeviceInfo entity) {
        return entity.getSelf_primary_key() != null;
    }

    /**
     * Returning true lets the base class write changes back to rows it has loaded, through update
     * and refresh operations.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the current cursor row. offset is the index of this table's first
     * column in the result, which is 0 for a plain query or further right when these columns
     * follow another table's in a joined query.
     */
    @Override
    public GDBeanDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match both the column order from
        // createTable and the parameter order of the GDBeanDeviceInfo constructor. USERID is read
        // without an isNull check because its column is NOT NULL. Every nullable column maps to
        // null when NULL, and gid_ability maps to a converted bean otherwise.
        GDBeanDeviceInfo entity = new GDBeanDeviceInfo( //
            cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // self_primary_key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // children_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gid_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gid_passwd
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gid_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gid_model
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lock_passwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vir_chn_no
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // timezone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // main_or_sub_flag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // main_account_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unit_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unit_label
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // building_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // buliding_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // status
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // exptime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // exptime_timestamp
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // floor_number
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // face_flag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // devname
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ring_passwd_id
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // update_localtime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // update_timestamp
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // valid_flag
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // open_delay
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // parent_id
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // triggertype
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // tmp_enabled
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // pay_model
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // qr_length
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // s4g_status
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // s4g_exptime
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // s4g_service_name
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // s4g_servicerid
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // s4g_flag
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // cloud_service_name
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // signal
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // building_face_flag
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // func_flag
            cursor.isNull(offset + 43) ? null : gid_abilityConverter.convertToEntityProperty(cursor.getString(offset + 43)) // gid_ability
        );
        // The caller gets a new object. To fill an existing instance instead, use the
        // three-argument readEntity overload.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the row at offset, key included. Fields
     * whose column is NULL are set to null rather than left unchanged.
     */
    @Override
    public void readEntity(Cursor cursor, GDBeanDeviceInfo entity, int offset) {
        // Read directly with no isNull check, as in the constructor path, relying on USERID being
        // NOT NULL.
        entity.setUserid(cursor.getString(offset + 0));
        // The key is reloaded too, so refreshing an entity from a different row would change its
        // identity.
        entity.setSelf_primary_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildren_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGid_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGid_passwd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGid_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGid_model(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLock_passwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVir_chn_no(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimezone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMain_or_sub_flag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMain_account_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnit_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnit_label(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBuilding_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBuliding_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExptime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExptime_timestamp(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFloor_number(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFace_flag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDevname(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRing_passwd_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUpdate_localtime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUpdate_timestamp(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setValid_flag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOpen_delay(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setParent_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTriggertype(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTmp_enabled(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPay_model(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setQr_length(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setS4g_status(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setS4g_exptime(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setS4g_service_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setS4g_servicerid(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setS4g_flag(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCloud_service_name(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSignal(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setBuilding_face_flag(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setFunc_flag(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // A NULL column yields a null bean without calling the converter. Otherwise the stored
        // text is parsed back into a new GDGidAbilityBean on every read.
        entity.setGid_ability(cursor.isNull(offset + 43) ? null : gid_abilityConverter.convertToEntityProperty(cursor.getString(offset + 43)));
     }

    /**
     * Reads only the primary key from the row, without building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, so it sits at offset + 1. For example, with offset 0 it
        // reads cursor column 1, and with offset 44 in a joined result it reads column 45. A NULL
        // value comes back as null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

}
