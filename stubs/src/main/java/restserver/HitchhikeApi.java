// Stand-in for the app's REST server: hitchhike trips (tickets) and drivers.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirelix.bike.beans.XmppMessageBean;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Trips have the app's TicketModel shape. Status: 1 waiting for a driver, 2 cancelled, 3 accepted,
 * 4 picked up, 5 arrived, 6 paid. The app's trip calls look only at the HTTP outcome, so their
 * errors answer 400 (missing input), 404 (unknown id) or 409 (not allowed now), still with an
 * errorCode body; only GET drivers/{id} answers a missing driver with HTTP 200.
 */
final class HitchhikeApi {
    private static final int WAITING = 1;
    private static final int CANCELLED = 2;
    private static final int ACCEPTED = 3;
    private static final int ARRIVED = 5;
    private static final int PAID = 6;

    private final Store s;

    HitchhikeApi(Store s) {
        this.s = s;
    }

    JsonElement route(Req r) {
        if (r.is("GET", "/roadtrust/v1/drivers/{id}")) return driver(r.var("id"));
        try {
            if (r.is("POST", "/roadtrust/v1/renttrips")) return create(r);
            if (r.is("POST", "/roadtrust/v1/renttrips/accept")) return accept(r);
            if (r.is("POST", "/roadtrust/v1/renttrips/pay")) return pay(r);
            if (r.is("POST", "/roadtrust/v1/renttrip/status")) return changeStatus(r);
            if (r.is("POST", "/roadtrust/v1/renttrip/list")) return list(r);
            if (r.is("POST", "/roadtrust/v1/drivers")) return becomeDriver(r);
        } catch (Fail f) {
            int status = f.code.equals(Fail.MISSING) ? HttpURLConnection.HTTP_BAD_REQUEST
                    : f.code.equals(Fail.NOT_ALLOWED) ? HttpURLConnection.HTTP_CONFLICT : HttpURLConnection.HTTP_NOT_FOUND;
            throw new Fail(f.code, status, f.getMessage());
        }
        return Req.NO_ROUTE;
    }

