/*
 * A list adapter whose row count comes from arrayList_data, while every row shows the one Route
 * passed to the constructor: distance, start and end clock times, duration, average speed and both
 * addresses. getView ignores position for the data it binds and reads only from tracks. Tapping
 * the row or its location image opens RoadRecordInformationDisplayActivity with the route id and
 * the already formatted speed string. formatDistance turns a metre value into kilometres, with
 * fewer decimals as the value grows, and is used both for distance and for speed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.tboard.ui.activity.RoadRecordInformationDisplayActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 道路信任的主页面轨迹数据列表适配器
 */
public class RoadTrackDataAdapter extends BaseAdapter {
    public Context context;
    public Route tracks;
    /**
     * Sets getCount and getItem only; none of these strings are drawn in a row.
     */
    public ArrayList<String> arrayList_data;
    private long timeStart;
    private long timeEnd;

    public RoadTrackDataAdapter(Context context, ArrayList<String> arrayList_data,
                                Route tracks) {
        this.arrayList_data = arrayList_data;
        this.context = context;
        this.tracks = tracks;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Holds the row's views, found once when a row is inflated, so a recycled convertView skips
     * every findViewById lookup.
     */
    class ViewHolder {
        TextView starttime;
        TextView endtime;
        TextView tv_road_mileage;// 里程
        ImageView imageView_start_location;
        RelativeLayout layout_track_item;// 哪一天轨迹
        TextView tv_record_time;// 记录时间
        TextView tv_start_address;// 开始
        TextView tv_record_speed;// 平均速度
        TextView final_speed_road;// 最终
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;

        if (convertView == null) {
            // 建立ViewHolder对象
            viewholder = new ViewHolder();
            // 使用inflator来打开相对应的item界面
            convertView = LayoutInflater.from(context).inflate(R.layout.road_record_list_track_item,
                    null);
            // 将layout中的控件设置到viewholder里面
            viewholder.starttime = (TextView) convertView.findViewById(R.id.start_time);
            viewholder.endtime = (TextView) convertView.findViewById(R.id.tv_final_road);
            viewholder.imageView_start_location = (ImageView) convertView
                    .findViewById(R.id.img_day_location);
            viewholder.layout_track_item = (RelativeLayout) convertView
                    .findViewById(R.id.layout_track_item);

            viewholder.tv_road_mileage = (TextView) convertView.findViewById(R.id.tv_road_mileage);
            viewholder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
            viewholder.tv_record_speed = (TextView) convertView.findViewById(R.id.tv_record_speed);
            viewholder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
            viewholder.final_speed_road = (TextView) convertView.findViewById(R.id.final_speed_road);

            // 将整个item设置TAG
            convertView.setTag(viewholder);
        } else {
            // 将convertView中的ViewHolder对象还原给viewholder
            viewholder = (ViewHolder) convertView.getTag();
        }

        // 设置显示数据
        /**
         * 从数据库查出相应的数据-----里程数,平均速度，时间，
         * */
        long distance;// 返回为米，由开始到结束
        // Metres, per the existing note; formatDistance divides by 1000, so 2350 becomes "2.35km".
        distance = tracks.getDistance();
        String mileage = formatDistance(distance)+"km";
        long starttime = tracks.getStartTime();
        long endtime = tracks.getEndTime();
        // "HH:mm" is a 24-hour clock in the default time zone; DateFormat.format accepts the long
        // millisecond values as Numbers.
        SimpleDateFormat dateFm = new SimpleDateFormat("HH:mm");
        String datestarttime = dateFm.format(starttime);
        String dateendtime = dateFm.format(endtime);
        // Elapsed milliseconds; each branch below first truncates it to whole seconds.
        long timediff = endtime - starttime;
        String timeshow = "0";
        // 45000 ms gives "45s"; 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "2m5s";
        // 3725000 ms gives 1 hour and 62 - 60 = 2 minutes, so "1h2m". A negative difference also
        // lands here and yields negative seconds.
        if (timediff / 1000 < 60) {
            timeshow = timediff / 1000 + "s";
        } else if ((timediff / 1000) >= 60 && (timediff / 1000) < 60 * 60) {
            timeshow = (timediff / (60 * 1000)) + "m" + (((timediff / 1000) - (60 * (timediff / (60 * 1000))))) + "s";
        } else if ((timediff / 1000) >= 60 * 60) {
            timeshow = (timediff / (60 * 60 * 1000)) + "h" + ((timediff / (60 * 1000)) - ((60 * (timediff / (60 * 60 * 1000))))) + "m";
        }
        // Metres per whole second times 3600 gives metres per hour, and formatDistance divides by
        // 1000 to get km/h: 5000 m over 1200 s gives 15000, shown as "15.0km/h".
        float speed = ((float) distance / (timediff / 1000)) * 3600;// 单位为米每小时
        // Final because both click listeners below capture it and send it on unchanged.
        final String speedshow = formatDistance(speed)+"km/h";
        String startLocation = tracks.getStartAddress();
        String endLocation = tracks.getEndAddress();

        // Logs both addresses at error level on every bind.
        Log.e("时期位置信息","开始"+startLocation+"结束"+endLocation);

        viewholder.starttime.setText(datestarttime);
        viewholder.endtime.setText(dateendtime);
        viewholder.tv_road_mileage.setText(mileage);
        viewholder.tv_record_time.setText(timeshow);
        viewholder.tv_record_speed.setText(speedshow);
        viewholder.tv_start_address.setText(startLocation);
        viewholder.final_speed_road.setText(endLocation);

        // Listeners are set again on each bind, so a recycled row never keeps a listener from
        // earlier data.
        viewholder.imageView_start_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, RoadRecordInformationDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("trackID", tracks.getId());
                bundle.putString("avespeed", speedshow);
                intent.putExtras(bundle);
                // NEW_TASK lets startActivity run when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewholder.layout_track_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadRecordInformationDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("trackID", tracks.getId());
                bundle.putString("avespeed", speedshow);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Converts metres to kilometres with precision by size: under 10 gives two decimals, 10 to
     * under 100 gives one, and 100 or more gives none. For example 9999 becomes 9.999 and is shown
     * as "10.00", and 123456 becomes "123". A NaN input fails every comparison and returns "0".
     */
    private String formatDistance( float distance){
        String distance_result ="0";
        float distance_km = distance/1000;
        if(distance_km < 10){
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            distance_result = decimalFormat.format(distance_km);
        }else if(distance_km >=10 && distance_km < 100){
            DecimalFormat decimalFormat=new DecimalFormat("0.0");
            distance_result = decimalFormat.format(distance_km);
        }else if(distance_km >=100){
            DecimalFormat decimalFormat=new DecimalFormat("0");
            distance_result = decimalFormat.format(distance_km);
        }
        return distance_result;
    }
}
