/*
 * Maps Route objects to rows of the ROUTE table through greenDAO's AbstractDao. The eleven columns
 * keep one order across the Properties list, the CREATE TABLE text, the bind indices in bindValues
 * and the cursor offsets in both readEntity methods, so a column is added or moved by changing all
 * four together. The base class calls bindValues to write a row, readKey and readEntity to load
 * one, and updateKeyAfterInsert once an insert has returned its row id.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table ROUTE.
public class RouteDao extends AbstractDao<Route, Long> {

    public static final String TABLENAME = "ROUTE";

    /**
     * Column descriptors used to build queries. Each ordinal is the column's zero-based position,
     * so StartLoc at ordinal 3 is read at cursor index offset+3 and bound at statement index 4.
     * Only Id is marked as the key, on the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, Long.class, "endTime", false, "END_TIME");
        public final static Property StartLoc = new Property(3, String.class, "startLoc", false, "START_LOC");
        public final static Property EndLoc = new Property(4, String.class, "endLoc", false, "END_LOC");
        public final static Property StartAddress = new Property(5, String.class, "startAddress", false, "START_ADDRESS");
        public final static Property EndAddress = new Property(6, String.class, "endAddress", false, "END_ADDRESS");
        public final static Property Distance = new Property(7, Long.class, "distance", false, "DISTANCE");
        public final static Property MaxRpm = new Property(8, Integer.class, "maxRpm", false, "MAX_RPM");
        public final static Property MaxSpeed = new Property(9, Float.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property SyncStatus = new Property(10, String.class, "syncStatus", false, "SYNC_STATUS");
    }

    public RouteDao(DaoConfig config) {
        super(config);
    }

    public RouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * "IF NOT EXISTS " is added only when ifNotExists is true, so repeated calls do nothing;
     * otherwise an existing table makes execSQL fail. "_id" is INTEGER PRIMARY KEY, so SQLite
     * fills it with the row id when a row is inserted with a null id. No column is NOT NULL, so
     * any field may be stored as NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"START_TIME\" INTEGER," +
                "\"END_TIME\" INTEGER," +
                "\"START_LOC\" TEXT," +
                "\"END_LOC\" TEXT," +
                "\"START_ADDRESS\" TEXT," +
                "\"END_ADDRESS\" TEXT," +
                "\"DISTANCE\" INTEGER," +
                "\"MAX_RPM\" INTEGER," +
                "\"MAX_SPEED\" REAL," +
                "\"SYNC_STATUS\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE\"");
    }

    /**
     * Fills a reused insert or update statement, at indices that start at 1, one above the
     * Property ordinal. Bindings are cleared first, so a field that is null below is left unbound
     * and stored as NULL rather than keeping the previous row's value.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Route entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
        String startLoc = entity.getStartLoc();
        if (startLoc != null) {
            stmt.bindString(4, startLoc);
        }
        String endLoc = entity.getEndLoc();
        if (endLoc != null) {
            stmt.bindString(5, endLoc);
        }
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(6, startAddress);
        }
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(7, endAddress);
        }
        Long distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(8, distance);
        }
        Integer maxRpm = entity.getMaxRpm();
        if (maxRpm != null) {
            stmt.bindLong(9, maxRpm);
        }
        Float maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            // The float is widened to double for the REAL column, so 12.5f is stored as 12.5 and
            // read back by getFloat as 12.5f.
            stmt.bindDouble(10, maxSpeed);
        }
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(11, syncStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Route from the columns that start at offset, so the same code works when
     * ROUTE's columns follow others in a joined row: with offset 2, "_id" is read at index 2 and
     * SYNC_STATUS at index 12. Each column is tested with isNull first because the primitive
     * getters cannot return null.
     */
    @Override
    public Route readEntity(Cursor cursor, int offset) {
        return new Route(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * Refills an existing Route instead of allocating one. Every field, id included, is
     * overwritten, and NULL columns reset fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, Route entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartLoc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndLoc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMaxRpm(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMaxSpeed(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSyncStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * Receives the row id SQLite assigned; storing it in the entity lets later updates and deletes
     * find the row by key.
     */
    @Override
    protected Long updateKeyAfterInsert(Route entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null both for a null entity and for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(Route entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Tells the base class that Route objects may be changed in place, as updateKeyAfterInsert
     * does when it sets the id.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
