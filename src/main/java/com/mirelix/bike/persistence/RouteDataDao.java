/*
 * Reads and writes RouteData objects in the ROUTE_DATA table through greenDAO's AbstractDao. The
 * eight columns keep one fixed order across Properties, the CREATE TABLE text, the 1-based bind
 * indices and the 0-based cursor offsets, and changing one without the others puts values in the
 * wrong fields. Writes go through bindValues and loads through readKey and the two readEntity
 * methods. After an insert, updateKeyAfterInsert copies the new row id into the object.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table ROUTE_DATA.
public class RouteDataDao extends AbstractDao<RouteData, Long> {

    /**
     * The SQL below spells the table name out itself, so renaming the table means editing both
     * places.
     */
    public static final String TABLENAME = "ROUTE_DATA";

    /**
     * Ordinals run from 0 to 7 and equal each column's position from the cursor offset; Id is the
     * only key, on "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, Integer.class, "routeId", false, "ROUTE_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Speed = new Property(5, Float.class, "speed", false, "SPEED");
        public final static Property Rpm = new Property(6, Integer.class, "rpm", false, "RPM");
        public final static Property Shift = new Property(7, Integer.class, "shift", false, "SHIFT");
    }

    public RouteDataDao(DaoConfig config) {
        super(config);
    }

    public RouteDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * "IF NOT EXISTS " is added only when ifNotExists is true, which makes repeated calls
     * harmless; otherwise an existing table makes execSQL fail. LATITUDE, LONGITUDE and SPEED are
     * REAL, the rest INTEGER, and nothing is NOT NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ROUTE_ID\" INTEGER," +
                "\"LATITUDE\" REAL," +
                "\"LONGITUDE\" REAL," +
                "\"TIME\" INTEGER," +
                "\"SPEED\" REAL," +
                "\"RPM\" INTEGER," +
                "\"SHIFT\" INTEGER);");
    }

    /**
     * Drops the table and every stored sample; without ifExists, a missing table makes execSQL
     * fail.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_DATA\"");
    }

    /**
     * Binds each field at its ordinal plus one. clearBindings runs first, so a null field stays
     * NULL instead of keeping the last row's value.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RouteData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindLong(2, routeId);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            // The float speed is widened to double, and getFloat narrows it again on reading, so
            // 3.25f comes back unchanged.
            stmt.bindDouble(6, speed);
        }
        Integer rpm = entity.getRpm();
        if (rpm != null) {
            stmt.bindLong(7, rpm);
        }
        Integer shift = entity.getShift();
        if (shift != null) {
            stmt.bindLong(8, shift);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Offset is where this table's columns begin in the cursor row; with offset 0, LATITUDE is
     * index 2 and SHIFT index 7. The null checks come first because the primitive getters cannot
     * return null.
     */
    @Override
    public RouteData readEntity(Cursor cursor, int offset) {
        return new RouteData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /**
     * Overwrites every field of the given object, id included; NULL columns reset fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, RouteData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSpeed(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRpm(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShift(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /**
     * Stores the row id from the insert so the object can later be updated or deleted by key.
     */
    @Override
    protected Long updateKeyAfterInsert(RouteData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for one whose id was never set.
     */
    @Override
    public Long getKey(RouteData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
