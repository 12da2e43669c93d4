/*
 * Maps AlarmVoice objects to rows of the ALARM_VOICE table, keyed by the caller-supplied string
 * voiceId rather than a SQLite row id. createTable and dropTable run the DDL. The two bindValues
 * overloads copy an entity's four fields into statement parameters 1 to 4 for writes. readKey and
 * both readEntity methods copy cursor columns back, starting at a given offset. The Properties
 * ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets must all agree, so
 * moving one column means changing all four places.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.bean.AlarmVoice;

/** 
 * DAO for table "ALARM_VOICE".
*/
public class AlarmVoiceDao extends AbstractDao<AlarmVoice, String> {

    public static final String TABLENAME = "ALARM_VOICE";

    /**
     * Properties of entity AlarmVoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make voiceId both the first column and the key that
         * getKey returns.
         */
        public final static Property VoiceId = new Property(0, String.class, "voiceId", true, "VOICE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        /**
         * Stored as INTEGER because SQLite has no boolean type; the bind and read code convert it
         * to 1 or 0 and back.
         */
        public final static Property IsSelect = new Property(3, boolean.class, "isSelect", false, "IS_SELECT");
    }

    public AlarmVoiceDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmVoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_VOICE\" (" + //
                "\"VOICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: voiceId
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"IS_SELECT\" INTEGER NOT NULL );"); // 3: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_VOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmVoice entity) {
        // The statement is reused and a null field is simply left unbound, so without this clear a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            // A null voiceId stays NULL, and the insert then fails on the NOT NULL primary key.
            stmt.bindString(1, voiceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        // The primitive boolean can't be null, so it is always bound: true gives 1, false gives 0.
        stmt.bindLong(4, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmVoice entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; any
        // change must go into both.
        stmt.clearBindings();
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(1, voiceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        stmt.bindLong(4, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AlarmVoice readEntity(Cursor cursor, int offset) {
        // Any non-zero IS_SELECT reads back as true, so a stored 2 also gives isSelect true.
        AlarmVoice entity = new AlarmVoice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // voiceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getShort(offset + 3) != 0 // isSelect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmVoice entity, int offset) {
        entity.setVoiceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSelect(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(AlarmVoice entity, long rowId) {
        // The SQLite row id is ignored because the key is the voiceId already on the entity, so
        // nothing is written back after an insert.
        return entity.getVoiceId();
    }
    
    @Override
    public String getKey(AlarmVoice entity) {
        if(entity != null) {
            return entity.getVoiceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmVoice entity) {
        return entity.getVoiceId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
