/*
 * Binds DriverRunningTripsFragment's views in the form ButterKnife expects. bind finds the list
 * and the pending button by id, stores them on the fragment, and routes clicks on the pending and
 * history buttons to the fragment's handler methods. unbind clears the two stored fields.
 */
package com.mirelix.tboard.hitchhike.running;

import android.view.View;

import com.mirelix.bike.R;

public class DriverRunningTripsFragment$$ViewBinder<T extends com.mirelix.tboard.hitchhike.running.DriverRunningTripsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the string names the field or
    // method in that error message.
    view = finder.findRequiredView(source, R.id.ticket_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.ticket_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_pending, "field 'btnPending' and method 'onClickBtnPending'");
    target.btnPending = finder.castView(view, R.id.btn_pending, "field 'btnPending'");
    // DebouncingOnClickListener ignores a repeat click that arrives right after one it has just
    // handled, so a double tap starts the activity once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnPending();
        }
      });
    // The history button is not stored on the fragment; only its click is wired, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_history, "method 'onClickBtnHistory'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnHistory();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.btnPending = null;
  }
}
