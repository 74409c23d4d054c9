/*
 * Lets a passenger publish a trip plan from a start address, a destination and a departure time.
 * onCreate fills the start from the last known location and sets the departure ten minutes ahead.
 * The from and to lines open a POI keyword search, and onResume reads its result back from the
 * shared PoiSearchResultContainer, with true for the start and false for the destination. As a
 * LocationSource, each successful fix between activate and deactivate overwrites the start
 * address, even one picked by search. Send checks both addresses and the time, then calls
 * passengerCreateTrip.
 */
package com.mirelix.tboard.hitchhike.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.tboard.hitchhike.HitchhikeContentActivity;
import com.mirelix.tboard.hitchhike.bean.SelectedAddress;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.detail.PassengerTripDetailActivity;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnHitchhikeCreateTripPlanListener;
import com.mirelix.tboard.hitchhike.search.PoiKeywordSearchActivity;
import com.mirelix.tboard.hitchhike.search.PoiSearchResultContainer;
import com.mirelix.tboard.util.DateUtils;

import java.util.Date;

public class PassengerPublishTripActivity extends HitchhikeContentActivity implements LocationSource, AMapLocationListener {

	/**
	 * Set by activate and cleared by deactivate; location fixes are passed on to it only while it
	 * is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private boolean isStartLocating;

	public static Intent newIntent() {
		return new Intent(GlobalContext.getGlobalContext(), PassengerPublishTripActivity.class);
	}

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.start_address)
	TextView startAddressView;
	@Bind(R.id.end_address)
	TextView endAddressView;
	@Bind(R.id.departure_time)
	TextView departureTimeView;

	/**
	 * Destination: null until the first onResume, then an empty address until a search result
	 * arrives. Send is refused while it is empty.
	 */
	private SelectedAddress toAddress;
	private SelectedAddress fromAddress;

	/**
	 * Departure time in epoch milliseconds; this is the value sent to the server. planDate is set
	 * only in onCreate, so it keeps the first default time even after the picker changes
	 * departureTime.
	 */
	private long departureTime;
	private Date planDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hitchhike_passenger_publish_trip);

		ButterKnife.bind(this);

		customizeToolbar(mToolbar, R.string.publish_trip_plan);

		AMapLocation aMapLocation = LocationController.getLastKnownLocation();
		// The full address is district, street and AOI name joined with no separator.
		fromAddress = new SelectedAddress()
				.setLongitude(aMapLocation.getLongitude())
				.setLatitude(aMapLocation.getLatitude())
				.setCity(aMapLocation.getCity())
				.setProvince(aMapLocation.getProvince())
				.setFullAddress(aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getAoiName())
		;
		startAddressView.setText(fromAddress.getFullAddress());
		//add 10 minutes later
		departureTime = System.currentTimeMillis() + 600 * 1000L;
		planDate = new Date(departureTime);
		departureTimeView.setText(DateUtils.formatDateTime(planDate));
	}

	@Override
	public void onResume() {
		super.onResume();

		// onCreate has already set fromAddress, so in practice only toAddress can be null here.
		toAddress = toAddress == null ? new SelectedAddress() : toAddress;
		fromAddress = fromAddress == null ? new SelectedAddress() : fromAddress;

		// Search results come back through this shared container rather than through
		// onActivityResult. A null result leaves the current address and label unchanged.
		SelectedAddress mapFromAddress = PoiSearchResultContainer.getInstance().getResult(true);
		if (mapFromAddress != null) {
			fromAddress = mapFromAddress;
			startAddressView.setText(fromAddress.getFullAddress());
		}

		SelectedAddress mapToAddress = PoiSearchResultContainer.getInstance().getResult(false);
		if (mapToAddress != null) {
			toAddress = mapToAddress;
			endAddressView.setText(toAddress.getFullAddress());
		}
	}

	@OnClick(R.id.btn_send)
	void onClickBtnSend() {
		// A missing address returns silently with no message. Only a bad time shows an error on
		// its view.
		if (fromAddress == null || fromAddress.isEmpty()) {
			return;
		}

		if (toAddress == null || toAddress.isEmpty()) {
			return;
		}

		// After onCreate the time is already positive, and the picker stores date.getTime(), so
		// this check only fails for dates at or before the epoch.
		if (departureTime <= 0) {
			departureTimeView.setError(getString(R.string.please_type_departure_time));
			return;
		}

		// On success the new ticket opens in the detail screen and finish removes this form from
		// the back stack. On failure only a toast is shown and the form stays open for another
		// try.
		HitchhikeNetworkHelper.INSTANCE.passengerCreateTrip(fromAddress, toAddress, departureTime, new OnHitchhikeCreateTripPlanListener() {
			@Override
			public void onSuccess(TicketModel ticket) {
				ToastUtils.show(GlobalContext.getGlobalContext(), R.string.shunfengche_planed);
				startActivity(PassengerTripDetailActivity.newIntent(ticket));
				finish();
			}

			@Override
			public void onFailure(Throwable e) {
				ToastUtils.show(GlobalContext.getGlobalContext(), com.mirelix.tboard.util.TextUtils.getThrowableMessage(e));
			}
		});
	}

	@OnClick(R.id.from_line)
	void onClickFromLine() {
		// true marks the search as picking the start point, which matches getResult(true) in
		// onResume.
		Intent intent = PoiKeywordSearchActivity.newIntent(true);
		startActivity(intent);
	}

	@OnClick(R.id.to_line)
	void onClickToLine() {
		Intent intent = PoiKeywordSearchActivity.newIntent(false);
		startActivity(intent);
	}

	@OnClick(R.id.departure_time)
	void onClickDepartureTime() {
		// The picker opens at planDate and uses a 24-hour clock. A chosen date updates
		// departureTime and the label, but not planDate.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						departureTime = date.getTime();
						departureTimeView.setText(DateUtils.formatDateTime(date));
					}
				})
				.setInitialDate(planDate)
				.setIs24HourTime(true)
				.build()
				.show();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// The flag stops repeated activate calls from starting tracking more than once. deactivate
		// clears it, so an activate after it starts tracking again.
		if (!isStartLocating) {
			LocationController.startTracking(this);
			isStartLocating = true;
		}
	}

	@Override
	public void deactivate() {
		// Clearing the flag lets a later activate start tracking again. stopTracking is called
		// even if tracking never started.
		mListener = null;
		isStartLocating = false;
		LocationController.stopTracking(this);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The fix is passed on before any checks, so the map's listener also receives fixes that
		// failed or have an error code.
		if (mListener != null) {
			mListener.onLocationChanged(amapLocation);
		}
		if (amapLocation != null) {
			// In AMap an error code of 0 means success. Any other code leaves the start address as
			// it was.
			if (amapLocation.getErrorCode() == 0) {
				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();
				fromAddress
						.setLatitude(latitude)
						.setLongitude(longitude)
						.setCity(amapLocation.getCity())
						.setProvince(amapLocation.getProvince())
						.setFullAddress(amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getAoiName())
				;
				startAddressView.setText(fromAddress.getFullAddress());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up button only closes this screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
