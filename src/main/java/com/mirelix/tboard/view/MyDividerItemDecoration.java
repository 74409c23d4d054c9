/*
 * Reserves space under each row in getItemOffsets, then paints the divider into that same space in
 * onDraw. Both methods must agree on which rows get a divider and how tall it is, and
 * dividerHeight is shared for that.
 */
package com.mirelix.tboard.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider between the rows of a vertical list, optionally also above the first
 * row and below the last one. A drawable without its own height (such as a ColorDrawable) is
 * drawn 1 px high.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    public MyDividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    /**
     * A ColorDrawable reports an intrinsic height of -1, which becomes 1 here.
     */
    private int dividerHeight() {
        int height = mDivider.getIntrinsicHeight();
        return height > 0 ? height : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int height = dividerHeight();
        if (position == 0 && mShowFirstDivider) {
            outRect.top = height;
        }
        // This uses the state's item count, so with 5 items positions 0 to 3 get a bottom gap, and
        // position 4 gets one only when mShowLastDivider is set.
        if (position < state.getItemCount() - 1 || mShowLastDivider) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Dividers span the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position == 0 && mShowFirstDivider) {
                // The first divider ends at the row's top margin, filling the gap reserved by
                // outRect.top.
                int bottom = child.getTop() - params.topMargin;
                mDivider.setBounds(left, bottom - height, right, bottom);
                mDivider.draw(c);
            }
            if (position < state.getItemCount() - 1 || mShowLastDivider) {
                // The lower divider starts below the bottom margin, in the gap reserved by
                // outRect.bottom.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(c);
            }
        }
    }
}
