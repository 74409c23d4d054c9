// Stand-in for Android-PullToRefresh: a LinearLayout around a list view with start/end indicators.
// There is no pull gesture here; the indicators are hidden TextViews showing their pull labels.
// setRefreshing() stands for a pull: like the library, it enters the refreshing state and calls the
// refresh listener; onRefreshComplete() ends that state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
    public enum Mode {
        /**
         * Only BOTH exists here; the library's Mode also has DISABLED, PULL_FROM_START,
         * PULL_FROM_END and MANUAL_REFRESH_ONLY.
         */
        BOTH
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final LoadingLayout startLayout;
    protected final LoadingLayout endLayout;
    private final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startLayout = new LoadingLayout(context);
        endLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addViews(refreshableView);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the list and the two indicators; by default above and below the list. */
    protected void addViews(T view) {
        addView(startLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** With no pull gesture, the mode changes nothing. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setRefreshing() {
        if (!refreshing) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout layout : selected()) {
                    layout.setText(label);
                }
            }

            // The label is dropped in this stub; in the library it replaces the indicator's text
            // while a refresh runs.
            @Override
            public void setRefreshingLabel(CharSequence label) {
            }

            // The label is dropped in this stub; in the library it is shown once the pull has gone
            // far enough that letting go starts a refresh.
            @Override
            public void setReleaseLabel(CharSequence label) {
            }

            private LoadingLayout[] selected() {
                if (includeStart && includeEnd) {
                    return new LoadingLayout[]{startLayout, endLayout};
                }
                if (includeStart) {
                    return new LoadingLayout[]{startLayout};
                }
                return includeEnd ? new LoadingLayout[]{endLayout} : new LoadingLayout[0];
            }
        };
    }

    protected static class LoadingLayout extends TextView {
        LoadingLayout(Context context) {
            super(context);
            setVisibility(View.GONE);
        }
    }
}
