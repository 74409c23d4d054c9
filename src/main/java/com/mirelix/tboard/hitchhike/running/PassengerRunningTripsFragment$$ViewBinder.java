/*
 * Binds the fragment's list and new-trip button fields to views found by id in the inflated
 * layout. It also routes clicks on the new-trip and history buttons to the fragment's handler
 * methods through debouncing listeners. unbind clears the two fields, while the click listeners
 * stay on the views.
 */
package com.mirelix.tboard.hitchhike.running;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;

public class PassengerRunningTripsFragment$$ViewBinder<T extends com.mirelix.tboard.hitchhike.running.PassengerRunningTripsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error ButterKnife raises when a
    // required view is absent.
    view = finder.findRequiredView(source, R.id.ticket_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.ticket_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_new_trip, "field 'btnNewTrip' and method 'onClickBtnNewTripPlan'");
    target.btnNewTrip = finder.castView(view, R.id.btn_new_trip, "field 'btnNewTrip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickBtnNewTripPlan();
        }
      });
    // The history button gets only a click handler and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_history, "method 'onClickBtnHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickBtnHistory();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.btnNewTrip = null;
  }
}
