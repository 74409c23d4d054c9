/*
 * Gives every test a REST server that is started before the test and stopped after it, on a fixed
 * port. It also gives the tests shared static helpers: draining the main looper, feeding a GPS
 * fix, polling a condition with a deadline, and acting as another user by posting JSON to the
 * server directly. signIn chains signUp and logIn and then saves the account as a member. logIn
 * writes the person, credential and account id into the app's storage the way the login screen
 * does.
 */
package com.mirelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import restserver.RestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh REST stand-in on the port that the manifest names, and waits
 * for the app's asynchronous calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final int PORT = 18089;
    private RestServer server;

    @Before
    public void startServer() {
        server = RestServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void idle() {
        // Runs the tasks due on the main looper, where the app's callbacks and posted work land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix at the place and speed (m/s), as the device's location service hands it over. */
    public static void fix(double lat, double lng, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        // Stamped with the current wall-clock and elapsed-realtime time so the fix reads as fresh,
        // not as time zero.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Goes through the shadow of the app's own location service so registered listeners
        // receive it; idle then runs the callbacks they queued.
        shadowOf((LocationManager) GlobalContext.getGlobalContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** Runs the main looper until the condition holds (REST callbacks arrive there), 30 s at most. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // The looper is drained before each check, so a callback that arrived since the
                // last pass is seen.
                idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is tested only after a check, so a condition that holds is accepted
                // even when the wait ran past 30 s.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 30 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the activity starts another one; returns the intent. */
    public static Intent awaitStarted(final Activity activity) {
        // A one-slot array carries the intent out of the anonymous Callable.
        // getNextStartedActivity removes the intent it returns, so the one from the successful
        // call has to be kept.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Registers an account on the stand-in and stores it as the signed-in user the way the login
     * screen does; returns the account id.
     */
    public static String signIn(String mobile, String password, String nickname) {
        // Registers first, then logs in with a null avatar so the account's own link is stored,
        // then also saves the account as a member.
        signUp(mobile, password, nickname);
        Account acc = logIn(mobile, password, null);
        PersistUtils.saveTrendMember(acc);
        return acc.mAccountId;
    }

    /**
     * Logs a registered account in on the stand-in and stores it as the signed-in user the way the
     * login screen does, with the given avatar link or else the account's own.
     */
    public static Account logIn(String mobile, String password, String avatar) {
        String answer = post("/usermgmt/v1/accounts/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
        // mData is turned into a JSON tree and read again as Account, so its fields fill Account
        // whatever type RestResponse declares for mData.
        Account acc = RestClient.getGson().fromJson(RestClient.getGson().toJsonTree(
                RestClient.getGson().fromJson(answer, RestResponse.class).mData), Account.class);
        PersonBean bean = new PersonBean();
        bean.person.setMobile(acc.mMobile);
        bean.person.setName(acc.mNickName);
        bean.person.setAvatarUrl(avatar != null ? avatar : acc.mAvatar);
        bean.credential.setXmppUser(acc.mImId);
        bean.credential.setXmppPass(acc.mImPwd);
        // The credential gets the literal token "token", not one taken from the answer.
        bean.credential.setToken("token");
        LocalStorage.setAccountId(acc.mAccountId);
        PersistUtils.savePersonCredential(bean);
        AccountUtils.resetAccountCacheInfo();
        return acc;
    }

    /** Registers an account on the stand-in only; returns its id. */
    public static String signUp(String mobile, String password, String nickname) {
        String answer = post("/usermgmt/v1/accounts/register",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\",\"nickname\":\"" + nickname + "\"}");
        // Reads data.accountId from the answer; a refused registration without a data object ends
        // in a NullPointerException here.
        return RestClient.getGson().fromJson(answer, com.google.gson.JsonObject.class)
                .getAsJsonObject("data").get("accountId").getAsString();
    }

    /** a asks, b accepts, on the server. */
    public static void befriend(String a, String b) {
        // Two requests in order: a sends the friend request, then b accepts it. Both answers are
        // ignored.
        post("/usermgmt/v1/friends/add", "{\"accountId\":\"" + a + "\",\"contactId\":\"" + b + "\"}");
        post("/usermgmt/v1/friends/accept", "{\"accountId\":\"" + b + "\",\"contactId\":\"" + a + "\"}");
    }

    /** Posts JSON to the REST stand-in directly (for another account's actions) and returns the answer. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Status codes of 400 and up are read from the error stream, so a refused request
            // still returns its body instead of throwing.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // The \A delimiter turns the whole body into one token; an empty body makes next()
            // throw, and that surfaces as a RuntimeException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
