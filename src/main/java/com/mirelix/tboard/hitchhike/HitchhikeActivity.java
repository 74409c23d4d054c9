/*
 * Hosts the two hitchhike tabs and swaps one fragment into the container for the chosen side. The
 * side comes from the saved state or the launch extra, defaults to passenger, and is saved again
 * whenever the screen saves state. The passenger side shows its fragment at once. The driver side
 * first asks the server for the driver profile. When the answer comes, it shows the running trips
 * if a profile exists, or the register form if not.
 */
package com.mirelix.tboard.hitchhike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.trinea.android.common.util.ToastUtils;

import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.bean.Driver;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnGetDriverInfoListener;
import com.mirelix.tboard.hitchhike.register.DriverRegisterFormFragment;
import com.mirelix.tboard.hitchhike.running.DriverRunningTripsFragment;
import com.mirelix.tboard.hitchhike.running.PassengerRunningTripsFragment;
import com.mirelix.tboard.util.TextUtils;

/**
 * The hitchhike hub with a passenger side (my running trips) and a driver side (my running
 * trips, or the register form while the account is not a driver).
 */
public class HitchhikeActivity extends HitchhikeContentActivity implements View.OnClickListener {

    private static final String EXTRA_SIDE = "side";
    public static final int PASSENGER = 0;
    public static final int DRIVER = 1;

    private View mPassengerTab;
    private View mDriverTab;
    private int mSide;

    /**
     * side: 0 passenger, 1 driver, null the default (passenger). A hub already open under the
     * caller is brought back instead of stacking a second one.
     */
    public static Intent newIntent(Integer side) {
        Intent intent = new Intent(GlobalContext.getGlobalContext(), HitchhikeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (side != null) {
            // Left unset when side is null, so onCreate falls back to PASSENGER.
            intent.putExtra(EXTRA_SIDE, side.intValue());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike);
        customizeToolbar((Toolbar) findViewById(R.id.toolbar), R.string.mine_hitchhike);
        mPassengerTab = findViewById(R.id.tab_passenger);
        mDriverTab = findViewById(R.id.tab_driver);
        mPassengerTab.setOnClickListener(this);
        mDriverTab.setOnClickListener(this);
        // Saved state wins over the intent, so after the screen is recreated the user's last tab
        // comes back rather than the launch side.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        showSide(state != null ? state.getInt(EXTRA_SIDE, PASSENGER) : PASSENGER);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_SIDE, mSide);
    }

    @Override
    public void onClick(View v) {
        int side = v == mDriverTab ? DRIVER : PASSENGER;
        // Tapping the tab that is already shown does nothing, so the driver lookup is not
        // repeated.
        if (side != mSide) {
            showSide(side);
        }
    }

    private void showSide(int side) {
        // mSide is set before the request goes out, so the callback can tell whether the user has
        // left the driver tab in the meantime.
        mSide = side;
        mPassengerTab.setSelected(side == PASSENGER);
        mDriverTab.setSelected(side == DRIVER);
        if (side == PASSENGER) {
            showFragment(PassengerRunningTripsFragment.newInstance());
            return;
        }
        HitchhikeNetworkHelper.INSTANCE.getDriver(new OnGetDriverInfoListener() {
            @Override
            public void onSuccess(Driver driver) {
                // A late answer is dropped if the user picked passenger since: tap driver, then
                // passenger before the reply, and the passenger fragment stays.
                if (mSide == DRIVER) {
                    showFragment(driver != null ? DriverRunningTripsFragment.newInstance()
                            : DriverRegisterFormFragment.newInstance());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the container keeps whatever fragment it had; only the toast reports
                // the error.
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // An answer may come after finish; commitAllowingStateLoss also lets it come after state
        // was saved without throwing.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
