/*
 * Lists the rides of one month, one row per Route. Each row shows start and end clock times,
 * distance, duration, average speed, the start and end addresses, and the day label at the same
 * position in arrayList_data. The label list and monthTracks are parallel, so entry n of one
 * belongs with entry n of the other. Rows are filled only when the parent is a SubListView that is
 * not in its measuring pass. Tapping the location icon or the row body opens
 * RoadRecordInformationDisplayActivity with the route's id and its formatted average speed.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.tboard.ui.activity.RoadRecordInformationDisplayActivity;
import com.mirelix.tboard.ui.view.SubListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RoadDayAdapter extends BaseAdapter {

    public ArrayList<String> arrayList_data;
    public Context context;
    private long timeStart;
    private long timeEnd;
    private List<Route> monthTracks;
    private Route tracks;

    /**
     * monthTracks must hold at least as many entries as arrayList, since getCount uses the label
     * count while getView indexes monthTracks with the same position.
     */
    public RoadDayAdapter(Context con, ArrayList<String> arrayList, List<Route> monthTracks) {
        this.arrayList_data = arrayList;
        this.context = con;
        this.monthTracks = monthTracks;
    }

    @Override
    public int getCount() {
        return arrayList_data.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row is inflated and its views are looked up once and stored as the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.roadrecord_expand_item, null);
            viewholder.textView = (TextView) convertView.findViewById(R.id.tv_item);
            viewholder.trackListView = (SubListView) convertView.findViewById(R.id.road_record_list_track);
            viewholder.starttime = (TextView) convertView.findViewById(R.id.start_time);
            viewholder.endtime = (TextView) convertView.findViewById(R.id.tv_final_road);
            viewholder.imageView_start_location = (ImageView) convertView.findViewById(R.id.img_day_location);
            viewholder.layout_track_item = (RelativeLayout) convertView.findViewById(R.id.layout_track_item);
            viewholder.tv_road_mileage = (TextView) convertView.findViewById(R.id.tv_road_mileage);
            viewholder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
            viewholder.tv_record_speed = (TextView) convertView.findViewById(R.id.tv_record_speed);
            viewholder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            viewholder.final_speed_road = (TextView) convertView.findViewById(R.id.final_speed_road);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Only fill the row when laid out inside a SubListView that is not measuring
        if (!(parent instanceof SubListView) || ((SubListView) parent).isOnMeasure) {
            return convertView;
        }
        //从集合中拿到坐标点轨迹数据
        tracks = monthTracks.get(position);
        // A null route leaves the row unfilled.
        if(tracks == null) return convertView;
        // Final copy for the click listeners; the field tracks is overwritten on every getView
        // call, so the listeners must not read it.
        final Route track = tracks;

        long distance = tracks.getDistance();
        // The distance is treated as metres, since formatDistance divides by 1000; for example,
        // 12345 becomes "12.3km".
        final String mileage = formatDistance(distance) + "km";
        long starttime = tracks.getStartTime();
        long endtime = tracks.getEndTime();
        // 定义日期格式化的样式
        SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm");
        // 格式化日期

        String datestarttime = format.format(starttime);
        String dateendtime = format.format(endtime);
        // Duration examples: 45000 ms shows "45s", 150000 ms shows "2m30s", and 5400000 ms shows
        // "1h30m", with seconds dropped once the ride reaches an hour.
        long timediff = endtime - starttime;
        String timeshow = "0";
        if (timediff / 1000 < 60) {
            long time = timediff / 1000;
            timeshow = time + "s";
        } else if (timediff / 1000 >= 60 && timediff / 1000 < 3600) {
            long minuts = timediff / (60 * 1000);
            long time = timediff / (1000) - 60 * minuts;
            timeshow = minuts + "m" + time + "s";
        } else if (timediff / 1000 >= 3600) {
            long hour = timediff / (60 * 60 * 1000);
            long minuts = timediff / (60 * 1000) - 60 * hour;
            timeshow = hour + "h" + minuts + "m";
        }
        //平均速度
        float speed = timediff / 1000 > 0 ? (float) distance / (timediff / 1000) * 3600 : 0;
        final String speedshow = formatDistance(speed) + "km/h";
        String startLocation = tracks.getStartAddress();
        String endLocation = tracks.getEndAddress();
        Log.e("时期位置信息", "开始" + startLocation + "结束" + endLocation);
        viewholder.starttime.setText(datestarttime);
        viewholder.endtime.setText(dateendtime);
        viewholder.tv_road_mileage.setText(mileage);
        viewholder.tv_record_time.setText(timeshow);
        viewholder.tv_record_speed.setText(speedshow);
        viewholder.tv_start_address.setText(startLocation);
        viewholder.final_speed_road.setText(endLocation);
        // Both click targets start the same screen. FLAG_ACTIVITY_NEW_TASK is needed because the
        // context may not be an Activity, as when RoadMonthAdapter passes the global context.
        viewholder.imageView_start_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadRecordInformationDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("trackID", track.getId());
                bundle.putString("avespeed", speedshow);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewholder.layout_track_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadRecordInformationDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("trackID", track.getId());
                bundle.putString("avespeed", speedshow);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        viewholder.textView.setText(arrayList_data.get(position).toString());
        return convertView;
    }


    class ViewHolder {
        ImageView imageView_start_location;
        TextView textView;
        TextView starttime;
        TextView endtime;
        TextView tv_road_mileage;
        TextView tv_record_time;
        TextView tv_record_speed;
        TextView tv_start_address;
        TextView final_speed_road;
        ListView trackListView;
        RelativeLayout layout_track_item;
    }

    /**
     * Converts metres to km, with precision set by size: 2500 gives "2.50", 12345 gives "12.3",
     * and 123456 gives "123". A value just under a threshold can round up, so 9999 gives "10.00".
     */
    private String formatDistance(float distance) {
        float distance_km = distance / 1000;
        String distance_result = "0";
        if (distance_km < 10) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            distance_result = decimalFormat.format(distance_km);
        } else if (distance_km >= 10 && distance_km < 100) { //10km-100km 精度改成0.1km
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            distance_result = decimalFormat.format(distance_km);
        } else if (distance_km >= 100) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            distance_result = decimalFormat.format(distance_km);
        }
        return distance_result;
    }


}
