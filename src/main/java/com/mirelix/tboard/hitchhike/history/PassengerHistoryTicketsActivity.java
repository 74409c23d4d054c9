/*
 * Shows the passenger's history tickets in a pull-to-refresh list that loads more as it scrolls,
 * fetching ten per page from HitchhikeNetworkHelper. The single field currPage ties the steps
 * together. onResume fetches page 0 only while still on page 0, onRefresh resets it to 0, and
 * onMoreAsked increments it, each then calling requestData. The response callback uses currPage to
 * decide whether to replace the adapter's data or append to it. It decrements the page after an
 * empty later page or a failure, so the next load-more retries the same page.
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

public class PassengerHistoryTicketsActivity extends HitchhikeContentActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    @Bind(R.id.ticket_list)
    SuperRecyclerView listView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Zero-based page index sent to the server; it goes up before a load-more and back down when
     * that request brings nothing.
     */
    private int currPage = 0;

    private PassengerHistoryTicketsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    public static Intent newIntent() {
        return new Intent(GlobalContext.getGlobalContext(), PassengerHistoryTicketsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitchhike_passenger_history);
        ButterKnife.bind(this);
        customizeToolbar(mToolbar, R.string.history_trips);

        mLinearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new PassengerHistoryTicketsAdapter(this);
        listView.setAdapter(mAdapter);
        // Registers this activity for load-more events, which reach onMoreAsked below.
        listView.setOnMoreListener(this);
        listView.setRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading only on page 0 avoids discarding pages already appended when the user returns
        // to this screen.
        if (currPage == 0) {
            requestData();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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
        HitchhikeNetworkHelper.INSTANCE.getPassengerHistoryTickets(currPage, 10, new OnGetTicketsListener() {
            @Override
            public void onSuccess(ArrayList<TicketModel> tickets ) {
                // Page 0 replaces the list, scrolls to the top and ends the refresh spinner; later
                // pages only end the load-more indicator.
                if (currPage == 0) {
                    mLinearLayoutManager.scrollToPosition(0);
                    mAdapter.setData(tickets);
                    listView.setRefreshing(false);
                } else {
                    listView.setLoadingMore(false);
                    if (tickets == null || tickets.isEmpty()) {
                        // A null or empty later page adds nothing, so the page is undone; for
                        // example, an empty page 2 leaves currPage at 1 and the next load-more
                        // asks for page 2 again.
                        currPage--;
                    } else {
                        mAdapter.append(tickets);
                    }

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // currPage never drops below 0 here. Both indicators are cleared, since this
                // failure may follow either a refresh or a load-more.
                if (currPage > 0) {
                    currPage--;
                }
                listView.setRefreshing(false);
                listView.setLoadingMore(false);
                ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
            }
        });
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The page is advanced before the request; the callback rolls it back if that page is
        // empty or the request fails.
        currPage++;
        requestData();
    }

    @Override
    public void onRefresh() {
        currPage = 0;
        requestData();
    }
}
