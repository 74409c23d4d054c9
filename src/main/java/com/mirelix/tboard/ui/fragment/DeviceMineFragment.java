/*
 * A fragment that drives the shared BluetoothSPP from GlobalContext and shows the user's avatar
 * and name. onCreateView calls initView before initBluetooth, because the toggle button must exist
 * before its listener is set. onStart then asks for Bluetooth to be enabled or starts the service,
 * and reconnects to the last address saved in the "test" preferences. The enable and device-picker
 * requests are started from the host activity, so that activity must pass its results to
 * handleActivityResult. On connect, the name and address are saved for the next autoconnect and
 * the dashboard tab is clicked. UpdateProfileEvent from EventBus refreshes the header.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.DeviceList;

import com.mirelix.bike.R;
import com.mirelix.bike.event.UpdateProfileEvent;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

public class DeviceMineFragment extends Fragment {
    /**
     * Lazily created and handed to every getInstance caller; creation is locked on the class.
     */
    private static DeviceMineFragment fragment;
    // 我的Fragment
    private ImageButton btnBluetooth;// 蓝牙点击
    private ImageView img_Icon;
    private TextView tvName;
    private TextView tv_link;
    /**
     * Static; set in initBluetooth and read by autoConnectBluetooth in onStart, which runs after
     * onCreateView.
     */
    public static SharedPreferences BluetoothSharedPreferences;
    public SharedPreferences.Editor editor;
    private String userName;

    public RelativeLayout mLayout;


    public ImageView img_slide_menu;


    // 申明蓝牙
    private BluetoothSPP bt;

    public static DeviceMineFragment getInstance(){
        if(fragment == null){
            synchronized (DeviceMineFragment.class) {
                if(fragment == null){
                    fragment = new DeviceMineFragment();
                }
            }

        }
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_mine, null);
        initView(view);
        initBluetooth();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy; the isRegistered check there keeps unregister
        // from running on a fragment that never registered.
        EventBus.getDefault().register(this);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        startBlueToothService();
        autoConnectBluetooth();
        super.onStart();
    }


    public void initView(View view) {

        tv_link = (TextView) view.findViewById(R.id.tv_link);
        mLayout = (RelativeLayout) view.findViewById(R.id.title_bar_layout);//假想键


        // Sets the fullscreen system UI flag through this title bar view.
        mLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);




        img_slide_menu = (ImageView) view.findViewById(R.id.img_slide_menu);

        btnBluetooth = (ImageButton) view.findViewById(R.id.img_turn_off);

        img_Icon = (ImageView) view.findViewById(R.id.img_Icon);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        AccountUtils.SetHeaderName(img_Icon, tvName, getActivity());

    }

    // 初始化蓝牙
    private void initBluetooth() {

        // MODE_PRIVATE is a static Context constant reached through the activity instance.
        BluetoothSharedPreferences = getActivity().getSharedPreferences("test", getActivity().MODE_PRIVATE);
        editor = BluetoothSharedPreferences.edit();

        bt = GlobalContext.getBluetoothSPP();
        // 判断蓝牙是否支持
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(getActivity().getApplicationContext(), "蓝牙不可用", Toast.LENGTH_SHORT).show();
            // Finishes the host activity when the device has no Bluetooth.
            getActivity().finish();
        }

        // 蓝牙连接状态监听
        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceConnected(String name, String address) {
                // The shared BluetoothSPP outlives this fragment: once it is detached, events are
                // ignored. A newer instance may have set its own listener already.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "蓝牙已连接" + name + "\n" + address, Toast.LENGTH_SHORT).show();
                tv_link.setText("已连接");
                // commit writes synchronously, so the saved address is there for
                // autoConnectBluetooth on the next onStart.
                editor.putString("name", name);
                editor.putString("address", address);
                editor.commit();
                // 连接成功跳入骑行
                RelativeLayout rb_dashboard = (RelativeLayout) getActivity().findViewById(R.id.layout_dashboard);
                // Clicks the host activity's dashboard tab, switching to the riding screen.
                rb_dashboard.performClick();
            }

            public void onDeviceDisconnected() {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "蓝牙已断开", Toast.LENGTH_SHORT).show();
                tv_link.setText("未连接");
            }

            public void onDeviceConnectionFailed() {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "蓝牙连接失败", Toast.LENGTH_SHORT).show();
            }
        });


        btnBluetooth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Acts as a toggle: a connected device is disconnected; otherwise the picker opens
                // from the activity, and its result comes back through handleActivityResult.
                if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                    bt.disconnect();
                } else {
                    Intent intent = new Intent(getActivity(), DeviceList.class);
                    getActivity().startActivityForResult(intent, BluetoothState.REQUEST_CONNECT_DEVICE);
                }
            }
        });
    }

    public BluetoothSPP getBt() {
        return bt;
    }

    private void autoConnectBluetooth() {
        String address = BluetoothSharedPreferences.getString("address", "onetime");//onetime是没有查到的默认值
        // getString hands back the passed default when the key is missing, and equal literals are
        // the same interned String, so == holds only then and autoconnect is skipped.
        if (address == "onetime") {//如果SharedPreferences中没有存address则默认address地址为"onetime"
            return;
        } else {
            bt.connect(address);
        }
    }

    private void startBlueToothService() {
        // If Bluetooth is off, only the enable request is sent, from the activity like the picker.
        // The service is set up after the result reaches handleActivityResult.
        if (!bt.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            getActivity().startActivityForResult(intent, BluetoothState.REQUEST_ENABLE_BT);
        } else {
            // Set up only when the service is not yet available, so later onStart calls do not
            // rebuild it.
            if (!bt.isServiceAvailable()) {
                bt.setupService();
                bt.startService(false);
            }
        }
    }

    // 处理蓝牙相关的Activity返回结果
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result without data is ignored; the enable result comes without data.
        if (data != null || requestCode == BluetoothState.REQUEST_ENABLE_BT) {
            String address = data != null
                    ? data.getExtras().getString(BluetoothState.EXTRA_DEVICE_ADDRESS) : null;
            if (requestCode == BluetoothState.REQUEST_CONNECT_DEVICE) {
                if (resultCode == Activity.RESULT_OK) {
                    // connect(data) reads the picked address from the result intent itself.
                    bt.connect(data);
                }
            } else if (requestCode == BluetoothState.REQUEST_ENABLE_BT) {
                if (resultCode == Activity.RESULT_OK) {
                    bt.setupService();
                    bt.startService(false);
                } else {
                    // Turning down the enable request finishes the host activity.
                    Toast.makeText(getActivity().getApplicationContext(), "蓝牙------失败", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Uses the stored account header, or the default one when none is stored, together with the
     * display name.
     */
    public void getHeaderImageAndName() {
        Drawable drawable = AccountUtils.getAccountHeader(getActivity());
        if (drawable == null) {
            drawable = AccountUtils.getDefaultAccountHeader(getActivity());
        }
        img_Icon.setImageDrawable(drawable);


        userName = AccountUtils.getUserDisplayName();
        tvName.setText(userName);
    }

    /**
     * greenrobot EventBus calls onEvent in the posting thread. Only fields present are applied: a
     * null headImg or an empty nickName leaves that view unchanged.
     */
    public void onEvent(UpdateProfileEvent event) {
        if (event.headImg != null) {
            img_Icon.setImageBitmap(BitmapUtils.bytesToBitmap(event.headImg));
        }
        if (!TextUtils.isEmpty(event.nickName)) {
            tvName.setText(event.nickName);
        }
    }
}
