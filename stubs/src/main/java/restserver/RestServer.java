// Stand-in for the app's REST server: a small in-memory HTTP server on 127.0.0.1.
package restserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers {"errorCode": "0", "data": ...} on success and {"errorCode": code, "message": ...,
 * "data": null} on failure (codes in Fail). Requests are handled one at a time on the server's
 * dispatcher thread, so a push must not call the server back synchronously.
 */
public final class RestServer {
    /** Where pushes go and IM accounts are made: the local XMPP server (stubs/xmpp). */
    private static final XmppPush pushSink = new XmppPush();

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Store store = new Store();
    private final AccountApi accounts = new AccountApi(store);
    private final RoadTrustApi roadTrust = new RoadTrustApi(store);
    private final HitchhikeApi hitchhike = new HitchhikeApi(store);
    private final InterestApi interest = new InterestApi(store);
    private final VersionApi versions = new VersionApi();
    private final HttpServer server;
    private final int port;

    private RestServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /** Binds 127.0.0.1:port with empty data. */
    public static RestServer start(int port) {
        try {
            RestServer rs = new RestServer(port);
            rs.server.start();
            return rs;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    static XmppPush pushSink() {
        return pushSink;
    }

    /** Great-circle distance in metres; NaN when a coordinate is missing. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        JsonObject answer = new JsonObject();
        try {
            Req r = new Req(ex, port);
            if (r.is("GET", "/files/{id}") && store.files.containsKey(r.var("id"))) {
                Req.Part p = store.files.get(r.var("id"));
                send(ex, HttpURLConnection.HTTP_OK, p.contentType != null ? p.contentType : "application/octet-stream", p.data);
                return;
            }
            JsonElement data = dispatch(r);
            if (data == Req.NO_ROUTE) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                answer.addProperty("errorCode", "404");
                answer.addProperty("message", "no route for " + r.method + " " + r.path);
            } else {
                answer.addProperty("errorCode", "0");
                answer.add("data", data);
            }
        } catch (Fail f) {
            status = f.httpStatus;
            answer.addProperty("errorCode", f.code);
            answer.addProperty("message", f.getMessage());
            answer.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer.addProperty("errorCode", "500");
            answer.addProperty("message", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement dispatch(Req r) {
        JsonElement data = accounts.route(r);
        if (data == Req.NO_ROUTE) {
            data = roadTrust.route(r);
        }
        if (data == Req.NO_ROUTE) {
            data = hitchhike.route(r);
        }
        if (data == Req.NO_ROUTE) {
            data = interest.route(r);
        }
        if (data == Req.NO_ROUTE) {
            data = versions.route(r);
        }
        return data;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
