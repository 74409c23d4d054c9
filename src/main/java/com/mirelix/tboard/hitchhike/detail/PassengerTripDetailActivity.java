/*
 * Displays one passenger hitchhike ticket, received as a serialized intent extra, and follows it
 * through its statuses. onCreate reads the ticket, then fills the text fields and the waiting
 * countdown, looks up the driver, sets up the map and picks the visible buttons. mTicket.status is
 * the shared state that those steps, back navigation, cancelling and paying all read, and pushed
 * EventBus events rewrite it while the screen is started. The map's loaded callback places the
 * departure pin, and location fixes from LocationController reach the map through
 * onLocationChanged and reframe the camera. Cancelling and paying go through
 * HitchhikeNetworkHelper and, on success, return to HitchhikeActivity in passenger mode.
 */
package com.mirelix.tboard.hitchhike.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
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
import com.mirelix.tboard.hitchhike.event.HitchhikeDriverAcceptTripEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikeTripStatusEvent;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnPayHitchhikeListener;
import com.mirelix.tboard.hitchhike.listeners.OnTicketStatusChangeListener;
import com.mirelix.tboard.ui.tools.L;
import com.mirelix.tboard.usermgmt.GetAccountInfoListener;
import com.mirelix.tboard.usermgmt.helper.UserNetworkHelper;
import com.mirelix.tboard.util.DateUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class PassengerTripDetailActivity extends HitchhikeContentActivity implements LocationSource,AMapLocationListener,AMap.OnMapLoadedListener {

    /**
     * The ticket is stored under "ticket", the key that onCreate reads back with
     * getSerializableExtra, so TicketModel must be Serializable for the screen to open with it.
     */
    public static Intent newIntent(TicketModel ticket){
        Intent intent = new Intent(GlobalContext.getGlobalContext(),PassengerTripDetailActivity.class);
        intent.putExtra("ticket",ticket);
        return intent;
    }

    /**
     * The view fields below are filled by PassengerTripDetailActivity$$ViewBinder during
     * ButterKnife.bind in onCreate. They are package-private so that binder can assign them, and
     * they are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.btn_cancel)
    TextView mCancel;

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

    @Bind(R.id.driver_line)
    LinearLayout mDriverLayout;

    @Bind(R.id.remain_layout)
    LinearLayout mRemainLayout;

    @Bind(R.id.remain)
    CountdownView mRemainView;

    @Bind(R.id.btn_pay)
    Button mPayBtn;


    /**
     * Set when the driver lookup in initDriver succeeds; until then the dialer falls back to a
     * fixed number.
     */
    private Account driverAccount;

    /**
     * Taken from the intent in onCreate. Its status is later overwritten by pushed events and read
     * by the buttons, back navigation and cancel handling.
     */
    private TicketModel mTicket;
    /**
     * Obtained once in initMap and set to null in onDestroy.
     */
    private AMap aMap;
    /**
     * Created in initMarkers once the map has loaded. While it is null, location fixes do not move
     * the camera; setDriverMarker reads its position.
     */
    private Marker fromMarker;
    /**
     * Added on the first driver-accept event and only moved after that.
     */
    private Marker driverMarker;
    /**
     * Becomes true after the first successful location fix, and false again when deactivate stops
     * tracking.
     */
    private boolean isStartLocating;
    /**
     * Supplied by the map through activate and cleared by deactivate; fixes reach the map's
     * location dot only while it is set.
     */
    private OnLocationChangedListener mListener;
    /**
     * The activity itself, kept so that dialogs opened from network and countdown callbacks have
     * an activity context.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike_passenger_trip_detail);
        ButterKnife.bind(this);
        mContext = this;
        // The MapView gets onCreate with the saved state before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);

        mTicket = (TicketModel)getIntent().getSerializableExtra("ticket");
        // Without a ticket the screen closes at once and none of the init methods run.
        if (mTicket == null){
            L.e("Does not have a bundled ticket");
            finish();
        }else{
            customizeToolbar(mToolbar, TicketStatus.getInstance().getStatus(mTicket.status));

            // initTicket and setupButtons both read mTicket.status. initMap registers this
            // activity for the map-loaded callback, which later places the departure pin from the
            // ticket's start coordinates.
            initTicket();
            initDriver();
            initMap();
            setupButtons();
        }

    }

    /**
     * Update ticket state
     */
    private void initTicket(){

        // Strings are formatted with the application context's resources; the departure time is
        // rendered by DateUtils.formatDateTime.
        mTimeView.setText(GlobalContext.getGlobalContext().getString(R.string.departure_time,
                DateUtils.formatDateTime(mTicket.orderDepartureTime)));
        mFromView.setText(GlobalContext.getGlobalContext().getString(R.string.from, mTicket.fromaddress));
        mToView.setText(GlobalContext.getGlobalContext().getString(R.string.to,mTicket.toaddress));

        // When the waiting countdown runs out, the ticket is cancelled on the server. After
        // success, a dialog that back or outside taps cannot dismiss waits for OK, which opens
        // HitchhikeActivity in passenger mode and closes this screen. A failed cancel shows
        // nothing and leaves the screen as it is.
        mRemainView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {

                // cancel trip ticket after countdown time over
                HitchhikeNetworkHelper.INSTANCE.cancelPassengerTicket(mTicket.id, new OnTicketStatusChangeListener() {
                    @Override
                    public void onSuccess() {
                        DialogPlus.newDialog(mContext)
                                .setCancelable(false)
                                .setGravity(Gravity.CENTER)
                                .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_expire_cancel))
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        if (view.getId() == R.id.btn_ok){
                                            dialog.dismiss();
                                            // Start hitchhike activity after cancel completed
                                            startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.PASSENGER));
                                            finish();
                                        }
                                    }
                                })
                                .create().show();

                    }

                    @Override
                    public void onFailure(Throwable err) {

                    }
                });

            }
        });
        updateToolbarTitle(TicketStatus.getInstance().getStatusTitle(mTicket.status));
        // Only CREATED and WAITING show the countdown in place of the driver card; 10 × 60 × 1000
        // = 600000 ms is passed to start. Every other status, CANCELLED included, shows the driver
        // card and stops the countdown, so the end listener above cannot fire for them.
        if (mTicket.status == TicketStatus.WAITING || mTicket.status == TicketStatus.CREATED) {
            mDriverLayout.setVisibility(View.GONE);
            mRemainLayout.setVisibility(View.VISIBLE);
            // 设置总时间为10分钟
            mRemainView.start(10 * 60 * 1000);
        }else if (mTicket.status == TicketStatus.CANCELLED){
            mDriverLayout.setVisibility(View.VISIBLE);
            mRemainLayout.setVisibility(View.GONE);
            mRemainView.stop();
        }else{
            mDriverLayout.setVisibility(View.VISIBLE);
            mRemainLayout.setVisibility(View.GONE);
            mRemainView.stop();
        }

        // An ARRIVED ticket opens the pay dialog, at the top of the window, as soon as the screen
        // is created. A successful payment here opens HitchhikeActivity and dismisses the dialog
        // but does not finish this activity. A failure shows the error as a toast and keeps the
        // dialog open for another try.
        if(mTicket.status == TicketStatus.ARRIVED){
            DialogPlus.newDialog(this)
                    .setCancelable(false)
                    .setGravity(Gravity.TOP)
                    .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_pay))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final DialogPlus dialog, View view) {
                            if (view.getId()==R.id.btn_pay){
                                AutoCompleteTextView moneyView = (AutoCompleteTextView) dialog.findViewById(R.id.payment);
                                String money  = moneyView.getText().toString();
                                // An empty amount, or one that is no number such as ".", sends
                                // nothing and keeps the dialog open.
                                if (money.matches("\\d+\\.?\\d*|\\.\\d+")){
                                    // The pattern guarantees Float.valueOf can parse the text:
                                    // "12", "12." and ".5" match, while "1.2.3" and "-3" do not.
                                    // The ticket id is sent as a string.
                                    HitchhikeNetworkHelper.INSTANCE.passengerPayTrip(String.valueOf(mTicket.id),
                                            Float.valueOf(money),
                                            new OnPayHitchhikeListener() {
                                                @Override
                                                public void onSuccess() {
                                                    startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.PASSENGER));
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onFailure(Throwable err) {
                                                    ToastUtils.show(GlobalContext.getGlobalContext(),
                                                            com.mirelix.tboard.util.TextUtils.getThrowableMessage(err));
                                                }
                                            });
                                }
                            }

                        }
                    })
                    .create().show();
        }


    }


    private void initDriver() {

        // look up driver account by id
        if (mTicket.driverId != null) {
            UserNetworkHelper.getInstance().getUserInfo(String.valueOf(mTicket.driverId), new GetAccountInfoListener() {
                @Override
                public void onSuccess(Account account) {
                    driverAccount = account;
                    mAvatarView.setImageURI(account.mAvatar != null ? Uri.parse(account.mAvatar) : Uri.EMPTY);
                    mNicknameView.setText(account.mNickName);

                }

                @Override
                public void onFailure(Throwable err) {
                    ToastUtils.show(GlobalContext.getGlobalContext(),
                            com.mirelix.tboard.util.TextUtils.getThrowableMessage(err));
                }
            });
        }

    }

    private void initMap() {

        // The null check limits map setup to one pass, and onDestroy clears aMap. Registering this
        // activity as location source before enabling my-location is what leads the map to call
        // activate and start tracking.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setLocationSource(this);
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(1);
            mUiSettings.setZoomControlsEnabled(true);
            mUiSettings.setZoomPosition(1);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setAllGesturesEnabled(true);
            mUiSettings.setCompassEnabled(true);

            aMap.setMyTrafficStyle(new MyTrafficStyle());
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(2);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            myLocationStyle.strokeColor(Color.BLUE);
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
            myLocationStyle.strokeWidth(0.5f);
            aMap.setMyLocationStyle(myLocationStyle);
            // Zoom 12 is only the starting view; initMarkers and later fixes replace it with
            // bounds around the markers.
            aMap.animateCamera(CameraUpdateFactory.zoomTo(12));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = false;
        int status = mTicket.status;
        // Back from a FINISHED ticket just closes the screen; any other status first opens
        // HitchhikeActivity in passenger mode. The home case then falls through to the default
        // break, and because res is true the superclass is not consulted.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (status == TicketStatus.FINISHED){
                    finish();
                }else{
                    startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.PASSENGER));
                    finish();
                }
                res = true;
            default:
                break;
        }
        if (!res) {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location tracking stops whenever the screen leaves the foreground. isStartLocating
        // resets, so a later activate starts tracking again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // aMap is cleared with the view, so a later initMap would fetch a new map.
        // LocationController.stopTracking is called here as well as from deactivate in onPause.
        if (mapView != null) {
            mapView.onDestroy();
            aMap = null;
        }
        LocationController.stopTracking(this);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // isStartLocating turns true only after a successful fix, so a repeated activate after a
        // fix has arrived does not start tracking a second time.
        mListener = onLocationChangedListener;
        // Initialize current location
        if (!isStartLocating) {
            LocationController.startTracking(this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        isStartLocating = false;
        LocationController.stopTracking(this);
    }

    @Override
    public void onMapLoaded() {
        // The departure pin and the first camera framing wait for this callback, so both run only
        // on a loaded map.
        initMarkers();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // An error code of 0 marks a successful fix; failed fixes are not passed to the map's
        // location dot.
        if (mListener != null && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);
        }
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //Location location success
            isStartLocating = true;
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();

            LatLng myLatLng = new LatLng(lat, lng);

            // Frames the departure point and the current position, with 100 px padding, once the
            // loaded map holds the departure marker.
            if (fromMarker != null) {
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(fromMarker.getPosition())
                        .include(myLatLng)
                        .build();
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 100));
            }

        }
    }


    @Override
    protected void onStop() {
        // Events reach this screen only between onStart and onStop; one pushed while the screen is
        // stopped does not arrive here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void initMarkers(){

        // Displays a single departure point by default
        // Don't draw it repeatedly when loading maps
        LatLng fromLatlng = null;
        // On the first call the red pin is placed at the ticket's start coordinates. The camera
        // then frames it together with the current position when one is known.
        if (fromMarker == null){
            fromLatlng = new LatLng(mTicket.startLat, mTicket.startLng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.redpin))
                    .draggable(false).position(fromLatlng);
            fromMarker = aMap.addMarker(markerOptions);

        }

        LatLng myLatlng = getMyLatLng();
        updateMapBounds(fromLatlng, myLatlng,null);
    }


    private void setDriverMarker(double lat, double lng){

        LatLng driverLatlng = new LatLng(lat,lng);
        // The first call adds the motorcycle marker; later calls only move it. The camera then
        // frames departure, current position and driver together. fromMarker must already exist,
        // so the map must have loaded before this runs.
        if (driverMarker==null){
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_motorcycle))
                    .draggable(false).position(driverLatlng);
            driverMarker = aMap.addMarker(markerOptions);
        }else{
            driverMarker.setPosition(driverLatlng);
        }



        LatLng myLatlng = getMyLatLng();
        updateMapBounds(fromMarker.getPosition(), myLatlng,driverLatlng);

    }

    /**
     * Refresh the display range of the map according to the position of the markers on the map
     * @param fromLatlng departure location, must not be null
     * @param myLatlng current location, possibly null if location information is not available
     * @param driverLatlng driver location, possibly null
     */
    private void updateMapBounds(LatLng fromLatlng, LatLng myLatlng, LatLng driverLatlng){
        // The departure point is always in the bounds, and the other two points are added only
        // when known. For example, with no fix and no driver the bounds cover the single departure
        // point. Padding here is 80 px, while onLocationChanged uses 100 px.
        LatLngBounds.Builder builder = new LatLngBounds.Builder()
                .include(fromLatlng);
        if (myLatlng!=null){
            builder.include(myLatlng);
        }
        if (driverLatlng!=null){
            builder.include(driverLatlng);
        }
        LatLngBounds bounds = builder.build();
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, 80));
    }

    /**
     * Get current location, return null when location is not displayed on the map
     * @return current location latlng
     */
    private LatLng getMyLatLng(){
        AMapLocation my = LocationController.getLastKnownLocation();
        // No fix yet, or a coordinate of exactly 0 on either axis, counts as "no fix". For example,
        // (0, 120) and (30, 0) both return null.
        return my != null && (Double.compare(my.getLatitude(), 0) != 0 &&
                Double.compare(my.getLongitude(), 0) != 0)?
                new LatLng(my.getLatitude(), my.getLongitude()):null;
    }

    @OnClick(R.id.btn_dialer)
    void onClickBtnDialer(){
        // This number is used until a driver account with a non-empty mobile number has been
        // loaded. ACTION_DIAL only opens the dialer with the number filled in; the user still
        // places the call.
        String phone = "10086";
        if (driverAccount != null && !TextUtils.isEmpty(driverAccount.mMobile)){
            phone = driverAccount.mMobile;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @OnClick(R.id.btn_cancel)
    void onClickBtnCancel(){

        int status = mTicket.status;
        // Only WAITING and ACCEPTED tickets get a confirmation dialog, each with its own layout.
        // Both end in doCancel after OK, and a tap in any other status does nothing.
        if (status == TicketStatus.WAITING){
            DialogPlus.newDialog(mContext)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_cancel_waiting))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.btn_ok){
                                dialog.dismiss();
                                doCancel();
                            }
                        }
                    })
                    .create().show();
        }

        if (mTicket.status == TicketStatus.ACCEPTED){
            DialogPlus.newDialog(mContext)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_cancel_accept))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.btn_ok){
                                dialog.dismiss();
                                doCancel();
                            }
                        }
                    })
                    .create().show();
        }

    }

    @OnClick(R.id.btn_pay)
    void onClickBtnPay(){
        // Same pay dialog as for an ARRIVED ticket in initTicket, but a successful payment here
        // also finishes this activity.
        DialogPlus.newDialog(this)
                .setCancelable(false)
                .setGravity(Gravity.TOP)
                .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_pay))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        if (view.getId()==R.id.btn_pay){
                            AutoCompleteTextView moneyView = (AutoCompleteTextView) dialog.findViewById(R.id.payment);
                            String money  = moneyView.getText().toString();
                            // With an empty amount, or one that is no number such as ".", no
                            // request is sent and the dialog still closes.
                            if (money.matches("\\d+\\.?\\d*|\\.\\d+")) {
                                HitchhikeNetworkHelper.INSTANCE.passengerPayTrip(
                                        String.valueOf(mTicket.id),
                                        Float.valueOf(money),
                                        new OnPayHitchhikeListener() {
                                            @Override
                                            public void onSuccess() {
                                                startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.PASSENGER));
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(Throwable err) {
                                                ToastUtils.show(GlobalContext.getGlobalContext(),
                                                        com.mirelix.tboard.util.TextUtils.getThrowableMessage(err));
                                            }
                                        });
                            }
                            dialog.dismiss();
                        }

                    }
                })
                .create().show();
    }

    private void setupButtons(){
        // WAITING shows only cancel, and ARRIVED shows an enabled pay button. PICKED_UP shows the
        // pay button not clickable and with the disabled background. Every other status, ACCEPTED
        // included, hides both buttons.
        if (mTicket.status == TicketStatus.WAITING){
            mCancel.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);
        }else if (mTicket.status == TicketStatus.ARRIVED){
            mCancel.setVisibility(View.GONE);
            mPayBtn.setVisibility(View.VISIBLE);
            mPayBtn.setClickable(true);
            mPayBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background));
        }else if (mTicket.status == TicketStatus.PICKED_UP) {
            mCancel.setVisibility(View.GONE);
            mPayBtn.setVisibility(View.VISIBLE);
            mPayBtn.setClickable(false);
            mPayBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_disabled));
        }else{
            mPayBtn.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the dialog and the views can be
     * touched directly.
     */
    public void onEventMainThread(final HitchhikeDriverAcceptTripEvent event){
        // Show the accepted trip once the passenger confirms the dialog

        final Long ticketID = Long.valueOf(event.getRentTripId());
        final Long driverID = Long.valueOf(event.getKnightId());

        DialogPlus.newDialog(this)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_hitchhike_passenger_trip_accepted))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_ok){
                            mTicket.driverId = driverID;
                            mTicket.id = ticketID;
                            mTicket.status = TicketStatus.ACCEPTED;
                            // The card shows the driver who accepted, so it is filled now.
                            initDriver();

                            // Showing the driver card and stopping the countdown keeps the
                            // countdown's end listener from cancelling a ticket a driver has
                            // accepted. setDriverMarker then puts the driver at the event's
                            // coordinates, and setupButtons hides cancel for ACCEPTED.
                            mDriverLayout.setVisibility(View.VISIBLE);
                            mRemainLayout.setVisibility(View.GONE);
                            mRemainView.stop();
                            updateToolbarTitle(TicketStatus.getInstance().getStatusTitle(mTicket.status));
                            setDriverMarker(event.getLat(),event.getLng());
                            setupButtons();

                            dialog.dismiss();
                        }
                    }
                })
                .create().show();
    }

    public void onEventMainThread(HitchhikeTripStatusEvent event){
        // Cancel is hidden first, and setupButtons below shows it again only when the new status
        // is WAITING.
        mCancel.setVisibility(View.GONE);
        // Replaces the status with the server-pushed value, without re-running initTicket. The
        // driver card visibility stays as it was; the countdown stops once the ticket has left the
        // waiting statuses, so its end cancels no accepted ticket.
        mTicket.status = event.getStatus();
        if (mTicket.status != TicketStatus.CREATED && mTicket.status != TicketStatus.WAITING) {
            mRemainView.stop();
        }
        updateToolbarTitle(TicketStatus.getInstance().getStatusTitle(mTicket.status));
        setupButtons();
    }

    private void doCancel(){
        // 取消订单
        HitchhikeNetworkHelper.INSTANCE.cancelPassengerTicket(mTicket.id, new OnTicketStatusChangeListener() {
            @Override
            public void onSuccess() {

                // Start hitchhike activity after cancel completed
                startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.PASSENGER));
                finish();

            }

            @Override
            public void onFailure(Throwable err) {
                ToastUtils.show(GlobalContext.getGlobalContext(),
                        com.mirelix.tboard.util.TextUtils.getThrowableMessage(err));
            }
        });
    }

}
