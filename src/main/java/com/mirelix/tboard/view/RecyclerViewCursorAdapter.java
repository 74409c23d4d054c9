/*
 * Adapts a platform CursorAdapter to RecyclerView. The item count and cursor swaps go to the inner
 * adapter, and its bindView pushes the row into the holder that was set last.
 */
package com.mirelix.tboard.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * A RecyclerView adapter over a CursorAdapter: the subclass moves the cursor to a row, names the
 * holder with setViewHolder, and the CursorAdapter's bindView hands the row to that holder.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerViewCursorViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    /**
     * Null until setupCursorAdapter runs; swapCursor and getItemCount need it to have run first.
     */
    protected CursorAdapter mCursorAdapter;
    /**
     * There is one holder for the whole adapter, so the holder set last receives every bindView
     * call.
     */
    private VH mViewHolder;

    public RecyclerViewCursorAdapter(Context context) {
        mContext = context;
    }

    protected void setupCursorAdapter(Cursor cursor, int flags, final int resource, final boolean attachToRoot) {
        mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // The layout resource and attachToRoot are fixed at setup and used for every new
                // row.
                return LayoutInflater.from(context).inflate(resource, parent, attachToRoot);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                mViewHolder.bindCursor(cursor);
            }
        };
    }

    public void setViewHolder(VH holder) {
        mViewHolder = holder;
    }

    /** The old cursor is not closed: its loader owns it. */
    public void swapCursor(Cursor cursor) {
        // All rows are rebound together after the swap.
        mCursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCursorAdapter.getCount();
    }
}
