/*
 * Shows one recorded ride: it loads the ride's stored route points, draws them as a red line with
 * start and end markers on an AMap map, and lists three expandable statistic groups below the map.
 * onCreate runs initMap first, so the map and any user marker exist before displayTrack runs.
 * displayTrack fills maxSpeed and redraws the user marker after clearing the map. The group
 * headers read maxSpeed only when they are drawn. Expanding group 0 or 1 swaps a chart fragment
 * into the containers view, and the expand listener keeps only one group open at a time.
 */
package com.mirelix.tboard.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.RouteData;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.ui.fragment.ComboPicLineChartFragment;
import com.mirelix.tboard.ui.fragment.ComboPicLineGreenChartFragment;
import com.mirelix.tboard.ui.fragment.LineChartFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录详情中的详细信息
 * 
 */
public class RoadRecordInformationDisplayActivity extends ActivityBase
		implements AMap.OnMarkerClickListener {
	/**
	 * Set once in initMap from the MapView; every drawing method uses it, so it must exist before
	 * displayTrack runs.
	 */
	public AMap aMap;
	public MapView mMapView;
	public FragmentManager mFragmentManager;
	public FragmentTransaction mFragmentTransaction;
	/**
	 * User-location marker; it stays null when no last known location existed at startup, and
	 * notifyLocation only moves it once it is set.
	 */
	public Marker myMarker;
	/**
	 * These chart fields are rebuilt each time getChildView runs for group 0 or 1.
	 */
	public ComboPicLineChartFragment combine_fragment;
	public ComboPicLineGreenChartFragment green_combine_fragment;
	public LineChartFragment lineChartFragment;

	/**
	 * Read from the launching intent; it selects the stored route points and is passed to the
	 * speed chart fragment.
	 */
	private long trackID;

	/**
	 * Fallback camera target, used until a last known location or the track bounds move the
	 * camera.
	 */
	private static final LatLng TIANJIN = new LatLng(39.086620, 117.203887);// 天津市经纬度
	private static final CameraPosition CAMERA_POSITION_TIANJIN = new CameraPosition.Builder()
			.target(TIANJIN).zoom(15.5f).bearing(0).tilt(30).build();

	/**
	 * Largest raw speed among the track's points, filled by displayTrack; it stays 0 for a track
	 * with no points.
	 */
	float maxSpeed = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_display);

		mMapView = (MapView) findViewById(R.id.roadmate_map);
		// The MapView must receive the saved state before initMap calls getMap on it.
		mMapView.onCreate(savedInstanceState);
		initMap();
		Bundle extrainfo = new Bundle();
		Bundle bundle = this.getIntent().getExtras();
		// The extras must carry a long "trackID" and a string "avespeed"; avespeed is shown as
		// given, without formatting.
		trackID = bundle.getLong("trackID");
		String avespeed = bundle.getString("avespeed");

		// This must run before the list draws, because header 0 reads maxSpeed.
		displayTrack(trackID);

		final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			// The group count and the expand listener's loop bound of 3 both match the length of
			// this array.
			private String[] groupTitles = { "速度计数表", "转速计数表", "油耗计数表" };

			// Each call inflates a fresh child row; the chart itself lands in the containers view
			// through the fragment transaction in getChildView.
			public View getchildView() {

				View view = LayoutInflater.from(
						RoadRecordInformationDisplayActivity.this).inflate(
						R.layout.expandablelistviewchild_item, null);

				return view;
			}

			@Override
			public int getGroupCount() {
				// 获取一级标签总数

				return groupTitles.length;
			}

			@Override
			public Object getGroup(int groupPosition) {
				// 获取一级标签的内容

				return groupTitles[groupPosition];
			}

			@Override
			public long getGroupId(int groupPosition) {
				// 获取一级标签的id

				return groupPosition;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// 获取二级标签总数
				return 1;
			}

			// Always returns 1 for every child, so the child-click toast shows "1".
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// 获取每个一级标签内二级标签的内容
				return 1;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// 获取二级标签的id
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				// Whether the child and group IDs are stable across
				// changes to the underlying data
				return true;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// convertView is ignored, so every call builds a new header view.
				View view = LayoutInflater.from(
						RoadRecordInformationDisplayActivity.this).inflate(
						R.layout.exceplse_list_item, null);

				TextView textView = (TextView) view
						.findViewById(R.id.tv_record_title);
				TextView tv_title1 = (TextView) view
						.findViewById(R.id.tv__record_title1);
				TextView tv_title2 = (TextView) view
						.findViewById(R.id.tv__record_title2);
				TextView tv_title3 = (TextView) view
						.findViewById(R.id.tv__record_title3);
				ImageView image_chose_state = (ImageView) view
						.findViewById(R.id.image_direction);
				if (isExpanded)
					image_chose_state.setImageResource(R.drawable.direction_down);
				else
					image_chose_state.setImageResource(R.drawable.direction);

				// Group 2 hides its arrow; its child places no chart.
				if (groupPosition == 2) {
					image_chose_state.setVisibility(View.GONE);
				}

				switch (groupPosition) {
				case 0:
					textView.setText(getGroup(groupPosition).toString());// 一级标签
					// The multiplication by 3600 here and the division by 1000 in formatSpeed
					// together scale the speed by 3.6; for example, maxSpeed 5 gives 18000, which
					// becomes 18 and shows as "18.0km/h".
					tv_title1.setText("最高时速:"
							+ formatSpeed((maxSpeed) * 3600) + "km/h");// 显示二级标签的内容,赋值。
					tv_title2.setText("平均时速:" + avespeed);// 显示二级标签的内容,赋值。
					tv_title3.setVisibility(View.GONE);
					break;
				case 1:
					textView.setText(getGroup(groupPosition).toString());
					tv_title1.setText("最高转速:" + 6000 + "rpm");
					tv_title2.setText("平均转速:" + 3942 + "rpm");
					tv_title3.setVisibility(View.GONE);
					break;
				case 2:
					textView.setText(getGroup(groupPosition).toString());
					tv_title1.setText("全程总耗油量：35L");
					tv_title2.setText("当前油价：5.5     ");
					tv_title3.setText("全程总耗油量：192.5L");
					break;
				default:
					break;
				}

				return view;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				// 设置的是二级标签对应的图表内容

				switch (groupPosition) {// 根据groupPosition设置显示内容，①图片②拆线图
				// Each call replaces the fragment in containers, so the last expanded group, 0 or
				// 1, decides the chart; expanding group 2 leaves the previous chart in place.
				case 0:
					combine_fragment = ComboPicLineChartFragment
							.newInstance(trackID);
					mFragmentManager = getFragmentManager();
					mFragmentTransaction = mFragmentManager
							.beginTransaction();
					mFragmentTransaction.replace(R.id.containers,
							combine_fragment).commit();
					break;
				case 1:
					green_combine_fragment = new ComboPicLineGreenChartFragment();
					mFragmentManager = getFragmentManager();
					mFragmentTransaction = mFragmentManager
							.beginTransaction();
					mFragmentTransaction.replace(R.id.containers,
							green_combine_fragment).commit();
					break;

				default:
					break;
				}

				View view = getchildView();
				return view;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {

				return true;
			}

		};
		final ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		expandableListView.setAdapter(adapter);
		// 设置一个分组展开的监听器：
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapsing every other index keeps at most one group expanded, so only
						// one child row asks for a chart at a time.
						for (int i = 0; i < 3; i++) {
							if (groupPosition != i) {

								expandableListView.collapseGroup(i);

							}
						}
					}
				});

		// 点击后监听
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Toast.makeText(RoadRecordInformationDisplayActivity.this,
						adapter.getChild(groupPosition, childPosition)
								.toString(), Toast.LENGTH_SHORT).show();
				return false;
			}
		});

	
	}

	
	/**
	 * Divides by 1000 and picks decimals by size: below 10 gives two decimals, from 10 up to 100
	 * gives one, and 100 or more gives none; for example, 250000 gives "250".
	 */
	private String formatSpeed(float distance) {
		float distance_km = distance / 1000.0f;
		String distance_result = "0";
		if (distance_km < 10) {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			distance_result = decimalFormat.format(distance_km);// 保留两位小数
		} else if (distance_km >= 10 && distance_km < 100) {
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			distance_result = decimalFormat.format(distance_km);// 保留一位小数
		} else if (distance_km >= 100) {
			DecimalFormat decimalFormat = new DecimalFormat("0");
			distance_result = decimalFormat.format(distance_km);
		}
		return distance_result;
	}
	
	
	/**
	 * setMapUi first moves the camera to the fixed Tianjin position. This method then moves it
	 * again to the last known location, if there is one, and places the user marker there.
	 */
	public void initMap() {
		// The guard makes repeat calls reuse the map and skip the Tianjin camera reset.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setMapUi();
		}
		setTraffic();
		aMap.setOnMarkerClickListener(this);
		// The last known location is read from the shared client; before any fix there is none,
		// and the camera stays on Tianjin without a user marker.
		AMapLocation locationStatus = GlobalContext.getLocationClient().getLastKnownLocation();
		if (locationStatus == null) {
			return;
		}
		LatLng latLng = new LatLng(locationStatus.getLatitude(),locationStatus.getLongitude());
		drawMyMarker(latLng);
		
		CameraPosition cp = new CameraPosition.Builder().target(latLng)
				.zoom(15.5f).bearing(0).tilt(30).build();
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
		aMap.moveCamera(cu);
	}

	
	
	/**
	 * Turns each stored point into a LatLng for the line and tracks the largest speed in the same
	 * pass.
	 */
	private void displayTrack(long trackId) {
		List<RouteData> gps = PersistUtils.getRouteDataList(trackId);
		final List<LatLng> locs = new ArrayList<LatLng>();
		for (RouteData g : gps) {
			locs.add(new LatLng(Double.valueOf(g.getLatitude()), Double
					.valueOf(g.getLongitude())));
			if(maxSpeed < g.getSpeed()){
				maxSpeed = g.getSpeed();
			}
		}
		// clear removes every marker and line, so repeated calls do not stack old tracks.
		aMap.clear();
		// clear() also took off the user marker that initMap drew; it is drawn again.
		if (myMarker != null) {
			LatLng me = myMarker.getPosition();
			myMarker = null;
			drawMyMarker(me);
		}

		LatLng startlatlng = null;
		LatLng endlatlng = null;
		// A track with no points gets no A/B markers, and the polyline is added with no points.
		if (locs.size() != 0) {
			startlatlng = locs.get(0);
			endlatlng = locs.get(locs.size() - 1);
			drawStartEndMarkers(startlatlng, endlatlng);
		}
		aMap.addPolyline(new PolylineOptions().width(10).color(Color.RED)
				.addAll(locs));
		// The camera fit waits for the map to load, because moveBound reads the visible region.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				moveBound(locs);
			}
		});
	}

	/**
	 * Collects only the points outside the current visible region and fits the camera to them with
	 * no padding; if every point is already visible, the camera does not move.
	 */
	private void moveBound(List<LatLng> locs) {
		if (!locs.isEmpty()) {
			LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
			boolean changeBounds = false;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng latLng : locs) {
				if (!bounds.contains(latLng)) {
					builder.include(latLng);
					changeBounds = true;
				}
			}
			if (changeBounds) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						builder.build(), 0));
				// After the fit, the camera zooms out one level, so zoom 16 becomes 15.
				float zoomLevel = aMap.getCameraPosition().zoom - 1;// 缩小一级
				aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			}
		} else if (myMarker != null) {
			// For an empty track, the camera centres on the user marker at zoom 15.5 and keeps the
			// current bearing and tilt.
			CameraPosition cp = new CameraPosition.Builder().target(myMarker.getPosition())
					.zoom(15.5f).bearing(aMap.getCameraPosition().bearing).tilt(aMap.getCameraPosition().tilt).build();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		// The map is paused before the activity's own pause, and destroyed before super.onDestroy.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state goes into the same bundle that onCreate later hands to mMapView.onCreate.
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks to the map's default handling.
		return false;
	}

	/**
	 * Turns on zoom buttons, puts the logo at the bottom left, and starts the camera on the
	 * Tianjin position.
	 */
	private void setMapUi() {
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(true);
		mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);

		CameraUpdate cu = CameraUpdateFactory
				.newCameraPosition(CAMERA_POSITION_TIANJIN);
		aMap.moveCamera(cu);
	}

	private void setTraffic() {
		MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
		myTrafficStyle.setSeriousCongestedColor(0xff92000a);
		myTrafficStyle.setCongestedColor(0xffea0312);
		myTrafficStyle.setSlowColor(0xffff7508);
		myTrafficStyle.setSmoothColor(0xff00a209);

		// The style built above is not passed to the map here; only the traffic layer switch is
		// set.
		aMap.setTrafficEnabled(false);
	}
	
	/**
	 * A marker that exists but is hidden is destroyed and rebuilt; a visible one is only moved.
	 */
	private void drawMyMarker(LatLng latLng){
		if(myMarker != null && !myMarker.isVisible()){
			myMarker.destroy();
			myMarker = null;
		}
		if(myMarker == null){
			Bitmap bcontact = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_me);
			// The icon is scaled to 100 by 100 before it becomes the marker image.
			bcontact = BitmapUtils.zoomBitmap(bcontact, 100, 100);
			BitmapDescriptor loc_contact = BitmapDescriptorFactory
					.fromBitmap(bcontact);
			myMarker = aMap.addMarker(new MarkerOptions()
			.draggable(false)
			.icon(loc_contact)
			.position(latLng));
		}
		else {
			myMarker.setPosition(latLng);
		}
	}
	
	/**
	 * The A icon goes on the first point and the B icon on the last; a one-point track puts both
	 * markers on the same spot.
	 */
	private void drawStartEndMarkers(LatLng startlatLng,LatLng endLatlng){
		BitmapDescriptor icona = null;
		BitmapDescriptor iconb = null;
		icona = BitmapDescriptorFactory
				.fromResource(R.drawable.location_a);
		iconb = BitmapDescriptorFactory
				.fromResource(R.drawable.location_b);
		aMap.addMarker(new MarkerOptions()
				.draggable(false)
				.icon(icona)
				.position(startlatLng));
		aMap.addMarker(new MarkerOptions()
				.draggable(false)
				.icon(iconb)
				.position(endLatlng));
	}
	
	/**
	 * Only moves an existing marker; if none was drawn at startup, later locations do not create
	 * one.
	 */
	public void notifyLocation(AMapLocation location) {
		if (myMarker != null) {
			LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
			drawMyMarker(current);

		}
	}
	/**
	 * Only the argument's class is used; a new instance of that activity is started from this one.
	 */
	public void turnDown(Activity activity){
		Intent intent=new Intent(this,activity.getClass());
		startActivity(intent);
	}
	
	
	
	
}
