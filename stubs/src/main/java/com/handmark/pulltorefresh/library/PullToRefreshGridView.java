// Stand-in for Android-PullToRefresh: the GridView variant.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes (columns, divider, ...) apply to the inner view, but not its id.
        GridView view = new GridView(context, attrs);
        view.setId(View.NO_ID);
        return view;
    }
}
