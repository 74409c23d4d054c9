/*
 * A mutable record for one passenger-side ticket row, with the same ten nullable fields, in the
 * same order, as the driver-side ticket. CcPassengerTicketEntityDao builds it with the full
 * constructor when reading and calls the getters when writing. It has no logic of its own: every
 * setter stores its argument as given, null included.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table CC_PASSENGER_TICKET_ENTITY.
public class CcPassengerTicketEntity {

    private Long id;
    private String passengerId;
    private String driverId;
    private String fromAddress;
    private String toAddress;
    private String fromLocation;
    private String toLocation;
    /**
     * Stored unchanged in an INTEGER column by CcPassengerTicketEntityDao; no time conversion
     * happens here.
     */
    private Long departureTime;
    /**
     * Held as a Float but written to a REAL column, so it is widened to double on write and
     * narrowed to float on read.
     */
    private Float money;
    /**
     * Nullable so that a row without a status comes back as null rather than 0.
     */
    private Integer status;

    public CcPassengerTicketEntity() {
    }

    /**
     * Every other field stays null and is written as NULL.
     */
    public CcPassengerTicketEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, the order CcPassengerTicketEntityDao reads
     * cursor columns in.
     */
    public CcPassengerTicketEntity(Long id, String passengerId, String driverId, String fromAddress, String toAddress, String fromLocation, String toLocation, Long departureTime, Float money, Integer status) {
        this.id = id;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.fromLocation = fromLocation;
        this.toLocation = toLocation;
        this.departureTime = departureTime;
        this.money = money;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public String getToLocation() {
        return toLocation;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public Long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(Long departureTime) {
        this.departureTime = departureTime;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
