/*
 * Shows a paused-tracking screen that can end in one of two ways, each posted as a
 * SpeedActionEvent on the default EventBus before the screen closes. The stop icon sends
 * ACTION_OVER, while the cancel area or Back sends ACTION_CONTINUE. Subscribers to that event
 * decide what happens to the tracking.
 */
package com.mirelix.bike.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelix.bike.R;
import com.mirelix.bike.event.SpeedActionEvent;
import com.mirelix.tboard.ActivityBase;

import de.greenrobot.event.EventBus;

public class SpeedMeterPausedActivity extends ActivityBase{

    String TAG = SpeedMeterPausedActivity.class.getSimpleName();

    ImageView mImgViewStop;
    RelativeLayout mCancelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_meter_paused);

        mImgViewStop = (ImageView) findViewById(R.id.speed_meter_stop_icon);
        mImgViewStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: stop");
                doStop();
            }
        });

        mCancelLayout = (RelativeLayout) findViewById(R.id.speed_paused_cancel_layout);
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: continue to track");
                doContinue();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // After the superclass handling, Back still posts the continue event, so it behaves like
        // tapping the cancel area.
        super.onBackPressed();
        doContinue();
    }

    // 3: continue tracking
    private void doContinue(){
        EventBus.getDefault().post(new SpeedActionEvent(SpeedActionEvent.ACTION_CONTINUE));
        finish();
    }

    // 2: stop tracking
    private void doStop(){
        // The event is posted before finish, so subscribers receive the stop request even though
        // this screen closes right after.
        EventBus.getDefault().post(new SpeedActionEvent(SpeedActionEvent.ACTION_OVER));
        finish();
    }

}
