/*
 * Base for the data source of a nine-picture grid: the subclass says how many cells there are,
 * what each one holds and which view shows it.
 */
package com.mirelix.tboard.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Feeds a NineGridlayout: one view per item, made or refilled by getView.
 */
public abstract class NineGridAdapter<T> {
    private final Context context;
    /**
     * Kept as given; getData hands back this same list, not a copy.
     */
    private final List<T> list;

    public NineGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return list;
    }

    /**
     * Not tied to the list's size; the subclass decides.
     */
    public abstract int getCount();

    public abstract String getUrl(int position);

    public abstract T getItem(int position);

    /** view is the cell's previous view (null at first), to be reused or replaced. */
    public abstract View getView(int position, View view);
}
