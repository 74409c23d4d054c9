/*
 * Plain public fields with no logic; boxed types mark values that may be absent, while status and
 * the coordinates are primitives that default to 0.
 */
package com.mirelix.tboard.hitchhike.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hitchhike trip (ticket). Filled by Gson from the ticket list, by the create-trip call and
 * from local cursor rows; handed between screens as the "ticket" extra.
 * Status codes are described in TicketStatus.
 */
public class TicketModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public Long id;

    /**
     * The passenger's account id.
     */
    public Long customId;

    /**
     * The driver's account id, null until a driver accepts. The server calls the driver "knight".
     */
    @SerializedName(value = "driverId", alternate = {"knightId"})
    public Long driverId;

    /**
     * One of the TicketStatus codes; a status that was never set reads as 0, CREATED.
     */
    public int status;

    public String fromaddress;

    public String toaddress;

    /**
     * Departure time in milliseconds since the epoch.
     */
    public Long orderDepartureTime;

    /**
     * Primitives, so a value missing from JSON or a cursor row becomes 0, not null.
     */
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;

    /**
     * Amount paid, null until the trip is paid.
     */
    public Double money;

    public TicketModel() {
    }
}
