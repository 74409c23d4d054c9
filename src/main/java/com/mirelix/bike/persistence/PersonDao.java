/*
 * Maps Person objects to the PERSON table: an integer _id key, five text columns and a BLOB for
 * the photo. bindValues copies an object's fields into a statement for writing. readKey and the
 * readEntity overloads turn one cursor row back into a key or a Person, and updateKeyAfterInsert
 * stores SQLite's new row id on the object. Properties, createTable, bindValues and both readers
 * all use the same column order, so a column can only be added or moved by changing all of them
 * together.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table PERSON.
public class PersonDao extends AbstractDao<Person, Long> {

    public static final String TABLENAME = "PERSON";

    public static class Properties {
        /**
         * Photo is the only non-text data column; its ordinal 6 means cursor offset + 6 and bind
         * index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Photo = new Property(6, byte[].class, "photo", false, "PHOTO");
    }

    public PersonDao(DaoConfig config) {
        super(config);
    }

    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing PERSON table is left untouched even if its columns differ
     * from these; with false, an existing table makes execSQL throw.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MOBILE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"AVATAR_URL\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"PHOTO\" BLOB);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // The statement may be reused, so previous bindings are dropped; each null field,
        // including photo, is then left unbound and stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        byte[] photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindBlob(7, photo);
        }
    }

    /**
     * A NULL _id reads as a null key rather than whatever getLong would return for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Person readEntity(Cursor cursor, int offset) {
        return new Person(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
    }

    /**
     * Overwrites every field of an existing Person from the row, including fields that are NULL in
     * the database, which become null on the object.
     */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
    }

    /**
     * Called after an insert with SQLite's row id; the id is set on the entity even if it already
     * had one, and the same value is returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Person entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
