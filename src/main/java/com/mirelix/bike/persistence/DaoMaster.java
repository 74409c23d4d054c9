/*
 * Defines schema version 7 and the full set of DAOs: static helpers create or drop every table, an
 * open helper builds tables on first open, and the master registers each DAO class so that
 * newSession can pass a shared configuration map to every DaoSession. The same sixteen DAOs are
 * listed in createAllTables, dropAllTables and the constructor, so adding an entity means editing
 * all three lists.
 */
package com.mirelix.bike.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it makes existing databases go
     * through onUpgrade, which in DevOpenHelper discards all rows.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes for a fresh database, creating a table that
        // already exists fails; true lets the call run over a partly built schema.
        PersonDao.createTable(db, ifNotExists);
        CredentialDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        TracksDao.createTable(db, ifNotExists);
        RouteDao.createTable(db, ifNotExists);
        RouteDataDao.createTable(db, ifNotExists);
        BluetoothDataDao.createTable(db, ifNotExists);
        RtResourceEntityDao.createTable(db, ifNotExists);
        RtBlacklistEntityDao.createTable(db, ifNotExists);
        RtNoteEntityDao.createTable(db, ifNotExists);
        CcDriverEntityDao.createTable(db, ifNotExists);
        CcDriverTicketEntityDao.createTable(db, ifNotExists);
        CcPassengerTicketEntityDao.createTable(db, ifNotExists);
        GroupChatDetailEventDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        TrendMemberDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, tables that are missing are skipped instead of
        // raising an error.
        PersonDao.dropTable(db, ifExists);
        CredentialDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        TracksDao.dropTable(db, ifExists);
        RouteDao.dropTable(db, ifExists);
        RouteDataDao.dropTable(db, ifExists);
        BluetoothDataDao.dropTable(db, ifExists);
        RtResourceEntityDao.dropTable(db, ifExists);
        RtBlacklistEntityDao.dropTable(db, ifExists);
        RtNoteEntityDao.dropTable(db, ifExists);
        CcDriverEntityDao.dropTable(db, ifExists);
        CcDriverTicketEntityDao.dropTable(db, ifExists);
        CcPassengerTicketEntityDao.dropTable(db, ifExists);
        GroupChatDetailEventDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        TrendMemberDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses; this layer supplies the version and
     * first-time table creation.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called by SQLiteOpenHelper only when the database file has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change, for example from 6 to 7, drops every table and then rebuilds
            // them through onCreate, so all stored data is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registration adds a DAO configuration to daoConfigMap; a DAO left out here gets no
     * configuration in sessions.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PersonDao.class);
        registerDaoClass(CredentialDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(TracksDao.class);
        registerDaoClass(RouteDao.class);
        registerDaoClass(RouteDataDao.class);
        registerDaoClass(BluetoothDataDao.class);
        registerDaoClass(RtResourceEntityDao.class);
        registerDaoClass(RtBlacklistEntityDao.class);
        registerDaoClass(RtNoteEntityDao.class);
        registerDaoClass(CcDriverEntityDao.class);
        registerDaoClass(CcDriverTicketEntityDao.class);
        registerDaoClass(CcPassengerTicketEntityDao.class);
        registerDaoClass(GroupChatDetailEventDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(TrendMemberDao.class);
    }
    
    /**
     * Uses session identity scope, so entities loaded through one session are cached by key within
     * it.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets callers pick the identity scope, for example None to skip entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
