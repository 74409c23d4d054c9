/*
 * Adds no fields, so only Reply's errorCode is read from the body.
 */
package com.mirelix.bike.rest.model.response;

public class RtDelResourceResponse extends Reply {

}
