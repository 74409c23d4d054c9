/*
 * An AdapterView that rebuilds all its children on every layout pass. Each adapter item gets a new
 * view, measured at its natural width and placed left to right within the view's height, with no
 * scrolling and no view recycling. A change in the data set only asks for a new layout. Touch
 * handling maps the x of a finger lift to the child under it.
 */
package com.mirelix.friend.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out in one row, left to right; tapping an item calls the
 * item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Registered on whichever adapter is current, so both a change and an invalidation lead to a
     * full relayout.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is taken off the old adapter before switching, so a replaced adapter no
        // longer triggers layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass drops all children and creates them again; getView is always given a null
        // convertView, so adapters never get a view to reuse.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Width is left unbounded and height may be at most the view's own; for a view 120
            // pixels tall, a child may measure up to 120 high at any width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            // Children sit edge to edge because x is the running sum of measured widths; widths
            // 40, 60 and 50 give left edges 0, 40 and 100.
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only x is tested. A child's left edge counts but its right edge does not, so a
                // lift exactly on a border picks the item on the right. The child index equals the
                // adapter position because children are added in order.
                if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    break;
                }
            }
        }
        // Every event is consumed, including ACTION_DOWN, so the rest of the gesture keeps coming
        // here and the ACTION_UP is seen.
        return true;
    }
}
