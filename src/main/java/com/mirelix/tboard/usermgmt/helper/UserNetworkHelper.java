/*
 * Holds one shared instance, created eagerly, whose getUserInfo sends a request carrying the
 * account id and turns the reply into exactly one listener call.
 */
package com.mirelix.tboard.usermgmt.helper;

import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.request.GetAccountRequest;
import com.mirelix.bike.rest.model.response.GetAccountResponse;
import com.mirelix.tboard.usermgmt.GetAccountInfoListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Account calls to the app's user service, through RestClient.
 */
public class UserNetworkHelper {

    private static final UserNetworkHelper INSTANCE = new UserNetworkHelper();

    private UserNetworkHelper() {
    }

    public static UserNetworkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches another user's public account (POST /usermgmt/v1/accounts/obtain). A reply with an
     * error code or without an account is reported as a failure.
     */
    public void getUserInfo(String accountId, final GetAccountInfoListener listener) {
        GetAccountRequest request = new GetAccountRequest();
        request.accountId = accountId;
        // The result arrives in this callback; getUserInfo itself returns at once.
        RestClient.getRestNormalService().accountGet(request, new Callback<GetAccountResponse>() {
            @Override
            public void success(GetAccountResponse resp, Response response) {
                Account account = resp == null ? null : resp.account;
                // A missing error code counts as success when an account is present. Code "0" with
                // an account succeeds; code "12", or no account at all, fails.
                if (account == null || (resp.errorCode != null && !"0".equals(resp.errorCode))) {
                    String code = resp == null ? null : resp.errorCode;
                    // The message ends with the server code in parentheses, for example " (12)",
                    // when there is one.
                    listener.onFailure(new IllegalStateException("获取用户信息失败" + (code != null ? " (" + code + ")" : "")));
                } else {
                    listener.onSuccess(account);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP failures pass the RetrofitError on unchanged.
                listener.onFailure(error);
            }
        });
    }
}
