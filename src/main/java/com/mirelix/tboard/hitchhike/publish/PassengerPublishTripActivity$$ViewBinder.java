/*
 * Connects the passenger publish-trip screen's views and clicks to the activity. bind looks up
 * each view by id in the source, casts it into the target's field, and sets a debouncing click
 * listener that calls the matching target method. unbind nulls the four view fields so the target
 * no longer holds them, but it leaves the click listeners in place. bind must run before the
 * target reads any of these fields.
 */
package com.mirelix.tboard.hitchhike.publish;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;

public class PassengerPublishTripActivity$$ViewBinder<T extends com.mirelix.tboard.hitchhike.publish.PassengerPublishTripActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails at bind time if the id is absent, so each of these
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.start_address, "field 'startAddressView'");
    target.startAddressView = finder.castView(view, R.id.start_address, "field 'startAddressView'");
    view = finder.findRequiredView(source, R.id.end_address, "field 'endAddressView'");
    target.endAddressView = finder.castView(view, R.id.end_address, "field 'endAddressView'");
    // The departure time view is both stored in a field and given a click handler, so the view
    // found here is reused for its listener.
    view = finder.findRequiredView(source, R.id.departure_time, "field 'departureTimeView' and method 'onClickDepartureTime'");
    target.departureTimeView = finder.castView(view, R.id.departure_time, "field 'departureTimeView'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens only one picker or
    // sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDepartureTime();
      }
    });
    // The send button and the from and to lines are not kept in fields; only their listeners are
    // set.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onClickBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnSend();
      }
    });
    view = finder.findRequiredView(source, R.id.from_line, "method 'onClickFromLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFromLine();
      }
    });
    view = finder.findRequiredView(source, R.id.to_line, "method 'onClickToLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToLine();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.startAddressView = null;
    target.endAddressView = null;
    target.departureTimeView = null;
  }
}
