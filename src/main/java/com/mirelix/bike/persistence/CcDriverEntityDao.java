/*
 * Moves CcDriverEntity objects to and from a three-column SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues, reads through readEntity, and after an insert
 * updateKeyAfterInsert copies the new row id onto the object. The column order id, vehicle brand,
 * vehicle number is shared by the Property ordinals, the CREATE TABLE text, the bind indices and
 * the cursor offsets, and has to stay the same in all four.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table CC_DRIVER_ENTITY.
public class CcDriverEntityDao extends AbstractDao<CcDriverEntity, Long> {

    public static final String TABLENAME = "CC_DRIVER_ENTITY";

    /**
     * Ordinals are zero-based row positions; the last argument names the column in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleBrand = new Property(1, String.class, "vehicleBrand", false, "VEHICLE_BRAND");
        public final static Property VehicleNumber = new Property(2, String.class, "vehicleNumber", false, "VEHICLE_NUMBER");
    }

    public CcDriverEntityDao(DaoConfig config) {
        super(config);
    }

    public CcDriverEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both text columns take NULL, so an entity with unset brand or number still inserts.
        db.execSQL("CREATE TABLE " + constraint + "\"CC_DRIVER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VEHICLE_BRAND\" TEXT," +
                "\"VEHICLE_NUMBER\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CC_DRIVER_ENTITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CcDriverEntity entity) {
        // Clears what the previous entity left on this reused statement; any field that is null
        // below stays unbound and is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vehicleBrand = entity.getVehicleBrand();
        if (vehicleBrand != null) {
            // Parameter 2 holds the brand, one past its ordinal of 1, because statement parameters
            // count from one.
            stmt.bindString(2, vehicleBrand);
        }
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(3, vehicleNumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CcDriverEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the key is read from column 0 and the number from column 2; a NULL column
        // becomes a null field instead of an empty string.
        return new CcDriverEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, CcDriverEntity entity, int offset) {
        // Overwrites every field of an existing object, including nulls, so no value from its
        // earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleBrand(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CcDriverEntity entity, long rowId) {
        // rowId is the key SQLite gave the new row; without storing it an object inserted with a
        // null id could not later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CcDriverEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
