/*
 * ButterKnife binder that fills RtTrendsFragment's list and refresh-tip fields from an inflated
 * view and clears them again; the fragment triggers bind through ButterKnife.bind in onCreateView.
 */
package com.mirelix.tboard.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirelix.bike.R;
import com.mirelix.tboard.ui.view.RefreshListView;

public class RtTrendsFragment$$ViewBinder<T extends RtTrendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without either view stops binding here.
    view = finder.findRequiredView(source, R.id.trends_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.trends_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.trends_refresh_tip, "field 'refreshTip'");
    target.refreshTip = finder.castView(view, R.id.trends_refresh_tip, "field 'refreshTip'");
  }

  /**
   * Nulls both fields so the fragment holds no references to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.refreshTip = null;
  }
}
