/*
 * Drives a dashboard screen: two dial views and mileage and oil labels fed by a shared
 * BluetoothSPP, plus a small map showing the current position and its street address. Each
 * received Bluetooth frame goes through showData, which cuts fixed-position text fields into the
 * s_* strings, calls refreshUI to draw them and stores speed, rpm and oil as a BluetoothData row.
 * Enabling Bluetooth in onStart and picking a device through DeviceList are both started on the
 * parent of the host activity, and their results are expected back through handleActivityResult.
 * The fragment is also the map's LocationSource: AMap calls activate, each good fix moves the blue
 * dot and starts an async reverse-geocode, and onRegeocodeSearched writes the address into
 * locationinfo. The map view's lifecycle calls are forwarded from the fragment's own callbacks.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.DeviceList;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.BluetoothData;
import com.mirelix.bike.persistence.BluetoothDataDao;
import com.mirelix.bike.persistence.DaoSession;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.client.SocketClient;
import com.mirelix.tboard.ui.view.BigDial;
import com.mirelix.tboard.ui.view.SmallDial;

import java.util.Timer;

/**
 * dashboard and map
 * 数据按其自定义协议接收，以'<'开头，按固定位置截取速度、转速、里程、档位、油量
 */
public class DashboardFragment extends Fragment implements
        LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Both request codes come from the library, so handleActivityResult can tell the device-picker
     * result from the enable-Bluetooth result.
     */
    private static final int CONNECT_REQUEST_CODE = BluetoothState.REQUEST_CONNECT_DEVICE;
    private static final int ENABLE_REQUEST_CODE = BluetoothState.REQUEST_ENABLE_BT;
    /**
     * The oil field starts at byte 23 and is 4 bytes long, so 23 + 4 = 27 bytes are needed before
     * every slice in showData stays in range.
     */
    private static final int FRAME_MIN_LENGTH = 27;

    /**
     * Overwritten by onLocationChanged on every fix; its starting value is the same point setUpMap
     * uses as the first camera target.
     */
    private final LatLonPoint latLonPoint = new LatLonPoint(39.157419, 117.334671);//经纬度

    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;//设置地图控件

    private Timer timer;
    private SmallDial smalldial;
    private BigDial bigdial;
    private RadioGroup modle_radio;//模式选择组
    private RadioButton day, night;
    /**
     * Not inflated from this fragment's view: setTextView looks these up in the host activity's
     * layout.
     */
    TextView trip, total, oil;

    private OnLocationChangedListener mListener;
    private AMapLocationClient mAMapLocationClient;
    private GeocodeSearch geocoderSearch;//逆地址编码，由经纬度转成具体地点
    private String addressName;

    private BluetoothSPP bt;
    private PendingIntent pi = null;
    private AlarmManager alarmMgr = null;
    /**
     * Static, so each new instance rebinds it in initBluetooth and the most recently created
     * fragment's preferences are what other code sees.
     */
    public static SharedPreferences BluetoothSharedPreferences;
    public SharedPreferences.Editor editor;

    private ImageView zhao;
    private TextView locationinfo;
    TextView speed, rpm;
    private Button download, btnBluetooth;
    private Integer width;
    private int viewheight;

    /**
     * Raw text slices of the last accepted frame, leading zeros kept; they stay null until the
     * first frame of at least 27 bytes starting with '<' arrives.
     */
    public String s_speed, s_rpm, s_total, s_trip, s_shift, s_oil;//数据

    private DaoSession daoSession;
    private static SQLiteDatabase db;

    private SocketClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tboard_activity_dashboard, null);

        mapView = (MapView) view.findViewById(R.id.map);
        // onCreate must reach the MapView before initMap reads the map.
        mapView.onCreate(savedInstanceState);
        bigdial = (BigDial) view.findViewById(R.id.bigdial);
        smalldial = (SmallDial) view.findViewById(R.id.smalldial);
        zhao = (ImageView) view.findViewById(R.id.zhao);
        download = (Button) view.findViewById(R.id.download);
        locationinfo = (TextView) view.findViewById(R.id.locationinfo);
        btnBluetooth = (Button) view.findViewById(R.id.bluetooth_connect);
        // Looked up on the host activity rather than the inflated view, so these are found only if
        // the activity's own layout holds these ids.
        modle_radio = (RadioGroup) super.getActivity().findViewById(R.id.modle_radio);
        day = (RadioButton) super.getActivity().findViewById(R.id.day);
        night = (RadioButton) super.getActivity().findViewById(R.id.night);

        // Order matters: initMap needs mapView.onCreate already done, and setTextView must run
        // before any frame reaches refreshUI.
        initMap();  //地图
        initwidget();  //仪表盘
        setTextView();  //里程、油量
        initBluetooth();//蓝牙

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;

    }

    //****************************************************************************************
    //                                         蓝牙
    //****************************************************************************************

    private void initBluetooth() {
        BluetoothSharedPreferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = BluetoothSharedPreferences.edit();

        // One BluetoothSPP instance is shared through GlobalContext, so the listeners set below
        // replace any set earlier by other code.
        bt = GlobalContext.getBluetoothSPP();
        // finish() only schedules closing; the method carries on and still registers listeners and
        // the button handler.
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(getActivity().getApplicationContext()
                    , "蓝牙不可用"
                    , Toast.LENGTH_SHORT).show();
            // 结束程序
            getActivity().finish();
        }

        bt.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                // The decoded message string is ignored; parsing works on the raw bytes.
                showData(data);
            }

        });

        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                Toast.makeText(getActivity().getApplicationContext()
                        , "蓝牙已连接" + name + "\n" + address
                        , Toast.LENGTH_SHORT).show();
                // The last connected device's name and address are kept in the "test" preferences;
                // commit() writes them synchronously.
                editor.putString("name", name);
                editor.putString("address", address);
                editor.commit();
                btnBluetooth.setVisibility(View.GONE);
            }

            @Override
            public void onDeviceDisconnected() {
                Toast.makeText(getActivity().getApplicationContext()
                        , "蓝牙已断开"
                        , Toast.LENGTH_SHORT).show();
                btnBluetooth.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeviceConnectionFailed() {
                Toast.makeText(getActivity().getApplicationContext()
                        , "蓝牙连接失败"
                        , Toast.LENGTH_SHORT).show();
                btnBluetooth.setVisibility(View.VISIBLE);
            }
        });

        btnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: when connected it disconnects, otherwise it opens the
                // DeviceList picker, whose CONNECT_REQUEST_CODE result leads handleActivityResult
                // to call bt.connect.
                if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                    bt.disconnect();
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext()
                            , DeviceList.class);
                    getActivity().getParent().startActivityForResult(intent
                            , CONNECT_REQUEST_CODE);
                }
            }
        });
    }

    public BluetoothSPP getBt() {
        return bt;
    }

    /**
     * These three labels live in the activity layout, and refreshUI writes into them.
     */
    private void setTextView() {
        trip = (TextView) getActivity().findViewById(R.id.trip_B);
        total = (TextView) getActivity().findViewById(R.id.trip_A);
        oil = (TextView) getActivity().findViewById(R.id.tv_gas);
    }

    /**
     * Example: a frame with rpm "045" and speed "060" turns the small dial to 4500 and the big
     * dial to 60; the labels get the raw text, e.g. trip "0123" shows as "小里程0123km".
     */
    public void refreshUI() {
        trip.setText("小里程" + s_trip + "km");
        total.setText("总里程" + s_total + "km");
        oil.setText("油量" + s_oil);
        bigdial.setAngle(Float.parseFloat(s_speed));
        smalldial.setAngle(Float.parseFloat(s_rpm) * 100);
        Log.d("速度", s_speed);
    }

    private void showData(byte[] data) {
        //数据帧以'<'(0x3C)开头
        if (data == null || data.length < FRAME_MIN_LENGTH) {
            return;
        }
        // Frames not starting with '<' are ignored too; only bytes 0–26 are read, and anything
        // after them is not looked at.
        if (data[0] == '<') {
            // Field layout, offset(length): speed 1(3), rpm 5(3), total 9(6), trip 16(4), shift
            // 21(1), oil 23(4); bytes 4, 8, 15, 20 and 22 sit between fields and are skipped.
            s_speed = new String(data, 1, 3);
            s_rpm = new String(data, 5, 3);
            s_total = new String(data, 9, 6);
            s_trip = new String(data, 16, 4);
            s_shift = new String(data, 21, 1);
            s_oil = new String(data, 23, 4);
            System.out.println("speed:" + s_speed + "rpm:" + s_rpm + "total:" + s_total + "trip:" + s_trip + "shift:" + s_shift + "oil:" + s_oil);
            // refreshUI runs before the integer parses, so the screen can update even when a later
            // parse fails and no row is inserted.
            try {
                refreshUI();

                //存入数据库
                BluetoothData bluetoothdata = new BluetoothData();
                // Only oil, rpm and speed are stored; "045" parses to 45, while total, trip and
                // shift are not saved.
                bluetoothdata.setOil(Integer.parseInt(s_oil));
                bluetoothdata.setRound(Integer.parseInt(s_rpm));
                bluetoothdata.setSpeed(Integer.parseInt(s_speed));
                BluetoothDataDao bluetoothdataDao = GlobalContext.getDaoSession().getBluetoothDataDao();
                bluetoothdataDao.insert(bluetoothdata);
            } catch (NumberFormatException e) {
                Log.w("蓝牙数据", "数据帧格式错误", e);
            }

        }
    }

    //****************************************************************************************
    //                                         地图
    //****************************************************************************************

    /**
     * 初始化地图
     */
    protected void initMap() {
        // The null check lets setUpMap run once per fragment instance, even if initMap is called
        // again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);   //隐藏默认的放大缩小按钮
        mUiSettings.setMyLocationButtonEnabled(false);  //隐藏默认“我的位置”按钮
        // The three camera moves apply in order: target point, then zoom 18, then a 45-degree
        // tilt.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.157419, 117.334671)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
        //地图类型
        aMap.setMapType(3);
        CameraUpdate cu = CameraUpdateFactory.changeTilt(45);
        aMap.moveCamera(cu);
        //定位
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true); //为true表示启动显示定位蓝点，反之只需要定位到地图中心点
        aMap.setMyLocationType(3);

        //逆地址编码
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);  //设置监听
    }

    private void initwidget() {
        //获取bigdial的尺寸
        //自定义view完成时，onMeasure和onDraw都走完了后，会回调onGlobalLayout()方法
        bigdial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing below runs once, on the first layout pass; later
                // size changes are not handled again.
                bigdial.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //defaultmeasure
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                width = metric.widthPixels; // 屏幕宽度（像素）
                RelativeLayout.LayoutParams layoutParams;
                //获取bigdial的尺寸
                viewheight = bigdial.getMeasuredHeight();
                //设置bigdial的party
                layoutParams = (RelativeLayout.LayoutParams) bigdial.getLayoutParams();
                // Centres the big dial horizontally as a square of side viewheight; e.g. width
                // 1080 and height 600 give (1080 - 600) / 2 = 240.
                layoutParams.leftMargin = (width - viewheight) / 2;
                bigdial.setLayoutParams(layoutParams);
                //设置mapview的party
                layoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                layoutParams.width = width / 3 + 20;
                // Integer arithmetic; with width 1080 and viewheight 600: 240 - 360 + (300 - 180)
                // + 10 = 10, and the width is 360 + 20 = 380.
                layoutParams.leftMargin = (width - viewheight) / 2 - width / 3 + (viewheight / 2 - width / 6) + 10;
                mapView.setLayoutParams(layoutParams);
                //设置zhao的party
                layoutParams = (RelativeLayout.LayoutParams) zhao.getLayoutParams();
                layoutParams.width = width / 3 + 20;
                // The cover image gets the same width and margin as the map, so the two overlap
                // exactly.
                layoutParams.leftMargin = (width - viewheight) / 2 - width / 3 + (viewheight / 2 - width / 6) + 10;
                zhao.setLayoutParams(layoutParams);
                //设置smalldial的party
                layoutParams = (RelativeLayout.LayoutParams) smalldial.getLayoutParams();
                // With width 1080 and viewheight 600: 540 + 120 = 660.
                layoutParams.leftMargin = width / 2 + viewheight / 5;
                smalldial.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every start: either asks to enable Bluetooth or starts the service, and
        // startBlueToothService skips setup when a service already exists.
        startBlueToothService();
        super.onStart();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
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
        // The shared BluetoothSPP outlives this fragment: its events must not reach it any more.
        if (bt != null) {
            bt.setOnDataReceivedListener(null);
            bt.setBluetoothConnectionListener(null);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 用户尝试打开蓝牙
     */
    private void startBlueToothService() {
        // If Bluetooth is off, the system enable dialog is shown and service setup waits for the
        // ENABLE_REQUEST_CODE result in handleActivityResult.
        if (!bt.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            getActivity().getParent().startActivityForResult(intent, ENABLE_REQUEST_CODE);
        } else {
            if (!bt.isServiceAvailable()) {
                bt.setupService();
                bt.startService(false);  //false:non-android device  true:android
            }
        }
    }

    /**
     * Handles results for the two requests this class starts; the returned device address is only
     * logged. A successful pick passes the whole intent to bt.connect, and a refused enable
     * request closes the activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            String address = data.getExtras().getString(BluetoothState.EXTRA_DEVICE_ADDRESS);
            Log.e("返回地址", String.valueOf(address));
        }
        if (requestCode == CONNECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                bt.connect(data);
            }
        } else if (requestCode == ENABLE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                bt.setupService();
                bt.startService(false);
            } else {
                Toast.makeText(getActivity().getApplicationContext()
                        , "蓝牙------失败"
                        , Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    //****************************************************************************************
    //                                         小地图
    //****************************************************************************************
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are forwarded only while AMap has an active listener and only when the error code
        // is 0.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                Log.d("amapLocation", amapLocation.toString());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                //反地址编码
                latLonPoint.setLatitude(amapLocation.getLatitude());
                latLonPoint.setLongitude(amapLocation.getLongitude());
                // Every accepted fix starts a new async reverse-geocode query with the shared
                // latLonPoint.
                getAddress(latLonPoint);

            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is kept for onLocationChanged; the client is created and started only when
        // none exists.
        mListener = listener;
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(getContext());
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, destroyed and set to null so the next activate builds a new one.
        mListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();

        }
        mAMapLocationClient = null;
    }


    //****************************************************************************************
    //                                         逆地址编码
    //****************************************************************************************
    public void getAddress(final LatLonPoint latLonPoint) {
        Log.d("位置getAddress", latLonPoint.toString());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The answer arrives later in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.d("位置rCode", rCode + "");
        // Only rCode 0 with a formatted address updates the label, e.g. address "X" shows as
        // "X附近"; otherwise the previous text stays.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                locationinfo.setText(addressName);
                Log.d("位置", addressName);
            }
        }
    }

    /**
     * Forward geocoding is never requested by this class, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

}
