/*
 * UserNetworkHelper calls exactly one of these two methods for each account lookup it starts.
 */
package com.mirelix.tboard.usermgmt;

import com.mirelix.bike.rest.model.Account;

/**
 * Result of an account lookup. onSuccess always gets a non-null account.
 */
public interface GetAccountInfoListener {

    void onSuccess(Account account);

    void onFailure(Throwable throwable);
}
