/*
 * Shows the passenger's unfinished trips. A CursorLoader with id 100 supplies the cursor, while
 * requestData fetches pages of 10 from the network and, on success, restarts that loader so the
 * cursor is queried again. Pull-to-refresh resets currPage to 0 and load-more increments it, while
 * failed or empty later pages step it back. Between onStart and onStop the fragment is registered
 * on EventBus, so a pay event posted by the adapter opens the trip detail screen. setupButtons
 * makes the new-trip button clickable only while the list is empty.
 */
package com.mirelix.tboard.hitchhike.running;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.mirelix.tboard.hitchhike.detail.PassengerTripDetailActivity;
import com.mirelix.tboard.hitchhike.event.HitchhikePassengerTripPayEvent;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.helper.HitchhikePersistHelper;
import com.mirelix.tboard.hitchhike.history.PassengerHistoryTicketsActivity;
import com.mirelix.tboard.hitchhike.listeners.OnGetTicketsListener;
import com.mirelix.tboard.hitchhike.publish.PassengerPublishTripActivity;
import com.mirelix.tboard.util.TextUtils;
import com.mirelix.tboard.view.MyDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PassengerRunningTripsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

  @Bind(R.id.ticket_list)
  SuperRecyclerView listView;
  @Bind(R.id.btn_new_trip)
  Button btnNewTrip;

  private PassengerRunningTripsAdapter mAdapter;

  private LinearLayoutManager mLinearLayoutManager;

  /**
   * Zero-based index of the last page requested. Refresh, load-more and both response callbacks
   * share it, and the callbacks read it when the response arrives, not when the request was sent.
   */
  private int currPage = 0;

  /**
   * Static so the loader holds no reference to the fragment. loadInBackground runs off the main
   * thread and returns the unfinished-ticket cursor.
   */
  private static class PassengerCursorLoader extends CursorLoader {

    public PassengerCursorLoader(Context context) {
      super(context);
    }

    @Override
    public Cursor loadInBackground() {
      return HitchhikePersistHelper.INSTANCE.openPassengerTicketUnfinishedCursor();
    }
  }

  /**
   * Set to this fragment in onCreate, before onCreateView and the response callbacks pass it to
   * the loader manager.
   */
  private LoaderManager.LoaderCallbacks loaderCallbacks;

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return new PassengerCursorLoader(getContext());
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // The first delivered cursor creates the adapter. Later cursors are swapped in, and a list
    // inflated anew gets the adapter.
    if (mAdapter == null) {
      mAdapter = new PassengerRunningTripsAdapter(getContext(), data);
      listView.setAdapter(mAdapter);
    } else {
      mAdapter.swapCursor(data);
      if (listView.getAdapter() != mAdapter) {
        listView.setAdapter(mAdapter);
      }
    }
    // The item count may have changed with the new cursor, so the button state is recomputed.
    setupButtons();
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Drops the adapter's reference to the cursor before the loader releases it.
    mAdapter.swapCursor(null);
  }

  public static PassengerRunningTripsFragment newInstance() {
    PassengerRunningTripsFragment fragment = new PassengerRunningTripsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loaderCallbacks = this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_hitchhike_passenger_running, container, false);

    // Must run before listView is configured below, because it assigns that field.
    ButterKnife.bind(this, view);

    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    listView.setLayoutManager(mLinearLayoutManager);
    Drawable defaultDivider = new ColorDrawable(getResources().getColor(R.color.divider_list));
    listView.addItemDecoration(new MyDividerItemDecoration(defaultDivider, true, true));
    listView.setOnMoreListener(this);
    listView.setRefreshListener(this);

    // On the first view the loader is created. If it already exists, as when the view is
    // recreated, restartLoader forces a fresh query whose cursor reaches the new list through
    // onLoadFinished.
    Loader cursorLoader = getLoaderManager().getLoader(100);
    if (cursorLoader == null) {
      getLoaderManager().initLoader(100, null, loaderCallbacks);
    } else {
      getLoaderManager().restartLoader(100, null, loaderCallbacks);
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // && binds tighter than ||, so the request runs whenever currPage is 0, or when the adapter
    // exists and has no items.
    if (mAdapter != null && mAdapter.getItemCount() == 0 || currPage == 0) {
      requestData();
    }
    setupButtons();
  }

  @Override
  public void onStop() {
    // Unregistering before super means a stopped fragment receives no further pay events.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onRefresh() {
    // A refresh starts again from the first page, and its success scrolls the list to the top.
    currPage = 0;
    requestData();
  }

  @Override
  public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
    // Incremented before the request, so after page 0 the first load-more asks for page 1.
    currPage++;
    requestData();
  }

  /**
   * EventBus delivers methods with this name on the main thread, so starting an activity here is
   * allowed.
   */
  public void onEventMainThread(HitchhikePassengerTripPayEvent event) {
    startActivity(PassengerTripDetailActivity.newIntent(event.getTicket()));
  }

  /**
   * Does nothing until the first cursor has created the adapter. A non-empty list shows the
   * disabled background and ignores clicks.
   */
  private void setupButtons() {
    if (mAdapter != null) {
      int backImg;
      if (mAdapter.getItemCount() == 0) {
        backImg = R.drawable.button_background;
        btnNewTrip.setClickable(true);
      } else {
        backImg = R.drawable.button_background_disabled;
        btnNewTrip.setClickable(false);
      }

      // setBackground exists from API 16, and older versions use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        btnNewTrip.setBackground(getResources().getDrawable(backImg));
      } else {
        btnNewTrip.setBackgroundDrawable(getResources().getDrawable(backImg));
      }
    }
  }

  private void requestData() {
    // Pages hold 10 tickets, and the page index is the value of currPage at call time.
    HitchhikeNetworkHelper.INSTANCE.getPassengerUnfinishedTickets(currPage, 10, new OnGetTicketsListener() {
      @Override
      public void onSuccess(ArrayList<TicketModel> items) {
        // Only the spinner that matches the request is stopped: refresh for page 0, load-more for
        // later pages.
        if (currPage == 0) {
          mLinearLayoutManager.scrollToPosition(0);
          listView.setRefreshing(false);
        } else {
          listView.setLoadingMore(false);
        }

        // An empty later page means there is no more data, so the counter steps back to the last
        // page that had items.
        if (currPage > 0 && (items == null || items.isEmpty())) {
          // If page 2 comes back empty, currPage returns to 1, so the next load-more asks for page
          // 2 again.
          --currPage;
        }

        // A fragment that has left its activity reloads nothing; the tickets are stored already.
        if (!isAdded()) {
          return;
        }
        // Re-queries the cursor so the rows show the current stored tickets.
        getLoaderManager().restartLoader(100, null, loaderCallbacks);
        setupButtons();
      }

      @Override
      public void onFailure(Throwable throwable) {
        if (currPage == 0) {
          listView.setRefreshing(false);
        } else {
          listView.setLoadingMore(false);
        }

        // On failure of page 3, currPage goes back to 2, so the next load-more retries page 3.
        if (currPage > 0) {
          --currPage;
        }

        // Uses the application-wide context rather than the fragment's activity to show the error
        // text.
        ToastUtils.show(GlobalContext.getGlobalContext(), TextUtils.getThrowableMessage(throwable));
      }
    });
  }

  /**
   * Wired by the generated view binder. The button is clickable only while the list is empty.
   */
  @OnClick(R.id.btn_new_trip)
  void onClickBtnNewTripPlan() {
    startActivity(PassengerPublishTripActivity.newIntent());
  }

  @OnClick(R.id.btn_history)
  void onClickBtnHistory() {
    startActivity(PassengerHistoryTicketsActivity.newIntent());
  }
}
