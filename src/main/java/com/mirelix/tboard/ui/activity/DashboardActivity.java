/*
 * Shows a map with a tilted camera beside two dials: the big one for speed and the small one for
 * rpm. The dials are fed from two sources. Bluetooth readings arrive through onDataReceived, and
 * location fixes arrive through onLocationChanged once AMap has called activate. The
 * hasBluetoothDataReceived flag links the two: after any Bluetooth reading, location speed stops
 * moving the dials until a disconnect or failed connection clears the flag. Dial and map positions
 * are computed after the first layout pass, and the MapView is driven from the activity lifecycle
 * callbacks.
 */
package com.mirelix.tboard.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.mirelix.bike.R;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.BluetoothUtils;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.ui.view.BigDial;
import com.mirelix.tboard.ui.view.SmallDial;

/**
 * Acts as its own LocationSource for AMap, as the listener for location fixes, and as the listener
 * for Bluetooth data and connection events.
 */
public class DashboardActivity extends ActivityBase implements LocationSource, AMapLocationListener, BluetoothUtils.BluetoothDataListener, BluetoothUtils.BluetoothServiceListener {

    private static final String TAG = DashboardActivity.class.getSimpleName();
    private MapView mapView;
    private AMap aMap;
    private BigDial mBigDial;
    private SmallDial mSmallDial;
    private ImageView mImgOverlay;
    private ImageView imgBack;
    /**
     * Set on every Bluetooth reading and cleared on disconnect or failed connection; while it is
     * true, onLocationChanged leaves both dials alone, so the two sources never fight over them.
     */
    private boolean hasBluetoothDataReceived = false;

    public static float calculateScale(float bigDialHeight, float smallDialHeight) {
        return 1.0f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tboard_activity_dashboard);

        mapView = (MapView) findViewById(R.id.map);
        mBigDial = (BigDial) findViewById(R.id.bigdial);
        mSmallDial = (SmallDial) findViewById(R.id.smalldial);
        mImgOverlay = (ImageView) findViewById(R.id.zhao);
        imgBack = (ImageView) findViewById(R.id.img_portrait);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The MapView needs the saved state through onCreate before initMap asks it for its map;
        // onSaveInstanceState, onResume, onPause and onDestroy forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        initMap();


