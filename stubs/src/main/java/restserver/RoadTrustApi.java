// Stand-in for the app's REST server: road reports, votes, notes, blacklists.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirelix.bike.beans.XmppMessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class RoadTrustApi {
    private final Store s;

    RoadTrustApi(Store s) {
        this.s = s;
    }

    JsonElement route(Req r) {
        if (r.is("POST", "/roadtrust/v1/resources/upload")) return upload(r);
        if (r.is("POST", "/roadtrust/v1/resources/list")) return list(r);
        if (r.is("POST", "/roadtrust/v1/resources/get")) return byAuthor(r);
        if (r.is("POST", "/roadtrust/v1/resources/count")) return count(r);
        if (r.is("POST", "/roadtrust/v1/resources/near")) return near(r);
        if (r.is("POST", "/roadtrust/v1/resources/delete")) return delete(r);
        if (r.is("POST", "/roadtrust/v1/resources/vote")) return vote(r, true);
        if (r.is("POST", "/roadtrust/v1/resources/devote")) return vote(r, false);
        if (r.is("POST", "/roadtrust/v1/notes/new") || r.is("POST", "/tinterest/v1/notes/new")) return newNote(r);
        if (r.is("POST", "/roadtrust/v1/notes/list") || r.is("POST", "/tinterest/v1/notes/list")) return notes(r);
        if (r.is("POST", "/roadtrust/v1/accounts/{id}/blacklists")) return blacklist(r);
        return Req.NO_ROUTE;
    }

    /** Multipart: "params" JSON, one "pic" part per picture, optional "audio". */
    private JsonElement upload(Req r) {
        String author = Store.id(s.needAccount(r.str("accountId")));
        JsonObject res = new JsonObject();
        String id = s.nextId();
        res.addProperty("id", id);
        res.addProperty("accountId", author);
        res.addProperty("createDate", (long) r.num("createDate", System.currentTimeMillis()));
        res.addProperty("title", r.str("title"));
        res.addProperty("trafficType", r.str("trafficType"));
        res.addProperty("playCount", 0);
        res.add("location", r.obj("location"));
        JsonArray pics = s.links(r, "pic");
        JsonArray names = new JsonArray();
        for (JsonElement p : pics) {
            JsonObject n = new JsonObject();
            n.add("orgpicname", p.getAsJsonObject().get("name"));
            names.add(n);
        }
        res.add("pics", pics);
        res.add("thumbnails", pics.deepCopy());
        res.add("orgpicname", names);
        res.add("audios", s.links(r, "audio"));
        s.resources.put(id, res);
        JsonObject news = new JsonObject();
        news.addProperty("action", "notifyNewTrend");
        news.addProperty("resourceId", id);
        news.addProperty("accountId", author);
        news.add("title", res.get("title"));
        for (String to : s.accounts.keySet()) {
            if (!to.equals(author) && !Store.set(s.blacklists, to).contains(author)) {
                Push.send(s, to, XmppMessageBean.TYPE_TREND, XmppMessageBean.SUB_NEW_TREND, author, id, news);
            }
        }
        return view(res, author);
    }

    /** Newest first, within [startDate, endDate]; blacklisted authors and non-friends optional. */
    private JsonElement list(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        double from = r.num("startDate", 0);
        double to = r.num("endDate", Double.MAX_VALUE);
        Set<String> black = Store.set(s.blacklists, me);
        Set<String> friends = Store.set(s.friends, me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject res : newestFirst()) {
            String author = Req.text(res, "accountId");
            double date = res.get("createDate").getAsDouble();
            if ((r.bool("excludeBlackList") && black.contains(author))
                    || (r.bool("onlyShowFriends") && !friends.contains(author) && !author.equals(me))
                    || date < from || date > to) {
                continue;
            }
            out.add(view(res, me));
        }
        return Store.page(out, r.str("pageNumber"), r.str("pageSize"), 15);
    }

    private JsonElement byAuthor(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        String author = r.str("authorId") == null || r.str("authorId").length() == 0 ? me
                : Store.id(s.needAccount(r.str("authorId")));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject res : newestFirst()) {
            if (author.equals(Req.text(res, "accountId"))) {
                mine.add(view(res, me));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", mine.size());
        o.add("resources", Store.page(mine, r.str("pageNumber"), r.str("pageSize"), 15));
        return o;
    }

    private JsonElement count(Req r) {
        String author = Store.id(s.needAccount(r.str("accountId")));
        int n = 0;
        for (JsonObject res : s.resources.values()) {
            n += author.equals(Req.text(res, "accountId")) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("resourcesCount", n);
        return o;
    }

    /** Reports within "range" metres of "location", nearest first, each with its author. */
    private JsonElement near(Req r) {
        JsonObject loc = r.obj("location");
        if (loc == null) {
            throw new Fail(Fail.MISSING, "missing location");
        }
        double lat = Req.toNum(Req.text(loc, "latitude"), Double.NaN);
        double lng = Req.toNum(Req.text(loc, "longitude"), Double.NaN);
        double range = r.num("range", 5000);
        double since = r.num("startDate", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject res : s.resources.values()) {
            JsonObject at = res.get("location").isJsonObject() ? res.getAsJsonObject("location") : null;
            double d = at == null ? Double.NaN : RestServer.distance(lat, lng,
                    Req.toNum(Req.text(at, "latitude"), Double.NaN), Req.toNum(Req.text(at, "longitude"), Double.NaN));
            if (d <= range && res.get("createDate").getAsDouble() >= since) {
                JsonObject v = view(res, r.str("accountId"));
                JsonObject author = Store.publicView(s.account(Req.text(res, "accountId")));
                author.add("id", author.get("accountId"));
                v.add("account", author);
                v.addProperty("distance", d);
                out.add(v);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble());
            }
        });
        return Store.page(out, r.str("pageNumber"), r.str("pageSize"), 15);
    }

    private JsonElement delete(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        JsonObject res = resource(r.str("resourceId"));
        if (!me.equals(Req.text(res, "accountId"))) {
            throw new Fail(Fail.NOT_ALLOWED, "not the author");
        }
        String id = Req.text(res, "id");
        s.resources.remove(id);
        s.votes.remove(id);
        s.notes.remove(id);
        return null;
    }

    private JsonElement vote(Req r, boolean up) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        String id = Req.text(resource(r.str("resourceId")), "id");
        Set<String> voters = Store.set(s.votes, id);
        if (up) {
            voters.add(me);
        } else {
            voters.remove(me);
        }
        JsonObject o = new JsonObject();
        o.addProperty("voteCount", voters.size());
        return o;
    }

    /** A note on a road report or a tingterest track; answers a list holding the new note. */
    private JsonElement newNote(Req r) {
        String me = Store.id(s.needAccount(r.str("accountId")));
        String resId = r.need("resId");
        if (!s.resources.containsKey(resId) && !s.tracks.containsKey(resId)) {
            throw new Fail(Fail.NOT_FOUND, "unknown resource " + resId);
        }
        JsonObject n = new JsonObject();
        n.addProperty("noteId", s.nextId());
        n.addProperty("accountId", me);
        n.addProperty("resId", resId);
        n.addProperty("createTime", System.currentTimeMillis());
        n.addProperty("message", r.need("message"));
        notesOf(resId).add(n);
        JsonArray a = new JsonArray();
        a.add(noteView(n));
        return a;
    }

    /** Oldest first, as {notes: [...]}. */
    private JsonElement notes(Req r) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject n : notesOf(r.need("resId"))) {
            views.add(noteView(n));
        }
        JsonObject o = new JsonObject();
        o.add("notes", Store.page(views, r.str("pageNumber"), r.str("pageSize"), 10));
        return o;
    }

    /** Adds the comma-separated blockUserIds; answers the whole list. */
    private JsonElement blacklist(Req r) {
        String me = Store.id(s.needAccount(r.var("id")));
        Set<String> black = Store.set(s.blacklists, me);
        String ids = r.str("blockUserIds");
        for (String id : ids == null ? new String[0] : ids.split("[,;\\s]+")) {
            if (id.length() > 0 && !id.equals(me)) {
                black.add(id);
            }
        }
        JsonArray a = new JsonArray();
        for (String id : black) {
            a.add(id);
        }
        return a;
    }

    private JsonObject resource(String id) {
        if (id == null || id.length() == 0) {
            throw new Fail(Fail.MISSING, "missing resourceId");
        }
        JsonObject res = s.resources.get(id);
        if (res == null) {
            throw new Fail(Fail.NOT_FOUND, "unknown resource " + id);
        }
        return res;
    }

    /** votable is true while the viewer has not voted. */
    private JsonObject view(JsonObject res, String viewer) {
        JsonObject v = res.deepCopy();
        Set<String> voters = Store.set(s.votes, Req.text(res, "id"));
        v.addProperty("voteCount", voters.size());
        v.addProperty("votable", !voters.contains(viewer));
        return v;
    }

    private JsonObject noteView(JsonObject n) {
        JsonObject v = n.deepCopy();
        JsonObject author = s.account(Req.text(n, "accountId"));
        v.add("account", author != null ? Store.publicView(author) : null);
        return v;
    }

    private List<JsonObject> notesOf(String resId) {
        List<JsonObject> l = s.notes.get(resId);
        if (l == null) {
            l = new ArrayList<>();
            s.notes.put(resId, l);
        }
        return l;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>(s.resources.values());
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(y.get("createDate").getAsDouble(), x.get("createDate").getAsDouble());
            }
        });
        return all;
    }
}
