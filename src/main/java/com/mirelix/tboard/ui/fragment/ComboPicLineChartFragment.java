/*
 * Draws a hellocharts line chart from the stored points of one route. x is the number of seconds
 * since the route's first point, and y comes from value, which a subclass can override to plot
 * another quantity.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelix.bike.persistence.RouteData;
import com.mirelix.bike.utils.PersistUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * The speed (km/h) of each stored point of a route over the ride's seconds. The route is the
 * argument's, else the host screen's "trackID".
 */
public class ComboPicLineChartFragment extends Fragment {
    public static ComboPicLineChartFragment newInstance(long trackId) {
        ComboPicLineChartFragment fragment = new ComboPicLineChartFragment();
        Bundle args = new Bundle();
        args.putLong("trackId", trackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LineChartView chart = new LineChartView(getActivity());
        // The two keys differ in case: the argument uses trackId and the host intent uses trackID.
        // When neither is present, route 0 is queried.
        long trackId = getArguments() != null ? getArguments().getLong("trackId")
                : getActivity().getIntent().getLongExtra("trackID", 0);
        List<RouteData> points = PersistUtils.getRouteDataList(trackId);
        List<PointValue> values = new ArrayList<PointValue>();
        for (RouteData point : points) {
            // Times are in milliseconds, so a point 2500 ms after the first gets x = 2.5. An empty
            // route never reaches get(0) and gives an empty line.
            values.add(new PointValue((point.getTime() - points.get(0).getTime()) / 1000f, value(point)));
        }
        List<Line> lines = new ArrayList<Line>();
        lines.add(new Line(values));
        chart.setLineChartData(new LineChartData(lines));
        return chart;
    }

    protected float value(RouteData point) {
        // 3.6 turns metres per second into km/h, so 5 becomes 18.
        return point.getSpeed() * 3.6f;
    }
}
