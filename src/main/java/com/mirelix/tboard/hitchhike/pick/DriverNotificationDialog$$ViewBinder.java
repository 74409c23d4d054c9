/*
 * Copies the dialog's five views (nickname, mobile, both addresses and the accept button) from its
 * layout into the dialog's fields. The bind fails if any id is missing or a view has the wrong
 * type.
 */
package com.mirelix.tboard.hitchhike.pick;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class DriverNotificationDialog$$ViewBinder<T extends DriverNotificationDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    target.nicknameView = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'nicknameView'"), R.id.nickname, "field 'nicknameView'");

    target.mobileView = finder.castView(finder.findRequiredView(source, R.id.mobile, "field 'mobileView'"), R.id.mobile, "field 'mobileView'");

    target.fromAddressView = finder.castView(finder.findRequiredView(source, R.id.from_address, "field 'fromAddressView'"), R.id.from_address, "field 'fromAddressView'");

    target.toAddressView = finder.castView(finder.findRequiredView(source, R.id.to_address, "field 'toAddressView'"), R.id.to_address, "field 'toAddressView'");

    target.acceptBtn = finder.castView(finder.findRequiredView(source, R.id.btn_accept, "field 'acceptBtn'"), R.id.btn_accept, "field 'acceptBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound field, so the dialog stops holding its views. After this, reading any of
    // them gives null until bind runs again.
    target.nicknameView = null;
    target.mobileView = null;
    target.fromAddressView = null;
    target.toAddressView = null;
    target.acceptBtn = null;
  }
}
