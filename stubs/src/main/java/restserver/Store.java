// Stand-in for the app's REST server: the in-memory data, fresh for every server start.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entities are JsonObjects in the shapes of the app's models, keyed by their numeric id
 * (ids come from one counter, so they are unique across kinds and parse as long).
 */
final class Store {
    private long lastId;

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** "provider|account" of a third-party login to the account id. */
    final Map<String, String> thirdParty = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    /** Pending friend requests: addressee id to the ids of those asking. */
    final Map<String, Set<String>> requests = new HashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Account id to {total mileage, total period}. */
    final Map<String, double[]> mileage = new HashMap<>();
    final Map<String, JsonObject> resources = new LinkedHashMap<>();
    final Map<String, Set<String>> votes = new HashMap<>();
    /** Notes by the id of the road report or tingterest track they belong to. */
    final Map<String, List<JsonObject>> notes = new HashMap<>();
    final Map<String, Set<String>> blacklists = new HashMap<>();
    final Map<String, JsonObject> trips = new LinkedHashMap<>();
    final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    final List<JsonObject> ads = new ArrayList<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> tracks = new LinkedHashMap<>();
    final Map<String, Req.Part> files = new HashMap<>();

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** By account id, else by IM id; null when unknown. */
    JsonObject account(String id) {
        if (id == null) {
            return null;
        }
        JsonObject a = accounts.get(id);
        if (a != null) {
            return a;
        }
        for (JsonObject o : accounts.values()) {
            if (id.equals(Req.text(o, "imId"))) {
                return o;
            }
        }
        return null;
    }

    JsonObject needAccount(String id) {
        if (id == null || id.length() == 0) {
            throw new Fail(Fail.MISSING, "missing accountId");
        }
        JsonObject a = account(id);
        if (a == null) {
            throw new Fail(Fail.UNKNOWN_ACCOUNT, "unknown account " + id);
        }
        return a;
    }

    /** The account as others see it: everything but the IM password. */
    static JsonObject publicView(JsonObject account) {
        JsonObject o = account.deepCopy();
        o.remove("imPwd");
        return o;
    }

    static String id(JsonObject o) {
        return Req.text(o, "accountId");
    }

    static Set<String> set(Map<String, Set<String>> m, String key) {
        Set<String> s = m.get(key);
        if (s == null) {
            s = new LinkedHashSet<>();
            m.put(key, s);
        }
        return s;
    }

    /** Keeps an uploaded file and answers the URL it is served back at. */
    String saveFile(Req r, Req.Part part) {
        String id = nextId();
        files.put(id, part);
        return "http://" + r.host + "/files/" + id;
    }

    /** Stores every file part of that name; answers [{link, name}]. */
    JsonArray links(Req r, String partName) {
        JsonArray a = new JsonArray();
        for (Req.Part p : r.files(partName)) {
            JsonObject o = new JsonObject();
            o.addProperty("link", saveFile(r, p));
            o.addProperty("name", p.fileName);
            a.add(o);
        }
        return a;
    }

    /** One page (0-based) of the list; all of it when no page number is given. */
    static JsonArray page(List<? extends JsonElement> all, String pageNumber, String pageSize, int defSize) {
        int size = (int) Req.toNum(pageSize, defSize);
        int from = pageNumber == null ? 0 : (int) Req.toNum(pageNumber, 0) * Math.max(size, 1);
        int to = pageNumber == null ? all.size() : Math.min(all.size(), from + Math.max(size, 1));
        JsonArray a = new JsonArray();
        for (int i = Math.max(from, 0); i < to; i++) {
            a.add(all.get(i));
        }
        return a;
    }
}
