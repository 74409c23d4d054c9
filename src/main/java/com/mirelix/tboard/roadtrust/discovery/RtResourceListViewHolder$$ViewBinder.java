/*
 * Connects a list-row holder to its layout: bind looks up each required view in the row by id,
 * stores six of them in the holder's fields, and attaches click listeners that call the holder's
 * handler methods. Bind has to run before the holder touches any of those fields. Unbind clears
 * the stored references afterwards.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;

public class RtResourceListViewHolder$$ViewBinder<T extends RtResourceListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails if the id is absent from the row layout, and the quoted text names the field
   * or method in that error. So a layout change that drops one of these ids breaks binding for the
   * whole row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nicknameView'");
    target.nicknameView = finder.castView(view, R.id.nickname, "field 'nicknameView'");
    view = finder.findRequiredView(source, R.id.item_voice, "field 'voiceView'");
    target.voiceView = finder.castView(view, R.id.item_voice, "field 'voiceView'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.item_time, "field 'timeView'");
    // item_content is the one view that is both stored in a field and given a click listener, so
    // its description names both.
    view = finder.findRequiredView(source, R.id.item_content, "field 'contentView' and method 'contentViewClick'");
    target.contentView = finder.castView(view, R.id.item_content, "field 'contentView'");
    // DebouncingOnClickListener is meant to drop a second tap that arrives before the first has
    // been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.contentViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_gallery, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.item_gallery, "field 'galleryView'");
    // The discuss icon is never stored in a field; it only shares the content click, so both views
    // open the same detail screen.
    view = finder.findRequiredView(source, R.id.item_discuss_icon, "method 'contentViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.contentViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_action, "method 'actionViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_share_icon, "method 'shareIconClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareIconClick();
        }
      });
  }

  /**
   * Only the six field references are cleared. The listeners stay attached to the views and still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nicknameView = null;
    target.voiceView = null;
    target.timeView = null;
    target.contentView = null;
    target.galleryView = null;
  }
}
