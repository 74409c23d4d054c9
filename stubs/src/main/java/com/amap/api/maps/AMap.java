// Stand-in for the AMap maps SDK: keeps the camera, markers and lines it is given; draws nothing.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMapLoadedListener loadedListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    boolean first = myLocation == null;
                    myLocation = location;
                    // Locate mode centres on the first fix only; follow and rotate keep centring.
                    if (location != null && (first || myLocationType != LOCATION_TYPE_LOCATE)) {
                        float bearing = myLocationType == 3 ? location.getBearing() : camera.bearing;
                        camera = new CameraPosition(new LatLng(location.getLatitude(),
                                location.getLongitude()), camera.zoom, camera.tilt, bearing);
                    }
                }
            };

    /** The map counts as loaded once the main looper runs after its creation. */
    AMap(View view) {
        this.view = view;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedListener != null) {
                    loadedListener.onMapLoaded();
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        LatLng target = next.target != null ? next.target : camera.target;
        camera = new CameraPosition(target, zoom, next.tilt, next.bearing);
    }

    /**
     * Jumps to the new camera at once, as moveCamera does; the SDK animates the change over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, without those removed since. */
    public List<Marker> getMapScreenMarkers() {
        // Position is not checked here: every marker still on the map is returned, where the SDK
        // lists only those inside the visible screen.
        for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
            if (!it.next().isVisible()) {
                it.remove();
            }
        }
        return new ArrayList<Marker>(markers);
    }

    /**
     * The options are ignored and nothing is drawn; the SDK draws the line and returns a handle to
     * it.
     */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    /** The source is activated while it is set and the my-location layer is enabled. */
    public void setLocationSource(LocationSource source) {
        updateSource(false);
        locationSource = source;
        updateSource(myLocationEnabled);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateSource(enabled);
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    private void updateSource(boolean active) {
        if (locationSource == null || active == sourceActive) {
            return;
        }
        sourceActive = active;
        if (active) {
            locationSource.activate(myLocationListener);
        } else {
            locationSource.deactivate();
        }
    }

    void destroy() {
        updateSource(false);
        loadedListener = null;
    }

    /** Hands over a picture of the map view, screen-sized until the view has been laid out. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = view.getResources().getDisplayMetrics();
                int w = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
                int h = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Draws only this layout's own children, which hold no map; the SDK's screenshot
                // shows the rendered map.
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    // Gestures and map styling have no effect without a renderer.
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyTrafficStyle(MyTrafficStyle style) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMapType(int type) {
    }
}