        initDashboardLayout();
        // Bluetooth registration comes last because resetBluetoothData writes to both dials, and
        // those fields are only assigned by the findViewById calls above.
        registerBlueTooth();
    }


    private void registerBlueTooth() {
        // Zeroes the dials first, so they show a known state before any Bluetooth callback can
        // arrive.
        resetBluetoothData();
        BluetoothUtils.initBluetooth(this, this);
        BluetoothUtils.registerBluetoothData(this);
    }

    @Override
    public void onDeviceConnected() {

    }

    @Override
    public void onDataReceived(int speed, int rpm, int shift) {
        LogUtils.i(TAG, "onDataReceived speed:" + speed + ", rpm" + rpm);
        hasBluetoothDataReceived = true;
        setDataFromBluetooth(speed, rpm, shift);
    }

    @Override
    public void onDeviceDisconnected() {
        // Clearing the flag hands the big dial back to location speed on the next fix; until that
        // fix comes, both dials read zero.
        hasBluetoothDataReceived = false;
        resetBluetoothData();
    }

    @Override
    public void onDeviceConnectionFailed() {
        hasBluetoothDataReceived = false;
        resetBluetoothData();
    }


    private void resetBluetoothData() {

        setDataFromBluetooth(0, 0, 0);

    }

    /**
     * Speed sets the big dial's angle and rpm sets the small dial's; resetBluetoothData calls this
     * with all zeros.
     */
    private void setDataFromBluetooth(int speed, int rpm, int shift) {
        mBigDial.setAngle(speed);
        mSmallDial.setAngle(rpm);
    }

    protected void initMap() {
        // The null check makes the map setup run only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        // The camera moves apply in order: centre on the default position, zoom to 19, then tilt
        // by 30.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(Constants.DEFAULT_LATLNG));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.0f));
        aMap.setMapType(3);
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .changeTilt(30);
        aMap.moveCamera(cameraUpdate);

        // Registering this activity as the source makes AMap call activate when the location layer
        // is enabled just below, and deactivate when it is turned off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationType(3);
    }


    private void initDashboardLayout() {

        // Sizes are known only after measurement, so positions are set from a global layout
        // listener.
        mBigDial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // now we can retrieve the width and height
                int bigdialWidth = GlobalContext.sScreenWidth;
                int bigdialHeight = GlobalContext.sScreenHeight;

                // The listener removes itself at once, because the layout parameter changes below
                // start another layout pass that would otherwise run this code again.
                mBigDial.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int screenWidth_local = metric.widthPixels;


                // bigdial layout parameters
                int bigdialHeight_local = mBigDial.getMeasuredHeight();
                RelativeLayout.LayoutParams bigdialParams = (RelativeLayout.LayoutParams) mBigDial.getLayoutParams();
                // Centres the big dial horizontally, using its measured height as its width; for
                // example, a 1200 px wide screen and a 600 px high dial give a left margin of
                // (1200 - 600) / 2 = 300.
                bigdialParams.leftMargin = (screenWidth_local - bigdialHeight_local) / 2;
                mBigDial.setLayoutParams(bigdialParams);

                // map layout parameters
                RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                // With the same numbers the map is 1200 / 3 + 20 = 420 px wide, and its left
                // margin is 300 - 400 + (300 - 200) + 10 = 10.
                mapParams.width = screenWidth_local / 3 + 20;
                mapParams.leftMargin = (screenWidth_local - bigdialHeight_local) / 2 - screenWidth_local / 3
                        + (bigdialHeight_local / 2 - screenWidth_local / 6) + 10;
                mapView.setLayoutParams(mapParams);

                // zhao parameters
                RelativeLayout.LayoutParams zhaoParams = (RelativeLayout.LayoutParams) mImgOverlay.getLayoutParams();
                // The overlay gets the map's exact width and margin, so it sits directly over the
                // map.
                zhaoParams.width = screenWidth_local / 3 + 20;
                zhaoParams.leftMargin = (screenWidth_local - bigdialHeight_local) / 2 - screenWidth_local / 3
                        + (bigdialHeight_local / 2 - screenWidth_local / 6) + 10;
                mImgOverlay.setLayoutParams(zhaoParams);

                // smalldial parameters
                RelativeLayout.LayoutParams smalldialParams = (RelativeLayout.LayoutParams) mSmallDial.getLayoutParams();
                // Places the small dial right of the screen centre by a fifth of the big dial's
                // height, for example 600 + 600 / 5 = 720.
                smalldialParams.leftMargin = screenWidth_local / 2 + bigdialHeight_local / 5;
                mSmallDial.setLayoutParams(smalldialParams);


            }

        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the activity's own pause runs.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (aMap != null) {
            // Turns off the location layer that setUpMap enabled.
            aMap.setMyLocationEnabled(false);
        }


        // Removes this activity from the BluetoothUtils data and service listeners, so Bluetooth
        // events no longer reach it after destruction.
        BluetoothUtils.unregisterDataListener(this);
        BluetoothUtils.unregisterServiceListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored while no listener is active and whenever the error code is non-zero.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                Log.d("amapLocation", amapLocation.toString());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                float locationSpeed = amapLocation.getSpeed();

                // Location speed moves the big dial only until a Bluetooth reading sets the flag;
                // the small dial is set to zero because a location fix carries no rpm.
                if (!hasBluetoothDataReceived) {
                    mBigDial.setAngle(FormatUtils.convertSpeedToKMH(locationSpeed));
                    mSmallDial.setAngle(0.0f);
                }

            }
        }
    }

    /**
     * The callback AMap hands over in activate; it is non-null only between activate and
     * deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The callback is stored before tracking starts, so fixes can be forwarded as soon as they
        // arrive; LocationController receives this activity as the location listener.
        mListener = listener;
        LocationController.startTracking(this);
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Once the listener is cleared, any fix that still arrives does nothing in
        // onLocationChanged.
        mListener = null;
        LocationController.stopTracking(this);
    }

    private void close() {
        finish();
    }


}
