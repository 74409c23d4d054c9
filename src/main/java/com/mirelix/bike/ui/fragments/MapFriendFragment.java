/*
 * Base class for map screens. Subclasses inflate the layout and set mapView in createMapView; this
 * class forwards lifecycle calls, centres on the last known fix and manages two kinds of markers.
 * The rider's marker is created once and then moved, while road-mate markers are replaced as a set
 * each time a nearby request returns. Every onResume starts a fresh request, and location updates
 * move the camera only while following is on. clearMap wipes the map and forgets the rider marker,
 * so drawMyMarker creates a new one.
 */
package com.mirelix.bike.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.RangeListResponse;
import com.mirelix.bike.rest.model.Resource2;
import com.mirelix.bike.rest.model.RtResourceNearRequest;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A map tab around the rider: the map view gets the fragment's lifecycle, the rider has a marker
 * that the camera can follow, and the authors of nearby road reports (road mates) are marked while
 * canDrawRoadMatesMarker allows. The fragment is on the EventBus from create to destroy.
 */
public abstract class MapFriendFragment extends Fragment implements AMapLocationListener {
    private static final String TAG = MapFriendFragment.class.getSimpleName();

    /**
     * Must be assigned by createMapView, because onCreateView uses it right after that call.
     */
    protected TextureMapView mapView;
    protected AMap aMap;
    /**
     * Null until drawMyMarker first runs, and null again after clearMap.
     */
    private Marker mMyMarker;
    private boolean mFollowing = false;
    /**
     * Markers from the last successful nearby request; they are removed before the next set is
     * drawn.
     */
    private final List<Marker> mRoadMates = new ArrayList<Marker>();

    /**
     * Implementations inflate the view and set mapView before returning it.
     */
    protected abstract View createMapView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createMapView(inflater, container, savedInstanceState);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Hides the built-in zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        AMapLocation location = LocationController.getLastKnownLocation();
        // With no fix yet, the camera stays at the map's default position.
        if (location != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Each return to the screen refreshes the road mates.
        fetchResource();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapView is null if the view was never created, so this call and the one in onDestroy are
        // guarded.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Pans only when following is on, the map exists and the fix reports error code 0; failed
        // fixes are ignored, and changeLatLng keeps the zoom.
        if (mFollowing && aMap != null && location.getErrorCode() == 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    protected void clearMap() {
        aMap.clear();
        // aMap.clear also removes the rider marker, so the reference is dropped and drawMyMarker
        // will add a new one.
        mMyMarker = null;
    }

    protected void startFollowingMode() {
        mFollowing = true;
    }

    protected void stopFollowingMode() {
        mFollowing = false;
    }

    protected void drawMyMarker(LatLng latLng) {
        if (mMyMarker == null) {
            // The icon is scaled to 100 by 100 before it is used.
            Bitmap icon = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_me), 100, 100);
            mMyMarker = aMap.addMarker(new MarkerOptions().draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)).position(latLng));
        } else {
            mMyMarker.setPosition(latLng);
        }
    }

    /**
     * Subclasses override this to turn road mates off; it is checked before the request and again
     * when the answer arrives.
     */
    protected boolean canDrawRoadMatesMarker() {
        return true;
    }

    /** Marks the authors of the road reports near the last fix. */
    protected void fetchResource() {
        AMapLocation here = LocationController.getLastKnownLocation();
        if (here == null || !canDrawRoadMatesMarker()) {
            return;
        }
        RtResourceNearRequest request = new RtResourceNearRequest();
        request.mAccountId = AccountUtils.getAccountID();
        request.location = new Location();
        // Coordinates are sent as strings.
        request.location.latitude = String.valueOf(here.getLatitude());
        request.location.longitude = String.valueOf(here.getLongitude());
        RestClient.getRestNormalService().rtResourceNear(request, new Callback<RangeListResponse>() {
            @Override
            public void success(RangeListResponse result, Response response) {
                // Draws only when the error code is "0" and data is present; the second
                // canDrawRoadMatesMarker check drops answers that arrive after drawing was turned
                // off.
                if (!"0".equals(result.mErrorCode) || result.mDatas == null || aMap == null || !canDrawRoadMatesMarker()) {
                    return;
                }
                // Old markers are removed first so repeated resumes do not stack duplicates.
                for (Marker old : mRoadMates) {
                    old.remove();
                }
                mRoadMates.clear();
                for (Resource2 res : result.mDatas) {
                    // Skips entries without an author or location, and the rider's own reports;
                    // the returned string coordinates are parsed to doubles.
                    if (res.mAccount != null && res.mLocation != null && !AccountUtils.isSameUser(res.mAccount.mAccountId)) {
                        mRoadMates.add(aMap.addMarker(new MarkerOptions().title(res.mAccount.mName).position(new LatLng(
                                Double.parseDouble(res.mLocation.latitude), Double.parseDouble(res.mLocation.longitude)))));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged, and the previous markers stay.
                LogUtils.d(TAG, "rtResourceNear failed: " + error.getMessage());
            }
        });
    }
}
