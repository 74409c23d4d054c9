// Stand-in for the BluetoothSPP library: lists the paired devices; picking one returns
// RESULT_OK with its address in BluetoothState.EXTRA_DEVICE_ADDRESS.
package app.akexorcist.bluetotohspp.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceList extends Activity {
    private final List<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<String>();
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        try {
            // Only paired devices are offered here; the library's picker can also scan for new
            // ones.
            Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    addresses.add(device.getAddress());
                    labels.add(device.getName() + "\n" + device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // Without the Bluetooth permission no device can be listed.
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, addresses.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
