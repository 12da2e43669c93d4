/*
 * Persists device ability records in the GDDEVICE_ABILITY table as two text columns: the gid
 * primary key and an ability string that the schema declares NOT NULL. It follows greenDAO's
 * AbstractDao contract. createTable and dropTable manage the schema, bindValues writes an entity
 * into a statement, and readEntity reads one back. The NOT NULL rule for the ability column runs
 * through the code: that column is bound and read without the null checks used for gid.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "GDDEVICE_ABILITY".
*/
public class GDDeviceAbilityDao extends AbstractDao<GDDeviceAbility, String> {

    public static final String TABLENAME = "GDDEVICE_ABILITY";

    /**
     * Properties of entity GDDeviceAbility.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Gid = new Property(0, String.class, "gid", true, "GID");
        /**
         * Ordinal 1 places the ability string at bind index 2 and at cursor offset plus 1.
         */
        public final static Property Ability_json_base64_str = new Property(1, String.class, "ability_json_base64_str", false, "ABILITY_JSON_BASE64_STR");
    };

    public GDDeviceAbilityDao(DaoConfig config) {
        super(config);
    }
    
    public GDDeviceAbilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL here means a stored row can never hold a null ability string.
        db.execSQL("CREATE TABLE " + constraint + "\"GDDEVICE_ABILITY\" (" + //
                "\"GID\" TEXT PRIMARY KEY NOT NULL ," + // 0: gid
                "\"ABILITY_JSON_BASE64_STR\" TEXT NOT NULL );"); // 1: ability_json_base64_str
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDDEVICE_ABILITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDDeviceAbility entity) {
        // Clearing is needed because the statement is reused; a null gid then leaves parameter 1
        // unbound as NULL.
        stmt.clearBindings();
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(1, gid);
        }
        // Bound with no null check, so callers must set the ability string before inserting or
        // updating.
        stmt.bindString(2, entity.getAbility_json_base64_str());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDDeviceAbility entity) {
        stmt.clearBindings();
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(1, gid);
        }
        stmt.bindString(2, entity.getAbility_json_base64_str());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDDeviceAbility readEntity(Cursor cursor, int offset) {
        // Only gid gets an isNull check; the ability column is read directly since the schema
        // forbids NULL there.
        GDDeviceAbility entity = new GDDeviceAbility( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gid
            cursor.getString(offset + 1) // ability_json_base64_str
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDDeviceAbility entity, int offset) {
        entity.setGid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAbility_json_base64_str(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GDDeviceAbility entity, long rowId) {
        // The key is the gid the caller supplied, not the SQLite rowId.
        return entity.getGid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GDDeviceAbility entity) {
        if(entity != null) {
            return entity.getGid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDDeviceAbility entity) {
        // A null gid is treated as no key.
        return entity.getGid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
