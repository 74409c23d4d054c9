/*
 * Maps Credential objects onto a six-column SQLite table through greenDAO's AbstractDao.
 * bindValues writes an object into the base class's statement, the readEntity forms rebuild or
 * refill it from a cursor row, and updateKeyAfterInsert copies the new row id back. The one
 * conversion is the last login time, which is stored as a millisecond count and read back as a
 * Date. The column order id, user, password, token, last login time, person id is shared by every
 * method here and has to stay in step.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table CREDENTIAL.
public class CredentialDao extends AbstractDao<Credential, Long> {

    public static final String TABLENAME = "CREDENTIAL";

    /**
     * Ordinal n is the zero-based cursor column and n plus one the statement parameter;
     * LastLoginTime, ordinal 4, is read at offset + 4 and bound at 5.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XmppUser = new Property(1, String.class, "xmppUser", false, "XMPP_USER");
        public final static Property XmppPass = new Property(2, String.class, "xmppPass", false, "XMPP_PASS");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property LastLoginTime = new Property(4, java.util.Date.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property PersonId = new Property(5, Long.class, "personId", false, "PERSON_ID");
    }

    public CredentialDao(DaoConfig config) {
        super(config);
    }

    public CredentialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LAST_LOGIN_TIME is INTEGER because the Date is kept as a millisecond count, not as text.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDENTIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"XMPP_USER\" TEXT," +
                "\"XMPP_PASS\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"LAST_LOGIN_TIME\" INTEGER," +
                "\"PERSON_ID\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREDENTIAL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Credential entity) {
        // Clearing first keeps values from the previous entity bound to this reused statement out
        // of slots whose fields are null now.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the row id through INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String xmppUser = entity.getXmppUser();
        if (xmppUser != null) {
            stmt.bindString(2, xmppUser);
        }
        String xmppPass = entity.getXmppPass();
        if (xmppPass != null) {
            stmt.bindString(3, xmppPass);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        java.util.Date lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            // Date.getTime() gives milliseconds since the epoch, so a Date of 1 second after it is
            // stored as 1000.
            stmt.bindLong(5, lastLoginTime.getTime());
        }
        Long personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindLong(6, personId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Credential readEntity(Cursor cursor, int offset) {
        // With offset 0 the token is read from column 3; a non-NULL column 4 becomes a new Date
        // from its millisecond count, so the object read back is not the Date that was written.
        return new Credential(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Credential entity, int offset) {
        // Each field is overwritten, NULL columns included, so a refreshed object keeps none of
        // its old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXmppUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setXmppPass(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastLoginTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setPersonId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Credential entity, long rowId) {
        // Without this, an object inserted with a null id would have no key for a later update or
        // delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Credential entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
