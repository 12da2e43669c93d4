/*
 * Maps user rows between the GDBEAN_USER_INFO table and GDBeanUserInfo objects for greenDAO's
 * generic AbstractDao, keyed by the text userid column rather than a SQLite row id. Properties
 * fixes each field's column position, and createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into a prepared insert or update statement, and readEntity
 * and readKey read a cursor row back. The same seven-column order (userid, userpwd, headimgurl,
 * phone, country, face_info, face_flag) must hold in the Properties ordinals, the CREATE
 * statement, the bind indices and the cursor offsets, or values land in the wrong fields.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "GDBEAN_USER_INFO".
*/
public class GDBeanUserInfoDao extends AbstractDao<GDBeanUserInfo, String> {

    public static final String TABLENAME = "GDBEAN_USER_INFO";

    /**
     * Properties of entity GDBeanUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, used as the cursor offset and, plus one, as the bind
         * index; only Userid is flagged as the primary key.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Userpwd = new Property(1, String.class, "userpwd", false, "USERPWD");
        public final static Property Headimgurl = new Property(2, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property Face_info = new Property(5, String.class, "face_info", false, "FACE_INFO");
        public final static Property Face_flag = new Property(6, String.class, "face_flag", false, "FACE_FLAG");
    };

    public GDBeanUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GDBeanUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDBEAN_USER_INFO\" (" + //
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"USERPWD\" TEXT," + // 1: userpwd
                "\"HEADIMGURL\" TEXT," + // 2: headimgurl
                "\"PHONE\" TEXT," + // 3: phone
                "\"COUNTRY\" TEXT," + // 4: country
                "\"FACE_INFO\" TEXT," + // 5: face_info
                "\"FACE_FLAG\" TEXT);"); // 6: face_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise turns dropping a missing table into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDBEAN_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDBeanUserInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // then skips binding and its parameter stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String userid = entity.getUserid();
        if (userid != null) {
            // Bind indices are 1-based, one above the Property ordinal: face_flag has ordinal 6
            // and binds at index 7.
            stmt.bindString(1, userid);
        }
 
        String userpwd = entity.getUserpwd();
        if (userpwd != null) {
            stmt.bindString(2, userpwd);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(3, headimgurl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String face_info = entity.getFace_info();
        if (face_info != null) {
            stmt.bindString(6, face_info);
        }
 
        String face_flag = entity.getFace_flag();
        if (face_flag != null) {
            stmt.bindString(7, face_flag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDBeanUserInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must
        // change together when a column is added.
        stmt.clearBindings();
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(1, userid);
        }
 
        String userpwd = entity.getUserpwd();
        if (userpwd != null) {
            stmt.bindString(2, userpwd);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(3, headimgurl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String face_info = entity.getFace_info();
        if (face_info != null) {
            stmt.bindString(6, face_info);
        }
 
        String face_flag = entity.getFace_flag();
        if (face_flag != null) {
            stmt.bindString(7, face_flag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDBeanUserInfo readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal, turning SQL NULL into a Java null rather
        // than calling getString on it; with offset 3, face_flag is read from column 9.
        GDBeanUserInfo entity = new GDBeanUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userpwd
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headimgurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // face_info
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // face_flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDBeanUserInfo entity, int offset) {
        // Refills an existing instance in place from the same column positions used by the
        // constructor-based readEntity.
        entity.setUserid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserpwd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadimgurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFace_info(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFace_flag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GDBeanUserInfo entity, long rowId) {
        // The key is the entity's own userid, so the SQLite rowId produced by the insert is not
        // used.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GDBeanUserInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDBeanUserInfo entity) {
        // An entity with a null userid counts as having no key.
        return entity.getUserid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
