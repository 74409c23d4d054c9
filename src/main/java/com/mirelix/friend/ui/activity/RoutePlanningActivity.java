/*
 * Shows a destination on an AMap map view and either sends it or plans a route to it, depending on
 * the intent extras. If a point is passed in, the map centres on a marker there and the send
 * button becomes visible. Sending moves the camera, takes a map screenshot, crops a middle band,
 * saves it as a PNG and posts a SendDestinationEvent. If a chat message is passed in, the marker
 * goes to the message's coordinates and a route bar opens a popup. The popup can post an in-app
 * drive-route event or hand off to the AMap or Baidu map app, or open the store if that app is
 * missing. initView must run before addDestination, because the latter needs the map, the views
 * and the popup.
 */
package com.mirelix.friend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.LatLonPoint;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.friend.event.CalculateDriveRouteEvent;
import com.mirelix.friend.event.SendDestinationEvent;
import com.mirelix.tboard.ActivityBase;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 路径规划Activity
 *
 */
public class RoutePlanningActivity extends ActivityBase implements
		AMap.OnMapScreenShotListener {
	private static final int TAKE_LOCATION = 2;
	private TextureMapView mMapView;
	private Marker destionationMarker;
	private MarkerOptions destionationMarkerOption;
	private AMap mAMap;
	private AMapNavi aMapNavi;
	private Button sendDestination;
	private ImageView routePlan,cancelRoutePlan;
	private RelativeLayout titleBar;
	/**
	 * Destination from the "latLonPoint" extra; addDestination and the screenshot flow both read
	 * it.
	 */
	private LatLonPoint latLonPoint;
	private TextView lab;
	private PopupWindow routePlanPop = null;
	private LinearLayout layoutRoutePlanPopup;
	/**
	 * Root view inflated in onCreate; the route-plan popup is anchored to it at the bottom of the
	 * screen.
	 */
	private View parentView;
	/**
	 * Location label from the "myLocation" extra; it is sent unchanged inside
	 * SendDestinationEvent.
	 */
	private String locationlab;
	private Button cancelSendDestination;
	/**
	 * Chat message from the "DISTINATION_MESSAGE" extra. Its string attributes "poiLatitude",
	 * "poiLongitude" and "locationlab" supply the destination for the route-planning flow.
	 */
	private EMMessage mEMMessage;
	private RelativeLayout routePlanBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_route_planning, null);
		setContentView(parentView);

		mEMMessage = getIntent().getParcelableExtra("DISTINATION_MESSAGE");
		locationlab = getIntent().getStringExtra("myLocation");
		latLonPoint = getIntent().getParcelableExtra("latLonPoint");

		// initView must come first: it creates mAMap through initMap and binds the views that
		// addDestination shows or hides.
		initView(savedInstanceState);
		addDestination();
	}

	private void initView(Bundle savedInstanceState) {
		titleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
		routePlanBar = (RelativeLayout) findViewById(R.id.layout_route_plan_bar);
		lab = (TextView) findViewById(R.id.txt_lab);
		cancelSendDestination = (Button) findViewById(R.id.btn_cancel_send);
		cancelSendDestination.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelRoutePlan = (ImageView) findViewById(R.id.cancel_route_plan);
		cancelRoutePlan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Sending does not post at once; it starts a screenshot, and the event is posted later
		// from onMapScreenShot.
		sendDestination = (Button) findViewById(R.id.btn_send_distination);
		sendDestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMapScreenShot(v);
			}
		});
		
		routePlanPop = new PopupWindow(this);
		View routePlanView = getLayoutInflater().inflate(
				R.layout.popup_windows_route_plan, null);
		layoutRoutePlanPopup = (LinearLayout) routePlanView
				.findViewById(R.id.layout_route_plan_popup);
		routePlanPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		routePlanPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set so the outside-touch and back-key dismissal set on the next lines
		// take effect for this popup.
		routePlanPop.setBackgroundDrawable(new BitmapDrawable());
		routePlanPop.setFocusable(true);
		routePlanPop.setOutsideTouchable(true);
		routePlanPop.setContentView(routePlanView);
		
		RelativeLayout routePlanParent = (RelativeLayout) routePlanView
				.findViewById(R.id.route_plan_parent);
		Button selfRoutePlan = (Button) routePlanView
				.findViewById(R.id.btn_self_route_plan);
		Button toAmap = (Button) routePlanView.findViewById(R.id.btn_to_amap);
		Button toBaidu = (Button) routePlanView
				.findViewById(R.id.btn_to_baidu_map);
		Button routePlanCancel = (Button) routePlanView
				.findViewById(R.id.btn_route_plan_cancel);

		// Tapping the popup's backdrop closes it; clearAnimation drops the slide-in animation
		// started when the popup was shown.
		routePlanParent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				routePlanPop.dismiss();
				layoutRoutePlanPopup.clearAnimation();
			}
		});

		selfRoutePlan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				routePlanPop.dismiss();
				layoutRoutePlanPopup.clearAnimation();
				// The message itself travels in the event, so the subscriber can compute the drive
				// route from its attributes after this screen closes.
				EventBus.getDefault().post(new CalculateDriveRouteEvent(mEMMessage));
				finish();
			}
		});

		toAmap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The link opens the AMap app only if its package is installed; otherwise the
				// store page for it is opened.
				if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
					try {
						String poiname = null;
						String lat = null;
						String lon = null;
						if(mEMMessage != null){
							try {
								poiname = mEMMessage.getStringAttribute("locationlab");
								lat = mEMMessage.getStringAttribute("poiLatitude");
								lon = mEMMessage.getStringAttribute("poiLongitude");
								
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
						// The message's texts are encoded, so they stay values of the map link.
						Intent intent = Intent
								.getIntent("androidamap://viewMap?sourceApplication=摩趣&poiname="+Uri.encode(poiname)+"&lat="+Uri.encode(lat)+"&lon="+Uri.encode(lon)+"&dev=0");
						startActivity(intent);
					} catch (URISyntaxException e) {
						Log.e("intent", e.getMessage());
					}
				} else {
					Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
				routePlanPop.dismiss();
				layoutRoutePlanPopup.clearAnimation();
			}
		});

		toBaidu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Same pattern as the AMap button: use the Baidu map app if present, else its
				// store page.
				if (isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {
					try {
						AMapLocation loc = GlobalContext.getLocationClient()
								.getLastKnownLocation();
						// Without a fix no origin is given; Baidu Map gets the destination alone.
						String latlngStart = loc == null ? "" : "origin=latlng:"+loc.getLatitude() + ","
								+ loc.getLongitude() + "|name:起点&";
						String latlngEnd = null;
						if(mEMMessage != null){
							try {
								latlngEnd = "latlng:"+Uri.encode(mEMMessage.getStringAttribute("poiLatitude")) + ","
										+ Uri.encode(mEMMessage.getStringAttribute("poiLongitude"));
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
						Intent intent = Intent
								.getIntent("intent://map/direction?"
										+ latlngStart
										+ "destination="
										+ latlngEnd
										+ "|name:终点&&mode=driving&&src=com.mirelix.bike#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						startActivity(intent);
					} catch (URISyntaxException e) {
						Log.e("intent", e.getMessage());
					}
				} else {
					Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
				routePlanPop.dismiss();
				layoutRoutePlanPopup.clearAnimation();
			}
		});

		routePlanCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				routePlanPop.dismiss();
				layoutRoutePlanPopup.clearAnimation();
			}
		});
		
		// Showing the popup starts a slide-in animation on its inner layout first, so it animates
		// as it appears.
		routePlan = (ImageView) findViewById(R.id.btn_route_plan);
		routePlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layoutRoutePlanPopup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));
				routePlanPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});
		
		mMapView = (TextureMapView) findViewById(R.id.mapview);
		// The map view must receive onCreate with the saved state before getMap is used in
		// initMap.
		mMapView.onCreate(savedInstanceState);
		initMap();
	}

	/**
	 * 初始化地图
	 */

	protected void initMap() {
		// The map is fetched once and kept; later calls reuse the same AMap instance.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
		// 获取AmapNavi实例
		aMapNavi = AMapNavi.getInstance(this);
		aMapNavi.setEmulatorNaviSpeed(150);
	}

	/**
	 * Both branches can run. The marker is made in the first one and only moved in the second, and
	 * the last moveCamera decides the view.
	 */
	private void addDestination() {
		if (latLonPoint != null) {
			LatLng latLng = new LatLng(latLonPoint.getLatitude(),
					latLonPoint.getLongitude());
			addDestinationMarkerToMap(latLng);
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng).zoom(15.5f).bearing(0).tilt(0).build();
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newCameraPosition(cameraPosition);
			mAMap.moveCamera(cameraUpdate);
			sendDestination.setVisibility(View.VISIBLE);
		}

		AMapLocation loc = GlobalContext.getLocationClient()
				.getLastKnownLocation();
		// This start point is computed but not used further in this method.
		LatLng latLngStart = loc == null ? null : new LatLng(loc.getLatitude(), loc.getLongitude());
		// 如果是从聊天气泡跳转而来，此处获取缩略图截图的经纬度
		if (mEMMessage != null) {
			try {
				// The message attributes are strings and are parsed with Double.parseDouble, so a
				// non-numeric value throws NumberFormatException; only EaseMobException is caught
				// here.
				LatLng latLngEnd = new LatLng(
						Double.parseDouble(mEMMessage.getStringAttribute("poiLatitude")),
						Double.parseDouble(mEMMessage.getStringAttribute("poiLongitude")));
				addDestinationMarkerToMap(latLngEnd);
				lab.setText(mEMMessage.getStringAttribute("locationlab"));
				// In the message flow the title bar with the send action is hidden, and the close
				// icon and route bar are shown instead.
				titleBar.setVisibility(View.GONE);
				cancelRoutePlan.setVisibility(View.VISIBLE);
				routePlanBar.setVisibility(View.VISIBLE);
				// 将地图中心移动到该点
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(latLngEnd).zoom(15.5f).bearing(0).tilt(0)
						.build();
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newCameraPosition(cameraPosition);
				mAMap.moveCamera(cameraUpdate);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在指定的位置添加目的地图标
	 */
	private void addDestinationMarkerToMap(LatLng latlng) {
		// Only one destination marker exists. The first call builds its options, scales the icon
		// to 100x100 and adds it; later calls just move it.
		if (destionationMarkerOption == null) {
			destionationMarkerOption = new MarkerOptions();
			destionationMarkerOption.position(latlng);
			destionationMarkerOption.title("天津市").snippet("天津市");
			destionationMarkerOption.draggable(true);
			Bitmap redpin = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_b);
			Bitmap redpin_zoom = BitmapUtils.zoomBitmap(redpin, 100, 100);
			destionationMarkerOption.icon(BitmapDescriptorFactory
					.fromBitmap(redpin_zoom));
			destionationMarkerOption.setFlat(true);
			destionationMarker = mAMap.addMarker(destionationMarkerOption);
		} else {
			destionationMarker.setPosition(latlng);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back finishes the activity and then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void onResume() {
		super.onResume();
		// The map view's lifecycle is forwarded from the activity's onResume, onPause and
		// onDestroy, as TextureMapView requires.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	public void getMapScreenShot(View v) {
		// The camera is re-centred on the destination at zoom 15.5 before the shot, so the crop in
		// ImageCrop has the pin in the middle.
		LatLng latLngEnd = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latLngEnd).zoom(15.5f).bearing(0).tilt(0)
				.build();
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		mAMap.moveCamera(cameraUpdate);
		// The screenshot is delivered asynchronously to onMapScreenShot(Bitmap) on this listener.
		mAMap.getMapScreenShot(this);
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// The cropped bitmap, not the full screenshot, is what gets written to the file.
		Bitmap normap = ImageCrop(bitmap);
		// 时间格式化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			// The file name carries a timestamp to the second, for example
			// test_20240101120000.png, so a second shot in the same second reuses the name.
			String path = Environment.getExternalStorageDirectory() + "/test_"
					+ sdf.format(new Date()) + ".png";
			fos = new FileOutputStream(path);
			saved = normap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// flush and close sit in separate try blocks, so close is still attempted if flush
			// throws.
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The event and finish happen only when compress reports success; on failure the
			// screen stays open with an error toast.
			if (saved) {
				Toast.makeText(this, "截屏成功", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(
						new SendDestinationEvent("RoutePlanningActivity",
								latLonPoint, path, locationlab));
				finish();
			} else {
				Toast.makeText(this, "截屏失败", Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapScreenShot(Bitmap arg0, int arg1) {

	}
	//截图切图方法
	public Bitmap ImageCrop(Bitmap bitmap)
    {
        // Keeps a band two thirds of the width wide and one third of the width tall, centred on
        // the image. For 1080x1920: retX=180, retY=960-180=780, giving 720x360 at (180,780).
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        // retX plus the crop width is w/6+2w/3, which stays inside the width. Vertically the band
        // needs h/2 >= w/6, or createBitmap throws IllegalArgumentException.
        int retX = w / 6;
        int retY = (h / 2) - (w / 6);
        return Bitmap.createBitmap(bitmap, retX, retY, w*2/3, w/3, null, true);
    }
	
	/** 检查某包名应用是否已经安装 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager 
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息 
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名 
		List<String> packageNames = new ArrayList<String>();
		// 从packageInfos中将包名逐一取出，压入packageNames中
		if (packageInfos != null) {
			// Collects every installed package name and tests membership. A null package list
			// yields an empty list, so the check returns false.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE 
		return packageNames.contains(packageName);
	}
}
