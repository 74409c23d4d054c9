/*
 * Shows shared resources read from the local resource table, limited to one author when an author
 * id is given. It fills that table from the network through RtResourceNetworkHelper. onAttach
 * reads the author id and starts loader 1, whose cursor feeds the adapter. Pull-to-refresh and
 * load-more set currPage and call requestData. The helper stores the results and posts
 * RtResourceRefreshEvent, which this fragment receives while started; it then stops the progress
 * indicator, corrects currPage and restarts loader 1, so new rows reach the list only through the
 * database.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.RtResourceEntityDao;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.tboard.roadtrust.event.RtResourceRefreshEvent;
import com.mirelix.tboard.roadtrust.helper.RtResourceNetworkHelper;
import com.mirelix.tboard.ui.tools.L;
import com.mirelix.tboard.view.MyDividerItemDecoration;

import de.greenrobot.event.EventBus;

/**
 * 资源列表显示层
 * 访问数据 RtResourceNetworkHelper
 * 功能：上下刷新
 * 数据：本地
 */
public class RtResourceListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Items asked for in each network page; the helper's refreshResourceList uses the same count
     * of 15.
     */
    private final int pageSize = 15;
    /**
     * Zero-based index of the last page requested: 0 means a refresh, onMoreAsked raises it,
     * onRefresh resets it, and a MORE event with no data steps it back.
     */
    private int currPage = 0;
    /**
     * An empty value lists every resource, both in the local query and in the network request. It
     * is read from the "author_id" argument in onAttach, before the loader is made.
     */
    private String authorId = "";   //资源分享者ID

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView, and null before
     * that.
     */
    @Bind(R.id.resource_list)
    SuperRecyclerView resourceListView;

    private LinearLayoutManager mLinearLayoutManager;
    private RtResourceListAdapter mAdapter;
    private LoaderManager.LoaderCallbacks loaderCallbacks;

    //本地加载
    private static class MyCursorLoader extends CursorLoader {

        /**
         * An empty id leaves the query unfiltered.
         */
        private String accountId = "";

        public MyCursorLoader(Context context) {
            super(context);
        }

        public MyCursorLoader(Context context, String accountId) {
            super(context);
            this.accountId = accountId;
        }

        /**
         * Runs on the loader's background thread. It reads all rows, newest CreateDate first. A
         * non-empty accountId adds "AccountId=?" with that id as the only argument. For example,
         * accountId "" gives a null selection and null arguments, so every resource is returned.
         */
        @Override
        public Cursor loadInBackground() {
            SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();
            String selection = null;
            if (!TextUtils.isEmpty(accountId)) {
                selection = RtResourceEntityDao.Properties.AccountId.columnName + "=?";
            }
            return db.query(RtResourceEntityDao.TABLENAME, null, selection, TextUtils.isEmpty(accountId) ? null : new String[]{accountId}, null, null, RtResourceEntityDao.Properties.CreateDate.columnName + " desc");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The loader takes authorId as it is when the loader is created or restarted, so onAttach
        // must read the arguments first.
        return new MyCursorLoader(GlobalContext.getGlobalContext(), authorId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The first result creates the adapter and attaches it to the list; later results only
        // swap the cursor, and onCreateView attaches the adapter to a new list view.
        if (mAdapter == null) {
            mAdapter = new RtResourceListAdapter(getContext(), data);
            resourceListView.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the old cursor so the adapter no longer reads it after the loader releases it.
        mAdapter.swapCursor(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rt_resource_list, null);
        // Binding must come before any use of resourceListView below.
        ButterKnife.bind(this, v);
        resourceListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.divider_list));
        resourceListView.addItemDecoration(new MyDividerItemDecoration(drawable, true, true));
        // This fragment handles both scroll-to-end (onMoreAsked) and swipe-down (onRefresh).
        resourceListView.setOnMoreListener(this);
        resourceListView.setRefreshListener(this);
        // A view made again, e.g. back from the back stack, takes the adapter that outlived the
        // old view.
        if (mAdapter != null) {
            resourceListView.setAdapter(mAdapter);
        }
        return v;
    }

    /**
     * With no arguments, authorId keeps its value. A bundle without the key gives null, which
     * TextUtils.isEmpty treats like "", so all resources are shown.
     */
    private void getAuthorId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            authorId = bundle.getString(Constants.BUNDLE_ARGUMENT_AUTHOR_ID);
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        getAuthorId();
        // Loader id 1 is also used by onEventMainThread. An existing loader is restarted so that
        // it queries with the author id just read.
        if (getLoaderManager().getLoader(1) == null) {
            getLoaderManager().initLoader(1, null, this);
        } else {
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //列表为空或处于第一页时请求网络数据
        if ((mAdapter != null && mAdapter.getItemCount() == 0) || currPage == 0) {
            requestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //上拉加载更多
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        L.i("onMoreAsked");
        currPage++;
        requestData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        L.i("onRefresh");
        // A refresh asks again for page 0, the items newer than the last saved refresh time.
        currPage = 0;
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop; results that arrive while it
        // is stopped are still stored, and the next loader run shows them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Page 0 asks for items from the last saved refresh time to now. Later pages ask for older
     * items, ending at that saved time, with no start. getInstance(authorId) sets the helper's
     * shared author filter before every call.
     */
    private void requestData() {
        if (currPage == 0) {
            long startTime = LocalStorage.getRtRefreshTime();
            long endTime = System.currentTimeMillis();
            RtResourceNetworkHelper.getInstance(authorId).getResourceList(pageSize, currPage, startTime, endTime);
        } else {
            long endTime = LocalStorage.getRtRefreshTime();
            RtResourceNetworkHelper.getInstance(authorId).getResourceList(pageSize, currPage, null, endTime);
        }
    }

    /**
     * EventBus calls this on the main thread. Every mode, DELETE included, re-queries the local
     * table through this fragment's loader 1.
     */
    public void onEventMainThread(RtResourceRefreshEvent event) {
        switch (event.getMode()) {
            case REFRESH:
                // Ends the swipe spinner whether or not rows came back.
                resourceListView.setRefreshing(false);
                if (!event.getHasData()) {
                    // An empty refresh keeps the list on page 0.
                    currPage = 0;
                }
                break;
            case MORE:
                resourceListView.hideMoreProgress();
                if (!event.getHasData()) {
                    // Gives back the page that onMoreAsked added. For example, asking for page 3
                    // with no result leaves currPage at 2, so the next scroll asks for page 3
                    // again.
                    currPage--;
                }
                break;
            case DELETE:
                break;
        }
        getLoaderManager().restartLoader(1, null, this);
    }
}
