/*
 * Connects the driver register form's views to the fragment. bind finds the vehicle brand and
 * number views by id in the source and stores them in the target's fields. It also sets a
 * debouncing listener on the save button that calls onClickBtnSave. unbind nulls both fields.
 */
package com.mirelix.tboard.hitchhike.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;

public class DriverRegisterFormFragment$$ViewBinder<T extends com.mirelix.tboard.hitchhike.register.DriverRegisterFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vehicle_brand, "field 'brandView'");
    target.brandView = finder.castView(view, R.id.vehicle_brand, "field 'brandView'");
    view = finder.findRequiredView(source, R.id.vehicle_number, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.vehicle_number, "field 'numberView'");
    // The save button is not stored in a field. Debouncing drops rapid repeat taps, so one tap
    // sends one request.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClickBtnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnSave();
      }
    });
  }

  @Override public void unbind(T target) {
    target.brandView = null;
    target.numberView = null;
  }
}
