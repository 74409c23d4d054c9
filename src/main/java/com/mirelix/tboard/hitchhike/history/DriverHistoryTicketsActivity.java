/*
 * Shows the driver's history tickets in a pull-to-refresh list that loads more as it scrolls,
 * fetching ten per page from HitchhikeNetworkHelper. currPage is the shared state. onResume loads
 * page 0 only while still on page 0, a refresh resets it to 0, and a load-more request increments
 * it before calling requestData. The callback reads currPage to choose between replacing the
 * adapter data (page 0) and appending to it. It steps the page back when a later page returns
 * empty or the request fails, so the next load-more asks for that page again.
 */
package com.mirelix.tboard.hitchhike.history;

import android.content.Intent;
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

import java.util.ArrayList;

public class DriverHistoryTicketsActivity extends HitchhikeContentActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    @Bind(R.id.ticket_list)
    SuperRecyclerView listView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Zero-based index of the page last requested; it rises before a load-more request and falls
     * back when that request yields nothing.
     */
    private int currPage = 0;

    private DriverHistoryTicketsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    public static Intent newIntent() {
        return new Intent(GlobalContext.getGlobalContext(), DriverHistoryTicketsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike_driver_history_trips);
        ButterKnife.bind(this);
        customizeToolbar(mToolbar, R.string.history_plan);

        mLinearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new DriverHistoryTicketsAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setupMoreListener(this, 0);
        listView.setRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while on the first page, so coming back to the screen after paging further
        // keeps the list already loaded.
        if (currPage == 0) {
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        currPage = 0;
        requestData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Increments before requesting so that requestData fetches the next page.
        currPage++;
        requestData();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void requestData() {
        HitchhikeNetworkHelper.INSTANCE.getDriverHistoryTickets(currPage, 10, new OnGetTicketsListener() {
            @Override
            public void onSuccess(ArrayList<TicketModel> tickets) {
                if (currPage == 0) {
                    mLinearLayoutManager.scrollToPosition(0);
                    mAdapter.setData(tickets);
                    listView.setRefreshing(false);
                } else {
                    listView.setLoadingMore(false);
                    if (tickets == null || tickets.isEmpty()) {
                        // An empty later page means there is nothing more to add; undoing the
                        // increment, e.g. from 3 back to 2, makes the next load-more ask for page
                        // 3 again.
                        currPage--;
                    } else {
                        mAdapter.append(tickets);
                    }

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The guard keeps currPage from going below 0. Both indicators are cleared because
                // either a refresh or a load-more may have started this request.
                if (currPage > 0) {
                    currPage--;
                }
                listView.setRefreshing(false);
                listView.setLoadingMore(false);
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }
}
