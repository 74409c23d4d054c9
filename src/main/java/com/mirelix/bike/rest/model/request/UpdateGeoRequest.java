/*
 * Pairs an account id with a Location object for a position update.
 */
package com.mirelix.bike.rest.model.request;

import com.mirelix.bike.rest.model.Location;

public class UpdateGeoRequest {

    public String accountId;

    public Location location;

}
