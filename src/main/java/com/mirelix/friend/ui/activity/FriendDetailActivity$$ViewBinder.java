package com.mirelix.friend.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class FriendDetailActivity$$ViewBinder<T extends com.mirelix.friend.ui.activity.FriendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_collapse_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.layout_collapse_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.image_background, "field 'mHeaderBackground'");
    target.mHeaderBackground = finder.castView(view, R.id.image_background, "field 'mHeaderBackground'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImage'");
    target.mAvatarImage = finder.castView(view, R.id.avatar, "field 'mAvatarImage'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.nickname, "field 'mNicknameView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // One lookup serves both the field and the click listener of the add button.
    view = finder.findRequiredView(source, R.id.btn_add_friend, "field 'mAddFriend' and method 'addFriend'");
    target.mAddFriend = finder.castView(view, R.id.btn_add_friend, "field 'mAddFriend'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, which keeps a quick double tap from sending two add requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.addFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_added_friend, "field 'mAddedFriend'");
    target.mAddedFriend = finder.castView(view, R.id.btn_added_friend, "field 'mAddedFriend'");
    view = finder.findRequiredView(source, R.id.btn_message_disable, "field 'mMsgDisable'");
    target.mMsgDisable = finder.castView(view, R.id.btn_message_disable, "field 'mMsgDisable'");
    // The message click is wired only to the enabled button; the disabled one gets no listener.
    view = finder.findRequiredView(source, R.id.btn_message_enable, "field 'mMsgEnable' and method 'message'");
    target.mMsgEnable = finder.castView(view, R.id.btn_message_enable, "field 'mMsgEnable'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.message();
      }
    });
    view = finder.findRequiredView(source, R.id.mileage, "field 'mMileage'");
    target.mMileage = finder.castView(view, R.id.mileage, "field 'mMileage'");
    view = finder.findRequiredView(source, R.id.drive, "field 'mDrive'");
    target.mDrive = finder.castView(view, R.id.drive, "field 'mDrive'");
    view = finder.findRequiredView(source, R.id.trends, "field 'mTrends'");
    target.mTrends = finder.castView(view, R.id.trends, "field 'mTrends'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.collapsingToolbarLayout = null;
    target.mHeaderBackground = null;
    target.mAvatarImage = null;
    target.mNicknameView = null;
    target.mToolbar = null;
    target.mAddFriend = null;
    target.mAddedFriend = null;
    target.mMsgDisable = null;
    target.mMsgEnable = null;
    target.mMileage = null;
    target.mDrive = null;
    target.mTrends = null;
    target.mLocation = null;
  }
}
