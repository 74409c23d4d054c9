/*
 * Records a ride on top of a map fragment, drawing it on the map and feeding speed and rpm to a
 * curtain-style speedometer and a title bar. SpeedActionEvent actions move mSpeedStatus between
 * ready, running and paused. startTrack and stopTrack bracket a route by creating and then
 * finishing a Route row, and onLocationChanged saves RouteData points in between. GPS supplies the
 * speed until a Bluetooth device sends data; from then on the device's speed and rpm are used.
 * When a route ends, its distance and duration are posted to a ranking service and a summary
 * screen opens; a route that gains under 100 m in a 15-minute window is ended automatically.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.mirelix.bike.R;
import com.mirelix.bike.event.CurtainIsShownEvent;
import com.mirelix.bike.event.PersonalInfoUpdateEvent;
import com.mirelix.bike.event.SpeedActionEvent;
import com.mirelix.bike.model.PersonalInfo;
import com.mirelix.bike.model.PersonalInfoListener;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.persistence.RouteData;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.NewRankRequestParams;
import com.mirelix.bike.rest.model.NewRankResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.ui.activity.SpeedMeterPausedActivity;
import com.mirelix.bike.ui.activity.roadtrust.RouteFinishStatusActivity;
import com.mirelix.bike.ui.fragments.MapFriendFragment;
import com.mirelix.bike.ui.view.NewCurtainView;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BluetoothUtils;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.bike.utils.MapUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.ui.activity.PoiDestinationSearchActivity;
import com.mirelix.tboard.ui.activity.DashboardActivity;
import com.mirelix.tboard.ui.view.SpeedMeterView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapSpeedDashboardFragment extends MapFriendFragment {

    /**
     * Lazily created shared instance returned by getInstance; nothing shown here clears it.
     */
    private static MapSpeedDashboardFragment fragment;

    private static String TAG = MapSpeedDashboardFragment.class.getSimpleName();

    /**
     * Stays 0 until createNewTrack stores a route, and saveRealTimeData ignores points while it is
     * 0 or less.
     */
    private long mTrackId = 0; // 当前轨迹ID
    private Route mNewTrack;

    private final long mGpsLoggerInterval = 5 * 1000; // 轨迹上报间隔(ms)
    /**
     * Start of the last accepted logging slot; starting at 0 lets the first running fix pass the
     * 5-second check.
     */
    private long mGpsLoggerIntervalStart = 0;
    /**
     * Last point written as RouteData, so a new point at zero distance from it is not written
     * again.
     */
    private LatLng mLastSavedLoc = null;

    private Chronometer mChronometerTrack;

    /**
     * Peak speed, in the same unit as the displayed speed, and peak rpm for the current route.
     * Bluetooth data and GPS fixes both raise them, and resetRealTimeData zeroes them.
     */
    private float mMaxSpeed = 0;
    private int mMaxRpm = 0;

    // 轨迹总距离，根据GPS坐标,单位是米
    private long mTrackTotalDistance = 0;

    /**
     * False while onCreateView runs, so onLocationChanged drops fixes that arrive before the views
     * are found.
     */
    private boolean mIsViewCreated = false;

    /**
     * Set true by the first Bluetooth data packet and false on disconnect; while true, the device
     * speed replaces the GPS speed.
     */
    private boolean isBluetoothConnected = false;
    /**
     * Kept so onDestroy can unregister the same listener objects that were registered.
     */
    private BluetoothUtils.BluetoothDataListener mBluetoothDataListener;
    private BluetoothUtils.BluetoothServiceListener mBluetoothServiceListener;

    private NewCurtainView mSpeedMeterBoard;

    private RelativeLayout mTitleBar;
    /**
     * mLastTrackDistance and mLastTrackTime are the distance and time at the start of
     * checkTrackAutoFinish's current 15-minute window. A time of 0 means the window has not
     * started yet.
     */
    private boolean mIsTrackAutoFinish = true;
    private double mLastTrackDistance = 0;
    private long mLastTrackTime = 0;
    private TextView mTitleBarDistance, mTitleBarSpeed, mTitleBarRPM;

    private Button mSearchDestination;
    private ImageView mPowerOff, mDashBoard, mBlueTooth;
    /**
     * In paused, GPS fixes update neither the title bar nor the route; only running records
     * points.
     */
    private SpeedMeterView.SPEED_STATUS mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY;
    // 当前速度
    private int mSpeedBT = 0; // 蓝牙设备的速度
    private int mRpm = 0;

    private int mShift = 0;

    /**
     * Previous point of the drawn line; null means the next valid fix only seeds the line without
     * adding distance.
     */
    private LatLng mLastLoc;
    /**
     * Both times are wall-clock millis, and their difference is sent as the route's period and
     * passed to the summary screen.
     */
    private long mStartTime; // 开始时间
    private long mEndTime; // 结束时间

    public static String GetTag() {
        return TAG;
    }

    /**
     * The instance is created under a lock on the class on first use, and the same object is
     * returned afterwards.
     */
    public static MapSpeedDashboardFragment getInstance() {
        if (fragment == null) {
            synchronized (MapSpeedDashboardFragment.class) {
                if (fragment == null) {
                    fragment = new MapSpeedDashboardFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    protected View createMapView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here, and the inherited mapView field is set to this layout's map
        // widget.
        View view = inflater.inflate(R.layout.fragment_map_speed_dashboard, container, false);
        mapView = (TextureMapView) view.findViewById(R.id.roadmates_map);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared first so fixes arriving during setup are dropped; it is set again only after
        // every view and listener exists.
        mIsViewCreated = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mSpeedMeterBoard = (NewCurtainView) view.findViewById(R.id.curtain);

        mTitleBar = (RelativeLayout) view.findViewById(R.id.title_green);

        mTitleBarDistance = (TextView) view.findViewById(R.id.distance);
        mTitleBarSpeed = (TextView) view.findViewById(R.id.speed);
        mTitleBarRPM = (TextView) view.findViewById(R.id.run);

        mChronometerTrack = (Chronometer) view.findViewById(R.id.record_time);

        // title边的按钮: 目的地，关机，仪表盘，蓝牙图标
        mSearchDestination = (Button) view.findViewById(R.id.btn_search_destination);

        mPowerOff = (ImageView) view.findViewById(R.id.img_power_off);
        // Ends the route the same way as an over action, then opens the summary. stopTrack runs
        // first so that mEndTime is set before the duration is computed.
        mPowerOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "power off clicked");
                mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY;
                stopTrack();
                mSpeedMeterBoard.performStopTracking();

                Intent i = new Intent(getContext(), RouteFinishStatusActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("trackId", mTrackId);
                // stopTrack does not clear mTrackTotalDistance, so the finished route's metres
                // still reach the summary.
                bundle.putFloat("mileage", mTrackTotalDistance);
                bundle.putLong("time", mEndTime - mStartTime);
                i.putExtras(bundle);
                getContext().startActivity(i);
            }
        });

        mDashBoard = (ImageView) view.findViewById(R.id.img_dashboard);
        mDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        mBlueTooth = (ImageView) view.findViewById(R.id.img_blue_tooth);
        // initBluetooth needs mBlueTooth already found, because it attaches the icon's click
        // listener.
        initBluetooth();
        receiveBluetoothData();

        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedMeterBoard.onRopeClick();
            }
        });

        mSearchDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), PoiDestinationSearchActivity.class);
                intent.putExtra("MAP_SPEED_DASHBOARD_FRAGMENT", true);
                startActivity(intent);
            }
        });

        mSpeedMeterBoard.initMap(savedInstanceState);

        mIsViewCreated = true;
        return view;
    }

    /**
     * Only speed and rpm change here; the distance text is set separately by displayDistance.
     */
    private void setTitleBar(int speed, int run) {
        mTitleBarRPM.setText(String.valueOf(run));
        mTitleBarSpeed.setText(String.valueOf(speed));
    }

    private void setSpeedMeter(int speed, int run) {
        mSpeedMeterBoard.setSpeedMeterSpeed(speed);
        mSpeedMeterBoard.setSpeedMeterRpm(run);
    }

    public void receiveBluetoothData() {
        // The field is assigned inside the call, so onDestroy can later unregister this exact
        // listener.
        BluetoothUtils.registerBluetoothData(mBluetoothDataListener = new BluetoothUtils.BluetoothDataListener() {
            @Override
            public void onDataReceived(int speed, int rpm, int shift) {
                LogUtils.i(TAG, "onDataReceived speed:" + speed + ", rpm" + rpm);
                isBluetoothConnected = true;
                mSpeedBT = speed;
                // Peaks are also raised here, so a device reading above every GPS speed still
                // becomes the route maximum.
                mMaxSpeed = mMaxSpeed < mSpeedBT ? mSpeedBT : mMaxSpeed;
                mRpm = rpm;
                mMaxRpm = mMaxRpm < mRpm ? mRpm : mMaxRpm;
                mShift = shift;
                // Only one place shows device data at a time. With the curtain open and the route
                // running, 42 km/h and 3000 rpm go to the speedometer; otherwise they go to the
                // title bar.
                if (mSpeedMeterBoard.isOpen && mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
                    setSpeedMeter(speed, rpm);
                } else {
                    setTitleBar(speed, rpm);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The Bluetooth service starts before super.onStart, and autoConnect runs only when that
        // start reports success.
        if (BluetoothUtils.startBlueToothService(getActivity())) {
            BluetoothUtils.autoConnect();
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the curtain and reloads profile figures on every resume.
        mSpeedMeterBoard.onResume();
        refreshPersonalData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSpeedMeterBoard.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy can run without onCreateView ever having found the curtain.
        if (mSpeedMeterBoard != null) {
            mSpeedMeterBoard.onDestroy();
        }
        // Like DashboardActivity: a gone screen must not get Bluetooth callbacks.
        BluetoothUtils.unregisterDataListener(mBluetoothDataListener);
        BluetoothUtils.unregisterServiceListener(mBluetoothServiceListener);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment reloads profile data and retakes the wake lock only mid-route.
        // Hiding it always releases the lock.
        if (!hidden) {
            refreshPersonalData();
            if (mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
                enableScreenOn();
            }

        } else {
            disableScreenOn();
        }

    }

    // 屏幕常亮
    private void enableScreenOn() {
        // Checking isHeld first gives at most one acquire before each release of the shared wake
        // lock.
        if (!GlobalContext.getWakeLock().isHeld()) {
            GlobalContext.getWakeLock().acquire();
        }
    }

    private void disableScreenOn() {
        if (GlobalContext.getWakeLock().isHeld()) {
            GlobalContext.getWakeLock().release();
        }
    }

    /**
     * 创建新的轨迹数据
     */
    private void createNewTrack() {
        // Start time and place are set before the first save so the stored row carries them.
        // saveRoute returns the id that later RouteData rows reference.
        mNewTrack = new Route(); // 创建一个新的轨迹
        mStartTime = System.currentTimeMillis();
        mNewTrack.setStartTime(mStartTime);
        mNewTrack.setStartLoc(LocationController.getLocationString());
        mNewTrack.setStartAddress(LocationController.getLocationAddress());
        mTrackId = PersistUtils.saveRoute(mNewTrack); // 存入数据库，并在此过程中产生ID
    }

    /**
     * 行驶数据入库。
     */
    private void stopRecordTrack() {
        // Expects createNewTrack to have run, because it updates mNewTrack in place. The peak
        // speed is converted with convertSpeedToMS before storing, and the row is marked as not
        // uploaded.
        mEndTime = System.currentTimeMillis();
        mNewTrack.setEndTime(mEndTime);
        mNewTrack.setEndLoc(LocationController.getLocationString());
        mNewTrack.setEndAddress(LocationController.getLocationAddress());
        mNewTrack.setDistance(mTrackTotalDistance);
        mNewTrack.setMaxRpm(mMaxRpm);
        mNewTrack.setMaxSpeed(FormatUtils.convertSpeedToMS(mMaxSpeed));
        mNewTrack.setSyncStatus("not upload");
        PersistUtils.updateRoute(mNewTrack);
    }

    /**
     * 获取当前的位置信息
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        long current = System.currentTimeMillis();
        LogUtils.d(TAG, "onLocationChanged: location provider:" + location.getProvider() + "; accuracy:"
                + location.getAccuracy());
        // Fixes arriving before the views exist are dropped without reaching the parent class.
        if (!mIsViewCreated || mSpeedMeterBoard == null || mTitleBarSpeed == null) {
            LogUtils.d(TAG, "onLocationChanged: location discard");
            return;
        }
        LogUtils.d(TAG, "> speed=" + FormatUtils.convertSpeedToKMH(location.getSpeed()) + ", lat:" + location.getLatitude() + ", long:" + location.getLongitude());

        float speedMS = location.getSpeed();
        int speed = FormatUtils.convertSpeedToKMH(speedMS);
        // speedMS is recomputed from the device speed, so stored RouteData uses the same speed
        // that is shown.
        if (isBluetoothConnected) {
            speed = mSpeedBT;
            speedMS = FormatUtils.convertSpeedToMS(mSpeedBT);
        }
        if (speed > mMaxSpeed) {
            mMaxSpeed = speed;
        }

        if (mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY
                || mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
            //          textView显示当前速度
            mTitleBarSpeed.setText(String.valueOf(speed));
            //          记录行驶轨迹
            if (mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
                Log.d(TAG, "> in status running");

                if (mSpeedMeterBoard.isOpen) {
                    if (!isBluetoothConnected) {
                        mSpeedMeterBoard.setSpeedMeterSpeed(speed);
                    }
                    mSpeedMeterBoard.setLocation(location);
                }

                // Every running fix is drawn, whether or not the curtain is open.
                drawMapLineMarker(new LatLng(location.getLatitude(), location.getLongitude()), speed);

                // Points are stored at most once per 5000 ms slot. After a save at 10000 ms, a fix
                // at 14000 ms is only drawn, and the next save needs a fix after 15000 ms. The
                // slot start moves even if the point is then rejected.
                if (current - mGpsLoggerIntervalStart > mGpsLoggerInterval) {
                    LogUtils.d(TAG, "> location interval");
                    mGpsLoggerIntervalStart = current;
                    LatLng latLon = new LatLng(location.getLatitude(), location.getLongitude());
                    if (isValidGps(location.getLongitude(), location.getLatitude())) {
                        // Writes the first point, and after that only points at a nonzero distance
                        // from the last one written.
                        if (mLastSavedLoc == null || AMapUtils.calculateLineDistance(mLastSavedLoc, latLon) > 0) {
                            mLastSavedLoc = latLon;
                            LogUtils.d(TAG, "> get new location:");
                            saveRealTimeData(location.getLatitude(), location.getLongitude(), location.getTime(),
                                    speedMS, mRpm, mShift, mTrackId);
                        }
                    }
                }
            }
        }

        // checkTrackAutoFinish runs first on every fix, so its window clock starts even before a
        // route runs. A true result reuses the power-off click to stop the route and open the
        // summary.
        if (checkTrackAutoFinish() && mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING) {
            mPowerOff.performClick();
        }
        // The parent's handling runs last, after this screen's updates.
        super.onLocationChanged(location);
    }

    /**
     * 显示距离
     *
     * @param distance
     */
    private void displayDistance(float distance) {
        String distance_tex = FormatUtils.formatDistance2(distance);
        mTitleBarDistance.setText(distance_tex);
    }

    /**
     * 开始轨迹跟踪
     */
    private void startTrack() {
        // Distance and checkpoint are zeroed and the route row is created here. resetRealTimeData
        // clears mLastLoc, so the first fix seeds a new line instead of measuring from the
        // previous route's end.
        mPowerOff.setEnabled(true);
        LocationController.startTracking(this);
        // The distance and the auto-finish checkpoint are zeroed so the new route begins from 0 m.
        mTrackTotalDistance = 0;
        mLastTrackDistance = 0;
        mLastTrackTime = 0;
        // With the base set to now, each tick passes the elapsed millis to the speedometer, for
        // example 90000 after a minute and a half.
        mChronometerTrack.setBase(SystemClock.elapsedRealtime());
        mChronometerTrack.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                mSpeedMeterBoard.setSpeedMeterTime(SystemClock.elapsedRealtime() - chronometer.getBase());
            }

        });
        mChronometerTrack.start();
        createNewTrack();
        clearMap();
        resetRealTimeData();
        enableScreenOn();
        startFollowingMode();
    }

    /**
     * 停止轨迹跟踪
     */
    private void stopTrack() {
        // stopRecordTrack must run before sendNewRank, which reads the mEndTime it sets. It must
        // also run before resetRealTimeData, which zeroes the peaks it stores.
        mPowerOff.setEnabled(false);
        LocationController.stopTracking(this);
        mChronometerTrack.stop();
        stopRecordTrack();
        sendNewRank();
        clearMap();
        fetchResource();
        resetRealTimeData();
        disableScreenOn();
        stopFollowingMode();
    }

    /**
     * Only the shown distance returns to 0; mTrackTotalDistance keeps its value until the next
     * startTrack.
     */
    private void resetRealTimeData() {
        displayDistance(0);
        mLastLoc = null;
        mMaxSpeed = 0;
        mMaxRpm = 0;
    }

    private void drawMapLineMarker(LatLng loc, float speed) {
        // A fix is used when it is the first one or when its speed is nonzero, so a zero-speed
        // first fix still seeds the line. Invalid coordinates are skipped and the previous point
        // is kept. Example: points A then B at speed 12 add the A-B calculateDistance to the
        // total, draw A-B and make B the new start.
        if (mLastLoc == null || Float.compare(speed, 0) != 0) {
            if (isValidGps(loc.longitude, loc.latitude)) {
                if (mLastLoc == null) {
                    mLastLoc = loc;
                } else {
                    mTrackTotalDistance += FormatUtils.calculateDistance(mLastLoc, loc);
                    displayDistance(mTrackTotalDistance);
                    MapUtils.drawLine(mLastLoc, loc, aMap, getContext());
                    mLastLoc = loc;

                }

                drawMyMarker(loc);
            }
        }
    }

    private void saveRealTimeData(double lat, double lon, long utc, float speed, int rpm, int shift, long trackid) {
        // Points are dropped while no route row exists; the id is cast to int for the RouteData
        // route field.
        if (trackid <= 0) {
            return;
        }

        RouteData rtdata = new RouteData();
        rtdata.setLatitude(lat);
        rtdata.setLongitude(lon);
        rtdata.setTime(utc);
        rtdata.setSpeed(speed);
        rtdata.setRpm(rpm);
        rtdata.setShift(shift);
        rtdata.setRouteId((int) trackid);
        PersistUtils.saveRouteData(rtdata);

    }

    /**
     * Rejects null and any coordinate exactly 0.0: (0.0, 31.2) fails while (121.5, 31.2) passes.
     * The double arguments are boxed to Double at each call.
     */
    private static boolean isValidGps(Double longitude, Double latitude) {
        if (longitude != null && latitude != null) {
            boolean isZeroLng = Double
                    .compare(longitude, 0.0) == 0;
            boolean isZeroLat = Double
                    .compare(latitude, 0.0) == 0;
            return (!isZeroLng && !isZeroLat);
        }
        return false;
    }

    /**
     * No request is made for a route of 0 m. The period is the wall-clock span set by
     * createNewTrack and stopRecordTrack.
     */
    private void sendNewRank() {
        LogUtils.i(TAG, "行驶距离" + mTrackTotalDistance + "开始时间" + mStartTime + "结束时间" + mEndTime);
        NewRankRequestParams params = new NewRankRequestParams();
        params.mAccountId = AccountUtils.getAccountID();

        if (Double.compare(mTrackTotalDistance, 0) != 0) {
            params.mMileage = mTrackTotalDistance;
            params.mPeriod = mEndTime - mStartTime;
            RestClient.getRestNormalService().sendNewRanking(params, new Callback<NewRankResponse>() {
                @Override
                public void success(NewRankResponse newRankResponse, Response response) {
                    // Success is logged only when HTTP 200 and error code "0" both hold; other
                    // replies and failures are only logged or ignored, with no retry.
                    if (response.getStatus() == 200 && newRankResponse.mErrorCode.equals("0")) {
                        LogUtils.d(TAG, "排名发送成功");
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    LogUtils.d(TAG, "排名发送失败");
                }

            });
        }

    }

    /**
     * 接收curtain打开关闭状态事件。
     *
     * @param event
     */
    public void onEventMainThread(CurtainIsShownEvent event) {
        event.getIsOpen();
    }

    public void onEventMainThread(SpeedActionEvent event) {
        // Each action sets mSpeedStatus before acting, so the location and Bluetooth callbacks see
        // the new state.
        switch (event.action) {
            case SpeedActionEvent.ACTION_START:
                mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING;
                startTrack();
                break;
            // Pausing only changes the status and opens the paused screen. Location tracking, the
            // chronometer and the route row carry on, so continue resumes the same route.
            case SpeedActionEvent.ACTION_PAUSED: {
                mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_PAUSED;
                Intent i = new Intent(getActivity(), SpeedMeterPausedActivity.class);
                getContext().startActivity(i);
            }
            break;
            // Same stop sequence as the power-off button, without opening the summary.
            case SpeedActionEvent.ACTION_OVER:
                mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY;
                stopTrack();
                mSpeedMeterBoard.performStopTracking();
                break;
            case SpeedActionEvent.ACTION_CONTINUE:
                mSpeedStatus = SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING;
                mSpeedMeterBoard.performContinueTracking();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean canDrawRoadMatesMarker() {
        // 开始行驶后不画车友标记。暂停行驶或结束行驶后重新绘制车友标记。
        return mSpeedStatus == SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY;
    }

    private void initBluetooth() {
        // Connection state sets the icon colour. A disconnect also clears the device readings and
        // zeroes both displays, and GPS speed is used again.
        BluetoothUtils.initBluetooth(getActivity(), mBluetoothServiceListener = new BluetoothUtils.BluetoothServiceListener() {
            @Override
            public void onDeviceConnected() {
                setBlueToothButton(true);
            }

            @Override
            public void onDeviceDisconnected() {
                isBluetoothConnected = false;
                resetBlueToothData();
                setSpeedMeter(0, 0);
                setTitleBar(0, 0);
                setBlueToothButton(false);
            }

            @Override
            public void onDeviceConnectionFailed() {
                setBlueToothButton(false);
            }
        });

        mBlueTooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles: disconnect when connected, otherwise scan for a device.
                if (BluetoothUtils.isBluetoothConnected()) {
                    BluetoothUtils.disconnect();
                } else {
                    BluetoothUtils.scanBluetoothDevice(getActivity());
                }
            }
        });
    }

    private void setBlueToothButton(boolean isBluetoothConnected) {
        if (isBluetoothConnected) {
            mBlueTooth.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_green));
        } else {
            mBlueTooth.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_white));
        }
    }

    /**
     * Handles the two Bluetooth library request codes. A chosen device is connected. Enabling
     * Bluetooth starts the service and tries autoConnect, falling back to a scan. Cancelling sets
     * the no-Bluetooth prompt.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BluetoothState.REQUEST_CONNECT_DEVICE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                BluetoothUtils.connect(data);
            }
        } else if (requestCode == BluetoothState.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                BluetoothUtils.startService();
                if (!BluetoothUtils.autoConnect()) {
                    BluetoothUtils.scanBluetoothDevice(getActivity());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                BluetoothUtils.setNoBluetoothPrompt();
            }
        }
    }

    /**
     * Reads stored mileage, total time and rank from AccountUtils and pushes them to the curtain
     * in one call.
     */
    private void initPersonProfileData() {
        Double mileage = AccountUtils.getMileage();
        Long total = AccountUtils.getTotalTime();
        long rank = AccountUtils.getRank();
        mSpeedMeterBoard.updatePersonaProfile(mileage, total, rank);
    }

    public void onEventMainThread(PersonalInfoUpdateEvent event) {
        mSpeedMeterBoard.updatePersonaProfile(event.mMileage, event.mTotalTime, event.mRank);
    }

    /**
     * The two async requests share one listener, and their results may arrive in either order.
     */
    private void refreshPersonalData() {
        AccountUtils.getTrackInfoAsync(mPersonalInfoListener);
        AccountUtils.getRankingInfoAsync(mPersonalInfoListener);
    }

    /**
     * Each result updates only the figures its flags mark as present, so a rank-only reply leaves
     * mileage and time as they were.
     */
    private PersonalInfoListener mPersonalInfoListener = new PersonalInfoListener() {
        @Override
        public void Success(PersonalInfo info) {
            if (info.isTotal() || info.isTime()) {
                mSpeedMeterBoard.updateMileAndTime(info.getTotal(), info.getTime());
            }
            if (info.isRank()) {
                mSpeedMeterBoard.updateRank(info.getRank());
            }
        }

        @Override
        public void Failed() {
            //do nothing
        }
    };

    /**
     * Clears all three device readings, so stale values are not stored in RouteData after a
     * disconnect.
     */
    private void resetBlueToothData() {
        mSpeedBT = 0;
        mRpm = 0;
        mShift = 0;
    }

    /*
    自动结束行驶：每15分钟检查一次，若这段时间内行驶距离不足100米则返回true
     */
    private boolean checkTrackAutoFinish() {
        // Window of 15 * 60 * 1000 = 900000 ms. The first call starts the clock. If the total has
        // grown from 0 to 1500 m when the window ends, the checkpoint becomes 1500 and a new
        // window starts. If the next window ends at 1550 m, curRange is 50, under 100, so the
        // checkpoint is reset and true is returned.
        if (mIsTrackAutoFinish) {
            if (mLastTrackTime == 0) {
                mLastTrackTime = System.currentTimeMillis();
            }
            final double curRange = mTrackTotalDistance - mLastTrackDistance;
            if (System.currentTimeMillis() - mLastTrackTime > 15 * 60 * 1000) {
                if (curRange < 100) {
                    mLastTrackTime = 0;
                    mLastTrackDistance = 0;
                    return true;
                }
                mLastTrackDistance = mTrackTotalDistance;
                mLastTrackTime = System.currentTimeMillis();
            }
        }
        return false;
    }
}
