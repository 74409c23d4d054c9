/*
 * Adds a text header and a text footer, both hidden at first, to a ListView. The touch handler
 * follows a downward drag that began with the first row showing: the header shows a pull or
 * release hint by distance, and lifting past the threshold calls onDownPullRefresh. The scroll
 * listener calls onLoadingMore once the footer row is in view after a scroll. The refreshing and
 * loadingMore flags block repeat calls until hideHeaderView or hideFooterView clears them.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelix.bike.R;

/**
 * A ListView that asks for a refresh when pulled down from its top and for more rows when
 * scrolled to its end. The caller hides the header or footer again when the data has come.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onDownPullRefresh();

        void onLoadingMore();
    }

    private final TextView header;
    private final TextView footer;
    /**
     * Pull distance that triggers a refresh: 60dp in pixels, so 120px at density 2. It also sets
     * the padding of both bars.
     */
    private final int threshold;
    private OnRefreshListener listener;
    /**
     * Y position where a pull may start, or -1 when the current gesture cannot refresh.
     */
    private float downY = -1;
    private boolean refreshing;
    private boolean loadingMore;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the bars are made, because addBar reads it for their padding.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = addBar(context, true);
        footer = addBar(context, false);
        setOnScrollListener(this);
    }

    private TextView addBar(Context context, boolean top) {
        LinearLayout box = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // A quarter of the threshold above and below, so 30px each at a threshold of 120px.
        text.setPadding(0, threshold / 4, 0, threshold / 4);
        text.setVisibility(GONE);
        box.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (top) {
            // Added as not selectable, so a tap on a bar is not treated as a row click.
            addHeaderView(box, null, false);
        } else {
            addFooterView(box, null, false);
        }
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts at the top of the list, with no refresh running, can
                // become a pull.
                downY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY) {
                    header.setVisibility(VISIBLE);
                    // With a threshold of 120px, a 100px pull shows the pull text and a 130px pull
                    // shows the release text.
                    header.setText(ev.getY() - downY > threshold ? R.string.rlv_release : R.string.rlv_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance is measured where the finger lifts. With no listener, or when the pull
                // is too short, the header is just hidden unless a refresh is running.
                if (downY >= 0 && ev.getY() - downY > threshold && listener != null) {
                    refreshing = true;
                    header.setText(R.string.rlv_refreshing);
                    listener.onDownPullRefresh();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                downY = -1;
                break;
            default:
        }
        // Every event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling goes idle or into a fling while the last position is visible.
        // getCount includes the header and footer rows, so the last position is the footer.
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && listener != null
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footer.setText(R.string.rlv_loading);
            footer.setVisibility(VISIBLE);
            // Jumps to the footer so the loading text is on screen.
            setSelection(getCount() - 1);
            listener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called by the owner once refreshed data has arrived, which allows the next pull.
     */
    public void hideHeaderView() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void hideFooterView() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }
}
