/*
 * Checks that the device tab of DeviceMainFragment asks to turn Bluetooth on, survives an activity
 * recreation without a duplicate inner tab, and shows the link state once a device is picked. The
 * static Bluetooth link is cleared first. Results are then fed to the inner DeviceMineFragment,
 * which is looked up by the tag built from R.id.layout_attention both before and after recreation.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeviceMainFragmentTest extends AppTest {

    @Test
    public void deviceTabTurnsBluetoothOnAndPicksTheDeviceAfterRecreation() throws Exception {
        // Reflection reaches the private static field in GlobalContext, so this test starts from a
        // null link whatever ran earlier in the same process.
        Field link = GlobalContext.class.getDeclaredField("sBluetoothSPP");
        link.setAccessible(true);
        link.set(null, null); // a device link that no earlier test has set up
        signIn("13900000001", "secret1", "rider");
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceMainFragment()).commitNow();
        idle();
        // Bluetooth is off: asked from the activity, which hands 384 and 385 results to the tab
        assertEquals(BluetoothState.REQUEST_ENABLE_BT, shadowOf(c.get()).getNextStartedActivityForResult().requestCode);
        // The enable result goes straight to the inner tab, in place of the activity forwarding
        // it.
        FragmentManager fm = c.get().getSupportFragmentManager();
        ((DeviceMineFragment) fm.findFragmentByTag(String.valueOf(R.id.layout_attention)))
                .handleActivityResult(BluetoothState.REQUEST_ENABLE_BT, Activity.RESULT_OK, null);

        // Recreation restores fragments from saved state, so the count below fails if the outer
        // fragment adds a second DeviceMineFragment on top of the restored one.
        c.recreate();
        idle();
        fm = c.get().getSupportFragmentManager();
        int mine = 0;
        for (Fragment f : fm.getFragments()) {
            mine += f instanceof DeviceMineFragment ? 1 : 0;
        }
        assertEquals(1, mine);
        DeviceMineFragment tab = (DeviceMineFragment) fm.findFragmentByTag(String.valueOf(R.id.layout_attention));
        // The restored instance, the one now attached, must handle the pick result for its view to
        // show the connected label.
        tab.handleActivityResult(BluetoothState.REQUEST_CONNECT_DEVICE, Activity.RESULT_OK,
                new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        assertEquals("已连接", ((TextView) tab.getView().findViewById(R.id.tv_link)).getText().toString());
        // The tab is removed before disconnecting, which checks that a link event arriving after
        // its view is gone does not throw.
        fm.beginTransaction().remove(tab).commitNow();
        GlobalContext.getBluetoothSPP().disconnect(); // the gone tab ignores it
    }
}
