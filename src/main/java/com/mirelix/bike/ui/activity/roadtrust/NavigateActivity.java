/*
 * Shows a map with a marker at the "latLonPoint" destination, titled with the "myLocation" text.
 * It asks the AMapNavi instance for a driving route from the location client's last known fix. The
 * route arrives asynchronously in onCalculateRouteSuccess, which draws it as an overlay and
 * appends its length in kilometres to the title. The map view is built in code and receives the
 * activity's lifecycle calls. Every other navigation callback is empty, so this screen only plans
 * and draws a route and never guides along it.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航: the driving route from the last fix to the picked place ("myLocation", "latLonPoint"),
 * drawn on the map with its length.
 */
public class NavigateActivity extends ActivityBase implements AMapNaviListener {
    private TextureMapView mMapView;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    private TextView mTitle;
    /**
     * Kept so the title can be rebuilt with the distance once the route is known.
     */
    private String mLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mMapView = new TextureMapView(this);
        root.addView(mTitle);
        // Height 0 with weight 1 lets the map take whatever space the title leaves.
        root.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The map view needs onCreate before getMap; onResume, onPause and onDestroy forward the
        // rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        mLabel = getIntent().getStringExtra("myLocation");
        mTitle.setText(mLabel);
        // The extra must be present, since end is dereferenced without a check.
        LatLonPoint end = getIntent().getParcelableExtra("latLonPoint");
        LatLng endLatLng = new LatLng(end.getLatitude(), end.getLongitude());
        mAMap.addMarker(new MarkerOptions().position(endLatLng).title(mLabel));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(endLatLng));

        mAMapNavi = AMapNavi.getInstance(this);
        // The listener is registered before calculateDriveRoute so the success callback reaches
        // this activity.
        mAMapNavi.addAMapNaviListener(this);
        AMapLocation start = GlobalContext.getLocationClient().getLastKnownLocation();
        // With no last fix, no route is requested and the screen keeps only the marker and the
        // plain title.
        if (start != null) {
            List<NaviLatLng> from = new ArrayList<NaviLatLng>();
            from.add(new NaviLatLng(start.getLatitude(), start.getLongitude()));
            List<NaviLatLng> to = new ArrayList<NaviLatLng>();
            to.add(new NaviLatLng(end.getLatitude(), end.getLongitude()));
            // Passes no waypoints and uses the default driving strategy; the result comes back
            // through onCalculateRouteSuccess, not as a return value.
            mAMapNavi.calculateDriveRoute(from, to, null, PathPlanningStrategy.DRIVING_DEFAULT);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        // The callback carries no arguments, so the planned path is read back from the navigator.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        if (path == null) {
            return;
        }
        new RouteOverLay(mAMap, path).addToMap();
        // getAllLength is in metres, so for example 12345 m becomes 12.345 before formatNumber
        // prepares it for the title.
        mTitle.setText(mLabel + "  " + NumberUtils.formatNumber(path.getAllLength() / 1000.0) + " km");
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        // Releases the navigator after the map view; this pairs with the listener added in
        // onCreate.
        mAMapNavi.destroy();
        super.onDestroy();
    }

    /**
     * These callbacks are required by AMapNaviListener but do nothing here; a route failure, for
     * instance, leaves the screen unchanged.
     */
    @Override public void onInitNaviFailure() { }
    @Override public void onInitNaviSuccess() { }
    @Override public void onStartNavi(int naviMode) { }
    @Override public void onTrafficStatusUpdate() { }
    @Override public void onLocationChange(AMapNaviLocation location) { }
    @Override public void onGetNavigationText(int type, String text) { }
    @Override public void onEndEmulatorNavi() { }
    @Override public void onArriveDestination() { }
    @Override public void onCalculateRouteFailure(int errorCode) { }
    @Override public void onReCalculateRouteForYaw() { }
    @Override public void onReCalculateRouteForTrafficJam() { }
    @Override public void onArrivedWayPoint(int index) { }
    @Override public void onGpsOpenStatus(boolean enabled) { }
    @Override public void onNaviInfoUpdated(AMapNaviInfo info) { }
    @Override public void onNaviInfoUpdate(NaviInfo info) { }
    @Override public void OnUpdateTrafficFacility(TrafficFacilityInfo info) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    @Override public void onCalculateMultipleRoutesSuccess(int[] routeIds) { }
    @Override public void showCross(AMapNaviCross cross) { }
    @Override public void hideCross() { }
    @Override public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) { }
    @Override public void hideLaneInfo() { }
    @Override public void notifyParallelRoad(int type) { }
}
