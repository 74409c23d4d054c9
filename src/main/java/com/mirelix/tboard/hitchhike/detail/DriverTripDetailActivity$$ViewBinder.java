/*
 * Wires the driver trip detail screen's views into the activity's fields, sends four button clicks
 * to its handler methods, and clears the fields again on unbind. bind looks up each view by
 * resource id in the given source, casts it to the field's type and assigns it. For the four
 * clickable views it also attaches a listener that calls the matching no-argument handler on the
 * target. unbind nulls the same eleven fields that bind filled.
 */
package com.mirelix.tboard.hitchhike.detail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirelix.bike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverTripDetailActivity$$ViewBinder<T extends DriverTripDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source. The quoted description is
    // only used to name the field in the error raised when the view is missing or has the wrong
    // type for castView.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    // The dialer view fills mDialerView and also gets the click listener, so its description names
    // both the field and the handler.
    view = finder.findRequiredView(source, R.id.btn_dialer, "field 'mDialerView' and method 'onClickBtnDialer'");
    target.mDialerView = finder.castView(view, R.id.btn_dialer, "field 'mDialerView'");
    // DebouncingOnClickListener ignores clicks that come in before it re-enables itself. A fast
    // double tap therefore calls the handler once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBtnDialer();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.nickname, "field 'mNicknameView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.from, "field 'mFromView'");
    target.mFromView = finder.castView(view, R.id.from, "field 'mFromView'");
    view = finder.findRequiredView(source, R.id.to, "field 'mToView'");
    target.mToView = finder.castView(view, R.id.to, "field 'mToView'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.btn_confirm_hitchhike, "field 'btnConfirm' and method 'onClickBtnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm_hitchhike, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBtnConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pickup_customer, "field 'btnPickup' and method 'onClickBtnPickup'");
    target.btnPickup = finder.castView(view, R.id.btn_pickup_customer, "field 'btnPickup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBtnPickup();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_customer_arrive, "field 'btnArrive' and method 'onClickBtnArrive'");
    target.btnArrive = finder.castView(view, R.id.btn_customer_arrive, "field 'btnArrive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBtnArrive();
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAvatarView = null;
    target.mDialerView = null;
    target.mNicknameView = null;
    target.mTimeView = null;
    target.mFromView = null;
    target.mToView = null;
    target.mapView = null;
    target.btnConfirm = null;
    target.btnPickup = null;
    target.btnArrive = null;
  }
}
