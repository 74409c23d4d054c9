/*
 * Holds the contact map as a single instance. getContactList loads the map from DBManager on first
 * use and keeps it, and getContactUser searches it by account id. syncFromServer fetches the
 * user's friends, hands them to AccountUtils.saveFriendList, then posts ContactMainViewEvent.
 */
package com.mirelix.friend;

import com.google.gson.reflect.TypeToken;
import com.mirelix.bike.event.ContactMainViewEvent;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account3;
import com.mirelix.bike.rest.model.ListUserRequest;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.friend.db.DBManager;
import com.mirelix.tboard.ui.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The signed-in user's contacts, keyed like AccountUtils.saveFriendList keys them (nick, else
 * mobile), loaded from the contact table and synced from the server (ContactMainViewEvent then).
 */
public class FriendHelper {
    private static FriendHelper instance = new FriendHelper();

    private Map<String, EaseUser2> contactList;

    public static FriendHelper getInstance() {
        return instance;
    }

    public Map<String, EaseUser2> getContactList() {
        // Loaded once; nothing in this class resets the map afterwards.
        if (contactList == null) {
            contactList = DBManager.getInstance().getContactList();
        }
        return contactList;
    }

    /** The contact with this account id, or null when it is not a contact. */
    public EaseUser2 getContactUser(String accountId) {
        // A linear scan over all contacts, since the map is keyed by user name, not account id.
        for (EaseUser2 user : getContactList().values()) {
            if (user.getAccountId() != null && user.getAccountId().equals(accountId)) {
                return user;
            }
        }
        return null;
    }

    public void syncFromServer() {
        ListUserRequest request = new ListUserRequest();
        request.mAccountId = LocalStorage.getAccountId();
        RestClient.getRestNormalService().listUser(request, new Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                // Only error code "0" with data counts as success; any other response is dropped
                // silently.
                if ("0".equals(restResponse.mErrorCode) && restResponse.mData != null) {
                    // mData is serialised back to JSON and parsed with a TypeToken, which turns
                    // the generic response data into typed Account3 objects.
                    List<Account3> friends = RestClient.getGson().fromJson(RestClient.getGson().toJson(restResponse.mData),
                            new TypeToken<List<Account3>>() { }.getType());
                    AccountUtils.saveFriendList(friends);
                    EventBus.getDefault().post(new ContactMainViewEvent());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; no event is posted.
                L.e("syncFromServer()", error);
            }
        });
    }
}
