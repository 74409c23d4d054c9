// Stand-in for the AMap location SDK: an Android fix plus an error code and address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";

    public AMapLocation(Location location) {
        super(location);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info == null ? "" : info;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    // A device fix carries no address; these stay empty.
    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
