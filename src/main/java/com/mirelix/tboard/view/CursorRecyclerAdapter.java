/*
 * Lets a RecyclerView list the rows of a database cursor. A null or closed cursor reads as an
 * empty list, and swapCursor replaces the cursor and rebinds every row.
 */
package com.mirelix.tboard.view;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a Cursor. Subclasses bind one row at a time in
 * onBindViewHolderCursor, with the cursor already moved to that row. The cursor's owner (usually
 * a loader) closes it; this adapter never does.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    public CursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With an unusable cursor getItemCount reports 0, so a bind that still arrives fails
        // loudly instead of reading a dead cursor.
        if (!isValid()) {
            throw new IllegalStateException("onBindViewHolder called without a usable cursor");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Cannot move cursor to position " + position);
        }
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return isValid() ? mCursor.getCount() : 0;
    }

    /**
     * Puts in a new cursor (null for none) and refreshes the list. The old cursor is returned, not
     * closed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor again changes nothing and returns null, so the caller has
        // nothing to close.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        // Every row is rebound, because no finer change information is kept.
        notifyDataSetChanged();
        return oldCursor;
    }

    private boolean isValid() {
        return mCursor != null && !mCursor.isClosed();
    }
}
