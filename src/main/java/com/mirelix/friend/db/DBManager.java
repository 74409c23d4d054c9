/*
 * Keeps contacts and messages in plain SQLite tables on the same connection the greenDAO session
 * uses. Every access goes through db(), which creates both tables when missing. Methods are
 * synchronized on the single instance, and saveContactList's nested saveContact calls hold the
 * same reentrant lock. Contacts are keyed by username.
 */
package com.mirelix.friend.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.support.GlobalContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact and message tables, kept in the app's database beside the greenDAO tables.
 */
public class DBManager {
    private static final String CONTACTS = "contacts";
    private static final String MESSAGES = "messages";
    private static DBManager instance = new DBManager();

    public static DBManager getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();
        // Running CREATE TABLE IF NOT EXISTS on every call ensures the tables exist on first use,
        // at the cost of two statements per access.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACTS + " (username TEXT PRIMARY KEY, accountId TEXT, "
                + "nick TEXT, avatar TEXT, mobile TEXT, gender TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGES + " (id INTEGER PRIMARY KEY, message TEXT)");
        return db;
    }

    public synchronized void saveContactList(List<EaseUser2> contactList) {
        SQLiteDatabase db = db();
        // Clearing first removes contacts absent from the new list. The delete and the following
        // writes are not in one transaction.
        db.delete(CONTACTS, null, null);
        for (EaseUser2 user : contactList) {
            saveContact(user);
        }
    }

    public synchronized void saveContact(EaseUser2 user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("accountId", user.getAccountId());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        values.put("mobile", user.getMobile());
        values.put("gender", user.getGender());
        // replace keys on username, so saving the same username again overwrites the row.
        db().replace(CONTACTS, null, values);
    }

    public synchronized Map<String, EaseUser2> getContactList() {
        Map<String, EaseUser2> users = new HashMap<String, EaseUser2>();
        Cursor cursor = db().query(CONTACTS, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Columns are found by name, so reading does not depend on column order.
                EaseUser2 user = new EaseUser2(cursor.getString(cursor.getColumnIndex("username")));
                user.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                // Keyed by username; an empty table gives an empty map, never null.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public synchronized void deleteAllContacts() {
        db().delete(CONTACTS, null, null);
    }

    public synchronized void deleteAllMessages() {
        db().delete(MESSAGES, null, null);
    }
}
