/*
 * Adapter that reports no items, so any list or grid using it draws no cells.
 */
package com.mirelix.tingterest.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The video grid of the channel's home. No video source exists yet (nothing gives it data and
 * VideoPlayActivity gets no URL), so the grid is empty.
 */
public class VideoAdapter extends BaseAdapter {

    public VideoAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // With a count of 0, the hosting view never asks for items or views.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
