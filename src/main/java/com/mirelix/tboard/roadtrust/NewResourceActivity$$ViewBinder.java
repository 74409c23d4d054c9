/*
 * Connects NewResourceActivity to its layout. bind looks up each required view by id in the source
 * and casts it into the matching target field. It also attaches debounced click listeners that
 * call the target's cancel and deliver methods, and unbind clears the view fields. Every lookup is
 * required, so the source must already hold the inflated layout when bind runs.
 */
package com.mirelix.tboard.roadtrust;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;
import com.mirelix.tboard.ui.view.NoScrollGridView;

public class NewResourceActivity$$ViewBinder<T extends NewResourceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error; castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.gallery, "field 'galleryView'");
    view = finder.findRequiredView(source, R.id.location_line, "field 'locationLine'");
    target.locationLine = finder.castView(view, R.id.location_line, "field 'locationLine'");
    view = finder.findRequiredView(source, R.id.traffic_line, "field 'trafficLine'");
    target.trafficLine = finder.castView(view, R.id.traffic_line, "field 'trafficLine'");
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'clickCancelButton'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap calls clickCancelButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelButton();
      }
    });
    view = finder.findRequiredView(source, R.id.deliver_button, "method 'clickDeliverButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeliverButton();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay on the views and
    // still refer to the target.
    target.toolbar = null;
    target.contentView = null;
    target.galleryView = null;
    target.locationLine = null;
    target.trafficLine = null;
  }
}
