// Stand-in for the AMap location SDK: an Android fix plus an error code and the address that the
// client's reverse geocoding found for it (empty where none was asked for or found).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String aoiName = "";
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info == null ? "" : info;
    }

    void setAddress(RegeocodeAddress found) {
        province = found.getProvince();
        city = found.getCity();
        district = found.getDistrict();
        street = found.getStreetNumber().getStreet();
        aoiName = found.getBuilding();
        address = found.getFormatAddress();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        // Always empty in this stub, whereas the SDK gives the city code of the fix.
        return "";
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
