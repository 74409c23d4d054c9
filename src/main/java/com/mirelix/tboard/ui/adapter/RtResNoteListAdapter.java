/*
 * An adapter over a LinkedList of notes. The list is replaced by setItems, grown by addLastItem
 * under an id rule with a duplicate check, and grown by addTopItem without any check. Each mutator
 * calls notifyDataSetChanged itself. getView binds the note's time and message, plus the nickname
 * and avatar of a TrendMember looked up by the note's account id on each bind.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.model.RtResourceNote;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.view.CircleImageView;
import com.mirelix.tboard.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class RtResNoteListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Starts empty so getCount and getView work before setItems is called.
     */
    private LinkedList<RtResourceNote> notes = new LinkedList<>();

    public RtResNoteListAdapter(Context mContext) {
        context = mContext;
        mInflater = LayoutInflater.from(context);
    }

    public void setItems(LinkedList<RtResourceNote> notes) {
        // Stores the caller's list itself, so the add methods change that list and getItems
        // returns it.
        this.notes = notes;
        notifyDataSetChanged();
    }

    /**
     * Duplicates found by contains are ignored with no redraw. Otherwise the note goes first when
     * its numeric id is above the current head's; in every other case it is appended. An empty
     * list just takes the note.
     */
    public void addLastItem(RtResourceNote note) {
        if (!notes.contains(note)) {
            if (!notes.isEmpty()) {
                // With a head id of 40, a note with id 41 is put first, while ids 40 or 39 are
                // appended. The test uses contains, so duplicate detection relies on
                // RtResourceNote's equals.
                if (Long.valueOf(note.noteId).compareTo(Long.valueOf(notes.getFirst().noteId)) == 1) {
                    notes.addFirst(note);
                } else {
                    notes.addLast(note);
                }
            } else {
                notes.add(note);
            }
            notifyDataSetChanged();
        }
    }

    public LinkedList<RtResourceNote> getItems() {
        return notes;
    }

    public void addTopItem(RtResourceNote note) {
        // Unlike addLastItem, this neither checks for duplicates nor compares ids.
        notes.addFirst(note);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public RtResourceNote getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.rt_resource_note_item, null);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RtResourceNote note = getItem(position);
        // createTime is parsed with Long.valueOf before DateUtils formats it.
        holder.time.setText(DateUtils.translateDateTime(Long.valueOf(note.createTime)));
        // The member is read from local persistence on every bind, for the note's accountId.
        TrendMember account = PersistUtils.getTrendMember(note.accountId);
        // Picasso uses the application context from GlobalContext. fit() waits until the image
        // view has been measured, and a new load into the same view replaces the pending one.
        Picasso.with(GlobalContext.getGlobalContext())
                .load(account.getAvatarUrl())
                .fit()
                .centerInside()
                .into(holder.avatar);
        holder.nickName.setText(account.getNickname());
        holder.message.setText(note.message);


        return convertView;
    }

    class ViewHolder {
        TextView time;
        CircleImageView avatar;
        TextView nickName;
        TextView message;
    }
}
