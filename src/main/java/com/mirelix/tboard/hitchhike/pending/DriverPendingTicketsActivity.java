/*
 * Shows the driver's unfinished tickets in a paged list with pull-to-refresh and load-more on
 * scroll. The shared state is currPage: refresh resets it to 0 and a scroll to the end raises it
 * by one. Each change is followed by requestData, which fetches that page of 10 tickets. The
 * callback reads currPage to decide how to apply the result: page 0 replaces the adapter's items
 * and scrolls to the top, later pages are appended, and a failure steps the page back.
 */
package com.mirelix.tboard.hitchhike.pending;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.ToastUtils;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.HitchhikeContentActivity;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnGetTicketsListener;
import com.mirelix.tboard.util.TextUtils;
import com.mirelix.tboard.view.MyDividerItemDecoration;

import java.util.ArrayList;

public class DriverPendingTicketsActivity extends HitchhikeContentActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    @Bind(R.id.ticket_list)
    SuperRecyclerView mListView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private LinearLayoutManager mLinearLayoutManager;
    private DriverPendingTicketsAdapter mAdapter;

    /**
     * Zero-based index of the page being requested. A value of 0 makes the next success replace
     * the whole list, and anything higher appends to it.
     */
    private int currPage = 0;

    /**
     * Carries no extras, since the screen fetches everything it shows once it is created.
     */
    public static Intent newIntent() {
        return new Intent(GlobalContext.getGlobalContext(), DriverPendingTicketsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike_driver_pending_trips);
        // Has to follow setContentView, because the bound views are looked up in the layout it
        // inflates. Until then mListView and mToolbar are null.
        ButterKnife.bind(this);

        customizeToolbar(mToolbar, R.string.pending_plan);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLinearLayoutManager);
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.divider_list));
        mListView.addItemDecoration(new MyDividerItemDecoration(divider, true, true));
        mAdapter = new DriverPendingTicketsAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnMoreListener(this);
        mListView.setRefreshListener(this);
        // A new instance starts at page 0, so this loads the first page on every create.
        if (currPage == 0) {
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 0 makes the success handler replace the list instead of appending,
        // which drops rows from earlier pages.
        currPage = 0;
        requestData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Advances before requesting, e.g. from page 1 to 2. If the request fails, onFailure sets
        // it back to 1.
        currPage++;
        requestData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void requestData() {
        // Asks for page currPage, 10 tickets per page.
        HitchhikeNetworkHelper.INSTANCE.getDriverUnfinishedTickets(currPage, 10, new OnGetTicketsListener() {
            @Override
            public void onSuccess(ArrayList<TicketModel> items) {
                // currPage is read when the response arrives, not when the request was sent.
                if (currPage == 0) {
                    mAdapter.setItems(items);
                    mListView.setRefreshing(false);
                    mLinearLayoutManager.scrollToPosition(0);
                } else {
                    mAdapter.append(items);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed later page is asked for again by the next scroll. The spinners stop and
                // the throwable's message shows as a toast.
                if (currPage > 0) {
                    currPage--;
                }
                mListView.setRefreshing(false);
                mListView.setLoadingMore(false);
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }
}
