/*
 * Binds the fragment's list view field to the required view with the refreshlistview id and fails
 * if that view is absent. It sets the field back to null on unbind so the fragment keeps no
 * reference to the old view.
 */
package com.mirelix.tboard.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class DiscoveryPeopleFragment$$ViewBinder<T extends DiscoveryPeopleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshlistview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.refreshlistview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
