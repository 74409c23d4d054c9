/*
 * Persists RtNoteEntity objects in RT_NOTE_ENTITY through greenDAO's AbstractDao. The five columns
 * are "_id" followed by ACCOUNT_ID, RESOURCE_ID, CREATE_TIME and MESSAGE. They keep one order
 * shared by Properties, the table SQL, bind indices 1 to 5 and cursor offsets 0 to 4. Inserts and
 * updates call bindValues and loads call readKey and readEntity, while updateKeyAfterInsert writes
 * the new key back after an insert.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table RT_NOTE_ENTITY.
public class RtNoteEntityDao extends AbstractDao<RtNoteEntity, Long> {

    public static final String TABLENAME = "RT_NOTE_ENTITY";

    /**
     * CreateTime is typed String, so queries on it compare text rather than numbers; "10" sorts
     * before "9".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ResourceId = new Property(2, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
    }

    public RtNoteEntityDao(DaoConfig config) {
        super(config);
    }

    public RtNoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * All non-key columns are nullable TEXT; "IF NOT EXISTS " is added only when ifNotExists is
     * true.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RT_NOTE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACCOUNT_ID\" TEXT," +
                "\"RESOURCE_ID\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"MESSAGE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RT_NOTE_ENTITY\"");
    }

    /**
     * After clearBindings, a null field is left unbound and stored as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RtNoteEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are read from offset onward, so with offset 0, MESSAGE is at index 4. Each isNull
     * check turns a NULL column into a null field.
     */
    @Override
    public RtNoteEntity readEntity(Cursor cursor, int offset) {
        return new RtNoteEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Refreshes an existing object, overwriting all five fields, id included.
     */
    @Override
    public void readEntity(Cursor cursor, RtNoteEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Receives the row id SQLite chose and stores it as the entity's id.
     */
    @Override
    protected Long updateKeyAfterInsert(RtNoteEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for an unsaved one.
     */
    @Override
    public Long getKey(RtNoteEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True lets the base class change these objects in place, as updateKeyAfterInsert does.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
