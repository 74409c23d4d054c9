/*
 * A process-wide holder for the signed-in Account: one instance created up front, whose account
 * field starts null and is replaced by each setAccount call.
 */
package com.mirelix.tboard.global;

import com.mirelix.bike.rest.model.Account;

/**
 * The account that signed in during this run of the app.
 */
public class AccountManager {
    private static AccountManager instance = new AccountManager();

    private Account account;

    public static AccountManager getInstance() {
        return instance;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
