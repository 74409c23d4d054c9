/*
 * One number in the reply: the vote count after the change.
 */
package com.mirelix.bike.rest.model;

public class RtResourceLike {
    public long voteCount;
}
