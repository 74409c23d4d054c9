/*
 * Checks the ride history in RoadRecordFragment, which groups saved routes by month and then by
 * day, and the detail screen a row opens. It also checks the service that cancels a
 * declined-contact notification. Routes and their points are written straight through PersistUtils
 * before the fragment is added, so the fragment reads them when it is created. Labels are read
 * from the first rows laid out, and the detail screen is built from the intent the row click
 * started.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.persistence.RouteData;
import com.mirelix.bike.services.DeclineContactService;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.activity.RoadRecordInformationDisplayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoadRecordFragmentTest extends AppTest {
    @Test
    public void aRecordedRouteShowsUnderItsMonthAndDayAndOpensItsDetail() {
        // A fixed local time keeps the month and day labels predictable; seconds are set to zero,
        // but milliseconds keep their current value.
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 5, 8, 0, 0);
        long t = start.getTimeInMillis();
        // The route lasts 125000 ms and covers 2500 m, which show below as 2m5s and 2.50km.
        long id = PersistUtils.saveRoute(new Route(null, t, t + 125000, null, null, "起点", "终点", 2500L, 0, 8f, null));
        RouteData point = new RouteData();
        // The point is linked to its route by the route id narrowed to int.
        point.setRouteId((int) id);
        point.setLatitude(39.08);
        point.setLongitude(117.2);
        point.setTime(t);
        point.setSpeed(8f);
        PersistUtils.saveRouteData(point);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoadRecordFragment()).commitNow();
        idle();
        assertEquals("2026年03月", ((TextView) host.findViewById(R.id.road_recond)).getText().toString());
        assertEquals("03月05日", ((TextView) host.findViewById(R.id.tv_item)).getText().toString());
        assertEquals("2.50km", ((TextView) host.findViewById(R.id.tv_road_mileage)).getText().toString());
        assertEquals("2m5s", ((TextView) host.findViewById(R.id.tv_record_time)).getText().toString());

        host.findViewById(R.id.layout_track_item).performClick();
        // The detail screen is started through the application context, so the application's
        // shadow is where the start is recorded.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, detail.getLongExtra("trackID", 0));

        // A fix at the point's place before the detail opens lets its position marker show.
        fix(39.08, 117.2, 0f);
        RoadRecordInformationDisplayActivity shown = Robolectric.buildActivity(RoadRecordInformationDisplayActivity.class, detail).setup().get();
        assertNotNull(shown.findViewById(R.id.expandable_listview));
        assertTrue(shown.myMarker.isVisible());
        // The speed chart of an expanded group shows once however often its row is drawn.
        ExpandableListView groups = (ExpandableListView) shown.findViewById(R.id.expandable_listview);
        groups.expandGroup(0);
        // Measuring and laying out twice draws the expanded group's row twice; a single child in
        // containers shows the chart is added once and not on every draw.
        for (int i = 0; i < 2; i++) {
            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 800);
            idle();
        }
        assertEquals(1, ((ViewGroup) shown.findViewById(R.id.containers)).getChildCount());
    }

    /** Each month lists its own routes; the detail of a route without points opens before any fix. */
    @Test
    public void eachMonthShowsItsOwnRoutesAndTheirAverageSpeed() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 5, 8, 0, 0);
        long march = day.getTimeInMillis();
        day.set(2026, Calendar.FEBRUARY, 5, 8, 0, 0);
        // 5000 m in 1200000 ms, which is 20 minutes, gives 5 km ÷ 1/3 h = 15.0 km/h. The second
        // route falls in the previous month.
        PersistUtils.saveRoute(new Route(null, march, march + 1200000, null, null, "a", "b", 5000L, 0, 8f, null));
        PersistUtils.saveRoute(new Route(null, day.getTimeInMillis(), day.getTimeInMillis() + 125000, null, null, "c", "d", 2500L, 0, 8f, null));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoadRecordFragment()).commitNow();
        idle();
        ListView months = (ListView) host.findViewById(R.id.road_record_list_month);
        // Months are listed newest first, so the first row is the later month.
        View first = months.getChildAt(0);
        assertEquals("2026年03月", ((TextView) first.findViewById(R.id.road_recond)).getText().toString());
        assertEquals("1次", ((TextView) first.findViewById(R.id.tv_max_speed)).getText().toString());
        assertEquals(1, ((ListView) first.findViewById(R.id.road_record_list_day)).getAdapter().getCount());
        assertEquals("15.0km/h", ((TextView) first.findViewById(R.id.tv_record_speed)).getText().toString());
        assertEquals("1次", ((TextView) months.getChildAt(1).findViewById(R.id.tv_max_speed)).getText().toString());

        first.findViewById(R.id.layout_track_item).performClick();
        // This route has no points and no fix has been given; building the detail screen and
        // idling must not throw.
        Robolectric.buildActivity(RoadRecordInformationDisplayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
    }

    @Test
    public void theDeclinedContactNotificationIsCancelled() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are posted so the check can show that only the one named in the intent
        // is cancelled.
        nm.notify(7, new Notification());
        nm.notify(8, new Notification());
        // handleIntent runs the service's work synchronously on this thread.
        Robolectric.buildIntentService(DeclineContactService.class,
                new Intent().putExtra("notificationId", 7)).handleIntent();
        assertNull(shadowOf(nm).getNotification(7));
        assertTrue(shadowOf(nm).getNotification(8) != null);
    }
}
