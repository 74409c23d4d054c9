/*
 * Converts hitchhike drivers and tickets between the in-memory beans (Driver, TicketModel) and the
 * persisted entities, using the DAO session from GlobalContext. Reads and bulk deletes are scoped
 * to the current account id from AccountUtils. The driver row is keyed by that id. Driver tickets
 * are filtered by their DriverId column and passenger tickets by their PassengerId column. Tickets
 * store ids as decimal strings and coordinates as "lng,lat" text, and the private converters at
 * the end turn these back into numbers.
 */
package com.mirelix.tboard.hitchhike.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mirelix.bike.persistence.CcDriverEntity;
import com.mirelix.bike.persistence.CcDriverEntityDao;
import com.mirelix.bike.persistence.CcDriverTicketEntity;
import com.mirelix.bike.persistence.CcDriverTicketEntityDao;
import com.mirelix.bike.persistence.CcPassengerTicketEntity;
import com.mirelix.bike.persistence.CcPassengerTicketEntityDao;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.hitchhike.bean.Driver;
import com.mirelix.tboard.hitchhike.bean.TicketModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-element enum used as a singleton. It holds no state of its own, and each method fetches
 * its DAO from GlobalContext on every call.
 */
public enum HitchhikePersistHelper {
    INSTANCE;

    /**
     * Expects a driver row to exist for the current account, which isDriver can check first,
     * because the loaded entity is used without a null check. The account id string is parsed with
     * Long.valueOf, so it must be numeric.
     */
    public Driver getDriver() {
        CcDriverEntityDao ccDriverEntityDao = GlobalContext.getDaoSession().getCcDriverEntityDao();
        CcDriverEntity ccDriverEntity = ccDriverEntityDao.load(Long.valueOf(AccountUtils.getAccountID()));
        Driver driver = new Driver();
        driver.id = ccDriverEntity.getId();
        driver.vehicleNumber = ccDriverEntity.getVehicleNumber();
        driver.vehicleBrand = ccDriverEntity.getVehicleBrand();
        return driver;
    }

    /**
     * insertOrReplace keys on driver.id, so saving the same id again overwrites the vehicle
     * fields. getDriver and isDriver only see the row when driver.id equals the current account
     * id.
     */
    public void saveDriver(Driver driver) {
        CcDriverEntityDao ccDriverEntityDao = GlobalContext.getDaoSession().getCcDriverEntityDao();
        CcDriverEntity ccDriverEntity = new CcDriverEntity();
        ccDriverEntity.setId(driver.id);
        ccDriverEntity.setVehicleBrand(driver.vehicleBrand);
        ccDriverEntity.setVehicleNumber(driver.vehicleNumber);
        ccDriverEntityDao.insertOrReplace(ccDriverEntity);
    }

    public boolean isDriver() {
        CcDriverEntityDao ccDriverEntityDao = GlobalContext.getDaoSession().getCcDriverEntityDao();
        // Only the row keyed by the current account id, the one getDriver loads.
        return ccDriverEntityDao.load(Long.valueOf(AccountUtils.getAccountID())) != null;
    }

    /**
     * Raw SQLite query that bypasses the DAO, so the hard-coded table name must match the entity's
     * table. Only the status values written literally in the SQL (1, 3, 4, 5) are returned, and
     * the newest ticket comes first by descending id. The account id is bound as the single "?"
     * argument. The caller owns the returned Cursor and must close it.
     */
    public Cursor openDriverTicketUnfinishedCursor() {
        SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();
        String sql = CcDriverTicketEntityDao.Properties.DriverId.columnName + " = ? and " +
                CcDriverTicketEntityDao.Properties.Status.columnName + " in (1,3,4,5)";
        return db.query("CC_DRIVER_TICKET_ENTITY",
                null,
                sql, new String[]{AccountUtils.getAccountID()}, null, null,
                CcDriverTicketEntityDao.Properties.Id.columnName + " desc");
    }

