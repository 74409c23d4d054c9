// Stand-in for the app's REST server: receives the pushes the server would send over XMPP.
package restserver;

/**
 * Gets one push: the recipient's IM id and a JSON object with type, subType, userId, identifier
 * and message (the app's XmppMessageBean). account creates (or makes anew) an IM account.
 */
public interface PushSink {
    void push(String toImId, String json);

    void account(String imId, String imPwd);
}
