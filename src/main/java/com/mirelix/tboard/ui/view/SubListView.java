/*
 * Measures with an almost unlimited AT_MOST height so every row is laid out, and keeps a public
 * flag for the time between a measure pass and the layout that follows it.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside another list: it is as tall as all its rows, so it never scrolls itself.
 * isOnMeasure is true while it measures.
 */
public class SubListView extends ListView {
    public boolean isOnMeasure;

    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
