/*
 * Binds RecyclerView rows from a cursor through the CursorAdapter that the superclass wraps,
 * moving the cursor to each row before the row is bound.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.mirelix.bike.R;
import com.mirelix.tboard.view.RecyclerViewCursorAdapter;

/**
 * The rows of the resource list, one per row of the loader's cursor.
 */
public class RtResourceListAdapter extends RecyclerViewCursorAdapter<RtResourceListViewHolder> {

    public RtResourceListAdapter(Context context, Cursor cursor) {
        super(context);
        // FLAG_REGISTER_CONTENT_OBSERVER makes the wrapped CursorAdapter listen for changes to the
        // cursor's data.
        setupCursorAdapter(cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, R.layout.item_rt_resource_in_list, false);
    }

    @Override
    public RtResourceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same layout that was passed to setupCursorAdapter.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rt_resource_in_list, parent, false);
        return new RtResourceListViewHolder(v);
    }

    /**
     * The cursor is moved to the row first, since the holder reads the cursor's current row.
     */
    @Override
    public void onBindViewHolder(RtResourceListViewHolder vh, int position) {
        mCursorAdapter.getCursor().moveToPosition(position);
        // setViewHolder has to come before bindView, because bindView is given no view of its own.
        setViewHolder(vh);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }
}
