// Stand-in for the AMap search SDK: the address of a reverse-geocoded point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final StreetNumber streetNumber;
    private final String building;

    RegeocodeAddress(String formatAddress, String province, String city, String district,
            StreetNumber streetNumber, String building) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.streetNumber = streetNumber;
        this.building = building;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    /**
     * Here this is the title of the nearest listed place, which need not be a building.
     */
    public String getBuilding() {
        return building;
    }
}
