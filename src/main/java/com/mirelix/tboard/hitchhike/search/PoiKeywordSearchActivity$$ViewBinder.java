/*
 * Looks up the keyword search activity's text field, result list and toolbar by resource id and
 * assigns them to its fields, then clears those fields on unbind. bind has to run before the
 * activity uses any of the three fields.
 */
package com.mirelix.tboard.hitchhike.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class PoiKeywordSearchActivity$$ViewBinder<T extends PoiKeywordSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails the bind, with the
    // quoted field name in the error message.
    view = finder.findRequiredView(source, R.id.type_address, "field 'searchTextView'");
    target.searchTextView = finder.castView(view, R.id.type_address, "field 'searchTextView'");
    view = finder.findRequiredView(source, R.id.poi_result_list, "field 'poiListView'");
    target.poiListView = finder.castView(view, R.id.poi_result_list, "field 'poiListView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Resetting the fields to null means the activity no longer holds its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.searchTextView = null;
    target.poiListView = null;
    target.toolbar = null;
  }
}
