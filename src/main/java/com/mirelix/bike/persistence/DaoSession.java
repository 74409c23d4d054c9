/*
 * Builds one data-access object per entity table from a shared map of table configurations. Each
 * DAO gets its own copy of its configuration, with an identity scope of the requested type. Each
 * DAO is also registered under its entity class so that generic session calls can find it. The
 * constructor runs in a fixed order: copy and scope every config, then build the DAOs, then
 * register them. The per-table configs stay as fields because clear() reaches each identity scope
 * through them. The getters hand out the same DAO instance for the life of the session.
 */
package com.mirelix.bike.persistence;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Session of the schema: one DAO per entity, sharing the identity scope chosen by DaoMaster.
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor's map; each holds the identity scope
     * its DAO reads, so entity instances cached here are not shared with another session built
     * from the same map.
     */
    private final DaoConfig personDaoConfig;
    private final DaoConfig credentialDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig tracksDaoConfig;
    private final DaoConfig routeDaoConfig;
    private final DaoConfig routeDataDaoConfig;
    private final DaoConfig bluetoothDataDaoConfig;
    private final DaoConfig rtResourceEntityDaoConfig;
    private final DaoConfig rtBlacklistEntityDaoConfig;
    private final DaoConfig rtNoteEntityDaoConfig;
    private final DaoConfig ccDriverEntityDaoConfig;
    private final DaoConfig ccDriverTicketEntityDaoConfig;
    private final DaoConfig ccPassengerTicketEntityDaoConfig;
    private final DaoConfig groupChatDetailEventDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig trendMemberDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same DAO,
     * which shares this session's database and identity scopes.
     */
    private final PersonDao personDao;
    private final CredentialDao credentialDao;
    private final FriendDao friendDao;
    private final TracksDao tracksDao;
    private final RouteDao routeDao;
    private final RouteDataDao routeDataDao;
    private final BluetoothDataDao bluetoothDataDao;
    private final RtResourceEntityDao rtResourceEntityDao;
    private final RtBlacklistEntityDao rtBlacklistEntityDao;
    private final RtNoteEntityDao rtNoteEntityDao;
    private final CcDriverEntityDao ccDriverEntityDao;
    private final CcDriverTicketEntityDao ccDriverTicketEntityDao;
    private final CcPassengerTicketEntityDao ccPassengerTicketEntityDao;
    private final GroupChatDetailEventDao groupChatDetailEventDao;
    private final GroupMemberDao groupMemberDao;
    private final TrendMemberDao trendMemberDao;

    /**
     * The map must hold an entry for every DAO class used below: a missing key makes get return
     * null and the following clone throw NullPointerException, so no session is built. The same
     * scope type is applied to all sixteen tables.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the new scope on this session's copy; scoping the
        // map's own config instead would let every session created from that map share one cache
        // of entities.
        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        credentialDaoConfig = daoConfigMap.get(CredentialDao.class).clone();
        credentialDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        tracksDaoConfig = daoConfigMap.get(TracksDao.class).clone();
        tracksDaoConfig.initIdentityScope(type);

        routeDaoConfig = daoConfigMap.get(RouteDao.class).clone();
        routeDaoConfig.initIdentityScope(type);

        routeDataDaoConfig = daoConfigMap.get(RouteDataDao.class).clone();
        routeDataDaoConfig.initIdentityScope(type);

        bluetoothDataDaoConfig = daoConfigMap.get(BluetoothDataDao.class).clone();
        bluetoothDataDaoConfig.initIdentityScope(type);

        rtResourceEntityDaoConfig = daoConfigMap.get(RtResourceEntityDao.class).clone();
        rtResourceEntityDaoConfig.initIdentityScope(type);

        rtBlacklistEntityDaoConfig = daoConfigMap.get(RtBlacklistEntityDao.class).clone();
        rtBlacklistEntityDaoConfig.initIdentityScope(type);

        rtNoteEntityDaoConfig = daoConfigMap.get(RtNoteEntityDao.class).clone();
        rtNoteEntityDaoConfig.initIdentityScope(type);

        ccDriverEntityDaoConfig = daoConfigMap.get(CcDriverEntityDao.class).clone();
        ccDriverEntityDaoConfig.initIdentityScope(type);

        ccDriverTicketEntityDaoConfig = daoConfigMap.get(CcDriverTicketEntityDao.class).clone();
        ccDriverTicketEntityDaoConfig.initIdentityScope(type);

        ccPassengerTicketEntityDaoConfig = daoConfigMap.get(CcPassengerTicketEntityDao.class).clone();
        ccPassengerTicketEntityDaoConfig.initIdentityScope(type);

        groupChatDetailEventDaoConfig = daoConfigMap.get(GroupChatDetailEventDao.class).clone();
        groupChatDetailEventDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        trendMemberDaoConfig = daoConfigMap.get(TrendMemberDao.class).clone();
        trendMemberDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes the
        // identity scope from its config when constructed; passing this links each DAO back to the
        // session.
        personDao = new PersonDao(personDaoConfig, this);
        credentialDao = new CredentialDao(credentialDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        tracksDao = new TracksDao(tracksDaoConfig, this);
        routeDao = new RouteDao(routeDaoConfig, this);
        routeDataDao = new RouteDataDao(routeDataDaoConfig, this);
        bluetoothDataDao = new BluetoothDataDao(bluetoothDataDaoConfig, this);
        rtResourceEntityDao = new RtResourceEntityDao(rtResourceEntityDaoConfig, this);
        rtBlacklistEntityDao = new RtBlacklistEntityDao(rtBlacklistEntityDaoConfig, this);
        rtNoteEntityDao = new RtNoteEntityDao(rtNoteEntityDaoConfig, this);
        ccDriverEntityDao = new CcDriverEntityDao(ccDriverEntityDaoConfig, this);
        ccDriverTicketEntityDao = new CcDriverTicketEntityDao(ccDriverTicketEntityDaoConfig, this);
        ccPassengerTicketEntityDao = new CcPassengerTicketEntityDao(ccPassengerTicketEntityDaoConfig, this);
        groupChatDetailEventDao = new GroupChatDetailEventDao(groupChatDetailEventDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        trendMemberDao = new TrendMemberDao(trendMemberDaoConfig, this);

        // Registration maps each entity class to its DAO, so session-level calls that take only an
        // entity or an entity class, such as insert or load, are routed to the matching DAO; an
        // entity class not registered here has no DAO in this session.
        registerDao(Person.class, personDao);
        registerDao(Credential.class, credentialDao);
        registerDao(Friend.class, friendDao);
        registerDao(Tracks.class, tracksDao);
        registerDao(Route.class, routeDao);
        registerDao(RouteData.class, routeDataDao);
        registerDao(BluetoothData.class, bluetoothDataDao);
        registerDao(RtResourceEntity.class, rtResourceEntityDao);
        registerDao(RtBlacklistEntity.class, rtBlacklistEntityDao);
        registerDao(RtNoteEntity.class, rtNoteEntityDao);
        registerDao(CcDriverEntity.class, ccDriverEntityDao);
        registerDao(CcDriverTicketEntity.class, ccDriverTicketEntityDao);
        registerDao(CcPassengerTicketEntity.class, ccPassengerTicketEntityDao);
        registerDao(GroupChatDetailEvent.class, groupChatDetailEventDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(TrendMember.class, trendMemberDao);
    }

    /**
     * Empties the identity scope of every table so later queries build fresh entity instances from
     * the rows instead of returning cached ones; no rows in the database change, and entities
     * already held by callers keep their current field values.
     */
    public void clear() {
        personDaoConfig.getIdentityScope().clear();
        credentialDaoConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        tracksDaoConfig.getIdentityScope().clear();
        routeDaoConfig.getIdentityScope().clear();
        routeDataDaoConfig.getIdentityScope().clear();
        bluetoothDataDaoConfig.getIdentityScope().clear();
        rtResourceEntityDaoConfig.getIdentityScope().clear();
        rtBlacklistEntityDaoConfig.getIdentityScope().clear();
        rtNoteEntityDaoConfig.getIdentityScope().clear();
        ccDriverEntityDaoConfig.getIdentityScope().clear();
        ccDriverTicketEntityDaoConfig.getIdentityScope().clear();
        ccPassengerTicketEntityDaoConfig.getIdentityScope().clear();
        groupChatDetailEventDaoConfig.getIdentityScope().clear();
        groupMemberDaoConfig.getIdentityScope().clear();
        trendMemberDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each accessor returns the DAO fixed in the constructor, so callers may keep the reference
     * for as long as the session lives.
     */
    public PersonDao getPersonDao() {
        return personDao;
    }

    public CredentialDao getCredentialDao() {
        return credentialDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public TracksDao getTracksDao() {
        return tracksDao;
    }

    public RouteDao getRouteDao() {
        return routeDao;
    }

    public RouteDataDao getRouteDataDao() {
        return routeDataDao;
    }

    public BluetoothDataDao getBluetoothDataDao() {
        return bluetoothDataDao;
    }

    public RtResourceEntityDao getRtResourceEntityDao() {
        return rtResourceEntityDao;
    }

    public RtBlacklistEntityDao getRtBlacklistEntityDao() {
        return rtBlacklistEntityDao;
    }

    public RtNoteEntityDao getRtNoteEntityDao() {
        return rtNoteEntityDao;
    }

    public CcDriverEntityDao getCcDriverEntityDao() {
        return ccDriverEntityDao;
    }

    public CcDriverTicketEntityDao getCcDriverTicketEntityDao() {
        return ccDriverTicketEntityDao;
    }

    public CcPassengerTicketEntityDao getCcPassengerTicketEntityDao() {
        return ccPassengerTicketEntityDao;
    }

    public GroupChatDetailEventDao getGroupChatDetailEventDao() {
        return groupChatDetailEventDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    /**
     * Adding a table means a config field, the clone and scope step, construction, registration, a
     * clear line and a getter like this one, all kept in step.
     */
    public TrendMemberDao getTrendMemberDao() {
        return trendMemberDao;
    }
}