    /**
     * Passenger counterpart of openDriverTicketUnfinishedCursor, with the same status set and
     * ordering, matching the PassengerId column instead. The caller must close the Cursor.
     */
    public Cursor openPassengerTicketUnfinishedCursor() {
        SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();
        String sql = CcPassengerTicketEntityDao.Properties.PassengerId.columnName + " = ? and " +
                CcPassengerTicketEntityDao.Properties.Status.columnName + " in (1,3,4,5)";
        return db.query("CC_PASSENGER_TICKET_ENTITY",
                null,
                sql, new String[]{AccountUtils.getAccountID()}, null, null,
                CcPassengerTicketEntityDao.Properties.Id.columnName + " desc");
    }

    /**
     * update matches on the entity's key, so the ticket must already be stored with its id set.
     */
    public void updateDriverTicket(CcDriverTicketEntity ticket) {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        ccDriverTicketEntityDao.update(ticket);
    }

    /**
     * Converts every model first and then writes them all in one transaction with
     * insertOrReplaceInTx. An empty list writes nothing. If two models share an id, the later one
     * replaces the earlier.
     */
    public void saveDriverTickets(List<TicketModel> tickets) {
        int size = tickets.size();
        ArrayList<CcDriverTicketEntity> ticketList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TicketModel ticket = tickets.get(i);
            ticketList.add(ticketToDriverEntity(ticket));
        }
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        ccDriverTicketEntityDao.insertOrReplaceInTx(ticketList);
    }

    /**
     * Same batch pattern as saveDriverTickets, writing to the passenger ticket table.
     */
    public void savePassengerTickets(List<TicketModel> tickets) {
        int size = tickets.size();
        ArrayList<CcPassengerTicketEntity> ticketList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TicketModel ticket = tickets.get(i);
            ticketList.add(ticketToPassengerEntity(ticket));
        }
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        ticketEntityDao.insertOrReplaceInTx(ticketList);
    }

    /**
     * Single-ticket variant. Like the batch version, it replaces any existing row with the same
     * id.
     */
    public void saveDriverTicket(TicketModel ticket) {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        CcDriverTicketEntity ccDriverTicketEntity = ticketToDriverEntity(ticket);
        ccDriverTicketEntityDao.insertOrReplace(ccDriverTicketEntity);
    }

    public void savePassengerTicket(TicketModel ticket) {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        CcPassengerTicketEntity ccPassengerTicketEntity = ticketToPassengerEntity(ticket);
        ticketEntityDao.insertOrReplace(ccPassengerTicketEntity);
    }

    /**
     * Returns null when no row has this id.
     */
    public CcDriverTicketEntity getDriverEntity(long ticketId) {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        return ccDriverTicketEntityDao.load(ticketId);
    }

    /**
     * The entity is converted without a null check, so the ticket must exist.
     */
    public TicketModel getDriverTicket(long ticketId) {
        CcDriverTicketEntity entity = getDriverEntity(ticketId);
        return driverEntityToModel(entity);
    }

    public CcPassengerTicketEntity getPassengerEntity(long ticketId) {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        return ticketEntityDao.load(ticketId);
    }

    /**
     * As with getDriverTicket, a missing row is not handled here, so the ticket must exist.
     */
    public TicketModel getPassengerTicket(long ticketId) {
        CcPassengerTicketEntity entity = getPassengerEntity(ticketId);
        return passengerEntityToModel(entity);
    }

    /**
     * Passes a null driver id, so the stored driver id is left unchanged.
     */
    public void updatePassengerTicketStatus(long ticketId, int status) {
        updatePassengerTicketStatus(ticketId, status, null);
    }

    /**
     * Loads the row, changes the status and writes it back, so the ticket must already exist.
     * TextUtils.isEmpty is true for both null and "", and in either case the stored driver id is
     * kept.
     */
    public void updatePassengerTicketStatus(long ticketId, int status, String driverId) {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        CcPassengerTicketEntity passengerTicketEntity = ticketEntityDao.load(ticketId);
        passengerTicketEntity.setStatus(status);
        if (!TextUtils.isEmpty(driverId))
            passengerTicketEntity.setDriverId(driverId);
        ticketEntityDao.update(passengerTicketEntity);
    }

    /**
     * Driver-side status change; it touches no other column.
     */
    public void updateDriverTicketStatus(long ticketId, int status) {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        CcDriverTicketEntity driverTicketEntity = ccDriverTicketEntityDao.load(ticketId);
        driverTicketEntity.setStatus(status);
        ccDriverTicketEntityDao.update(driverTicketEntity);
    }

    /**
     * Returns every stored driver ticket whose DriverId equals the current account id, in any
     * status. The list is empty when none match.
     */
    public List<CcDriverTicketEntity> getDriverTickets() {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        return ccDriverTicketEntityDao.queryBuilder()
                .where(CcDriverTicketEntityDao.Properties.DriverId.eq(AccountUtils.getAccountID())).list();
    }

    /**
     * Returns every passenger ticket whose PassengerId is the current account id.
     */
    public List<CcPassengerTicketEntity> getPassengerTickets() {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        return ticketEntityDao.queryBuilder()
                .where(CcPassengerTicketEntityDao.Properties.PassengerId.eq(AccountUtils.getAccountID())).list();
    }

    public void deleteDriverTicket(long ticketId) {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        ccDriverTicketEntityDao.deleteByKey(ticketId);
    }

    /**
     * Bulk delete by query for the current account's driver tickets only. Entity objects already
     * loaded are not detached from the session.
     */
    public void deleteDriverTickets() {
        CcDriverTicketEntityDao ccDriverTicketEntityDao = GlobalContext.getDaoSession().getCcDriverTicketEntityDao();
        ccDriverTicketEntityDao.queryBuilder()
                .where(CcDriverTicketEntityDao.Properties.DriverId.eq(AccountUtils.getAccountID()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deletePassengerTicket(long ticketId) {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        ticketEntityDao.deleteByKey(ticketId);
    }

    /**
     * Same scoped bulk delete for passenger tickets keyed by PassengerId.
     */
    public void deletePassengerTickets() {
        CcPassengerTicketEntityDao ticketEntityDao = GlobalContext.getDaoSession().getCcPassengerTicketEntityDao();
        ticketEntityDao.queryBuilder()
                .where(CcPassengerTicketEntityDao.Properties.PassengerId.eq(AccountUtils.getAccountID()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Ids become decimal strings, for example customId 42 becomes "42". The driver id is set only
     * when present, so its column stays null and reads back as null. Coordinates are joined as
     * "lng,lat", for example startLng 116.3 and startLat 39.9 become "116.3,39.9". A null or NaN
     * money is skipped, and otherwise it is narrowed to float.
     */
    private CcPassengerTicketEntity ticketToPassengerEntity(TicketModel ticket) {
        CcPassengerTicketEntity ccPassengerTicketEntity = new CcPassengerTicketEntity();
        ccPassengerTicketEntity.setId(ticket.id);
        ccPassengerTicketEntity.setPassengerId(ticket.customId + "");
        if (ticket.driverId != null){
            ccPassengerTicketEntity.setDriverId(ticket.driverId + "");
        }
        ccPassengerTicketEntity.setFromAddress(ticket.fromaddress);
        ccPassengerTicketEntity.setToAddress(ticket.toaddress);
        ccPassengerTicketEntity.setFromLocation(ticket.startLng + "," + ticket.startLat);
        ccPassengerTicketEntity.setToLocation(ticket.endLng + "," + ticket.endLat);
        ccPassengerTicketEntity.setDepartureTime(ticket.orderDepartureTime);
        if (ticket.money != null && !Double.isNaN(ticket.money)) {
            ccPassengerTicketEntity.setMoney(ticket.money.floatValue());
        }
        ccPassengerTicketEntity.setStatus(ticket.status);
        return ccPassengerTicketEntity;
    }

    /**
     * Reverses ticketToPassengerEntity. The passenger id string is parsed back with Long.valueOf.
     * Money widens from float, so a stored 12.34f reads back as about 12.34000015, not exactly
     * 12.34.
     */
    private TicketModel passengerEntityToModel(CcPassengerTicketEntity entity) {
        TicketModel ticketModel = new TicketModel();
        ticketModel.id = entity.getId();
        ticketModel.customId = Long.valueOf(entity.getPassengerId());
        ticketModel.driverId = entity.getDriverId() != null ? Long.valueOf(entity.getDriverId()) : null;
        ticketModel.fromaddress = entity.getFromAddress();
        ticketModel.toaddress = entity.getToAddress();
        ticketModel.status = entity.getStatus();
        ticketModel.money = entity.getMoney() != null ? Double.valueOf(entity.getMoney()) : null;
        ticketModel.orderDepartureTime = entity.getDepartureTime();
        // locations are stored as "lng,lat"
        String[] fromLngLat = TextUtils.split(entity.getFromLocation(), ",");
        String[] toLngLat = TextUtils.split(entity.getToLocation(), ",");
        // Index 0 is longitude and index 1 is latitude, matching the order in which the converters
        // join them.
        ticketModel.startLng = Double.valueOf(fromLngLat[0]);
        ticketModel.startLat = Double.valueOf(fromLngLat[1]);
        ticketModel.endLng = Double.valueOf(toLngLat[0]);
        ticketModel.endLat = Double.valueOf(toLngLat[1]);
        return ticketModel;
    }

    /**
     * Mirrors ticketToPassengerEntity field for field. The driver table also keeps the passenger
     * id, and it stores the driver id only when the model has one.
     */
    private CcDriverTicketEntity ticketToDriverEntity(TicketModel ticket) {
        CcDriverTicketEntity ticketEntity = new CcDriverTicketEntity();
        ticketEntity.setId(ticket.id);
        ticketEntity.setPassengerId(ticket.customId + "");
        if (ticket.driverId != null)
            ticketEntity.setDriverId(ticket.driverId + "");
        ticketEntity.setFromAddress(ticket.fromaddress);
        ticketEntity.setToAddress(ticket.toaddress);
        ticketEntity.setFromLocation(ticket.startLng + "," + ticket.startLat);
        ticketEntity.setToLocation(ticket.endLng + "," + ticket.endLat);
        ticketEntity.setDepartureTime(ticket.orderDepartureTime);
        if (ticket.money != null && !Double.isNaN(ticket.money)) {
            ticketEntity.setMoney(ticket.money.floatValue());
        }
        ticketEntity.setStatus(ticket.status);
        return ticketEntity;
    }

    /**
     * Mirrors passengerEntityToModel: ids are parsed with Long.valueOf, a null driver id or money
     * stays null, and both locations are split at the comma.
     */
    private TicketModel driverEntityToModel(CcDriverTicketEntity entity) {
        TicketModel ticketModel = new TicketModel();
        ticketModel.id = entity.getId();
        ticketModel.customId = Long.valueOf(entity.getPassengerId());
        ticketModel.driverId = entity.getDriverId() != null ? Long.valueOf(entity.getDriverId()) : null;
        ticketModel.fromaddress = entity.getFromAddress();
        ticketModel.toaddress = entity.getToAddress();
        ticketModel.status = entity.getStatus();
        ticketModel.money = entity.getMoney() != null ? Double.valueOf(entity.getMoney()) : null;
        ticketModel.orderDepartureTime = entity.getDepartureTime();
        // locations are stored as "lng,lat"
        String[] fromLngLat = TextUtils.split(entity.getFromLocation(), ",");
        String[] toLngLat = TextUtils.split(entity.getToLocation(), ",");
        // Same lng-then-lat order as the driver entity writer uses.
        ticketModel.startLng = Double.valueOf(fromLngLat[0]);
        ticketModel.startLat = Double.valueOf(fromLngLat[1]);
        ticketModel.endLng = Double.valueOf(toLngLat[0]);
        ticketModel.endLat = Double.valueOf(toLngLat[1]);
        return ticketModel;
    }

}
