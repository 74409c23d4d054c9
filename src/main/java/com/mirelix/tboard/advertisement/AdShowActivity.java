package com.mirelix.tboard.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.friend.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

public class AdShowActivity extends AppCompatActivity {

    @Bind(R.id.timer)
    TextView timerView;
    @Bind(R.id.big_pic)
    ImageView bigpicView;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adshow);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            // One show: the interval until the next one counts from now, and the ad has one play
            // less.
            AdvertiseManager.getInstance().setPreAdShowTime(SystemClock.elapsedRealtime());
            AdvertiseManager.getInstance().decreasePlayCount();
        }

    }

    /**
     * The image and timer are set up here, after onCreate has bound timerView and bigpicView
     * through ButterKnife.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AdModel adModel = AdvertiseManager.getInstance().getAdModel();
        if (adModel != null) {
            Picasso.with(GlobalContext.getGlobalContext())
                    .load(adModel.bitmap)
                    .fit()
                    .centerInside()
                    .into(bigpicView);
            bigpicView.setClickable(true);
        } else {
            bigpicView.setClickable(false);
        }

        // Counts 4000 ms in 1000 ms ticks. The shown value is rounded seconds minus one, e.g. a
        // tick at about 4000 ms shows 3 and one at about 1000 ms shows 0.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf((int) Math.round(millisUntilFinished / 1000.0) - 1);
                timerView.setText(time);
            }

            // Opens MainActivity and finishes, so the ad screen does not stay on the back stack.
            @Override
            public void onFinish() {
                Intent intent = new Intent(AdShowActivity.this, MainActivity.class);
                startActivity(intent);
                AdShowActivity.this.finish();
            }
        };
        countDownTimer.start();

        bigpicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start ad detail activity
                Intent intent = new Intent(AdShowActivity.this, AdDetailActivity.class);
                startActivity(intent);
                // Cancelling stops onFinish from also opening MainActivity once the detail screen
                // is up. Nulling makes onDestroy skip the cancel. The ad screen closes, so back
                // from the detail does not return to a screen without a countdown.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                finish();
            }
        });
        // Setting the listener made the picture clickable again; without an ad it is not.
        bigpicView.setClickable(adModel != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back is ignored, so this screen is left only when the countdown ends or the image is tapped.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
