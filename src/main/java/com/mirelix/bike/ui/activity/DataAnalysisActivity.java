/*
 * Reads all stored routes through PersistUtils in one pass on the UI thread. It adds up count,
 * distance and duration, keeps the highest max speed, and derives an average speed. Each figure is
 * then written into its TextView using the route-finish format strings.
 */
package com.mirelix.bike.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ActivityBase;

/**
 * Sums up the finished rides stored on the phone: their number, distance, riding time, average
 * speed and top speed.
 */
public class DataAnalysisActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis);

        long distance = 0;
        long time = 0;
        float maxSpeed = 0;
        int rides = 0;
        for (Route route : PersistUtils.getRouteList()) {
            rides++;
            // A route with no distance adds 0, but it still counts toward rides and time.
            distance += route.getDistance() == null ? 0 : route.getDistance();
            time += route.getEndTime() - route.getStartTime();
            // A null max speed is skipped, and with no routes the maximum stays 0.
            if (route.getMaxSpeed() != null && route.getMaxSpeed() > maxSpeed) {
                maxSpeed = route.getMaxSpeed();
            }
        }
        // Dividing by 1000 and by 3600000 scales distance and time before dividing them, and zero
        // time gives 0 instead of dividing by zero. For example, distance 15000 over time 1800000
        // gives 15 / 0.5 = 30.0.
        double avgSpeed = time > 0 ? (distance / 1000.0) / (time / 3600000.0) : 0;
        ((TextView) findViewById(R.id.data_rides)).setText(getString(R.string.data_rides, rides));
        ((TextView) findViewById(R.id.data_distance)).setText(
                getString(R.string.route_finish_distance, FormatUtils.formatDistance2(distance)));
        ((TextView) findViewById(R.id.data_time)).setText(
                getString(R.string.route_finish_time, FormatUtils.formatShortTime(time)));
        ((TextView) findViewById(R.id.data_avg_speed)).setText(
                getString(R.string.route_finish_avg_speed, String.valueOf(FormatUtils.doubleDistance1(avgSpeed))));
        ((TextView) findViewById(R.id.data_max_speed)).setText(
                getString(R.string.route_finish_max_speed, FormatUtils.convertSpeedToKMH(maxSpeed)));
    }
}
