/*
 * Maps AdBean records to the six-column AD_BEAN table: an autoincrement Long id and five text
 * fields (pname, img_url, product_url, adtype, status). Writing goes through bindValues and
 * reading through readEntity, which either builds a new bean or refills an existing one;
 * updateKeyAfterInsert copies the row id back after an insert. All of these depend on one fixed
 * column order, from id at 0 to status at 5. A new field therefore needs matching changes in
 * Properties, createTable, both bindValues and both readEntity methods.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.bean.AdBean;

/** 
 * DAO for table "AD_BEAN".
*/
public class AdBeanDao extends AbstractDao<AdBean, Long> {

    public static final String TABLENAME = "AD_BEAN";

    /**
     * Properties of entity AdBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, table column position and cursor offset are the same number; the bind index is
         * one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pname = new Property(1, String.class, "pname", false, "PNAME");
        public final static Property Img_url = new Property(2, String.class, "img_url", false, "IMG_URL");
        public final static Property Product_url = new Property(3, String.class, "product_url", false, "PRODUCT_URL");
        public final static Property Adtype = new Property(4, String.class, "adtype", false, "ADTYPE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public AdBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PNAME\" TEXT," + // 1: pname
                "\"IMG_URL\" TEXT," + // 2: img_url
                "\"PRODUCT_URL\" TEXT," + // 3: product_url
                "\"ADTYPE\" TEXT," + // 4: adtype
                "\"STATUS\" TEXT);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdBean entity) {
        // The statement is reused, so clearing it matters: a null field below is skipped and goes
        // in as NULL rather than the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound so the database assigns one.
            stmt.bindLong(1, id);
        }
 
        String pname = entity.getPname();
        if (pname != null) {
            stmt.bindString(2, pname);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(3, img_url);
        }
 
        String product_url = entity.getProduct_url();
        if (product_url != null) {
            stmt.bindString(4, product_url);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            // Status, the sixth column, binds at index 6 because bind positions start at 1.
            stmt.bindString(6, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pname = entity.getPname();
        if (pname != null) {
            stmt.bindString(2, pname);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(3, img_url);
        }
 
        String product_url = entity.getProduct_url();
        if (product_url != null) {
            stmt.bindString(4, product_url);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, e.g. with offset 3 the id comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; a NULL column becomes a null field.
        AdBean entity = new AdBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // product_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // adtype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdBean entity, int offset) {
        // Refills an existing bean in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdBean entity, long rowId) {
        // Runs after an insert so the bean carries its new row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdBean entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows existing rows to be updated.
        return true;
    }
    
}
