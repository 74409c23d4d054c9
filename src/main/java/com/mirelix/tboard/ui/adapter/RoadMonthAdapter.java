/*
 * Lists months, one row per label in arrayList_month, each with a nested SubListView of that
 * month's rides. For every row, getView scans all of monthTracks and keeps the routes whose start
 * time formats to the row's label. It then hands those routes and their day labels to a new
 * RoadDayAdapter. refresh replaces both lists and redraws.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.ui.view.SubListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RoadMonthAdapter extends BaseAdapter {

    public ArrayList<String> arrayList_month;
    public Context context;
    /**
     * Holds only the adapter built for the row drawn last; every getView call replaces it.
     */
    RoadDayAdapter roadDayAdapter;
    private ArrayList<String> arrayList_data = new ArrayList<String>();
    private TextView tv_number;
    private List<Route> monthTracks;
    private long timeStart;
    private long timeEnd;

    public RoadMonthAdapter(Context con, ArrayList<String> arrayList, List<Route> tracks) {
        this.context = con;
        this.arrayList_month = arrayList;
        this.monthTracks = tracks;
    }

    @Override
    public int getCount() {
        return arrayList_month.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_month.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.roadrocad_expandable, null);
            viewholder.textView = (TextView) convertView.findViewById(R.id.road_recond);
            viewholder.subListView = (SubListView) convertView.findViewById(R.id.road_record_list_day);
            viewholder.tv_number = (TextView) convertView.findViewById(R.id.tv_max_speed);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Day labels are built from the tracks of this row's month only, whose start time gives
        // the row's "yyyy年MM月" text. The labels use the "MM月dd日" format.
        ArrayList<String> arrayListDay = new ArrayList<String>();
        List<Route> rowTracks = new ArrayList<Route>();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
        // Routes are matched by formatting their start time in the default time zone, so each
        // label in arrayList_month must be written in the same "yyyy年MM月" form. A label with no
        // matching routes gives an empty nested list and "0次".
        for (int i = 0; i < monthTracks.size(); i++) {
            if (!monthFormat.format(monthTracks.get(i).getStartTime()).equals(arrayList_month.get(position))) {
                continue;
            }
            rowTracks.add(monthTracks.get(i));
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            String datestarttime = format.format(monthTracks.get(i).getStartTime());
            arrayListDay.add(datestarttime);
        }

        // Built fresh per call so the day labels and routes stay at matching positions, as
        // RoadDayAdapter requires. It receives the global context rather than this adapter's
        // context.
        roadDayAdapter = new RoadDayAdapter(GlobalContext.getGlobalContext(), arrayListDay, rowTracks);

        viewholder.subListView.setAdapter(roadDayAdapter);

        viewholder.textView.setText(arrayList_month.get(position).toString());
        // Shows the number of this month's tracks followed by "次".
        viewholder.tv_number.setText(rowTracks.size() + "次");

        return convertView;
    }

    class ViewHolder {
        TextView textView;
        SubListView subListView;
        TextView tv_number;

    }

    /**
     * Both lists are stored as passed; the nested day lists are rebuilt during the redraw that
     * notifyDataSetChanged triggers.
     */
    public void refresh(ArrayList<String> arraylist_month, List<Route> tracks) {
        this.arrayList_month = arraylist_month;
        this.monthTracks = tracks;
        notifyDataSetChanged();
    }
}
