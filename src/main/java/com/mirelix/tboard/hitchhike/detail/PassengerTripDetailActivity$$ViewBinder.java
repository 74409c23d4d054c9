/*
 * Connects the passenger trip detail screen's layout to its fields and click handlers. bind finds
 * thirteen views by id in the given source, casts each one to its field's type and stores it on
 * the target. For the cancel, dialer and pay buttons it also installs a click listener that calls
 * the matching target method. unbind sets the same thirteen fields back to null. bind needs the
 * layout already inflated, which is why the activity calls ButterKnife.bind right after
 * setContentView.
 */
package com.mirelix.tboard.hitchhike.detail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirelix.bike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PassengerTripDetailActivity$$ViewBinder<T extends PassengerTripDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an exception naming the field if the id is absent from the
   * layout, so binding stops at that view instead of leaving a null field. The description string
   * is used only in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancel' and method 'onClickBtnCancel'");
    target.mCancel = finder.castView(view, R.id.btn_cancel, "field 'mCancel'");
    // The debouncing listener drops further clicks that arrive before the previous click has been
    // handled, so a double tap does not open two cancel dialogs. target is final so the anonymous
    // class can call onClickBtnCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.btn_dialer, "field 'mDialerView' and method 'onClickBtnDialer'");
    target.mDialerView = finder.castView(view, R.id.btn_dialer, "field 'mDialerView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.driver_line, "field 'mDriverLayout'");
    target.mDriverLayout = finder.castView(view, R.id.driver_line, "field 'mDriverLayout'");
    view = finder.findRequiredView(source, R.id.remain_layout, "field 'mRemainLayout'");
    target.mRemainLayout = finder.castView(view, R.id.remain_layout, "field 'mRemainLayout'");
    view = finder.findRequiredView(source, R.id.remain, "field 'mRemainView'");
    target.mRemainView = finder.castView(view, R.id.remain, "field 'mRemainView'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mPayBtn' and method 'onClickBtnPay'");
    target.mPayBtn = finder.castView(view, R.id.btn_pay, "field 'mPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnPay();
      }
    });
  }

  /**
   * Only the field references are cleared here; the views and the listeners installed in bind are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCancel = null;
    target.mAvatarView = null;
    target.mDialerView = null;
    target.mNicknameView = null;
    target.mTimeView = null;
    target.mFromView = null;
    target.mToView = null;
    target.mapView = null;
    target.mDriverLayout = null;
    target.mRemainLayout = null;
    target.mRemainView = null;
    target.mPayBtn = null;
  }
}
