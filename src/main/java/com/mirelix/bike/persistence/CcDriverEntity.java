/*
 * A plain holder for one row of the driver table: a nullable Long key and two nullable strings for
 * vehicle brand and number. CcDriverEntityDao fills it through the three-argument constructor or
 * the setters, and reads it back through the getters when binding.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table CC_DRIVER_ENTITY.
public class CcDriverEntity {

    private Long id;
    private String vehicleBrand;
    private String vehicleNumber;

    public CcDriverEntity() {
    }

    /**
     * Leaving the other fields null means CcDriverEntityDao stores NULL for both text columns.
     */
    public CcDriverEntity(Long id) {
        this.id = id;
    }

    public CcDriverEntity(Long id, String vehicleBrand, String vehicleNumber) {
        this.id = id;
        this.vehicleBrand = vehicleBrand;
        this.vehicleNumber = vehicleNumber;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
}
