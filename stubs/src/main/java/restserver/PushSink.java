// Stand-in for the app's REST server: receives the pushes the server would send over XMPP.
package restserver;

/**
 * Gets one push: the recipient's IM id and a JSON object with type, subType, userId, identifier
 * and message (the shape of the app's XmppMessageBean). Types are listed in Push.
 */
public interface PushSink {
    void push(String toImId, String json);
}
