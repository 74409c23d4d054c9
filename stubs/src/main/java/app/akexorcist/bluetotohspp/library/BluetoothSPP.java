// Stand-in for the BluetoothSPP library: no serial link is opened. Availability and the enabled
// flag come from the platform's BluetoothAdapter; connect/disconnect only change the state and
// fire the connection listener; deliver() hands a packet from the device to the data listener.
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

public class BluetoothSPP {
    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    private final BluetoothAdapter adapter;
    private boolean serviceAvailable;
    private int state = BluetoothState.STATE_NONE;
    private OnDataReceivedListener dataListener;
    private BluetoothConnectionListener connectionListener;

    public BluetoothSPP(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return serviceAvailable;
    }

    public void setupService() {
        serviceAvailable = true;
        state = BluetoothState.STATE_NONE;
    }

    /**
     * Only the state moves to LISTEN and no listening socket is opened, unlike the library, which
     * starts an accept thread here.
     */
    public void startService(boolean otherDeviceIsAndroid) {
        if (serviceAvailable && state != BluetoothState.STATE_CONNECTED) {
            state = BluetoothState.STATE_LISTEN;
        }
    }

    public int getServiceState() {
        return state;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void connect(Intent data) {
        connect(data.getExtras() == null ? null : data.getExtras().getString(BluetoothState.EXTRA_DEVICE_ADDRESS));
    }

    /** Connects when the service is set up and address is a valid MAC address; else reports failure. */
    public void connect(String address) {
        if (!serviceAvailable || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            if (connectionListener != null) {
                connectionListener.onDeviceConnectionFailed();
            }
            return;
        }
        String name = null;
        try {
            name = adapter == null ? null : adapter.getRemoteDevice(address).getName();
        } catch (RuntimeException e) {
            // No permission to read the name: the device stays unnamed.
        }
        // Here the link is made at once and onDeviceConnected runs before connect returns; the
        // library connects on a background thread and reports the result later through its
        // handler.
        state = BluetoothState.STATE_CONNECTED;
        if (connectionListener != null) {
            connectionListener.onDeviceConnected(name, address);
        }
    }

    public void disconnect() {
        if (state != BluetoothState.STATE_CONNECTED) {
            return;
        }
        state = BluetoothState.STATE_LISTEN;
        if (connectionListener != null) {
            connectionListener.onDeviceDisconnected();
        }
    }

    /**
     * Run/test hook: a packet arriving from the connected device, passed synchronously to the data
     * listener (message defaults to data as UTF-8 text). Returns false, delivering nothing, when
     * no device is connected.
     */
    public boolean deliver(byte[] data, String message) {
        if (state != BluetoothState.STATE_CONNECTED) {
            return false;
        }
        if (dataListener != null) {
            dataListener.onDataReceived(data, message != null ? message : new String(data, StandardCharsets.UTF_8));
        }
        return true;
    }
}