    /** Answers {rentTripId, status}; every driver but the passenger gets a new-trip push. */
    private JsonElement create(Req r) {
        JsonObject passenger = s.needAccount(r.str("accountId"));
        String id = s.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("id", Long.parseLong(id));
        t.addProperty("customId", Long.parseLong(Store.id(passenger)));
        t.add("driverId", null);
        t.addProperty("status", WAITING);
        t.addProperty("fromaddress", r.str("fromaddress"));
        t.addProperty("toaddress", r.str("toaddress"));
        t.addProperty("orderDepartureTime", (long) r.num("departureTime", System.currentTimeMillis()));
        for (String k : new String[] {"startLat", "startLng", "endLat", "endLng"}) {
            t.addProperty(k, r.num(k, 0));
        }
        t.add("money", null);
        s.trips.put(id, t);
        JsonObject call = t.deepCopy();
        call.add("nickname", passenger.get("nickName"));
        call.add("mobile", passenger.get("mobile"));
        for (String driver : s.drivers.keySet()) {
            if (!driver.equals(Store.id(passenger))) {
                Push.send(s, driver, XmppMessageBean.TYPE_HITCHHIKE, XmppMessageBean.SUB_TRIP_NEW,
                        Store.id(passenger), id, call);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("rentTripId", Long.parseLong(id));
        o.addProperty("status", WAITING);
        return o;
    }

    private JsonElement accept(Req r) {
        String driver = Store.id(s.needAccount(r.str("accountId")));
        JsonObject t = trip(r.str("rentTripId"));
        if (!s.drivers.containsKey(driver)) {
            throw new Fail(Fail.NOT_ALLOWED, "not a registered driver");
        }
        if (status(t) > WAITING || !t.get("driverId").isJsonNull() || driver.equals(Req.text(t, "customId"))) {
            throw new Fail(Fail.NOT_ALLOWED, "trip cannot be accepted");
        }
        long now = System.currentTimeMillis();
        t.addProperty("driverId", Long.parseLong(driver));
        t.addProperty("status", ACCEPTED);
        t.addProperty("accepttime", now);
        JsonObject m = new JsonObject();
        m.addProperty("accepttime", now);
        m.addProperty("knightId", driver);
        m.addProperty("lat", r.num("lat", 0));
        m.addProperty("lng", r.num("lng", 0));
        m.addProperty("rentTripId", Req.text(t, "id"));
        m.addProperty("status", ACCEPTED);
        Push.send(s, Req.text(t, "customId"), XmppMessageBean.TYPE_HITCHHIKE, XmppMessageBean.SUB_TRIP_ACCEPTED,
                driver, Req.text(t, "id"), m);
        return t.deepCopy();
    }

    /** Any status 0..6 while the trip is neither cancelled nor paid; both parties get a push. */
    private JsonElement changeStatus(Req r) {
        JsonObject t = trip(r.str("rentTripId"));
        int status = (int) r.num("status", -1);
        if (status < 0 || status > PAID) {
            throw new Fail(Fail.MISSING, "bad status");
        }
        if (status(t) == CANCELLED || status(t) == PAID) {
            throw new Fail(Fail.NOT_ALLOWED, "trip is closed");
        }
        t.addProperty("status", status);
        JsonObject m = new JsonObject();
        m.add("rentTripId", t.get("id"));
        m.addProperty("status", status);
        for (String to : new String[] {Req.text(t, "customId"), Req.text(t, "driverId")}) {
            Push.send(s, to, XmppMessageBean.TYPE_HITCHHIKE, XmppMessageBean.SUB_TRIP_STATUS,
                    null, Req.text(t, "id"), m);
        }
        return t.deepCopy();
    }

    /** The passenger pays an accepted, open trip; it becomes paid and the driver is told. */
    private JsonElement pay(Req r) {
        String payer = Store.id(s.needAccount(r.str("accountId")));
        JsonObject t = trip(r.str("rentTripId"));
        if (!payer.equals(Req.text(t, "customId")) || status(t) < ACCEPTED || status(t) > ARRIVED) {
            throw new Fail(Fail.NOT_ALLOWED, "trip cannot be paid");
        }
        t.addProperty("money", r.num("money", 0));
        t.addProperty("status", PAID);
        JsonObject m = new JsonObject();
        m.addProperty("accountId", payer);
        m.add("money", t.get("money"));
        m.addProperty("rentTripId", Req.text(t, "id"));
        m.addProperty("status", PAID);
        m.addProperty("targetId", Req.text(t, "driverId"));
        Push.send(s, Req.text(t, "driverId"), XmppMessageBean.TYPE_HITCHHIKE, XmppMessageBean.SUB_TRIP_PAID,
                payer, Req.text(t, "id"), m);
        return t.deepCopy();
    }

    /**
     * By passenger (customId) or driver (knightId: his trips plus open ones of others), filtered by
     * the comma-separated statuses; newest first.
     */
    private JsonElement list(Req r) {
        String custom = r.str("customId");
        String knight = r.str("knightId");
        Set<String> statuses = null;
        if (r.str("status") != null && r.str("status").trim().length() > 0) {
            statuses = new HashSet<>();
            Collections.addAll(statuses, r.str("status").trim().split("\\s*[,;]\\s*"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.trips.values()) {
            boolean open = t.get("driverId").isJsonNull() && status(t) <= WAITING;
            boolean mine = custom != null ? custom.equals(Req.text(t, "customId"))
                    : knight == null || knight.equals(Req.text(t, "driverId"))
                    || (open && !knight.equals(Req.text(t, "customId")));
            if (mine && (statuses == null || statuses.contains(String.valueOf(status(t))))) {
                out.add(0, t.deepCopy());
            }
        }
        return Store.page(out, r.str("pageNumber"), r.str("pageSize"), 15);
    }

    private JsonElement becomeDriver(Req r) {
        String id = Store.id(s.needAccount(r.str("accountId")));
        JsonObject d = new JsonObject();
        d.addProperty("id", Long.parseLong(id));
        d.addProperty("vehicleBrand", r.str("brand"));
        d.addProperty("vehicleNumber", r.str("license"));
        s.drivers.put(id, d);
        return d;
    }

    private JsonElement driver(String id) {
        JsonObject a = s.account(id);
        JsonObject d = a == null ? null : s.drivers.get(Store.id(a));
        if (d == null) {
            throw new Fail(Fail.NOT_FOUND, "not a driver: " + id);
        }
        return d.deepCopy();
    }

    private JsonObject trip(String id) {
        if (id == null || id.length() == 0) {
            throw new Fail(Fail.MISSING, "missing rentTripId");
        }
        JsonObject t = s.trips.get(id);
        if (t == null) {
            throw new Fail(Fail.NOT_FOUND, "unknown trip " + id);
        }
        return t;
    }

    private static int status(JsonObject t) {
        return t.get("status").getAsInt();
    }
}
