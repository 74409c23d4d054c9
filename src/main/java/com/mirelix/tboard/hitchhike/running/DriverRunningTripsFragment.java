/*
 * Lists the driver's unfinished tickets from the local store and keeps that store in step with the
 * server. A CursorLoader with id 101 reads the stored tickets, while requestData fetches a page
 * through the network helper and, on success, restarts the loader so the list is read again.
 * Pull-to-refresh resets currPage to 0 and scrolling to the end advances it; the page steps back
 * when it comes back empty or the request fails. The pending button is clickable only while the
 * list is empty, and a payment event received while the fragment is started triggers a full
 * refresh.
 */
package com.mirelix.tboard.hitchhike.running;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.event.HitchhikePayReceivedEvent;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.helper.HitchhikePersistHelper;
import com.mirelix.tboard.hitchhike.history.DriverHistoryTicketsActivity;
import com.mirelix.tboard.hitchhike.listeners.OnGetTicketsListener;
import com.mirelix.tboard.hitchhike.pending.DriverPendingTicketsActivity;
import com.mirelix.tboard.util.NumberUtils;
import com.mirelix.tboard.util.TextUtils;
import com.mirelix.tboard.view.MyDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 司机订单未完成页面--列表
 */
public class DriverRunningTripsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>
        , SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    @Bind(R.id.ticket_list)
    SuperRecyclerView listView;
    @Bind(R.id.btn_pending)
    Button btnPending;
    private DriverRunningTripsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The zero-based page last requested. A value of 0 also tells the result handlers to treat the
     * result as a refresh rather than a load-more.
     */
    private int currPage = 0;
    /**
     * Set to this fragment in onCreate, so the same callbacks object is passed to both initLoader
     * and restartLoader.
     */
    private LoaderManager.LoaderCallbacks loaderCallbacks;

    public static DriverRunningTripsFragment newInstance() {
        return new DriverRunningTripsFragment();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, because this fragment only ever uses loader id 101.
        return new DriverCursorLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter is created on the first finished load. Later loads swap in the new cursor,
        // and a list inflated anew gets the adapter.
        if (mAdapter == null) {
            mAdapter = new DriverRunningTripsAdapter(getContext(), data);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
            if (listView.getAdapter() != mAdapter) {
                listView.setAdapter(mAdapter);
            }
        }

        setupButtons();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so the adapter stops reading one that the loader is
        // releasing.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderCallbacks = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches when nothing is shown or no page beyond the first has been requested. Since
        // currPage starts at 0, the first resume always fetches, whereas after paging further a
        // resume with a non-empty list does not.
        if ((mAdapter != null && mAdapter.getItemCount() == 0) || currPage == 0) {
            requestData();
        }
        setupButtons();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hitchhike_driver_running, container, false);
        ButterKnife.bind(this, view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLinearLayoutManager);
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.divider_list));
        listView.addItemDecoration(new MyDividerItemDecoration(drawable, true, true));
        listView.setOnMoreListener(this);
        listView.setRefreshListener(this);
        // On first creation a new loader is started. If one already exists, for example after the
        // view is recreated, restarting it forces a fresh load whose cursor reaches the new list
        // through onLoadFinished.
        if (getLoaderManager().getLoader(101) == null) {
            getLoaderManager().initLoader(101, null, loaderCallbacks);
        } else {
            getLoaderManager().restartLoader(101, null, loaderCallbacks);
        }
        return view;
    }

    /**
     * Makes the pending button clickable, with the normal background, only while the adapter has
     * no rows; with rows it becomes unclickable and uses the disabled background. Nothing happens
     * before the first load has created the adapter.
     */
    private void setupButtons() {
        if (mAdapter != null) {
            int drawableId;
            if (mAdapter.getItemCount() == 0) {
                drawableId = R.drawable.button_background;
                btnPending.setClickable(true);
            } else {
                drawableId = R.drawable.button_background_disabled;
                btnPending.setClickable(false);
            }
            // setBackground exists from API 16, and older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btnPending.setBackground(getResources().getDrawable(drawableId));
            } else {
                btnPending.setBackgroundDrawable(getResources().getDrawable(drawableId));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Returning to page 0 makes the result handlers stop the refresh spinner and scroll the
        // list to the top.
        currPage = 0;
        requestData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The page advances before the request, and both callbacks step it back if the page comes
        // back empty or fails, so the next scroll asks for the same page again. For example, at
        // page 2 the page becomes 3, and an empty reply returns it to 2.
        currPage++;
        requestData();
    }

    @OnClick(R.id.btn_pending)
    void onClickBtnPending() {
        startActivity(DriverPendingTicketsActivity.newIntent());
    }

    @OnClick(R.id.btn_history)
    void onClickBtnHistory() {
        startActivity(DriverHistoryTicketsActivity.newIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Fetches page currPage with a page size of 10. The callbacks read currPage when they run
     * rather than when the request starts, so a refresh or scroll made during the request changes
     * how its result is handled.
     */
    private void requestData() {
        HitchhikeNetworkHelper.INSTANCE.getDriverUnfinishedTickets(currPage, 10
                , new OnGetTicketsListener() {

                    @Override
                    public void onSuccess(ArrayList<TicketModel> items) {
                        // Page 0 ends the pull-to-refresh and scrolls to the top, while later
                        // pages end the load-more indicator.
                        if (currPage == 0) {
                            mLinearLayoutManager.scrollToPosition(0);
                            listView.setRefreshing(false);
                        } else {
                            listView.setLoadingMore(false);
                        }
                        // An empty page undoes the increment from onMoreAsked, never going below
                        // 0, and makes the pending button clickable; a non-empty page makes it
                        // unclickable. The reload then reaches onLoadFinished, which sets the
                        // button again from the adapter's row count.
                        if (items == null || items.isEmpty()) {
                            if (currPage > 0) {
                                currPage--;
                            }
                            btnPending.setClickable(true);

                        } else {
                            btnPending.setClickable(false);
                        }
                        // A fragment that has left its activity reloads nothing; the tickets are
                        // stored already.
                        if (!isAdded()) {
                            return;
                        }
                        getLoaderManager().restartLoader(101, null, loaderCallbacks);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Uses the same spinner handling as onSuccess, then steps back a page so a
                        // failed load-more can be retried, and shows the error message as a toast.
                        if (currPage == 0) {
                            listView.setRefreshing(false);
                        } else {
                            listView.setLoadingMore(false);
                        }
                        if (currPage > 0) {
                            currPage--;
                        }
                        ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
                    }
                });
    }

    /**
     * Delivered on the main thread only while the fragment is started, between register in onStart
     * and unregister in onStop. Shows the amount received and reloads the list from the server,
     * which drops the paid ticket.
     */
    public void onEventMainThread(HitchhikePayReceivedEvent event) {
        // 收到付款之后的操作
        String money = NumberUtils.formatCurrency(event.getMoney());
        // The message joins the receive string, the formatted amount and the currency unit string
        // with single spaces.
        String msg = getString(R.string.receive) + " " + money + " " + getString(R.string.dollar_unit);
        ToastUtils.show(GlobalContext.getGlobalContext(), msg);
        onRefresh();
    }

    /**
     * Static, so it holds no reference to the fragment. It replaces the query with the persist
     * helper's cursor, which CursorLoader loads on a background thread and delivers to
     * onLoadFinished.
     */
    private static class DriverCursorLoader extends CursorLoader {

        public DriverCursorLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            return HitchhikePersistHelper.INSTANCE.openDriverTicketUnfinishedCursor();
        }
    }
}
