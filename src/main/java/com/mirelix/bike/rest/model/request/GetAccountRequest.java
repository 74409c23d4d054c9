/*
 * Carries an account id and a showDetail flag that defaults to false.
 */
package com.mirelix.bike.rest.model.request;

public class GetAccountRequest {
    public String accountId;
    public boolean showDetail = false;
}
