/*
 * Maps BluetoothData objects to a four-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into the base class's
 * insert or update statement, and the two readEntity forms turn a cursor row back into an entity.
 * All of these depend on one column order: id, speed, round, oil. A new column has to take the
 * same place in the Properties ordinals, the CREATE TABLE text, the bind indices and the cursor
 * offsets.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table BLUETOOTH_DATA.
public class BluetoothDataDao extends AbstractDao<BluetoothData, Long> {

    public static final String TABLENAME = "BLUETOOTH_DATA";

    /**
     * Each ordinal is the zero-based position of the column within a row, and the last argument is
     * the column name used in createTable; Id is the only one flagged as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Speed = new Property(1, Integer.class, "speed", false, "SPEED");
        public final static Property Round = new Property(2, Integer.class, "round", false, "ROUND");
        public final static Property Oil = new Property(3, Integer.class, "oil", false, "OIL");
    }

    public BluetoothDataDao(DaoConfig config) {
        super(config);
    }

    public BluetoothDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BLUETOOTH_DATA"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLUETOOTH_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SPEED\" INTEGER," +
                "\"ROUND\" INTEGER," +
                "\"OIL\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUETOOTH_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BluetoothData entity) {
        // The statement is reused across entities, so clearing first keeps a value from the
        // previous entity out of a slot whose field is now null; a slot left unbound is written as
        // NULL. Parameters are one-based, so ordinal 3 (oil) binds at index 4.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, _id is bound as NULL, and because it is INTEGER PRIMARY KEY SQLite picks
        // the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(2, speed);
        }
        Integer round = entity.getRound();
        if (round != null) {
            stmt.bindLong(3, round);
        }
        Integer oil = entity.getOil();
        if (oil != null) {
            stmt.bindLong(4, oil);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BluetoothData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 2 the id
        // comes from column 2 and oil from column 5; a NULL column gives a null field, not 0.
        return new BluetoothData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, BluetoothData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpeed(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRound(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOil(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(BluetoothData entity, long rowId) {
        // The row id SQLite assigned on insert is written back so the object can later be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BluetoothData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
