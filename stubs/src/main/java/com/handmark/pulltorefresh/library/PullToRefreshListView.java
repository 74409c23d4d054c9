// Stand-in for Android-PullToRefresh: the ListView variant. As in the library, the indicators are
// the list's header and footer rows, so adapter positions in item clicks start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes (divider, ...) apply to the inner view, but not its id.
        ListView view = new ListView(context, attrs);
        view.setId(View.NO_ID);
        return view;
    }

    @Override
    protected void addViews(ListView view) {
        view.addHeaderView(startLayout, null, false);
        view.addFooterView(endLayout, null, false);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
