/*
 * Row holder whose subclass fills its views from a cursor row.
 */
package com.mirelix.tboard.view;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerViewCursorAdapter, filled from the cursor's current row.
 */
public abstract class RecyclerViewCursorViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewCursorViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Receives the CursorAdapter's cursor just as bindView passes it.
     */
    public abstract void bindCursor(Cursor cursor);
}
