/*
 * A mutable holder for one picked location. empty() resets every field, so one instance can be
 * reused for the next pick, and isEmpty is true straight after a reset.
 */
package com.mirelix.tboard.hitchhike.bean;

/**
 * A picked place: coordinates, city, province and a display address. Setters return this so a
 * pick can be filled in one chain.
 */
public class SelectedAddress {

    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String fullAddress;

    public double getLatitude() {
        return latitude;
    }

    public SelectedAddress setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public SelectedAddress setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public SelectedAddress setCity(String city) {
        this.city = city;
        return this;
    }

    public SelectedAddress setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public SelectedAddress setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
        return this;
    }

    /**
     * Nothing usable was picked: no address text, or no coordinates (0,0 is never a real pick).
     */
    public boolean isEmpty() {
        // Text made only of whitespace counts as missing. Coordinates count as missing only when
        // both are exactly 0, so latitude 0 with longitude 30 passes.
        return fullAddress == null || fullAddress.trim().length() == 0
                || (latitude == 0 && longitude == 0);
    }

    public void empty() {
        // Setting 0, 0 and nulls meets both conditions that isEmpty checks.
        latitude = 0;
        longitude = 0;
        city = null;
        province = null;
        fullAddress = null;
    }
}
