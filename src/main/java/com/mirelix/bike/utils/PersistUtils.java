/*
 * Wraps the greenDAO session from GlobalContext to store the signed-in user, members, group-id
 * mappings, routes with their points, road reports and the blacklist. Each method fetches the
 * session afresh and runs one query or write; no shared transaction spans calls. Member saves
 * first look up the row by account id, so saving the same account again updates it.
 */
package com.mirelix.bike.utils;

import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.persistence.Credential;
import com.mirelix.bike.persistence.DaoMaster;
import com.mirelix.bike.persistence.DaoSession;
import com.mirelix.bike.persistence.GroupChatDetailEvent;
import com.mirelix.bike.persistence.GroupChatDetailEventDao;
import com.mirelix.bike.persistence.GroupMember;
import com.mirelix.bike.persistence.GroupMemberDao;
import com.mirelix.bike.persistence.Person;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.persistence.RouteDao;
import com.mirelix.bike.persistence.RouteData;
import com.mirelix.bike.persistence.RouteDataDao;
import com.mirelix.bike.persistence.RtResourceEntityDao;
import com.mirelix.bike.persistence.RtBlacklistEntity;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.persistence.TrendMemberDao;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.support.GlobalContext;

import java.util.List;

/**
 * Reads and writes the greenDAO database: the signed-in user, the members met in trends and
 * groups, routes and the blacklist.
 */
public class PersistUtils {
    private static DaoSession session() {
        return GlobalContext.getDaoSession();
    }

    /** The stored person and credential; fresh empty ones when nothing is stored. */
    public static PersonBean findPersonBean() {
        // A field is left unset when its table is empty. The first row is taken because
        // savePersonCredential keeps only one.
        PersonBean bean = new PersonBean();
        List<Person> persons = session().getPersonDao().loadAll();
        if (!persons.isEmpty()) {
            bean.person = persons.get(0);
        }
        List<Credential> credentials = session().getCredentialDao().loadAll();
        if (!credentials.isEmpty()) {
            bean.credential = credentials.get(0);
        }
        return bean;
    }

    /** One person and one credential are kept: the last one saved. */
    public static void savePersonCredential(PersonBean bean) {
        // The tables are cleared before the inserts. Ids are reset to null so greenDAO assigns new
        // keys rather than reusing the old ones. bean.person and bean.credential must be non-null.
        session().getPersonDao().deleteAll();
        session().getCredentialDao().deleteAll();
        bean.person.setId(null);
        bean.credential.setId(null);
        session().getPersonDao().insert(bean.person);
        session().getCredentialDao().insert(bean.credential);
    }

    /** Empties every greenDAO table (DBManager's contacts and messages are cleared apart). */
    public static void clearDatabase() {
        // Drops, then recreates, every greenDAO table; the true flags make missing or existing
        // tables no error. session().clear() then empties the identity cache so earlier loaded
        // entities are not returned from it.
        DaoMaster.dropAllTables(session().getDatabase(), true);
        DaoMaster.createAllTables(session().getDatabase(), true);
        session().clear();
    }

    public static boolean hasTrendMember(String accountId) {
        return getTrendMember(accountId) != null;
    }

    public static TrendMember getTrendMember(String accountId) {
        // limit(1) makes unique() return the first match, or null when there is none, instead of
        // throwing on duplicates.
        return session().getTrendMemberDao().queryBuilder()
                .where(TrendMemberDao.Properties.AccountId.eq(accountId)).limit(1).unique();
    }

    public static void saveTrendMember(Account account) {
        // Reusing the stored row keeps its key, so insertOrReplace updates it instead of adding a
        // second row for the same account.
        TrendMember member = getTrendMember(account.mAccountId);
        if (member == null) {
            member = new TrendMember();
            member.setAccountId(account.mAccountId);
        }
        member.setNickname(AccountUtils.getUserDisplayName(account));
        member.setAvatarUrl(account.mAvatar);
        // Gender is stored as the string form of account.mGender.
        member.setGender(String.valueOf(account.mGender));
        session().getTrendMemberDao().insertOrReplace(member);
    }

    public static GroupMember getGroupMember(String accountId) {
        return session().getGroupMemberDao().queryBuilder()
                .where(GroupMemberDao.Properties.AccountId.eq(accountId)).limit(1).unique();
    }

    public static void saveGroupMember(Account account) {
        // Same update-in-place as saveTrendMember, but gender is not stored for group members.
        GroupMember member = getGroupMember(account.mAccountId);
        if (member == null) {
            member = new GroupMember();
            member.setAccountId(account.mAccountId);
        }
        member.setNickname(AccountUtils.getUserDisplayName(account));
        member.setAvatarUrl(account.mAvatar);
        session().getGroupMemberDao().insertOrReplace(member);
    }

    public static boolean containEaseGroupId(String easeGroupId) {
        // Looks up by chat group id through getServiceGroupId, so true means a mapping row for
        // this group exists.
        return getServiceGroupId(easeGroupId) != null;
    }

    /** The chat group of the server's group id, or null. */
    public static String getEaseGroupId(String serviceGroupId) {
        GroupChatDetailEvent event = session().getGroupChatDetailEventDao().queryBuilder()
                .where(GroupChatDetailEventDao.Properties.Targetid.eq(serviceGroupId)).limit(1).unique();
        return event == null ? null : event.getGroupid();
    }

    /** The server's group id of the chat group, or null. */
    public static String getServiceGroupId(String easeGroupId) {
        GroupChatDetailEvent event = session().getGroupChatDetailEventDao().queryBuilder()
                .where(GroupChatDetailEventDao.Properties.Groupid.eq(easeGroupId)).limit(1).unique();
        return event == null ? null : event.getTargetid();
    }

    /** Stores a new route and returns its id. */
    public static long saveRoute(Route route) {
        // Returns the key greenDAO assigns to the new row.
        return session().getRouteDao().insert(route);
    }

    public static void updateRoute(Route route) {
        session().getRouteDao().update(route);
    }

    public static Route getRoute(long id) {
        // Null when no route has this id.
        return session().getRouteDao().load(id);
    }

    /** The finished routes, newest first. */
    public static List<Route> getRouteList() {
        // Routes without an end time are still being recorded and are left out.
        return session().getRouteDao().queryBuilder().where(RouteDao.Properties.EndTime.isNotNull())
                .orderDesc(RouteDao.Properties.StartTime).list();
    }

    public static void saveRouteData(RouteData data) {
        session().getRouteDataDao().insert(data);
    }

    public static List<RouteData> getRouteDataList(long routeId) {
        // Points come back oldest first, by their time.
        return session().getRouteDataDao().queryBuilder()
                .where(RouteDataDao.Properties.RouteId.eq(routeId))
                .orderAsc(RouteDataDao.Properties.Time).list();
    }

    public static void deleteRtResource(String resourceId) {
        // The id string must be numeric, or Long.valueOf throws NumberFormatException.
        session().getRtResourceEntityDao().deleteByKey(Long.valueOf(resourceId));
    }

    /** Deletes the stored road reports of one author. */
    public static void deleteRtResourcesOf(String accountId) {
        // Deletes directly in SQL, so entities already loaded into the session stay cached.
        session().getRtResourceEntityDao().queryBuilder()
                .where(RtResourceEntityDao.Properties.AccountId.eq(accountId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void saveRtBlacklist(List<RtBlacklistEntity> entities) {
        // Writes the whole list in one transaction; rows whose keys already exist are replaced.
        session().getRtBlacklistEntityDao().insertOrReplaceInTx(entities);
    }
}
