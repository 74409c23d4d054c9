package com.mirelix.tboard.hitchhike;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.LocationController;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;


/** Shared steps of the hitchhike tests: a fresh fix, trips made on the server, screens opened. */
public abstract class HitchhikeTest extends AppTest {

    @Before
    public void freshFix() {
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        fix(39.91, 116.40, 0f);
    }

    /** Creates a trip for the passenger on the server; returns its id. */
    static String trip(String passengerId, String to) {
        String answer = post("/roadtrust/v1/renttrips", "{\"accountId\":\"" + passengerId + "\",\"fromaddress\":\"天安门广场\","
                + "\"toaddress\":\"" + to + "\",\"startLat\":39.90,\"startLng\":116.39,\"endLat\":39.99,\"endLng\":116.27}");
        return data(answer).get("rentTripId").getAsString();
    }

    /** Registers the account as a driver on the server. */
    static String driver(String id) {
        post("/roadtrust/v1/drivers", "{\"accountId\":\"" + id + "\",\"brand\":\"大众\",\"license\":\"京A12345\"}");
        return id;
    }

    static String status(String tripId, int status) {
        return post("/roadtrust/v1/renttrip/status", "{\"rentTripId\":\"" + tripId + "\",\"status\":" + status + "}");
    }

    static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** The trip as the passenger's finished/unfinished lists hold it. */
    static JsonObject serverTrip(String passengerId, String tripId) {
        String answer = post("/roadtrust/v1/renttrip/list", "{\"customId\":\"" + passengerId + "\"}");
        for (JsonElement e : new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(tripId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int serverStatus(String passengerId, String tripId) {
        return serverTrip(passengerId, tripId).get("status").getAsInt();
    }

    /** Waits for the activity's next start and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = awaitStarted(from);
        if (!type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Waits until the screen's ticket list holds n tickets. */
    static void awaitCount(final Activity a, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                SuperRecyclerView list = (SuperRecyclerView) a.findViewById(R.id.ticket_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    /** With the server down, a pull to refresh and a load-more fail and leave no spinner on. */
    <T extends Activity & SwipeRefreshLayout.OnRefreshListener & OnMoreListener> void failWhileDown(T a) {
        stopServer();
        final SuperRecyclerView list = (SuperRecyclerView) a.findViewById(R.id.ticket_list);
        list.setRefreshing(true);
        a.onRefresh();
        list.setLoadingMore(true);
        a.onMoreAsked(0, 0, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !list.getSwipeToRefresh().isRefreshing() && !list.isLoadingMore();
            }
        });
    }

    static void awaitShown(final Activity activity, final int id) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                View v = activity.findViewById(id);
                return v != null && v.isShown();
            }
        });
    }
}
