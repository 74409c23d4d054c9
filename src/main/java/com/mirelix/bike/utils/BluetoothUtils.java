/*
 * Routes the data and connection callbacks of the shared BluetoothSPP to lists of app listeners,
 * and wraps its enable, start, scan and connect steps. initBluetooth must run first, because it
 * installs sFrameReceiver and sConnectionListener on the link. startBlueToothService then starts
 * the service, and either autoConnect or connect (after scanBluetoothDevice) opens the link. Each
 * successful connection stores the device so autoConnect can reuse it.
 */
package com.mirelix.bike.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirelix.bike.support.GlobalContext;

import java.util.ArrayList;
import java.util.List;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.DeviceList;

/**
 * The shared Bluetooth device link (GlobalContext's BluetoothSPP). Its frames and connection
 * changes go to every registered listener. A frame starts with '<' and holds speed (km/h) at 1-3,
 * rpm / 100 at 5-7 and the shift at 21. The last connected device is kept in prefs "test".
 */
public class BluetoothUtils {
    private static final String TAG = BluetoothUtils.class.getSimpleName();
    /**
     * Frames shorter than this are dropped whole, even though the last field read is at index 21.
     */
    private static final int FRAME_MIN_LENGTH = 27;

    public interface BluetoothDataListener {
        void onDataReceived(int speed, int rpm, int shift);
    }

    public interface BluetoothServiceListener {
        void onDeviceConnected();

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    private static final List<BluetoothDataListener> sDataListeners = new ArrayList<BluetoothDataListener>();
    private static final List<BluetoothServiceListener> sServiceListeners = new ArrayList<BluetoothServiceListener>();
    /**
     * Held only in memory, so the enable prompt comes back after the process restarts.
     */
    private static boolean sNoBluetoothPrompt = false;

    private static final BluetoothSPP.OnDataReceivedListener sFrameReceiver = new BluetoothSPP.OnDataReceivedListener() {
        @Override
        public void onDataReceived(byte[] data, String message) {
            // Non-frames and short frames are ignored without logging.
            if (data == null || data.length < FRAME_MIN_LENGTH || data[0] != '<') {
                return;
            }
            try {
                // All three fields are parsed before any listener runs, so listeners get all
                // values or none. For example, "025" at 1-3, "012" at 5-7 and '3' at 21 give speed
                // 25, rpm 1200 and shift 3. trim lets space-padded fields such as " 25" parse.
                int speed = Integer.parseInt(new String(data, 1, 3).trim());
                int rpm = Integer.parseInt(new String(data, 5, 3).trim()) * 100;
                int shift = Integer.parseInt(new String(data, 21, 1).trim());
                // Iterating over a copy lets a listener unregister itself inside its callback
                // without a ConcurrentModificationException.
                for (BluetoothDataListener l : new ArrayList<BluetoothDataListener>(sDataListeners)) {
                    l.onDataReceived(speed, rpm, shift);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "bad frame: " + message);
            }
        }
    };

    private static final BluetoothSPP.BluetoothConnectionListener sConnectionListener = new BluetoothSPP.BluetoothConnectionListener() {
        @Override
        public void onDeviceConnected(String name, String address) {
            // commit writes synchronously, so the address is already stored for autoConnect when
            // listeners hear of the connection.
            prefs().edit().putString("name", name).putString("address", address).commit();
            for (BluetoothServiceListener l : new ArrayList<BluetoothServiceListener>(sServiceListeners)) {
                l.onDeviceConnected();
            }
        }

        @Override
        public void onDeviceDisconnected() {
            for (BluetoothServiceListener l : new ArrayList<BluetoothServiceListener>(sServiceListeners)) {
                l.onDeviceDisconnected();
            }
        }

        @Override
        public void onDeviceConnectionFailed() {
            for (BluetoothServiceListener l : new ArrayList<BluetoothServiceListener>(sServiceListeners)) {
                l.onDeviceConnectionFailed();
            }
        }
    };

    private static BluetoothSPP bt() {
        return GlobalContext.getBluetoothSPP();
    }

    private static SharedPreferences prefs() {
        return GlobalContext.getGlobalContext().getSharedPreferences("test", Context.MODE_PRIVATE);
    }

    /**
     * Calling this again reinstalls the same two callbacks and adds the listener only once,
     * compared with equals.
     */
    public static void initBluetooth(Context context, BluetoothServiceListener listener) {
        bt().setOnDataReceivedListener(sFrameReceiver);
        bt().setBluetoothConnectionListener(sConnectionListener);
        if (!sServiceListeners.contains(listener)) {
            sServiceListeners.add(listener);
        }
    }

    public static void registerBluetoothData(BluetoothDataListener listener) {
        if (!sDataListeners.contains(listener)) {
            sDataListeners.add(listener);
        }
    }

    public static void unregisterDataListener(BluetoothDataListener listener) {
        sDataListeners.remove(listener);
    }

    public static void unregisterServiceListener(BluetoothServiceListener listener) {
        sServiceListeners.remove(listener);
    }

    /**
     * True when Bluetooth is on and the service runs. When it is off, the user is asked to turn it
     * on (result 385 to the activity) unless he declined before.
     */
    public static boolean startBlueToothService(Activity activity) {
        if (!bt().isBluetoothAvailable()) {
            return false;
        }
        if (!bt().isBluetoothEnabled()) {
            // The request goes out every time Bluetooth is off until setNoBluetoothPrompt is
            // called. False is returned either way, so the caller must call again after Bluetooth
            // is turned on to start the service.
            if (!sNoBluetoothPrompt) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        BluetoothState.REQUEST_ENABLE_BT);
            }
            return false;
        }
        startService();
        return true;
    }

    public static void startService() {
        // The guard keeps a running service from being set up and started a second time.
        if (!bt().isServiceAvailable()) {
            bt().setupService();
            bt().startService(false);
        }
    }

    /** Connects to the last connected device; false when there is none. */
    public static boolean autoConnect() {
        if (isBluetoothConnected()) {
            return true;
        }
        String address = prefs().getString("address", null);
        if (address == null) {
            return false;
        }
        // True here means only that an attempt began; the outcome arrives through
        // sConnectionListener.
        bt().connect(address);
        return true;
    }

    public static boolean isBluetoothConnected() {
        // Only the connected state counts; connecting or listening states give false.
        return bt().getServiceState() == BluetoothState.STATE_CONNECTED;
    }

    public static void disconnect() {
        bt().disconnect();
    }

    /** Lets the user pick a device; the result (384) goes to the activity. */
    public static void scanBluetoothDevice(Activity activity) {
        activity.startActivityForResult(new Intent(activity, DeviceList.class), BluetoothState.REQUEST_CONNECT_DEVICE);
    }

    public static void connect(Intent data) {
        // data is the result Intent of the DeviceList screen opened by scanBluetoothDevice.
        bt().connect(data);
    }

    /** The user declined to turn Bluetooth on: don't ask again. */
    public static void setNoBluetoothPrompt() {
        sNoBluetoothPrompt = true;
    }
}
