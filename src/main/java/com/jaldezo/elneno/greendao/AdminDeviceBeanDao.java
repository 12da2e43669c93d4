/*
 * Maps AdminDeviceBean records to the seven-column ADMIN_DEVICE_BEAN table, keyed by an
 * autoincrement Long id. Six fields are plain strings; b_arr is a List of strings that
 * StringListConverter turns into one TEXT value when binding and back into a list when reading.
 * createTable sets the schema, bindValues writes, readEntity and readKey read from a cursor, and
 * updateKeyAfterInsert stores the new row id on the entity. Every one of these follows the same
 * column order, id at 0 through b_arr at 6.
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

import com.jaldezo.elneno.bean.StringListConverter;

import com.jaldezo.elneno.bean.AdminDeviceBean;

/** 
 * DAO for table "ADMIN_DEVICE_BEAN".
*/
public class AdminDeviceBeanDao extends AbstractDao<AdminDeviceBean, Long> {

    public static final String TABLENAME = "ADMIN_DEVICE_BEAN";

    /**
     * Properties of entity AdminDeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal the cursor column positions below; bind positions add one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gid = new Property(1, String.class, "gid", false, "GID");
        public final static Property Devname = new Property(2, String.class, "devname", false, "DEVNAME");
        public final static Property Passwd = new Property(3, String.class, "passwd", false, "PASSWD");
        public final static Property Device_model_id = new Property(4, String.class, "device_model_id", false, "DEVICE_MODEL_ID");
        public final static Property Voice = new Property(5, String.class, "voice", false, "VOICE");
        /**
         * Typed as String because the column holds the converted text, not the list.
         */
        public final static Property B_arr = new Property(6, String.class, "b_arr", false, "B_ARR");
    }

    /**
     * One converter instance handles both directions for this DAO; its text format is defined in
     * StringListConverter.
     */
    private final StringListConverter b_arrConverter = new StringListConverter();

    public AdminDeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdminDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // b_arr is kept in a single TEXT column.
        db.execSQL("CREATE TABLE " + constraint + "\"ADMIN_DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" TEXT," + // 1: gid
                "\"DEVNAME\" TEXT," + // 2: devname
                "\"PASSWD\" TEXT," + // 3: passwd
                "\"DEVICE_MODEL_ID\" TEXT," + // 4: device_model_id
                "\"VOICE\" TEXT," + // 5: voice
                "\"B_ARR\" TEXT);"); // 6: b_arr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADMIN_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdminDeviceBean entity) {
        // The statement is reused, so clearing it keeps a skipped null field from carrying the
        // last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null so AUTOINCREMENT supplies the id.
            stmt.bindLong(1, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(2, gid);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(3, devname);
        }
 
        String passwd = entity.getPasswd();
        if (passwd != null) {
            stmt.bindString(4, passwd);
        }
 
        String device_model_id = entity.getDevice_model_id();
        if (device_model_id != null) {
            stmt.bindString(5, device_model_id);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(6, voice);
        }
 
        // A null list is stored as NULL; a non-null list, empty or not, is converted to text
        // first.
        List<String> b_arr = entity.getB_arr();
        if (b_arr != null) {
            stmt.bindString(7, b_arrConverter.convertToDatabaseValue(b_arr));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdminDeviceBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(2, gid);
        }
 
        String devname = entity.getDevname();
        if (devname != null) {
            stmt.bindString(3, devname);
        }
 
        String passwd = entity.getPasswd();
        if (passwd != null) {
            stmt.bindString(4, passwd);
        }
 
        String device_model_id = entity.getDevice_model_id();
        if (device_model_id != null) {
            stmt.bindString(5, device_model_id);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(6, voice);
        }
 
        List<String> b_arr = entity.getB_arr();
        if (b_arr != null) {
            // b_arr binds at position 7, one past its ordinal 6.
            stmt.bindString(7, b_arrConverter.convertToDatabaseValue(b_arr));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin, above zero when rows come from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdminDeviceBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; the converter runs only when the b_arr column
        // is not NULL, so a NULL reads back as a null list.
        AdminDeviceBean entity = new AdminDeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // device_model_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // voice
            cursor.isNull(offset + 6) ? null : b_arrConverter.convertToEntityProperty(cursor.getString(offset + 6)) // b_arr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdminDeviceBean entity, int offset) {
        // Refills an existing object; each NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPasswd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevice_model_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setB_arr(cursor.isNull(offset + 6) ? null : b_arrConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdminDeviceBean entity, long rowId) {
        // Reached only after an insert; the row id becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdminDeviceBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdminDeviceBean entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update calls on existing rows.
        return true;
    }
    
}
