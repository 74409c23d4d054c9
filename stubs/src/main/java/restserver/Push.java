// Stand-in for the app's REST server: the push types it sends and the call that hands them out.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Every push body is {type, subType, userId, identifier, message}: userId is the account that
 * caused it, identifier the object it is about, message the payload.
 */
final class Push {
    static final int TYPE_FRIEND = 1;
    static final int SUB_FRIEND_REQUEST = 1;
    static final int SUB_FRIEND_ACCEPTED = 2;

    static final int TYPE_LOCATION = 2;
    static final int SUB_GEO_ONCE = 1;
    static final int SUB_REAL_GEO = 2;
    static final int SUB_STOP_REAL_GEO = 3;
    static final int SUB_POI = 4;

    static final int TYPE_CHAT = 3;
    static final int SUB_TEXT = 1;

    static final int TYPE_HITCHHIKE = 4;
    static final int SUB_TRIP_NEW = 1;
    static final int SUB_TRIP_ACCEPTED = 2;
    static final int SUB_TRIP_STATUS = 3;
    static final int SUB_TRIP_PAID = 4;

    static final int TYPE_TREND = 5;
    static final int SUB_NEW_TREND = 1;

    private Push() {
    }

    /** Sends to the account's IM id; does nothing for an unknown account or without a sink. */
    static void send(Store s, String toAccountId, int type, int subType, String userId, String identifier,
            JsonElement message) {
        JsonObject to = s.account(toAccountId);
        PushSink sink = RestServer.pushSink();
        if (to == null || sink == null) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("subType", subType);
        o.addProperty("userId", userId);
        o.addProperty("identifier", identifier);
        o.add("message", message);
        try {
            sink.push(Req.text(to, "imId"), o.toString());
        } catch (RuntimeException e) {
            System.err.println("push to " + toAccountId + " failed: " + e);
        }
    }
}
