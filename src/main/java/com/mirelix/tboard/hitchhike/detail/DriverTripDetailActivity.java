/*
 * Shows one hitchhike ticket to the driver and moves it through its states. The ticket arrives as
 * a serialized intent extra and its time and addresses fill the text views. The customer's profile
 * is fetched to fill the avatar and nickname, and the loaded map draws the start and end points
 * joined by a line. setupButtons picks the visible action button from mTicket.status, and each
 * button handler sends the next status to the server, then updates mTicket and the buttons only on
 * success. The activity is also the map's location source: it forwards fixes from
 * LocationController and, once the trip is accepted, refits the camera around start, end and
 * driver.
 */
package com.mirelix.tboard.hitchhike.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.tboard.hitchhike.HitchhikeActivity;
import com.mirelix.tboard.hitchhike.HitchhikeContentActivity;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.bean.TicketStatus;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnHitchhikeAcceptTripPlanListener;
import com.mirelix.tboard.hitchhike.listeners.OnTicketStatusChangeListener;
import com.mirelix.tboard.ui.tools.L;
import com.mirelix.tboard.usermgmt.GetAccountInfoListener;
import com.mirelix.tboard.usermgmt.helper.UserNetworkHelper;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.util.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverTripDetailActivity extends HitchhikeContentActivity implements LocationSource, AMapLocationListener,
        AMap.OnMapLoadedListener {

    /**
     * Stores the ticket under the "ticket" key, which onCreate reads back with
     * getSerializableExtra. The intent is built from the application context and only names this
     * class.
     */
    public static Intent newIntent(TicketModel ticket) {
        Intent intent = new Intent(GlobalContext.getGlobalContext(), DriverTripDetailActivity.class);
        intent.putExtra("ticket", ticket);
        return intent;
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.avatar)
    SimpleDraweeView mAvatarView;
    @Bind(R.id.btn_dialer)
    CircleImageView mDialerView;
    @Bind(R.id.nickname)
    TextView mNicknameView;
    @Bind(R.id.time)
    TextView mTimeView;
    @Bind(R.id.from)
    TextView mFromView;
    @Bind(R.id.to)
    TextView mToView;
    @Bind(R.id.map)
    MapView mapView;

    @Bind(R.id.btn_confirm_hitchhike)
    Button btnConfirm;

    @Bind(R.id.btn_pickup_customer)
    Button btnPickup;

    @Bind(R.id.btn_customer_arrive)
    Button btnArrive;

    /**
     * Fetched in initMap and nulled in onDestroy. initMap configures the map only while this is
     * null.
     */
    private AMap aMap;
    /**
     * The map's callback for location fixes, set by activate and cleared by deactivate.
     * onLocationChanged forwards fixes to it only while it is set.
     */
    private OnLocationChangedListener mListener;
    /**
     * Becomes true after the first fix without an error and false again in deactivate. While it is
     * true, activate and onMapLoaded do not start tracking again.
     */
    private boolean isStartLocating;
    /**
     * Read from the intent in onCreate. Its status decides which button shows, and the handlers
     * change it only after the server call succeeds.
     */
    private TicketModel mTicket;
    /**
     * Each marker is created once, in initFromToMarkerLine. onLocationChanged refits the camera
     * only after both exist.
     */
    private Marker fromMarker, toMarker;
    /**
     * Stays null until the profile request succeeds, so the dialer uses its fallback number until
     * then.
     */
    private Account customerAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike_driver_trip_detail);
        ButterKnife.bind(this);
        // The map view must receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);

        mTicket = (TicketModel) getIntent().getSerializableExtra("ticket");
        // Every later step reads mTicket, so without a ticket the screen closes at once and skips
        // all setup.
        if (mTicket == null) {
            L.e("Does not have a bundled ticket");
            finish();
        } else {
            customizeToolbar(mToolbar, R.string.hitchhike_ticket_detail);
            initTicket();
            initCustomer();
            initMap();
        }
    }

    private void initTicket() {
        mTimeView.setText(GlobalContext.getGlobalContext().getString(R.string.departure_time,
                DateUtils.formatDateTime(mTicket.orderDepartureTime)));
        mFromView.setText(GlobalContext.getGlobalContext().getString(R.string.from, mTicket.fromaddress));
        mToView.setText(GlobalContext.getGlobalContext().getString(R.string.to, mTicket.toaddress));
    }

    private void initCustomer() {
        // The request is asynchronous. The avatar and nickname stay empty until onSuccess, and a
        // failure only shows a toast.
        UserNetworkHelper.getInstance().getUserInfo(String.valueOf(mTicket.customId), new GetAccountInfoListener() {
            @Override
            public void onSuccess(Account account) {
                customerAccount = account;
                // A null avatar URL becomes Uri.EMPTY, so setImageURI always gets a non-null URI.
                mAvatarView.setImageURI(account.mAvatar != null ? Uri.parse(account.mAvatar) : Uri.EMPTY);
                mNicknameView.setText(account.mNickName);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }

    private void initMap() {
        // Runs only while aMap is null, so a second call keeps the existing settings and
        // listeners.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(1);
            mUiSettings.setZoomControlsEnabled(true);
            mUiSettings.setZoomPosition(1);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setAllGesturesEnabled(true);
            mUiSettings.setCompassEnabled(true);

            MyTrafficStyle style = new MyTrafficStyle();
            aMap.setMyTrafficStyle(style);

            // The my-location layer starts off. setupButtons turns it on only when the ticket
            // reaches ACCEPTED.
            aMap.setMyLocationEnabled(false);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));//老司机位置使用默认图标
            aMap.setMyLocationStyle(myLocationStyle);

            // Registering the activity as the location source makes the map call activate and
            // deactivate. The map-loaded callback is where the route markers get drawn.
            aMap.setOnMapLoadedListener(this);
            aMap.setLocationSource(this);
            aMap.animateCamera(CameraUpdateFactory.zoomTo(12));
        }
    }

    // Ticket status: 0/1 awaiting the driver's confirmation, 3 confirmed, 4 customer picked up, 5 arrived
    private void setupButtons() {
        // Runs on every onResume and after each successful status change, so the buttons follow
        // mTicket.status. For example, after a successful confirm the status is ACCEPTED and only
        // the pickup button shows. A status other than these five constants leaves the buttons
        // unchanged.
        if (mTicket.status == TicketStatus.CREATED
                || mTicket.status == TicketStatus.WAITING) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnPickup.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
        } else if (mTicket.status == TicketStatus.ACCEPTED) {
            btnConfirm.setVisibility(View.GONE);
            btnPickup.setVisibility(View.VISIBLE);
            btnArrive.setVisibility(View.GONE);
            // No branch hides the dialer, so once it is shown here it stays visible in later
            // states.
            mDialerView.setVisibility(View.VISIBLE);
            // onPause stops tracking through deactivate, so each resume in this state starts
            // tracking again.
            LocationController.startTracking(this);
            if (aMap != null) {
                aMap.setMyLocationEnabled(true);
            }
        } else if (mTicket.status == TicketStatus.PICKED_UP) {
            btnConfirm.setVisibility(View.GONE);
            btnPickup.setVisibility(View.GONE);
            btnArrive.setVisibility(View.VISIBLE);
        } else if (mTicket.status == TicketStatus.ARRIVED) {
            btnConfirm.setVisibility(View.GONE);
            btnPickup.setVisibility(View.GONE);
            btnArrive.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Before acceptance, back simply closes the screen. From acceptance on, the
                // driver's HitchhikeActivity is started before this screen finishes. Any other
                // status uses up the event without leaving.
                if (mTicket.status == TicketStatus.CREATED
                        || mTicket.status == TicketStatus.WAITING) {
                    finish();
                } else if (mTicket.status == TicketStatus.ACCEPTED
                        || mTicket.status == TicketStatus.PICKED_UP
                        || mTicket.status == TicketStatus.ARRIVED) {
                    startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.DRIVER));
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The buttons are rebuilt on every resume, which also restarts tracking in the accepted
        // state after onPause stopped it.
        setupButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate drops the map's listener, resets isStartLocating and stops tracking while the
        // screen is hidden.
        this.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Clearing aMap keeps initMap from reusing the map of a destroyed view.
            aMap = null;
        }
        LocationController.stopTracking(this);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored even when tracking is already running, so fixes reach the map's
        // location layer as soon as it asks for them.
        mListener = listener;
        if (!isStartLocating) {
            LocationController.startTracking(this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        // Tracking stops here, so the next activate starts it again.
        isStartLocating = false;
        LocationController.stopTracking(this);
    }

    @Override
    public void onMapLoaded() {
        // Tracking starts here on its own, unless a fix has already arrived. The markers need the
        // loaded map, so they are drawn here and not in initMap.
        if (!isStartLocating) {
            LocationController.startTracking(this);
        }
        initFromToMarkerLine();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every callback, failed or not, goes to the map's listener first, so the location layer
        // sees the same stream LocationController delivers.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);
        }
        // A null location or a non-zero error code gives no usable position. Such a fix neither
        // sets isStartLocating nor moves the camera.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        isStartLocating = true;
        // Before acceptance the camera stays on the route. After it, each fix refits the view to
        // the start marker, end marker and driver with 100 pixels of padding. For example, a
        // driver north of both points widens the view northward.
        if (mTicket.status != TicketStatus.CREATED && mTicket.status != TicketStatus.WAITING) {
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            LatLng driverLatLng = new LatLng(lat, lng);
            if (fromMarker != null && toMarker != null) {
                LatLngBounds mLatLngBounds = new LatLngBounds.Builder().include(fromMarker.getPosition()).include(toMarker.getPosition()).include(driverLatLng).build();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 100));
            }
        }
    }

    private void initFromToMarkerLine() {
        // The route line is 10 wide and uses the app's third color. It gets a point only for each
        // marker created in this call.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(GlobalContext.getGlobalContext().getResources().getColor(R.color.app_third_color));

        LatLng fromLatLng = null;
        // The stored Marker objects let onLocationChanged read the start and end positions later.
        if (fromMarker == null) {
            fromLatLng = new LatLng(mTicket.startLat, mTicket.startLng);
            MarkerOptions fromPointMarkerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_a))
                    .draggable(false)
                    .position(fromLatLng);
            fromMarker = aMap.addMarker(fromPointMarkerOptions);
            polylineOptions.add(fromLatLng);
        }

        LatLng toLatLng = null;
        if (toMarker == null) {
            toLatLng = new LatLng(mTicket.endLat, mTicket.endLng);
            MarkerOptions toPointMarkerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_b))
                    .draggable(false)
                    .position(toLatLng);
            toMarker = aMap.addMarker(toPointMarkerOptions);
            polylineOptions.add(toLatLng);
        }
        aMap.addPolyline(polylineOptions);
        // The first camera fit covers only the start and end points, with 80 pixels of padding.
        // That is less than the 100 used once the driver's position is added.
        LatLngBounds mLatLngBounds = new LatLngBounds.Builder().include(fromLatLng).include(toLatLng).build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 80));
    }

    @OnClick(R.id.btn_confirm_hitchhike)
    void onClickBtnConfirm() {
        // The status is set locally only when the request succeeds, and the buttons follow it.
        HitchhikeNetworkHelper.INSTANCE.driverAcceptTrip(String.valueOf(mTicket.id), new OnHitchhikeAcceptTripPlanListener() {
            @Override
            public void onSuccess() {
                mTicket.status = TicketStatus.ACCEPTED;
                setupButtons();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }

    @OnClick(R.id.btn_pickup_customer)
    void onClickBtnPickup() {
        // Status 4 is sent with the ticket id, and stored locally once the server accepts it.
        HitchhikeNetworkHelper.INSTANCE.changeDriverTicketStatus(mTicket.id, TicketStatus.PICKED_UP,
                new OnTicketStatusChangeListener() {
                    @Override
                    public void onSuccess() {
                        mTicket.status = TicketStatus.PICKED_UP;
                        setupButtons();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
                    }
                });
    }

    @OnClick(R.id.btn_customer_arrive)
    void onClickBtnArrive() {
        // Status 5 is sent with the ticket id, and stored locally once the server accepts it.
        HitchhikeNetworkHelper.INSTANCE.changeDriverTicketStatus(mTicket.id, TicketStatus.ARRIVED,
                new OnTicketStatusChangeListener() {
                    @Override
                    public void onSuccess() {
                        mTicket.status = TicketStatus.ARRIVED;
                        // The dialog cannot be cancelled, so the only way out is the btn_ok view.
                        // It dismisses the dialog, opens the driver's HitchhikeActivity and closes
                        // this screen, while clicks on other views in the layout do nothing.
                        DialogPlus dialog = DialogPlus.newDialog(DriverTripDetailActivity.this)
                                .setCancelable(false)
                                .setGravity(Gravity.CENTER)
                                .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_driver_confirm))
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        if (view.getId() == R.id.btn_ok) {
                                            dialog.dismiss();
                                            startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.DRIVER));
                                            finish();
                                        }
                                    }
                                })
                                .create();
                        dialog.show();
                        // With status ARRIVED, setupButtons hides all three action buttons behind
                        // the dialog.
                        setupButtons();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
                    }
                });
    }

    @OnClick(R.id.btn_dialer)
    void onClickBtnDialer() {
        // This fixed fallback is dialled while the profile has not loaded or has no mobile number.
        String mobile = "10086";
        if (customerAccount != null && !android.text.TextUtils.isEmpty(customerAccount.mMobile)) {
            mobile = customerAccount.mMobile;
        }
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }
}
