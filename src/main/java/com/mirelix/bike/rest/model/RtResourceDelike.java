/*
 * One number in the reply: the vote count after the change.
 */
package com.mirelix.bike.rest.model;

public class RtResourceDelike {
    public long voteCount;
}
