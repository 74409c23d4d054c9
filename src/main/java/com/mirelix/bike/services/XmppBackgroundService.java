/*
 * A background Service that keeps one Smack XMPP session open and turns server pushes into app
 * actions. onCreate reads the stored XMPP credentials and queues the login runnable on a private
 * HandlerThread. All connection work (login, retries, disconnect) runs on that one thread, so it
 * never overlaps. Smack calls pushListener on its own thread for each chat message from the server
 * account. The listener moves the body to the main thread, where deliver parses it with the app's
 * Gson. deliver then posts an EventBus event, or opens MainActivity for a new-trend push.
 */
package com.mirelix.bike.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.beans.XmppMessageBean;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.event.AcceptFriendEvent;
import com.mirelix.friend.event.ReceviceShareLocOneEvent;
import com.mirelix.friend.event.ReceviceShareLocRealTimeEvent;
import com.mirelix.friend.event.ReceviceStopShareLocEvent;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.hitchhike.event.HitchhikeDriverAcceptTripEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikePayReceivedEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikeTripStatusEvent;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Keeps the signed-in account logged in at the XMPP server (domain Constants.SERVER_XMPP_SERVICE,
 * reached at the manifest meta-data "XMPP_HOST") while MainActivity runs, and turns the pushes
 * from Constants.SERVER_XMPP_ACCOUNT (XmppMessageBean JSON) into EventBus events.
 */
public class XmppBackgroundService extends Service {
    private static final String TAG = XmppBackgroundService.class.getSimpleName();
    /** Wait before the next try when logging in fails; a dropped session reconnects by itself. */
    private static final long RETRY_DELAY = 10 * 1000;

