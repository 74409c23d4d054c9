/*
 * Arranges up to nine child views in equal square cells: two columns when there are exactly four
 * children, three otherwise. setAdapter syncs the children with the adapter by index, reusing or
 * replacing cells and wiring each click to report its index. onMeasure and onLayout both size
 * cells as a third of the padded width minus two gaps, so a four-item grid fills only two thirds
 * of the width.
 */
package com.mirelix.tboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Up to nine pictures in square cells: three to a row, two to a row when there are four.
 */
public class NineGridlayout extends ViewGroup {

    public interface OnItemClickListerner {
        void onItemClick(View v, int position);
    }

    private static final int MAX = 9;
    private final int gap;
    private OnItemClickListerner listener;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap is 4dp converted to pixels, e.g. 12 px at density 3.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        this.listener = listener;
    }

    /** Shows the adapter's items, reusing the cells already there. */
    public void setAdapter(NineGridAdapter adapter) {
        int count = Math.min(adapter.getCount(), MAX);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            // Cells past the current child count get null, asking the adapter for a fresh view.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(i, old);
            if (cell != old) {
                if (old != null) {
                    // A replaced cell is removed first so the new view takes the same index.
                    removeViewAt(i);
                }
                addView(cell, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Final copy of the index so each click reports its own cell position.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int n = getChildCount();
        // Ceiling division: five children in three columns give (5+2)/3 = 2 rows.
        int rows = (n + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Example: width 316, no padding, gap 4 gives cell 102; two rows are 2*102+4 = 208 high.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Index modulo columns picks the column; integer division picks the row.
            int left = getPaddingLeft() + (i % columns()) * (cell + gap);
            int top = getPaddingTop() + (i / columns()) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
