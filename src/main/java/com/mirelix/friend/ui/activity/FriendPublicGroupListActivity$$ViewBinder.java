package com.mirelix.friend.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

/**
 * Binds img_back by id as a required view, so the layout must contain R.id.img_back.
 */
public class FriendPublicGroupListActivity$$ViewBinder<T extends com.mirelix.friend.ui.activity.FriendPublicGroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
  }

  @Override public void unbind(T target) {
    target.img_back = null;
  }
}