    /**
     * Pushes are handed to this main-thread handler, so EventBus posts and startActivity in
     * deliver always run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * thread and worker form a single serial queue. Both login attempts and the disconnect in
     * onDestroy go through it, so the connection field is only written and read there.
     */
    private HandlerThread thread;
    private Handler worker;
    private XMPPTCPConnection connection;
    private String user;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        PersonBean personBean = PersistUtils.findPersonBean();
        // The credentials are read once here. A changed account is only picked up when the service
        // is created again.
        user = personBean.credential.getXmppUser();
        password = personBean.credential.getXmppPass();
        thread = new HandlerThread(TAG);
        thread.start();
        worker = new Handler(thread.getLooper());
        // The login is posted rather than run here because connecting is network I/O, which must
        // stay off the main thread.
        worker.post(login);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed. The restart runs
        // onCreate again, which logs in afresh.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Hands out a Binder with no methods of its own, so a bound client only keeps the service
        // alive and gets nothing to call.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Removes a pending delayed retry so the service does not log in again after being
        // destroyed.
        worker.removeCallbacks(login);
        // The disconnect is queued behind any login still running on the worker. It therefore
        // closes the connection that login made, and only then quits the thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.disconnect();
                }
                thread.quit();
            }
        });
        super.onDestroy();
    }

    private final Runnable login = new Runnable() {
        @Override
        public void run() {
            try {
                // The host comes from this package's manifest meta-data under "XMPP_HOST", while
                // the service name and port come from Constants.
                String host = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("XMPP_HOST");
                connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(user, password)
                        .setServiceName(Constants.SERVER_XMPP_SERVICE)
                        .setHost(host)
                        .setPort(Constants.SERVER_XMPP_PORT)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .build());
                // Only message stanzas whose bare sender matches Constants.SERVER_XMPP_ACCOUNT
                // reach pushListener. Messages from any other address are ignored.
                connection.addSyncStanzaListener(pushListener, new AndFilter(StanzaTypeFilter.MESSAGE,
                        FromMatchesFilter.createBare(Constants.SERVER_XMPP_ACCOUNT)));
                // Automatic reconnection takes care of sessions that drop after this point, so the
                // retry below only covers failures during the first connect or login.
                ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
                connection.connect().login();
                Log.d(TAG, "xmpp logged in as " + user);
            } catch (Exception e) {
                Log.w(TAG, "xmpp login failed, retrying", e);
                // The half-built connection is closed before the retry, since every attempt builds
                // a brand-new one and overwrites the field.
                if (connection != null) {
                    connection.disconnect();
                }
                // Reschedules this same runnable on the worker. For example, a login that fails at
                // 0 s is tried again at 10 s, and then every 10 s until it works or onDestroy
                // removes it.
                worker.postDelayed(this, RETRY_DELAY);
            }
        }
    };

    private final StanzaListener pushListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza stanza) {
            // Messages with no body carry no push and are skipped.
            final String body = ((Message) stanza).getBody();
            if (body != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(body);
                    }
                });
            }
        }
    };

    /** Decodes one push and posts its event; kinds that nothing in the app receives are dropped. */
    private void deliver(String json) {
        // The app's shared Gson is used so that pushes and events are parsed the same way as REST
        // replies.
        Gson gson = RestClient.getGson();
        Object event = null;
        try {
            XmppMessageBean push = gson.fromJson(json, XmppMessageBean.class);
            // The nested message is turned back into a JSON string so each branch can re-parse it
            // as the type it needs: a JSONObject for location pushes, or an event class for
            // hitchhike pushes.
            String message = gson.toJson(push.message);
            if (push.type == XmppMessageBean.TYPE_LOCATION) {
                // The receivers read the sender's action body from the "body" attribute.
                EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                emMessage.setFrom(push.userId);
                emMessage.setAttribute("body", new JSONObject(message));
                // For example, a push of type TYPE_LOCATION with subType SUB_REAL_GEO ends up as a
                // ReceviceShareLocRealTimeEvent. An unknown location subType leaves event null, so
                // nothing is posted.
                if (push.subType == XmppMessageBean.SUB_GEO_ONCE) {
                    event = new ReceviceShareLocOneEvent(emMessage);
                } else if (push.subType == XmppMessageBean.SUB_REAL_GEO) {
                    event = new ReceviceShareLocRealTimeEvent(emMessage);
                } else if (push.subType == XmppMessageBean.SUB_STOP_REAL_GEO) {
                    event = new ReceviceStopShareLocEvent(emMessage);
                }
            } else if (push.type == XmppMessageBean.TYPE_FRIEND
                    && push.subType == XmppMessageBean.SUB_FRIEND_ACCEPTED) {
                // Only the sender's user id is passed on; the nested message is not read for
                // friend pushes.
                AcceptFriendEvent accepted = new AcceptFriendEvent();
                accepted.fromUserId = push.userId;
                event = accepted;
            } else if (push.type == XmppMessageBean.TYPE_HITCHHIKE) {
                if (push.subType == XmppMessageBean.SUB_TRIP_ACCEPTED) {
                    event = gson.fromJson(message, HitchhikeDriverAcceptTripEvent.class);
                } else if (push.subType == XmppMessageBean.SUB_TRIP_STATUS) {
                    event = gson.fromJson(message, HitchhikeTripStatusEvent.class);
                } else if (push.subType == XmppMessageBean.SUB_TRIP_PAID) {
                    event = gson.fromJson(message, HitchhikePayReceivedEvent.class);
                }
            } else if (push.type == XmppMessageBean.TYPE_TREND
                    && push.subType == XmppMessageBean.SUB_NEW_TREND) {
                // A new-trend push posts no event and opens MainActivity instead. NEW_TASK is
                // needed to start an activity from a Service, and SINGLE_TOP hands the extras to
                // an instance already on top instead of stacking a new one.
                startActivity(new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("action", "notifyNewTrend")
                        .putExtra("resourceId", push.identifier));
            }
        } catch (RuntimeException | JSONException e) {
            // Bad JSON (a Gson RuntimeException), a push that parses to null, or an invalid nested
            // object (JSONException) is logged and dropped without stopping later pushes.
            Log.w(TAG, "bad push " + json, e);
        }
        // Posting happens outside the try, so a handler error in an event subscriber is not caught
        // and logged here as a bad push.
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
