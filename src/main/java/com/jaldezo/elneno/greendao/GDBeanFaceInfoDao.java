/*
 * Maps GDBeanFaceInfo objects to the GDBEAN_FACE_INFO table: a Long auto-increment key followed by
 * five nullable text columns. bindValues writes the fields to statement parameters ordinal+1, and
 * readKey and readEntity read cursor columns offset+ordinal. updateKeyAfterInsert stores the row
 * id SQLite assigns, which getKey and hasKey then report. Property order, table DDL, bind indexes
 * and cursor offsets must stay aligned.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;

/** 
 * DAO for table "GDBEAN_FACE_INFO".
*/
public class GDBeanFaceInfoDao extends AbstractDao<GDBeanFaceInfo, Long> {

    public static final String TABLENAME = "GDBEAN_FACE_INFO";

    /**
     * Properties of entity GDBeanFaceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property is id but the column is _id, so raw SQL must use _id while query code
         * goes through this Property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property Time_stamp = new Property(4, String.class, "time_stamp", false, "TIME_STAMP");
        /**
         * score and time_stamp are Strings like the other fields, so they are stored and compared
         * as text.
         */
        public final static Property Score = new Property(5, String.class, "score", false, "SCORE");
    }

    public GDBeanFaceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDBeanFaceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing table is left in place instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is an alias of the row id; AUTOINCREMENT keeps the ids of deleted rows
        // from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_FACE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"IMG\" TEXT," + // 2: img
                "\"DATA\" TEXT," + // 3: data
                "\"TIME_STAMP\" TEXT," + // 4: time_stamp
                "\"SCORE\" TEXT);"); // 5: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_FACE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanFaceInfo entity) {
        // Clearing is needed because null fields below are not bound at all; otherwise they would
        // carry over values from the last entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id, for example 4
        // after rows 1 to 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The string fields follow at ordinal plus one: userid to 2, img to 3, data to 4,
        // time_stamp to 5, score to 6.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String time_stamp = entity.getTime_stamp();
        if (time_stamp != null) {
            stmt.bindString(5, time_stamp);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(6, score);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanFaceInfo entity) {
        // Same mapping as the DatabaseStatement overload, for the platform statement type; edit
        // both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String time_stamp = entity.getTime_stamp();
        if (time_stamp != null) {
            stmt.bindString(5, time_stamp);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(6, score);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read from the
        // first of them; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDBeanFaceInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+5 in constructor order, turning each NULL into a
        // null field; for example, with offset 2 the score comes from column 7.
        GDBeanFaceInfo entity = new GDBeanFaceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time_stamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // score
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDBeanFaceInfo entity, int offset) {
        // Refreshes an existing entity in place, and a NULL column clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime_stamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDBeanFaceInfo entity, long rowId) {
        // Stores the assigned row id on the entity and returns it as the key; a row id of 12 makes
        // getId() return 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDBeanFaceInfo entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDBeanFaceInfo entity) {
        // Reports whether an id is set, which is false for a new entity before its first insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
