/*
 * Lists tracks by title, reusing row views as the list scrolls.
 */
package com.mirelix.tingterest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.tingterest.pojo.Music;

import java.util.ArrayList;

/**
 * The track list: one row per track with its title.
 */
public class MusicListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given and read live, so changes appear after notifyDataSetChanged.
     */
    private final ArrayList<Music> list;

    public MusicListViewAdapter(Context context, ArrayList<Music> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since every count call reads its size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not track ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is offered. With false, the parent only
        // supplies layout parameters.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ting_item_music, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.music_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
