/*
 * Collects a vehicle brand and a plate number and submits them with becomeDriver. onCreateView
 * inflates the form and binds its views. Save then checks both fields in order before making the
 * network call, and success opens HitchhikeActivity in DRIVER mode.
 */
package com.mirelix.tboard.hitchhike.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.HitchhikeActivity;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnBecomeDriverListener;

/**
 * 向平台发送申请表单，申请成为车主
 */
public class DriverRegisterFormFragment extends Fragment {

	/**
	 * Attaches an empty arguments bundle, which nothing in this class reads.
	 */
	public static DriverRegisterFormFragment newInstance() {
		DriverRegisterFormFragment fragment = new DriverRegisterFormFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Bind(R.id.vehicle_brand)
	AutoCompleteTextView brandView;
	@Bind(R.id.vehicle_number)
	AutoCompleteTextView numberView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hitchhike_driver_register, container, false);
		// Binding to the inflated view sets brandView and numberView, so they stay null until
		// onCreateView has run.
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick(R.id.btn_save)
	void onClickBtnSave() {
		// Brand is checked before number. If both are empty, only the brand field shows an error,
		// and the number error appears on the next tap.
		String brand = brandView.getText().toString();
		String carNumber = numberView.getText().toString();

		// Input is not trimmed, so a brand of only spaces passes this check.
		if (TextUtils.isEmpty(brand)) {
			brandView.setError(getText(R.string.please_type_vehicle_brand));
			return;
		}
		if (TextUtils.isEmpty(carNumber)) {
			numberView.setError(getText(R.string.please_type_car_number));
			return;
		}

		HitchhikeNetworkHelper.INSTANCE.becomeDriver(brand, carNumber, new OnBecomeDriverListener() {
			@Override
			public void onSuccess() {
				// On success HitchhikeActivity is started, but the host of this fragment is not
				// finished. A form that the user has left starts nothing.
				if (isAdded()) {
					startActivity(HitchhikeActivity.newIntent(HitchhikeActivity.DRIVER));
				}
			}

			@Override
			public void onFailure(Throwable e) {
				// The application context is used, so the toast can still show after the fragment
				// has been detached.
				ToastUtils.show(GlobalContext.getGlobalContext(), com.mirelix.tboard.util.TextUtils.getThrowableMessage(e));
			}
		});
	}
}
