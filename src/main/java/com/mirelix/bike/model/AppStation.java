/*
 * One stop on a line, with line ID, planned time and coordinates.
 */
package com.mirelix.bike.model;

public class AppStation {

    public String id;
    public String lineId;
    public String name;
    public String planTime;
    public double latitude;
    public double longitude;
}
