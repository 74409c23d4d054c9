/*
 * Reply wrapper: a total count plus one page of resources.
 */
package com.mirelix.bike.rest.model;

import java.util.List;

public class RtResourcesList {
    public long count;
    public List<RtResource> resources;
}
