/*
 * Maps GDBeanElevatorInfo objects to the GDBEAN_ELEVATOR_INFO table: a Long auto-increment key in
 * the first column, followed by twelve nullable text columns. Writes go through bindValues, which
 * places each field at statement parameter ordinal+1. Reads go through readKey and the two
 * readEntity methods, which read cursor column offset+ordinal. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so that getKey and hasKey can then
 * identify it for later updates and deletes. Property ordinals, CREATE TABLE order, bind indexes
 * and cursor offsets all have to stay aligned.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;

/** 
 * DAO for table "GDBEAN_ELEVATOR_INFO".
*/
public class GDBeanElevatorInfoDao extends AbstractDao<GDBeanElevatorInfo, Long> {

    public static final String TABLENAME = "GDBEAN_ELEVATOR_INFO";

    /**
     * Properties of entity GDBeanElevatorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes _id the first column and the key. It is a
         * boxed Long so that an entity not yet inserted can hold null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Every other property is a String, including port and baud_rate, so numeric values are
         * stored and read back as text and are never parsed here.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Available_time = new Property(3, String.class, "available_time", false, "AVAILABLE_TIME");
        public final static Property Baud_rate = new Property(4, String.class, "baud_rate", false, "BAUD_RATE");
        public final static Property Building_id = new Property(5, String.class, "building_id", false, "BUILDING_ID");
        public final static Property Communication_type = new Property(6, String.class, "communication_type", false, "COMMUNICATION_TYPE");
        public final static Property Elevator_id = new Property(7, String.class, "elevator_id", false, "ELEVATOR_ID");
        public final static Property Fire_mode = new Property(8, String.class, "fire_mode", false, "FIRE_MODE");
        /**
         * Both the field and the column keep the uppercase name IP, so the accessors are getIP and
         * setIP.
         */
        public final static Property IP = new Property(9, String.class, "IP", false, "IP");
        public final static Property Port = new Property(10, String.class, "port", false, "PORT");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property Elevator_panel = new Property(12, String.class, "elevator_panel", false, "ELEVATOR_PANEL");
    }

    public GDBeanElevatorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDBeanElevatorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, calling this on a database that already has the table does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite row id, and AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_ELEVATOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" TEXT," + // 1: userid
                "\"ADDRESS\" TEXT," + // 2: address
                "\"AVAILABLE_TIME\" TEXT," + // 3: available_time
                "\"BAUD_RATE\" TEXT," + // 4: baud_rate
                "\"BUILDING_ID\" TEXT," + // 5: building_id
                "\"COMMUNICATION_TYPE\" TEXT," + // 6: communication_type
                "\"ELEVATOR_ID\" TEXT," + // 7: elevator_id
                "\"FIRE_MODE\" TEXT," + // 8: fire_mode
                "\"IP\" TEXT," + // 9: IP
                "\"PORT\" TEXT," + // 10: port
                "\"NAME\" TEXT," + // 11: name
                "\"ELEVATOR_PANEL\" TEXT);"); // 12: elevator_panel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_ELEVATOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanElevatorInfo entity) {
        // The statement is reused across entities, and null fields are skipped below, so clearing
        // is what turns them into NULL instead of leaving the previous entity's values.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite picks the key. For example, after rows 1
        // to 5 have ever existed, the next insert gets 6 even if row 5 was deleted.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // From here on, each string goes to its ordinal plus one, for example userid (ordinal 1)
        // to parameter 2. A null string leaves its parameter NULL.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String available_time = entity.getAvailable_time();
        if (available_time != null) {
            stmt.bindString(4, available_time);
        }
 
        String baud_rate = entity.getBaud_rate();
        if (baud_rate != null) {
            stmt.bindString(5, baud_rate);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(6, building_id);
        }
 
        String communication_type = entity.getCommunication_type();
        if (communication_type != null) {
            stmt.bindString(7, communication_type);
        }
 
        String elevator_id = entity.getElevator_id();
        if (elevator_id != null) {
            stmt.bindString(8, elevator_id);
        }
 
        String fire_mode = entity.getFire_mode();
        if (fire_mode != null) {
            stmt.bindString(9, fire_mode);
        }
 
        String IP = entity.getIP();
        if (IP != null) {
            stmt.bindString(10, IP);
        }
 
        String port = entity.getPort();
        if (port != null) {
            stmt.bindString(11, port);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        // elevator_panel, at ordinal 12, fills the last parameter, 13; a new column needs the next
        // index here and in the overload below.
        String elevator_panel = entity.getElevator_panel();
        if (elevator_panel != null) {
            stmt.bindString(13, elevator_panel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanElevatorInfo entity) {
        // Repeats the binding above for the platform SQLiteStatement type; the two overloads must
        // be changed together.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String available_time = entity.getAvailable_time();
        if (available_time != null) {
            stmt.bindString(4, available_time);
        }
 
        String baud_rate = entity.getBaud_rate();
        if (baud_rate != null) {
            stmt.bindString(5, baud_rate);
        }
 
        String building_id = entity.getBuilding_id();
        if (building_id != null) {
            stmt.bindString(6, building_id);
        }
 
        String communication_type = entity.getCommunication_type();
        if (communication_type != null) {
            stmt.bindString(7, communication_type);
        }
 
        String elevator_id = entity.getElevator_id();
        if (elevator_id != null) {
            stmt.bindString(8, elevator_id);
        }
 
        String fire_mode = entity.getFire_mode();
        if (fire_mode != null) {
            stmt.bindString(9, fire_mode);
        }
 
        String IP = entity.getIP();
        if (IP != null) {
            stmt.bindString(10, IP);
        }
 
        String port = entity.getPort();
        if (port != null) {
            stmt.bindString(11, port);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String elevator_panel = entity.getElevator_panel();
        if (elevator_panel != null) {
            stmt.bindString(13, elevator_panel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the index of this entity's first column in the
        // cursor: 0 for a plain query on this table, and higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDBeanElevatorInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+12 in constructor order, and each
        // NULL column becomes a null field. For example, with offset 0 a row whose ADDRESS is NULL
        // gives address null.
        GDBeanElevatorInfo entity = new GDBeanElevatorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // available_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // baud_rate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // building_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // communication_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // elevator_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fire_mode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // IP
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // port
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // elevator_panel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDBeanElevatorInfo entity, int offset) {
        // Overwrites every field of an existing entity in place with the same column mapping as
        // the constructor call above, so a value that is NULL in the row also clears a field that
        // was set before.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvailable_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBaud_rate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuilding_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommunication_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setElevator_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFire_mode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIP(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPort(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setElevator_panel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDBeanElevatorInfo entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity and returns it as the
        // entity's key; a row id of 7 leaves get_id() returning 7.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDBeanElevatorInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDBeanElevatorInfo entity) {
        // False for an entity that has not been inserted and whose _id was never set; true once an
        // insert or a setter has filled it in.
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
