// Stand-in for the app's REST server: its XMPP side, on the local prosody of stubs/xmpp (Smack).
package restserver;

import com.mirelix.bike.support.Constants;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.commands.AdHocCommandNote;
import org.jivesoftware.smackx.commands.RemoteCommand;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.xdata.Form;

import java.io.IOException;
import java.util.Collections;

/**
 * Logs in as Constants.SERVER_XMPP_ACCOUNT (registering it in-band the first time; the server
 * config makes it admin), sends pushes from it and creates accounts with admin commands
 * (XEP-0133): an IM id that exists from an earlier run is deleted with its stored messages first.
 */
final class XmppPush {
    private static final String HOST = "127.0.0.1";
    private static final String PASSWORD = "push-stand-in";
    private static final String ADMIN = "http://jabber.org/protocol/admin#";

    private XMPPTCPConnection connection;

    /** Sends the push's JSON to the IM id. */
    public synchronized void push(String toImId, String json) {
        try {
            Message m = new Message(toImId + "@" + Constants.SERVER_XMPP_SERVICE, Message.Type.chat);
            m.setBody(json);
            connection().sendStanza(m);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** Creates (or makes anew) the IM account. */
    public synchronized void account(String imId, String imPwd) {
        String jid = imId + "@" + Constants.SERVER_XMPP_SERVICE;
        try {
            RemoteCommand delete = command("delete-user");
            Form f = delete.getForm().createAnswerForm();
            f.setAnswer("accountjids", Collections.singletonList(jid));
            complete(delete, f);
            RemoteCommand add = command("add-user");
            f = add.getForm().createAnswerForm();
            f.setAnswer("accountjid", jid);
            f.setAnswer("password", imPwd);
            f.setAnswer("password-verify", imPwd);
            complete(add, f);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    private RemoteCommand command(String name) throws Exception {
        RemoteCommand c = AdHocCommandManager.getAddHocCommandsManager(connection())
                .getRemoteCommand(Constants.SERVER_XMPP_SERVICE, ADMIN + name);
        c.execute();
        return c;
    }

    private static void complete(RemoteCommand c, Form answer) throws Exception {
        c.complete(answer);
        for (AdHocCommandNote note : c.getNotes()) {
            if (note.getType() == AdHocCommandNote.Type.error) {
                throw new IllegalStateException(note.getValue());
            }
        }
    }

    private XMPPTCPConnection connection() throws SmackException, IOException, XMPPException {
        if (connection != null && connection.isAuthenticated()) {
            return connection;
        }
        if (connection != null) {
            connection.disconnect();
        }
        String user = Constants.SERVER_XMPP_ACCOUNT.split("@")[0];
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, PASSWORD)
                .setServiceName(Constants.SERVER_XMPP_SERVICE)
                .setHost(HOST)
                .setPort(Constants.SERVER_XMPP_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        connection.connect();
        AccountManager accounts = AccountManager.getInstance(connection);
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            accounts.createAccount(user, PASSWORD);
        } catch (XMPPException.XMPPErrorException e) {
            // registered by an earlier run
        }
        connection.login();
        return connection;
    }

    private RuntimeException fail(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
    }
}
