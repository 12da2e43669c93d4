/*
 * Maps GDBeanAlarmRecord objects to rows of the GDBEAN_ALARM_RECORD table for greenDAO, keyed by a
 * Long id held in the _id column. Property ordinals, statement bind indexes (ordinal plus one),
 * cursor offsets and the column order in createTable all follow the same five-column order. A
 * column that is added or moved must change in each of them together.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDBeanAlarmRecordDao extends AbstractDao<GDBeanAlarmRecord, Long> {
    public static final String TABLENAME = "GDBEAN_ALARM_RECORD";

    public GDBeanAlarmRecordDao(DaoConfig config) {
        super(config);
    }

    public GDBeanAlarmRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Properties of entity GDBeanAlarmRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key property: ordinal 0, column _id, which createTable declares INTEGER PRIMARY
         * KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gid = new Property(1, String.class, "gid", false, "GID");
        public final static Property Vir_chn_no = new Property(2, String.class, "vir_chn_no", false, "VIR_CHN_NO");
        public final static Property Time_stamp = new Property(3, String.class, "time_stamp", false, "TIME_STAMP");
        public final static Property Alarm_type = new Property(4, String.class, "alarm_type", false, "ALARM_TYPE");
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Receives SQLite's row id after an insert; because _id is an INTEGER PRIMARY KEY the row id
     * is the id, so it is written back onto the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GDBeanAlarmRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDBeanAlarmRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose id is null is treated as not yet stored.
     */
    @Override
    public boolean hasKey(GDBeanAlarmRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanAlarmRecord entity) {
        // Statements are reused between entities, so clearing first stops a value bound for the
        // previous entity from staying in a slot this entity leaves unbound, such as id or
        // alarm_type.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, letting SQLite choose the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Gid, vir_chn_no and time_stamp are bound without a null check and map to NOT NULL
        // columns; they must be non-null, since Android's bindString throws on null.
        stmt.bindString(2, entity.getGid());
        stmt.bindString(3, entity.getVir_chn_no());
        stmt.bindString(4, entity.getTime_stamp());

        String alarm_type = entity.getAlarm_type();
        if (alarm_type != null) {
            stmt.bindString(5, alarm_type);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanAlarmRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getGid());
        stmt.bindString(3, entity.getVir_chn_no());
        stmt.bindString(4, entity.getTime_stamp());

        String alarm_type = entity.getAlarm_type();
        if (alarm_type != null) {
            stmt.bindString(5, alarm_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Offset is the index of this entity's first column in the cursor, so with offset 3 the id is
     * read from column 3 and alarm_type from column 7; only id and alarm_type are null-checked,
     * matching the nullable columns.
     */
    @Override
    public GDBeanAlarmRecord readEntity(Cursor cursor, int offset) {
        GDBeanAlarmRecord entity = new GDBeanAlarmRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // gid
                cursor.getString(offset + 2), // vir_chn_no
                cursor.getString(offset + 3), // time_stamp
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // alarm_type
        );
        return entity;
    }

    /**
     * Refills an existing entity in place from the current row, overwriting all five fields and
     * setting id or alarm_type to null when its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, GDBeanAlarmRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getString(offset + 1));
        entity.setVir_chn_no(cursor.getString(offset + 2));
        entity.setTime_stamp(cursor.getString(offset + 3));
        entity.setAlarm_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * With ifNotExists true this runs CREATE TABLE IF NOT EXISTS and does nothing when the table
     * is present; with false it fails on an existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_ALARM_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" TEXT NOT NULL ," + // 1: gid
                "\"VIR_CHN_NO\" TEXT NOT NULL ," + // 2: vir_chn_no
                "\"TIME_STAMP\" TEXT NOT NULL ," + // 3: time_stamp
                "\"ALARM_TYPE\" TEXT);"); // 4: alarm_type
    }

    /**
     * ifExists adds IF EXISTS so dropping a missing table does not fail; every stored alarm record
     * is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_ALARM_RECORD\"";
        db.execSQL(sql);
    }


}
