/*
 * Stores four figures, rank, total, time and trend count, each paired with a boolean flag. A
 * setter writes its figure and raises the matching flag, so a reader can tell a figure that was
 * never set from one that is 0 or null. Nothing here lowers a flag again, so once raised it stays
 * raised for the life of the instance.
 */
package com.mirelix.bike.model;

/**
 * One reply's share of the user's figures; each is-flag tells whether that figure was set.
 */
public class PersonalInfo {
    private long rank;
    private Double total;
    private Long time;
    private long trendCount;
    /**
     * Starts false and becomes true on the first setRank call, even when that call passes 0.
     */
    private boolean isRank;
    private boolean isTotal;
    private boolean isTime;
    private boolean isTrendCount;

    public void setRank(long rank) {
        this.rank = rank;
        isRank = true;
    }

    /**
     * The flag is raised even when total is null, so isTotal only records that the setter ran, not
     * that a value is present.
     */
    public void setTotal(Double total) {
        this.total = total;
        isTotal = true;
    }

    public void setTime(Long time) {
        this.time = time;
        isTime = true;
    }

    public void setTrendCount(long trendCount) {
        this.trendCount = trendCount;
        isTrendCount = true;
    }

    public boolean isRank() {
        return isRank;
    }

    public long getRank() {
        return rank;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public Double getTotal() {
        return total;
    }

    public boolean isTime() {
        return isTime;
    }

    public long getTime() {
        return time;
    }

    public boolean isTrendCount() {
        return isTrendCount;
    }

    public long getTrendCount() {
        return trendCount;
    }
}
