/*
 * Maps ProductAdBean objects to the PRODUCT_AD_BEAN table for greenDAO, with the same layout as
 * MonitorBindListDeviceInfoDao: column n is Property ordinal n, bind index n + 1 and cursor
 * position offset + n. The Long field _id is the autoincrement key. The String field id is an
 * ordinary TEXT column named ID, so the two must not be confused when querying. New row ids come
 * back through updateKeyAfterInsert into set_id.
 */
package com.jaldezo.elneno.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jaldezo.elneno.bean.ProductAdBean;

/** 
 * DAO for table "PRODUCT_AD_BEAN".
*/
public class ProductAdBeanDao extends AbstractDao<ProductAdBean, Long> {

    public static final String TABLENAME = "PRODUCT_AD_BEAN";

    /**
     * Properties of entity ProductAdBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag points at _id. The Id property below holds a
         * separate text value and is not the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Ad_url = new Property(3, String.class, "ad_url", false, "AD_URL");
    }

    public ProductAdBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ProductAdBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on a database that already has the table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_AD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"MODEL\" TEXT," + // 2: model
                "\"AD_URL\" TEXT);"); // 3: ad_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is repeated here as a literal, so it must stay equal to TABLENAME.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_AD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductAdBean entity) {
        // Without this clearing, a null model or ad_url would keep the value bound for the
        // previous bean.
        stmt.clearBindings();
 
        // A null _id stays unbound, so SQLite assigns the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String ad_url = entity.getAd_url();
        if (ad_url != null) {
            stmt.bindString(4, ad_url);
        }
    }

    /**
     * Must stay in step with the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductAdBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String ad_url = entity.getAd_url();
        if (ad_url != null) {
            stmt.bindString(4, ad_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductAdBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments run _id, id, model, ad_url, matching cursor offsets 0 to 3.
        ProductAdBean entity = new ProductAdBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ad_url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductAdBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAd_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductAdBean entity, long rowId) {
        // Writes the assigned row id into _id, not into the string id.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductAdBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductAdBean entity) {
        // Looks only at _id, so a bean with a string id but a null _id counts as having no key.
        return entity.get_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
