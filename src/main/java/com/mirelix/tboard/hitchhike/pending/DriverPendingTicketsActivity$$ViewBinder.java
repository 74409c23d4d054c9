/*
 * Copies the ticket list and toolbar views from the activity's layout into its fields, and fails
 * when either id is missing. Unbind clears both fields, so the activity no longer holds those
 * views.
 */
package com.mirelix.tboard.hitchhike.pending;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class DriverPendingTicketsActivity$$ViewBinder<T extends DriverPendingTicketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    target.mListView = finder.castView(finder.findRequiredView(source, R.id.ticket_list, "field 'mListView'"), R.id.ticket_list, "field 'mListView'");

    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mToolbar = null;
  }
}
