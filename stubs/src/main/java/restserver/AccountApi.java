// Stand-in for the app's REST server: accounts, friends, groups, actions, messages, mileage.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mirelix.bike.beans.XmppMessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class AccountApi {
    private static final String[] PROFILE = {"nickName", "signature", "email", "birthday", "address", "province", "city"};

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    JsonElement route(Req r) {
        if (r.is("POST", "/usermgmt/v1/accounts/register")) return register(r);
        if (r.is("POST", "/usermgmt/v1/accounts/login")) return login(r);
        if (r.is("POST", "/usermgmt/v1/accounts/login3rd")) return thirdParty(r);
        if (r.is("POST", "/usermgmt/v1/accounts/update")) return update(r);
        if (r.is("POST", "/usermgmt/v1/accounts/updategeo")) return updateGeo(r);
        if (r.is("POST", "/usermgmt/v1/accounts/obtain")) return Store.publicView(s.needAccount(r.str("accountId")));
        if (r.is("GET", "/usermgmt/v1/accounts")) return listAccounts(r);
        if (r.is("POST", "/usermgmt/v1/accounts/list/geofence")) return nearby(r);
        if (r.is("POST", "/usermgmt/v1/friends/add")) return addFriend(r);
        if (r.is("POST", "/usermgmt/v1/friends/accept")) return acceptFriend(r);
        if (r.is("POST", "/usermgmt/v1/friends/list")) return listFriends(r);
        if (r.is("POST", "/usermgmt/v1/groups/new")) return newGroup(r);
        if (r.is("GET", "/usermgmt/v1/groups/{id}")) return groupView(group(r.var("id"), r.bool("im")));
        if (r.is("POST", "/usermgmt/v1/actions")) return actions(r);
        if (r.is("POST", "/usermgmt/v1/messages")) return message(r);
        if (r.is("POST", "/usermgmt/v1/mileages/new")) return newMileage(r);
        if (r.is("GET", "/usermgmt/v1/mileages/summaries/ranking")) return ranking(r);
        if (r.is("GET", "/usermgmt/v1/mileages/summaries")) return summaries(r);
        return Req.NO_ROUTE;
    }

    private JsonElement register(Req r) {
        String mobile = r.need("mobile");
        String password = r.need("password");
        if (byMobile(mobile) != null) {
            throw new Fail(Fail.TAKEN, "mobile already registered");
        }
        String nick = r.str("nickname") != null ? r.str("nickname") : r.str("nickName");
        JsonObject a = newAccount(nick != null ? nick : mobile, r.obj("location"));
        a.addProperty("mobile", mobile);
        s.passwords.put(Store.id(a), password);
        for (Req.Part p : r.files("avatar")) {
            a.addProperty("avatar", s.saveFile(r, p));
        }
        return session(a);
    }

    private JsonElement login(Req r) {
        JsonObject a = byMobile(r.need("mobile"));
        if (a == null) {
            throw new Fail(Fail.UNKNOWN_ACCOUNT, "unknown account");
        }
        if (!r.need("password").equals(s.passwords.get(Store.id(a)))) {
            throw new Fail(Fail.WRONG_PASSWORD, "wrong password");
        }
        return session(a);
    }

    /** login3rd finds the account of provider + account, creating it once. */
    private JsonElement thirdParty(Req r) {
        String key = r.need("provider") + "|" + r.need("account");
        JsonObject a = s.account(s.thirdParty.get(key));
        if (a == null) {
            a = newAccount(r.str("nickname"), r.obj("location"));
            a.addProperty("avatar", r.str("avatar"));
            a.addProperty("gender", gender(r.str("gender")));
            s.thirdParty.put(key, Store.id(a));
        }
        return session(a);
    }

    private JsonElement update(Req r) {
        JsonObject a = s.needAccount(r.str("accountId"));
        if (r.str("nickname") != null) {
            a.addProperty("nickName", r.str("nickname"));
        }
        for (String k : PROFILE) {
            if (r.str(k) != null) {
                a.addProperty(k, r.str(k));
            }
        }
        if (r.str("gender") != null) {
            a.addProperty("gender", gender(r.str("gender")));
        }
        if (r.obj("location") != null) {
            setLocation(a, r.obj("location"));
        }
        for (Req.Part p : r.files("avatar")) {
            a.addProperty("avatar", s.saveFile(r, p));
        }
        return a.deepCopy();
    }

    private JsonElement updateGeo(Req r) {
        JsonObject a = s.needAccount(r.str("accountId"));
        if (r.obj("location") == null) {
            throw new Fail(Fail.MISSING, "missing location");
        }
        setLocation(a, r.obj("location"));
        return Store.publicView(a);
    }

    private JsonElement listAccounts(Req r) {
        return Store.page(views(s.accounts.values()), r.str("page"), r.str("size"), 15);
    }

    /** Other accounts within "geofence" metres of the posted location, nearest first. */
    private JsonElement nearby(Req r) {
        final JsonObject me = s.needAccount(r.str("accountId"));
        JsonObject loc = r.obj("location");
        double lat = Req.toNum(loc != null ? Req.text(loc, "latitude") : Req.text(me, "lat"), Double.NaN);
        double lng = Req.toNum(loc != null ? Req.text(loc, "longitude") : Req.text(me, "lng"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            throw new Fail(Fail.MISSING, "missing location");
        }
        double fence = r.num("geofence", 5000);
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject a : s.accounts.values()) {
            double d = RestServer.distance(lat, lng, Req.toNum(Req.text(a, "lat"), Double.NaN),
                    Req.toNum(Req.text(a, "lng"), Double.NaN));
            if (a != me && d <= fence) {
                JsonObject v = Store.publicView(a);
                v.addProperty("distanceToMe", d);
                near.add(v);
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(x.get("distanceToMe").getAsDouble(), y.get("distanceToMe").getAsDouble());
            }
        });
        return Store.page(near, r.str("pageNumber"), r.str("pageSize"), 15);
    }

    private JsonElement addFriend(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        String other = Store.id(s.needAccount(r.str("contactId")));
        if (me.equals(other)) {
            throw new Fail(Fail.NOT_ALLOWED, "cannot befriend yourself");
        }
        if (!Store.set(s.friends, me).contains(other) && Store.set(s.requests, other).add(me)) {
            Push.send(s, other, XmppMessageBean.TYPE_FRIEND, XmppMessageBean.SUB_FRIEND_REQUEST, me, me,
                    Store.publicView(s.account(me)));
        }
        return null;
    }

    /** accountId accepts the request that contactId sent earlier. */
    private JsonElement acceptFriend(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        String other = Store.id(s.needAccount(r.str("contactId")));
        if (!Store.set(s.requests, me).remove(other)) {
            throw new Fail(Fail.NOT_FOUND, "no friend request from " + other);
        }
        Store.set(s.requests, other).remove(me);
        Store.set(s.friends, me).add(other);
        Store.set(s.friends, other).add(me);
        Push.send(s, other, XmppMessageBean.TYPE_FRIEND, XmppMessageBean.SUB_FRIEND_ACCEPTED,
                me, me, Store.publicView(s.account(me)));
        return null;
    }

    private JsonElement listFriends(Req r) {
        JsonArray a = new JsonArray();
        for (String id : Store.set(s.friends, Store.id(s.needAccount(r.str("accountId"))))) {
            a.add(Store.publicView(s.account(id)));
        }
        return a;
    }

    private JsonElement newGroup(Req r) {
        String owner = Store.id(s.needAccount(r.str("accountId")));
        JsonObject g = new JsonObject();
        String id = s.nextId();
        g.addProperty("groupId", id);
        g.addProperty("imGroupId", "g" + id);
        g.addProperty("name", r.str("name") != null ? r.str("name") : "group " + id);
        g.addProperty("description", r.str("description"));
        g.addProperty("public", r.bool("isPublic"));
        g.addProperty("approval", r.bool("approval"));
        g.addProperty("maxUsersNumber", (int) r.num("maxUsersNumber", 200));
        g.addProperty("ownerId", owner);
        JsonArray members = new JsonArray();
        members.add(owner);
        String ids = r.str("memberIds");
        for (String m : ids == null ? new String[0] : ids.split("[,;\\s]+")) {
            String member = m.length() > 0 ? Store.id(s.needAccount(m)) : owner;
            if (!members.contains(new JsonPrimitive(member))) {
                members.add(member);
            }
        }
        g.add("memberIds", members);
        s.groups.put(id, g);
        return groupView(g);
    }

    /** A group by service id, or by IM group id when im is true. */
    JsonObject group(String id, boolean im) {
        for (JsonObject g : s.groups.values()) {
            if (id != null && id.equals(Req.text(g, im ? "imGroupId" : "groupId"))) {
                return g;
            }
        }
        throw new Fail(Fail.NOT_FOUND, "unknown group " + id);
    }

    private JsonElement groupView(JsonObject g) {
        JsonObject v = g.deepCopy();
        v.remove("memberIds");
        v.remove("ownerId");
        JsonObject owner = Store.publicView(s.account(Req.text(g, "ownerId")));
        v.add("owner", owner);
        JsonArray admins = new JsonArray();
        admins.add(owner);
        v.add("admins", admins);
        JsonArray members = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("memberIds")) {
            members.add(Store.publicView(s.account(m.getAsString())));
        }
        v.add("members", members);
        return v;
    }

    /** Location sharing: forwards actionBody to the target user or to the group's other members. */
    private JsonElement actions(Req r) {
        String from = Store.id(s.needAccount(r.str("accountId")));
        String action = r.need("actionType");
        int sub;
        if (action.equals("send_geo_once")) {
            sub = XmppMessageBean.SUB_GEO_ONCE;
        } else if (action.equals("send_real_geo")) {
            sub = XmppMessageBean.SUB_REAL_GEO;
        } else if (action.equals("stop_real_geo")) {
            sub = XmppMessageBean.SUB_STOP_REAL_GEO;
        } else if (action.equals("send_poi")) {
            sub = XmppMessageBean.SUB_POI;
        } else {
            throw new Fail(Fail.MISSING, "unknown actionType " + action);
        }
        String target = r.need("targetId");
        for (String to : recipients(r.str("targetType"), target, from)) {
            Push.send(s, to, XmppMessageBean.TYPE_LOCATION, sub, from, target, r.in.get("actionBody"));
        }
        return null;
    }

    private JsonElement message(Req r) {
        String from = Store.id(s.needAccount(r.str("accountId")));
        String target = r.need("targetId");
        JsonObject m = new JsonObject();
        m.addProperty("id", s.nextId());
        m.addProperty("accountId", from);
        m.addProperty("targetType", r.str("targetType"));
        m.addProperty("targetId", target);
        m.addProperty("message", r.need("message"));
        m.addProperty("createTime", System.currentTimeMillis());
        for (String to : recipients(r.str("targetType"), target, from)) {
            Push.send(s, to, XmppMessageBean.TYPE_CHAT, XmppMessageBean.SUB_TEXT, from, target, m.get("message"));
        }
        return m;
    }

    private List<String> recipients(String targetType, String target, String from) {
        List<String> to = new ArrayList<>();
        if ("groups".equals(targetType)) {
            for (JsonElement m : group(target, false).getAsJsonArray("memberIds")) {
                if (!m.getAsString().equals(from)) {
                    to.add(m.getAsString());
                }
            }
        } else {
            to.add(Store.id(s.needAccount(target)));
        }
        return to;
    }

    private JsonElement newMileage(Req r) {
        JsonObject a = s.needAccount(r.str("accountId"));
        double[] sum = total(Store.id(a));
        sum[0] += r.num("mileage", 0);
        sum[1] += r.num("period", 0);
        return summary(a);
    }

    /** forSelf=true: the account's totals; otherwise the account and its friends ranked by mileage. */
    private JsonElement summaries(Req r) {
        if (r.bool("forSelf")) {
            return summary(s.needAccount(r.str("accountId")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : ranked(r.str("accountId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("accountId", Store.id(a));
            o.addProperty("mileage", total(Store.id(a))[0]);
            o.addProperty("period", (long) total(Store.id(a))[1]);
            list.add(o);
        }
        return list;
    }

    private JsonElement ranking(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("ranking", ranked(r.str("accountId")).indexOf(s.needAccount(r.str("accountId"))) + 1);
        return o;
    }

    private List<JsonObject> ranked(String accountId) {
        List<JsonObject> all = new ArrayList<>();
        all.add(s.needAccount(accountId));
        for (String id : Store.set(s.friends, Store.id(all.get(0)))) {
            all.add(s.account(id));
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(total(Store.id(y))[0], total(Store.id(x))[0]);
            }
        });
        return all;
    }

    private JsonObject summary(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("period", (long) total(Store.id(a))[1]);
        o.addProperty("mileage", total(Store.id(a))[0]);
        o.add("account", Store.publicView(a));
        return o;
    }

    private double[] total(String accountId) {
        double[] t = s.mileage.get(accountId);
        if (t == null) {
            t = new double[2];
            s.mileage.put(accountId, t);
        }
        return t;
    }

    private JsonObject newAccount(String nickName, JsonObject location) {
        JsonObject a = new JsonObject();
        String id = s.nextId();
        a.addProperty("accountId", id);
        a.addProperty("uniqueId", UUID.randomUUID().toString());
        a.addProperty("nickName", nickName);
        // No avatar until one is uploaded; the field is there (null) as the app's parsers expect.
        a.add("avatar", JsonNull.INSTANCE);
        // The app uses its XMPP user name as its account id, so the IM id is the account id.
        a.addProperty("imId", id);
        a.addProperty("imPwd", UUID.randomUUID().toString().substring(0, 12));
        a.addProperty("gender", 0);
        if (location != null) {
            setLocation(a, location);
        }
        s.accounts.put(id, a);
        Push.account(a);
        return a;
    }

    private static void setLocation(JsonObject a, JsonObject loc) {
        a.addProperty("lng", Req.text(loc, "longitude"));
        a.addProperty("lat", Req.text(loc, "latitude"));
        a.addProperty("province", Req.text(loc, "province"));
        a.addProperty("city", Req.text(loc, "city"));
        a.addProperty("geoTime", (long) Req.toNum(Req.text(loc, "time"), System.currentTimeMillis()));
    }

    /** The account itself (with its IM password) plus a fresh token. */
    private static JsonObject session(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("token", UUID.randomUUID().toString());
        return o;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject a : s.accounts.values()) {
            if (mobile.equals(Req.text(a, "mobile"))) {
                return a;
            }
        }
        return null;
    }

    private static List<JsonObject> views(Iterable<JsonObject> accounts) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : accounts) {
            l.add(Store.publicView(a));
        }
        return l;
    }

    /** 1 male, 2 female, 0 unknown; numbers are kept as they are. */
    private static int gender(String g) {
        if (g == null) {
            return 0;
        }
        String v = g.trim().toLowerCase();
        if (v.matches("-?\\d+")) {
            return Integer.parseInt(v);
        }
        return v.equals("男") || v.startsWith("m") ? 1 : v.equals("女") || v.startsWith("f") ? 2 : 0;
    }
}
