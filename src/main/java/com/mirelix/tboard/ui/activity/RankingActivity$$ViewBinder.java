/*
 * A ButterKnife binder that finds RankingActivity's list, ranking text and back image in the given
 * source and casts them into the activity's fields. It also hooks a debounced click on the back
 * image to back(). unbind sets the three fields back to null.
 */
package com.mirelix.tboard.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;

public class RankingActivity$$ViewBinder<T extends com.mirelix.tboard.ui.activity.RankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing, so the bound
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.rankingListView, "field 'rankListView'");
    target.rankListView = (ListView) finder.castView(view, R.id.rankingListView, "field 'rankListView'");
    view = finder.findRequiredView(source, R.id.ranking, "field 'rankingView'");
    target.rankingView = (TextView) finder.castView(view, R.id.ranking, "field 'rankingView'");
    view = finder.findRequiredView(source, R.id.img_rank_back, "field 'img_back' and method 'back'");
    target.img_back = (ImageView) finder.castView(view, R.id.img_rank_back, "field 'img_back'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive too close together, so a
    // double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.rankListView = null;
    target.rankingView = null;
    target.img_back = null;
  }
}
