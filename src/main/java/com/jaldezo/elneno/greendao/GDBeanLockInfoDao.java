/*
 * Maps GDBeanLockInfo objects to the GDBEAN_LOCK_INFO table, where the Long auto-increment key _id
 * is the last of six columns instead of the first. bindValues writes the five strings to
 * parameters 1 to 5 and the key to parameter 6. readKey and readEntity read from offset+5 for the
 * key. After an insert, updateKeyAfterInsert copies the assigned row id into the entity, which
 * getKey and hasKey then use. Because the key is not at ordinal 0, any column added to or moved in
 * this table must update the offsets here carefully.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;

/** 
 * DAO for table "GDBEAN_LOCK_INFO".
*/
public class GDBeanLockInfoDao extends AbstractDao<GDBeanLockInfo, Long> {

    public static final String TABLENAME = "GDBEAN_LOCK_INFO";

    /**
     * Properties of entity GDBeanLockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property name keeps its capital E, Enable, and its column is ENABLE.
         */
        public final static Property Enable = new Property(0, String.class, "Enable", false, "ENABLE");
        public final static Property Io_id = new Property(1, String.class, "io_id", false, "IO_ID");
        public final static Property Io_name = new Property(2, String.class, "io_name", false, "IO_NAME");
        public final static Property Io_other_name = new Property(3, String.class, "io_other_name", false, "IO_OTHER_NAME");
        /**
         * Stored as plain TEXT with no REFERENCES clause, so the database never checks this value
         * against another table.
         */
        public final static Property Dev_foreign_key = new Property(4, String.class, "dev_foreign_key", false, "DEV_FOREIGN_KEY");
        /**
         * The key has ordinal 5, so it sits after all the data columns in every index used below.
         */
        public final static Property _id = new Property(5, Long.class, "_id", true, "_id");
    }

    public GDBeanLockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDBeanLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the last column; as INTEGER PRIMARY KEY it aliases the row id, and AUTOINCREMENT
        // keeps deleted ids from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_LOCK_INFO\" (" + //
                "\"ENABLE\" TEXT," + // 0: Enable
                "\"IO_ID\" TEXT," + // 1: io_id
                "\"IO_NAME\" TEXT," + // 2: io_name
                "\"IO_OTHER_NAME\" TEXT," + // 3: io_other_name
                "\"DEV_FOREIGN_KEY\" TEXT," + // 4: dev_foreign_key
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 5: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_LOCK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanLockInfo entity) {
        // The statement is reused and null fields stay unbound, so this clear is what makes them
        // NULL instead of stale values.
        stmt.clearBindings();
 
        // Enable takes parameter 1, and the other strings follow in order up to dev_foreign_key at
        // 5.
        String Enable = entity.getEnable();
        if (Enable != null) {
            stmt.bindString(1, Enable);
        }
 
        String io_id = entity.getIo_id();
        if (io_id != null) {
            stmt.bindString(2, io_id);
        }
 
        String io_name = entity.getIo_name();
        if (io_name != null) {
            stmt.bindString(3, io_name);
        }
 
        String io_other_name = entity.getIo_other_name();
        if (io_other_name != null) {
            stmt.bindString(4, io_other_name);
        }
 
        String dev_foreign_key = entity.getDev_foreign_key();
        if (dev_foreign_key != null) {
            stmt.bindString(5, dev_foreign_key);
        }
 
        Long _id = entity.get_id();
        // The key is bound last, at parameter 6. A null _id leaves it NULL so that SQLite assigns
        // the next row id.
        if (_id != null) {
            stmt.bindLong(6, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanLockInfo entity) {
        // Repeats the binding above for the platform SQLiteStatement type; both overloads must be
        // kept identical.
        stmt.clearBindings();
 
        String Enable = entity.getEnable();
        if (Enable != null) {
            stmt.bindString(1, Enable);
        }
 
        String io_id = entity.getIo_id();
        if (io_id != null) {
            stmt.bindString(2, io_id);
        }
 
        String io_name = entity.getIo_name();
        if (io_name != null) {
            stmt.bindString(3, io_name);
        }
 
        String io_other_name = entity.getIo_other_name();
        if (io_other_name != null) {
            stmt.bindString(4, io_other_name);
        }
 
        String dev_foreign_key = entity.getDev_foreign_key();
        if (dev_foreign_key != null) {
            stmt.bindString(5, dev_foreign_key);
        }
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(6, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset+5, not from offset: with offset 0 it comes from column 5,
        // and with offset 3 from column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public GDBeanLockInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity in constructor order, with the five strings from offset to offset+4
        // and the key last; each NULL becomes null.
        GDBeanLockInfo entity = new GDBeanLockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Enable
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // io_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // io_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // io_other_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dev_foreign_key
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // _id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDBeanLockInfo entity, int offset) {
        // Overwrites all six fields of an existing entity, the key included, with the same column
        // mapping.
        entity.setEnable(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIo_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIo_other_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDev_foreign_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDBeanLockInfo entity, long rowId) {
        // Writes the row id SQLite assigned into _id and returns it as the key; a row id of 9
        // makes get_id() return 9.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDBeanLockInfo entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDBeanLockInfo entity) {
        // False until _id has been set by an insert or a setter.
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
