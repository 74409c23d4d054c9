/*
 * Converts GroupChatDetailEvent objects to and from rows of GROUP_CHAT_DETAIL_EVENT, whose columns
 * are the _id key and two nullable text columns. Writes go through bindValues, and reads go
 * through readKey and the two readEntity forms. An insert ends with updateKeyAfterInsert storing
 * the new row id on the object. Column positions are fixed by the Properties ordinals and must
 * match the CREATE TABLE order.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table GROUP_CHAT_DETAIL_EVENT.
public class GroupChatDetailEventDao extends AbstractDao<GroupChatDetailEvent, Long> {

    public static final String TABLENAME = "GROUP_CHAT_DETAIL_EVENT";

    public static class Properties {
        /**
         * Each ordinal is the column's position in the table, its cursor offset from the start of
         * this entity's columns, and one less than its bind index; for example Targetid is ordinal
         * 2, read at offset + 2, bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property Targetid = new Property(2, String.class, "targetid", false, "TARGETID");
    }

    public GroupChatDetailEventDao(DaoConfig config) {
        super(config);
    }

    public GroupChatDetailEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, execSQL throws when the table already exists; with true, an existing
     * table is left as it is.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CHAT_DETAIL_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"GROUPID\" TEXT," +
                "\"TARGETID\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_CHAT_DETAIL_EVENT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupChatDetailEvent entity) {
        // Clearing first matters because a null groupid or targetid is left unbound, and without
        // the clear it would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
        String targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindString(3, targetid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupChatDetailEvent readEntity(Cursor cursor, int offset) {
        return new GroupChatDetailEvent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, GroupChatDetailEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupChatDetailEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupChatDetailEvent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
