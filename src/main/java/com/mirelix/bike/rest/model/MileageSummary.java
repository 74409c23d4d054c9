/*
 * Pairs an account with a mileage total for a period. equals and hashCode use all three fields,
 * each compared null-safely.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MileageSummary implements Serializable {

    @SerializedName("period")
    public Long period;

    @SerializedName("mileage")
    public Double mileage;

    @SerializedName("account")
    public Account account;

    /**
     * mileage is compared with Double.equals, which compares bit patterns, so 0.0 and -0.0 differ
     * and NaN equals NaN. A non-null account is compared with Account.equals, which needs that
     * account's mAccountId set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MileageSummary that = (MileageSummary) o;

        if (mileage != null ? !mileage.equals(that.mileage) : that.mileage != null) {
            return false;
        }
        if (account != null ? !account.equals(that.account) : that.account != null) {
            return false;
        }
        return period != null ? period.equals(that.period) : that.period == null;

    }

    /**
     * Mixes in mileage, then account, then period with the multiply-by-31 step, with nulls adding
     * 0, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        int result = mileage != null ? mileage.hashCode() : 0;
        result = 31 * result + (account != null ? account.hashCode() : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        return result;
    }
}
