/*
 * Maps push message entities to and from one SQLite table through greenDAO: createTable and
 * dropTable manage the schema, bindValues fills an insert or update statement from an entity, and
 * readKey and readEntity rebuild entities from cursor rows. Column order is the shared contract.
 * The Properties ordinals 0–4, the bind indexes 1–5 and the cursor offsets offset..offset+4 all
 * name the same columns in the same order, so adding or reordering a column means changing all
 * three together. After an insert, the generated row id is written back into the entity.
 */
package com.jaldezo.ltfbapush.main.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps LTPushMessageEntity objects to rows of LTPUSH_MESSAGE_ENTITY, keyed by the Long _id.
 */
public class LTPushMessageEntityDao extends AbstractDao<LTPushMessageEntity, Long> {
    public static final String TABLENAME = "LTPUSH_MESSAGE_ENTITY";

    public LTPushMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public LTPushMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The primary key maps to _id, which SQLite AUTOINCREMENT fills when the bound key is
         * NULL.
         */
        public final static Property PrimaryID = new Property(0, Long.class, "primaryID", true, "_id");
        public final static Property LtMsgUniqueID = new Property(1, String.class, "ltMsgUniqueID", false, "LT_MSG_UNIQUE_ID");
        public final static Property LtMsgContent = new Property(2, String.class, "ltMsgContent", false, "LT_MSG_CONTENT");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing on an existing table, so it can run at every
        // start.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LTPUSH_MESSAGE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LT_MSG_UNIQUE_ID\" TEXT," +
                "\"LT_MSG_CONTENT\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"MSG_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LTPUSH_MESSAGE_ENTITY\"");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(LTPushMessageEntity entity, long rowId) {
        // Storing the new row id in the entity lets later updates and deletes through this DAO
        // find the row by key.
        entity.setPrimaryID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LTPushMessageEntity entity) {
        // A null entity gives a null key instead of throwing; hasKey below has no such guard.
        return entity != null ? entity.getPrimaryID() : null;
    }

    @Override
    public boolean hasKey(LTPushMessageEntity entity) {
        return entity.getPrimaryID() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LTPushMessageEntity entity) {
        // Clearing first matters on a reused statement: a null value is skipped below, and without
        // the clear it would keep the previous entity's binding instead of becoming NULL.
        stmt.clearBindings();
        // With a null id the key parameter stays NULL, and SQLite assigns the next id.
        if (entity.getPrimaryID() != null) {
            stmt.bindLong(1, entity.getPrimaryID());
        }
        // The array must follow the column order, and i + 2 skips the key parameter; for example
        // createTime at i = 2 binds parameter 4, the CREATE_TIME column.
        String[] values = {entity.getLtMsgUniqueID(), entity.getLtMsgContent(), entity.getCreateTime(), entity.getMsgType()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LTPushMessageEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // must stay in step.
        stmt.clearBindings();
        if (entity.getPrimaryID() != null) {
            stmt.bindLong(1, entity.getPrimaryID());
        }
        String[] values = {entity.getLtMsgUniqueID(), entity.getLtMsgContent(), entity.getCreateTime(), entity.getMsgType()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's columns, which start at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LTPushMessageEntity readEntity(Cursor cursor, int offset) {
        // Each SQL NULL is read back as null rather than 0 or an empty string, so absent values
        // stay absent.
        return new LTPushMessageEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, LTPushMessageEntity entity, int offset) {
        // Refreshes an existing entity in place, reading the columns in the same order as the
        // constructing variant above.
        entity.setPrimaryID(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setLtMsgUniqueID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLtMsgContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }
}
