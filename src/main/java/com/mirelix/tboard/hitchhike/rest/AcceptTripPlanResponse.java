/*
 * Adds nothing to Reply, so this response holds only what Reply declares.
 */
package com.mirelix.tboard.hitchhike.rest;

import com.mirelix.bike.rest.model.response.Reply;

public class AcceptTripPlanResponse extends Reply {

}
