package com.mirelix;

import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (REST callbacks arrive there), 10 s at most. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
