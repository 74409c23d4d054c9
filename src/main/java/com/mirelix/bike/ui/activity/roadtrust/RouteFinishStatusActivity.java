/*
 * Loads the stored route for the "trackId" extra and fills four text views with its distance,
 * duration, average speed and top speed. If no route is found, the views keep their layout text
 * and only the close button does anything.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ActivityBase;

/**
 * The figures of the ride just finished (extra "trackId"), read from its stored route: distance,
 * riding time, average and top speed.
 */
public class RouteFinishStatusActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_finish_status);
        findViewById(R.id.route_finish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Route route = PersistUtils.getRoute(getIntent().getLongExtra("trackId", 0));
        if (route == null) {
            return;
        }
        // A null distance counts as 0 metres.
        long distance = route.getDistance() == null ? 0 : route.getDistance();
        // Duration in milliseconds, taken from the stored start and end times.
        long time = route.getEndTime() - route.getStartTime();
        // Converts metres to km and divides by milliseconds converted to hours: 15000 m over
        // 3600000 ms gives 15.0 km/h. A zero or negative duration gives 0 and avoids a division by
        // zero.
        double avgSpeed = time > 0 ? (distance / 1000.0) / (time / 3600000.0) : 0;
        // A null top speed shows as 0; the stored value goes through convertSpeedToKMH for
        // display.
        float maxSpeed = route.getMaxSpeed() == null ? 0 : route.getMaxSpeed();
        ((TextView) findViewById(R.id.route_finish_distance)).setText(
                getString(R.string.route_finish_distance, FormatUtils.formatDistance2(distance)));
        ((TextView) findViewById(R.id.route_finish_time)).setText(
                getString(R.string.route_finish_time, FormatUtils.formatShortTime(time)));
        ((TextView) findViewById(R.id.route_finish_avg_speed)).setText(
                getString(R.string.route_finish_avg_speed, String.valueOf(FormatUtils.doubleDistance1(avgSpeed))));
        ((TextView) findViewById(R.id.route_finish_max_speed)).setText(
                getString(R.string.route_finish_max_speed, FormatUtils.convertSpeedToKMH(maxSpeed)));
    }
}
