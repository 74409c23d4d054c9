/*
 * Checks that the dashboard dials and mileage texts follow GPS fixes and Bluetooth packets. angle
 * reads a dial's private mAngle by reflection. The first test shows that a connected Bluetooth
 * source takes over the big dial from GPS until it disconnects. The second hosts the dashboard
 * fragment alone and checks the address text and the mileage labels from a packet.
 */
package com.mirelix.tboard.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.BluetoothUtils;
import com.mirelix.tboard.ui.fragment.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import static com.mirelix.tboard.ui.fragment.MapSpeedDashboardFragmentTest.nextFix;
import static org.junit.Assert.assertEquals;

public class DashboardActivityTest extends AppTest {
    private static float angle(DashboardActivity activity, int id) throws Exception {
        Object dial = activity.findViewById(id);
        // getDeclaredField sees only fields declared on the dial's own class, not inherited ones,
        // so the dial's class itself must declare mAngle.
        Field f = dial.getClass().getDeclaredField("mAngle");
        f.setAccessible(true);
        return f.getFloat(dial);
    }

    @Test
    public void bluetoothPacketsDriveTheDialsAndHoldOffGpsUntilDisconnect() throws Exception {
        // The location controller is rebuilt so fixes from nextFix reach the activity started
        // next.
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = c.get();
        nextFix(31.0, 121.0, 10f);
        // A fix at speed 10 gives an angle of 36, and later 20 gives 72, so the big dial follows
        // GPS speed times 3.6.
        assertEquals(36f, angle(activity, R.id.bigdial), 0);

        BluetoothUtils.startService();
        BluetoothUtils.connect(new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        // In this packet, 045 sets the big dial to 45 and 030 sets the small dial to 3000. The
        // next two fields show up as the mileage texts in the second test.
        GlobalContext.getBluetoothSPP().deliver("<045,030,000123,0012,3,0050".getBytes("UTF-8"), null);
        assertEquals(45f, angle(activity, R.id.bigdial), 0);
        assertEquals(3000f, angle(activity, R.id.smalldial), 0);
        nextFix(31.001, 121.0, 10f);
        // While connected, a new GPS fix leaves the big dial at the packet's 45.
        assertEquals(45f, angle(activity, R.id.bigdial), 0);

        BluetoothUtils.disconnect();
        // Disconnecting zeroes the small dial and hands the big dial back to GPS.
        assertEquals(0f, angle(activity, R.id.smalldial), 0);
        nextFix(31.002, 121.0, 20f);
        assertEquals(72f, angle(activity, R.id.bigdial), 0);
        c.pause().stop().destroy();
    }

    @Test
    public void dashboardFragmentLabelsTheMileagesShowsTheAddressAndLetsGoOfBluetooth() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable(); // else the fragment asks its parent activity to turn it on
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setContentView(R.layout.tboard_activity_dashboard); // the fragment finds the mileage texts in its activity
        DashboardFragment f = new DashboardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        fix(39.903182, 116.397755, 0f);
        // A fix at these coordinates must produce this address text in the fragment's location
        // view.
        assertEquals("北京市东城区东长安街1号附近", ((TextView) f.getView().findViewById(R.id.locationinfo)).getText().toString());

        BluetoothUtils.startService();
        BluetoothUtils.connect(new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        GlobalContext.getBluetoothSPP().deliver("<045,030,000123,0012,3,0050".getBytes("UTF-8"), null);
        // The mileage labels keep the packet's leading zeros, 000123 and 0012.
        assertEquals("总里程000123km", ((TextView) host.findViewById(R.id.trip_A)).getText().toString());
        assertEquals("小里程0012km", ((TextView) host.findViewById(R.id.trip_B)).getText().toString());
        // The fragment is removed before disconnecting, so the disconnect reaches no fragment.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        BluetoothUtils.disconnect(); // the gone fragment hears it no more
    }
}
