package com.mirelix.tboard.ui.activity;

import android.content.Intent;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.BluetoothUtils;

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
        Field f = dial.getClass().getDeclaredField("mAngle");
        f.setAccessible(true);
        return f.getFloat(dial);
    }

    @Test
    public void bluetoothPacketsDriveTheDialsAndHoldOffGpsUntilDisconnect() throws Exception {
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = c.get();
        nextFix(31.0, 121.0, 10f);
        assertEquals(36f, angle(activity, R.id.bigdial), 0);

        BluetoothUtils.startService();
        BluetoothUtils.connect(new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        GlobalContext.getBluetoothSPP().deliver("<045,030,000123,0012,3,0050".getBytes("UTF-8"), null);
        assertEquals(45f, angle(activity, R.id.bigdial), 0);
        assertEquals(3000f, angle(activity, R.id.smalldial), 0);
        nextFix(31.001, 121.0, 10f);
        assertEquals(45f, angle(activity, R.id.bigdial), 0);

        BluetoothUtils.disconnect();
        assertEquals(0f, angle(activity, R.id.smalldial), 0);
        nextFix(31.002, 121.0, 20f);
        assertEquals(72f, angle(activity, R.id.bigdial), 0);
        c.pause().stop().destroy();
    }
}
