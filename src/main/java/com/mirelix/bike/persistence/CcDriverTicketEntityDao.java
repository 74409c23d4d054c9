/*
 * Maps CcDriverTicketEntity objects onto a ten-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable handle the schema, bindValues copies an object into the base class's
 * statement, and the two readEntity forms copy a cursor row back. After an insert,
 * updateKeyAfterInsert gives the object its new row id. The layout is the same as the passenger
 * ticket table, but the two are separate, so a change to one is not carried to the other.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table CC_DRIVER_TICKET_ENTITY.
public class CcDriverTicketEntityDao extends AbstractDao<CcDriverTicketEntity, Long> {

    public static final String TABLENAME = "CC_DRIVER_TICKET_ENTITY";

    /**
     * Ordinal n is both the zero-based cursor column read in readEntity and, plus one, the
     * statement parameter bound in bindValues; for example Money, ordinal 8, is read from offset +
     * 8 and bound at 9.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PassengerId = new Property(1, String.class, "passengerId", false, "PASSENGER_ID");
        public final static Property DriverId = new Property(2, String.class, "driverId", false, "DRIVER_ID");
        public final static Property FromAddress = new Property(3, String.class, "fromAddress", false, "FROM_ADDRESS");
        public final static Property ToAddress = new Property(4, String.class, "toAddress", false, "TO_ADDRESS");
        public final static Property FromLocation = new Property(5, String.class, "fromLocation", false, "FROM_LOCATION");
        public final static Property ToLocation = new Property(6, String.class, "toLocation", false, "TO_LOCATION");
        public final static Property DepartureTime = new Property(7, Long.class, "departureTime", false, "DEPARTURE_TIME");
        public final static Property Money = new Property(8, Float.class, "money", false, "MONEY");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public CcDriverTicketEntityDao(DaoConfig config) {
        super(config);
    }

    public CcDriverTicketEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column types follow the entity's field types: String becomes TEXT, Long and Integer
        // become INTEGER, and Float becomes REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"CC_DRIVER_TICKET_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PASSENGER_ID\" TEXT," +
                "\"DRIVER_ID\" TEXT," +
                "\"FROM_ADDRESS\" TEXT," +
                "\"TO_ADDRESS\" TEXT," +
                "\"FROM_LOCATION\" TEXT," +
                "\"TO_LOCATION\" TEXT," +
                "\"DEPARTURE_TIME\" INTEGER," +
                "\"MONEY\" REAL," +
                "\"STATUS\" INTEGER);");
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw; with true it
     * does nothing.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CC_DRIVER_TICKET_ENTITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CcDriverTicketEntity entity) {
        // Clearing first matters because the statement is reused; without it, a null field here
        // would keep the value bound for the entity before.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so _id is NULL and SQLite picks the next row id because the
        // column is INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String passengerId = entity.getPassengerId();
        if (passengerId != null) {
            stmt.bindString(2, passengerId);
        }
        String driverId = entity.getDriverId();
        if (driverId != null) {
            stmt.bindString(3, driverId);
        }
        String fromAddress = entity.getFromAddress();
        if (fromAddress != null) {
            stmt.bindString(4, fromAddress);
        }
        String toAddress = entity.getToAddress();
        if (toAddress != null) {
            stmt.bindString(5, toAddress);
        }
        String fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            stmt.bindString(6, fromLocation);
        }
        String toLocation = entity.getToLocation();
        if (toLocation != null) {
            stmt.bindString(7, toLocation);
        }
        Long departureTime = entity.getDepartureTime();
        if (departureTime != null) {
            // Stored exactly as the entity holds it, with no unit change, so whatever the caller
            // put in comes back the same.
            stmt.bindLong(8, departureTime);
        }
        Float money = entity.getMoney();
        if (money != null) {
            // The Float is widened to double for the REAL column, so 12.5f is stored as 12.5.
            stmt.bindDouble(9, money);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is widened to long for binding; cursor.getInt reads it back to the same
            // value.
            stmt.bindLong(10, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CcDriverTicketEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row, so with offset 4 departure
        // time is read from column 11 and status from column 13.
        return new CcDriverTicketEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, CcDriverTicketEntity entity, int offset) {
        // Every field is assigned, NULL columns included, so refilling an object clears any value
        // the row no longer has.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPassengerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDriverId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDepartureTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMoney(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(CcDriverTicketEntity entity, long rowId) {
        // SQLite hands back the new row id after insert; writing it onto the object lets later
        // updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CcDriverTicketEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
