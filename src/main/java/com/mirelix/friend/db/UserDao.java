/*
 * Forwards contact saves to the DBManager singleton, so every UserDao instance writes the same
 * contact table.
 */
package com.mirelix.friend.db;

import android.content.Context;

import com.mirelix.bike.model.EaseUser2;

import java.util.List;

/**
 * Saves contacts to the contact table through DBManager.
 */
public class UserDao {
    public UserDao(Context context) {
    }

    public void saveContactList(List<EaseUser2> contactList) {
        DBManager.getInstance().saveContactList(contactList);
    }

    public void saveContact(EaseUser2 user) {
        DBManager.getInstance().saveContact(user);
    }
}
