/*
 * Shows a list of categories in a grid. It reuses cell views and loads each cover image
 * asynchronously through the shared ImageLoader.
 */
package com.mirelix.tingterest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.Category;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The category grid: each cell shows the category's cover (a link in cover.data) and its name.
 */
public class MusicGridViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, so changes to this list show after notifyDataSetChanged.
     */
    private final List<Category> list;

    public MusicGridViewAdapter(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled rather than inflated again. The parent is passed only for
        // layout parameters.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ting_item_category, parent, false);
        }
        Category category = list.get(position);
        ((TextView) convertView.findViewById(R.id.category_name)).setText(category.mName);
        ImageView cover = (ImageView) convertView.findViewById(R.id.category_cover);
        // A category without a cover passes null rather than dereferencing mCover.
        ImageLoader.getInstance().displayImage(category.mCover != null ? category.mCover.mData : null, cover);
        return convertView;
    }
}
