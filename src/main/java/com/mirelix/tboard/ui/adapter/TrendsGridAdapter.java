/*
 * Feeds a grid one cropped ImageView per URL, loading each picture through Picasso and reusing
 * recycled views.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The thumbnails of a post in a grid, as square pictures.
 */
public class TrendsGridAdapter extends BaseAdapter {
    private final ArrayList<String> mUrls;
    private final Context mContext;

    public TrendsGridAdapter(ArrayList<String> urls, Context context) {
        mUrls = urls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always an ImageView made below, so the cast holds, and the new URL is
        // loaded into it in place of the old one.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
            // 96dp in pixels: at density 2 each cell is 192px high, and its width fills the grid
            // column.
            int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Picasso.with(mContext).load(getItem(position)).fit().centerCrop().into(image);
        return image;
    }
}
