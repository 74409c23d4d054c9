/*
 * Adds nothing, so it has exactly the fields ResourceDetail has.
 */
package com.mirelix.bike.rest.model;

public class ResourceDetail2 extends ResourceDetail {
}
