/*
 * Holds mileage, rank and total time; boxed fields may stay null, rank defaults to zero.
 */
package com.mirelix.bike.event;

public class PersonalInfoUpdateEvent {

    public Double mMileage;
    public long mRank;
    public Long mTotalTime;
}
