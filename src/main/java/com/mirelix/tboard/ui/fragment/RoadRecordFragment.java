/*
 * Lists ride history by month: the adapter gets the distinct month labels of all stored routes
 * together with the routes, and it is refreshed on every resume.
 */
package com.mirelix.tboard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.adapter.RoadMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The ride history: the months of the stored routes, newest first, each with its days.
 */
public class RoadRecordFragment extends Fragment {
    private RoadMonthAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_road_record, container, false);
        // Starts with empty lists so the ListView has an adapter before onResume reads the data.
        mAdapter = new RoadMonthAdapter(getActivity(), new ArrayList<String>(), new ArrayList<Route>());
        ((ListView) view.findViewById(R.id.road_record_list_month)).setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so routes saved while another screen was in front show up on
        // return.
        List<Route> tracks = PersistUtils.getRouteList();
        ArrayList<String> months = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        for (Route track : tracks) {
            String month = format.format(track.getStartTime());
            // Labels follow the order of the route list, and two routes in the same month give
            // only one label.
            if (!months.contains(month)) {
                months.add(month);
            }
        }
        mAdapter.refresh(months, tracks);
    }
}
