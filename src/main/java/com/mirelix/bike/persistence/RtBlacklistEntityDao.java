/*
 * Stores RtBlacklistEntity objects, each an id and one BLOCK_USER text, in the RT_BLACKLIST_ENTITY
 * table through greenDAO's AbstractDao. "_id" is column 0 and BLOCK_USER column 1 in every place
 * that lists them: Properties, the table SQL, bind indices 1 and 2, and cursor offsets 0 and 1.
 * The base class writes with bindValues, loads with readKey and readEntity, and passes back the
 * new row id through updateKeyAfterInsert.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table RT_BLACKLIST_ENTITY.
public class RtBlacklistEntityDao extends AbstractDao<RtBlacklistEntity, Long> {

    public static final String TABLENAME = "RT_BLACKLIST_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BlockUser = new Property(1, String.class, "blockUser", false, "BLOCK_USER");
    }

    public RtBlacklistEntityDao(DaoConfig config) {
        super(config);
    }

    public RtBlacklistEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * BLOCK_USER has no uniqueness constraint, so the same value can be inserted twice as separate
     * rows. "IF NOT EXISTS " is added only when asked for; otherwise a second call fails.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RT_BLACKLIST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BLOCK_USER\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RT_BLACKLIST_ENTITY\"");
    }

    /**
     * Bindings are cleared first, so a null blockUser is stored as NULL rather than as the
     * previous row's text.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RtBlacklistEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String blockUser = entity.getBlockUser();
        if (blockUser != null) {
            stmt.bindString(2, blockUser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Offset is the index of "_id" in the cursor row, so with offset 3, BLOCK_USER is read at
     * index 4.
     */
    @Override
    public RtBlacklistEntity readEntity(Cursor cursor, int offset) {
        return new RtBlacklistEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, RtBlacklistEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlockUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Writes the row id SQLite assigned back into the entity and returns it as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(RtBlacklistEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RtBlacklistEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
