/*
 * Describes a route line with its ID, name, company code and stations.
 */
package com.mirelix.bike.model;

import java.util.ArrayList;

public class AppLine {

    public String id;
    public String name;
    public String companyCode;
    //所属站点线路集合
    public ArrayList<AppStation> appStationList;
}
