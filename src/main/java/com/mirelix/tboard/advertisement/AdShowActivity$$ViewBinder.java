/*
 * Sets AdShowActivity's timer text field and picture field from views looked up by id in the
 * source, and clears both fields again on unbind.
 */
package com.mirelix.tboard.advertisement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class AdShowActivity$$ViewBinder<T extends com.mirelix.tboard.advertisement.AdShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the required view is not
    // found.
    view = (View) finder.findRequiredView(source, R.id.timer, "field 'timerView'");
    target.timerView = (TextView) finder.castView(view, R.id.timer, "field 'timerView'");
    view = (View) finder.findRequiredView(source, R.id.big_pic, "field 'bigpicView'");
    target.bigpicView = (ImageView) finder.castView(view, R.id.big_pic, "field 'bigpicView'");
  }

  /**
   * Dropping both references keeps the target from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.timerView = null;
    target.bigpicView = null;
  }
}
