/*
 * One number in the reply: how many resources there are.
 */
package com.mirelix.bike.rest.model;

public class RtResourceCount {
    public long resourcesCount;
}
