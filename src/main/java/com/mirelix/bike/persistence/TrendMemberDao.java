/*
 * A greenDAO mapper between TrendMember objects and the TREND_MEMBER table, keyed by the Long id.
 * createTable and dropTable manage the schema. bindValues fills an insert or update statement from
 * an entity, and readEntity fills an entity from a cursor row. The five columns hold one order
 * everywhere: id, account id, nickname, avatar URL, gender. That order is the same in the
 * Properties ordinals, the CREATE TABLE list, the statement bind indexes (1 to 5) and the cursor
 * offsets (0 to 4), and all of them must change together.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table TREND_MEMBER.
public class TrendMemberDao extends AbstractDao<TrendMember, Long> {

    public static final String TABLENAME = "TREND_MEMBER";

    /**
     * Each Property gives its ordinal, Java type, entity field name, whether it is the primary
     * key, and the column name. Only Id is the key, and it maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
    }

    public TrendMemberDao(DaoConfig config) {
        super(config);
    }

    public TrendMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one
        // when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TREND_MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ACCOUNT_ID\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"AVATAR_URL\" TEXT," +
                "\"GENDER\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TREND_MEMBER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TrendMember entity) {
        // Fields that are null are skipped below. Clearing first makes their slots bind as NULL
        // instead of keeping values from the previous entity bound to this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0 because Id is the first column. A NULL id comes back as null,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrendMember readEntity(Cursor cursor, int offset) {
        TrendMember entity = new TrendMember();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrendMember entity, int offset) {
        // Each column is read at offset plus its ordinal. A NULL column becomes a null field
        // rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(TrendMember entity, long rowId) {
        // After an insert the generated rowid is written back into the entity. For example, an
        // entity with a null id inserted as row 12 ends up with id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrendMember entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite an existing row for this entity.
        return true;
    }
}
