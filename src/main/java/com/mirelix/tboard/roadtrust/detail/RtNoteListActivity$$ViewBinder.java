/*
 * Connects RtNoteListActivity to its layout. bind resolves each required view by id from the
 * source and casts it into the matching field on the target. It wires the send button to
 * btnSendClick through a debounced listener, and unbind clears the view fields again. The resource
 * header, the note list and the message box all come from the same source, so every id must exist
 * in the layout passed at bind time.
 */
package com.mirelix.tboard.roadtrust.detail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.tboard.view.NineGridlayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class RtNoteListActivity$$ViewBinder<T extends RtNoteListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws, with the quoted description naming the field in the message; castView
    // then checks the view's type against the field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nicknameView'");
    target.nicknameView = finder.castView(view, R.id.nickname, "field 'nicknameView'");
    view = finder.findRequiredView(source, R.id.item_voice, "field 'voiceView'");
    target.voiceView = finder.castView(view, R.id.item_voice, "field 'voiceView'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.item_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.item_content, "field 'viewContent'");
    target.viewContent = finder.castView(view, R.id.item_content, "field 'viewContent'");
    view = finder.findRequiredView(source, R.id.item_gallery, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.item_gallery, "field 'galleryView'");
    view = finder.findRequiredView(source, R.id.message, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.note_list, "field 'noteListView'");
    target.noteListView = finder.castView(view, R.id.note_list, "field 'noteListView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_send, "method 'btnSendClick'");
    // Debounced, so a fast double tap on send calls btnSendClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind are left on the views; only the field references are dropped.
    target.avatarView = null;
    target.nicknameView = null;
    target.voiceView = null;
    target.timeView = null;
    target.viewContent = null;
    target.galleryView = null;
    target.messageView = null;
    target.noteListView = null;
    target.toolbar = null;
  }
}
