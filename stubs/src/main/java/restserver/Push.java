// Stand-in for the app's REST server: hands out its pushes and the IM accounts they go to.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Every push body is {type, subType, userId, identifier, message} (the app's XmppMessageBean, whose
 * constants number the types): userId is the account that caused it, identifier the object it is
 * about, message the payload.
 */
final class Push {
    private Push() {
    }

    /** Sends to the account's IM id; does nothing for an unknown account. */
    static void send(Store s, String toAccountId, int type, int subType, String userId, String identifier,
            JsonElement message) {
        JsonObject to = s.account(toAccountId);
        if (to == null) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("subType", subType);
        o.addProperty("userId", userId);
        o.addProperty("identifier", identifier);
        o.add("message", message);
        try {
            RestServer.pushSink().push(Req.text(to, "imId"), o.toString());
        } catch (RuntimeException e) {
            System.err.println("push to " + toAccountId + " failed: " + e);
        }
    }

    /** Creates the IM account (imId, imPwd) of a new account at the sink. */
    static void account(JsonObject a) {
        try {
            RestServer.pushSink().account(Req.text(a, "imId"), Req.text(a, "imPwd"));
        } catch (RuntimeException e) {
            System.err.println("IM account " + Req.text(a, "imId") + " not created: " + e);
        }
    }
}
