/*
 * Connects RtTrendDetailActivity's view fields and its send-button handler to the inflated layout.
 * bind finds each required view by id in the source, casts it to the field's declared type and
 * stores it on the target. It then hooks the send button to target.sendNoteMessage. unbind clears
 * the same nine view fields. bind must run after the layout exists, which the activity ensures by
 * calling ButterKnife.bind right after setContentView.
 */
package com.mirelix.tboard.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.bike.R;
import com.mirelix.tboard.ui.view.CircleImageView;

public class RtTrendDetailActivity$$ViewBinder<T extends RtTrendDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. findRequiredView fails with the quoted field
   * description when the id is absent from the layout. castView checks the found view against the
   * field type. The local variable view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'viewAvatar'");
    target.viewAvatar = (CircleImageView) finder.castView(view, R.id.user_avatar, "field 'viewAvatar'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'viewNickname'");
    target.viewNickname = (TextView) finder.castView(view, R.id.user_nickname, "field 'viewNickname'");
    view = finder.findRequiredView(source, R.id.resource_voice, "field 'viewVoice'");
    target.viewVoice = (ImageView) finder.castView(view, R.id.resource_voice, "field 'viewVoice'");
    view = finder.findRequiredView(source, R.id.resource_time, "field 'viewTime'");
    target.viewTime = (TextView) finder.castView(view, R.id.resource_time, "field 'viewTime'");
    view = finder.findRequiredView(source, R.id.resource_content, "field 'viewContent'");
    target.viewContent = (TextView) finder.castView(view, R.id.resource_content, "field 'viewContent'");
    view = finder.findRequiredView(source, R.id.resource_gallery, "field 'gallery'");
    target.gallery = (GridView) finder.castView(view, R.id.resource_gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.resource_note_message, "field 'viewNoteMessage'");
    target.viewNoteMessage = (EditText) finder.castView(view, R.id.resource_note_message, "field 'viewNoteMessage'");
    view = finder.findRequiredView(source, R.id.resource_note_list, "field 'viewListView'");
    target.viewListView = (ListView) finder.castView(view, R.id.resource_note_list, "field 'viewListView'");
    view = finder.findRequiredView(source, R.id.rt_resource_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.rt_resource_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.resource_note_btn_send, "method 'sendNoteMessage'");
    // DebouncingOnClickListener forwards clicks to doClick but drops rapid repeats, so quick
    // repeated taps on the send button do not each call sendNoteMessage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.sendNoteMessage();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays attached to
   * the send button view.
   */
  @Override public void unbind(T target) {
    target.viewAvatar = null;
    target.viewNickname = null;
    target.viewVoice = null;
    target.viewTime = null;
    target.viewContent = null;
    target.gallery = null;
    target.viewNoteMessage = null;
    target.viewListView = null;
    target.toolbar = null;
  }
}
