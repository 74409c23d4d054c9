/*
 * Shows a paged feed of resources from a REST service, backed by a local NoSQL bucket and an
 * in-memory set ordered by creation date. Pull-down refresh asks for items newer than the stored
 * last-refresh time, and pull-up asks for the next page of items up to that time. Each item
 * reaches the adapter only after its author's account is stored locally, with the accounts fetched
 * one at a time. Fetched pages are saved to the bucket and the set, and network failures, empty
 * answers and short pages fall back to the cache. Delete and block events, delivered between
 * onStart and onStop, prune the set and refresh again.
 */
package com.mirelix.tboard.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.colintmiller.simplenosql.DataComparator;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.iainconnor.objectcache.CacheManager;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.RtResourceListRequest;
import com.mirelix.bike.rest.model.response.RtResourcesListResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.adapter.TrendsListAdapter;
import com.mirelix.tboard.ui.event.BlockRtResourceEvent;
import com.mirelix.tboard.ui.event.DeleteRtResourceEvent;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.ui.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtTrendsFragment extends Fragment implements RefreshListView.OnRefreshListener {
    /**
     * A response shorter than this is treated as the last page, and the cache is then loaded to
     * fill the list.
     */
    private static final int mPageSize = 15;
    public static final String BUNDLE_ACCOUNT = "ACCOUNT";
    public static final String TAG = RtTrendsFragment.class.getSimpleName();
    private Account mAccount;
    @Bind(R.id.trends_list)
    RefreshListView listView;
    @Bind(R.id.trends_refresh_tip)
    TextView refreshTip;
    private AudioPlayer mPlayer;
    private TrendsListAdapter mAdapter;
    private CacheManager cacheManager;
    /**
     * Orders resources newest first by comparing rhs to lhs: createDate 200 sorts before 100.
     * Because the TreeSet treats a compare result of 0 as equality, two resources with the same
     * createDate keep only the first one added.
     */
    private TreeSet cachedData = new TreeSet(new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            long lResDate = ((RtResource) lhs).createDate;
            long rResDate = ((RtResource) rhs).createDate;
            return Long.valueOf(rResDate).compareTo(Long.valueOf(lResDate));
        }
    });

    /**
     * A freshly built fragment has no arguments, so the account is always stored here; onCreate
     * reads it back under the same key.
     */
    public static RtTrendsFragment newInstance(Account account) {
        RtTrendsFragment fragment = new RtTrendsFragment();
        if (fragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_ACCOUNT, account);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public RtTrendsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built through the bare constructor, mAccount
        // stays null.
        if (getArguments() != null) {
            mAccount =  (Account) getArguments().getSerializable(BUNDLE_ACCOUNT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rt_trends_list, container, false);
        // Binding must come before setOnRefreshListener, since listView is null until the
        // generated binder assigns it.
        ButterKnife.bind(this, v);
        listView.setOnRefreshListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created only in onResume, so a fragment destroyed before its first resume
        // has none.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private Parcelable mListViewState;

    @Override
    public void onPause() {
        L.d("saving listview state @ onPause");
        // Keeping the scroll state lets onResume restore the list instead of reloading the cache
        // into it.
        mListViewState = listView.onSaveInstanceState();
        super.onPause();

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Player, cache manager and adapter are created on the first resume and then reused, so
        // the adapter keeps its items across pause and resume.
        if (mPlayer == null) {
            mPlayer = new AudioPlayer();
        }
        if (cacheManager == null) {
            cacheManager = ((GlobalContext) getActivity().getApplicationContext()).getCacheManager();
        }

        if (mAdapter == null) {
            mAdapter = new TrendsListAdapter(getActivity(), listView, mPlayer);
        }

        listView.setAdapter(mAdapter);
        // A saved state means the adapter already holds its items; only the first resume, with no
        // state yet, fills the list from the cache.
        if (mListViewState != null) {
            L.d("trying to restore listview state..");
            listView.onRestoreInstanceState(mListViewState);
        } else {
            loadDataFromCache();
        }

        // check to see if we need to do one time refresh
        if (LocalStorage.getLastRefreshDateTime() == 0) {
            // A last-refresh time of 0 means no refresh has yet returned data, because the time is
            // saved only after a successful non-empty refresh.
            onDownPullRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop means the onEvent handlers run only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDownPullRefresh() {
        doRefresh();
    }

    @Override
    public void onLoadingMore() {
        doMore();
    }

    private int currPage;

    private void doRefresh() {
        // A refresh resets paging, so the next load-more asks for page 1.
        currPage = 0;
        RtResourceListRequest parameters = getRequestParameters();

        long lastRefreshDate = LocalStorage.getLastRefreshDateTime();
        // With a stored time, only items newer than the last refresh are requested; on the first
        // refresh no start date is sent.
        if (lastRefreshDate != 0) {
            parameters.mStartDate = lastRefreshDate;
        }

        parameters.mPageNumber = String.valueOf(currPage);

        // The request time is captured before the call so that, on success, the next refresh
        // starts exactly where this one ended.
        final long requestDate = System.currentTimeMillis();
        parameters.mEndDate = requestDate;

        RestClient.getRestNormalService().rtResourceList(parameters, new Callback<RtResourcesListResponse>() {
            @Override
            public void success(RtResourcesListResponse listResponse, Response response) {
                listView.hideHeaderView();
                // Any non-"0" error code, a null list or an empty list leaves the stored refresh
                // time unchanged and shows the cached set instead.
                if (listResponse.errorCode.equals("0")  &&  listResponse.mData != null && !listResponse.mData.isEmpty()) {
                    LocalStorage.saveLastRefreshDatetime(requestDate);
                    List<RtResource> currentRequested = listResponse.mData;
                    // The list is reversed before items go to appendTop one by one, so the
                    // response's last item is handed over first and its first item last. For a
                    // response A, B, C the order of calls is C, B, A.
                    Collections.reverse(currentRequested);
                    final Iterator iterator = currentRequested.iterator();
                    getRefreshData(iterator, mAdapter);

                    storeDataToCache(currentRequested, true);
                    // A page shorter than mPageSize means the server has no more new items, so
                    // older ones are read from the cache.
                    if (currentRequested.size() < mPageSize) {
                        // load data from cache
                        loadDataFromCache();
                    }
                } else { //为空时，从缓存中获取。
                    // The LinkedList copy keeps the set's newest-first order, and replacing the
                    // items discards whatever the adapter held.
                    mAdapter.setItems(new LinkedList<RtResource>(cachedData));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.hideHeaderView();

                // Only network errors fall back to the cache; other errors are logged and shown as
                // a toast, leaving the list unchanged.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    loadDataFromCache();
                    currPage = 0;
                } else {
                    L.e(error);
                    Toast.makeText(GlobalContext.getGlobalContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds items one at a time: an item whose author is already stored is added at once, otherwise
     * it waits for the account fetch, and only then does the next item start. This keeps the items
     * in iterator order even when fetches are asynchronous.
     */
    private void getRefreshData(final Iterator iterator, final TrendsListAdapter adapter) {
        if (iterator.hasNext()) {
            final RtResource rtResource = (RtResource) iterator.next();
            final String accountId = rtResource.accountId;
            if (PersistUtils.hasTrendMember(accountId)) {
                adapter.appendTop(rtResource);
                if (iterator.hasNext()) {
                    getRefreshData(iterator, adapter);
                }
            } else {
                // When a fetch fails, nothing is added and the chain stops, so the remaining items
                // of this response are not shown.
                AccountUtils.asyncFetchFriendInfo(accountId, new AccountUtils.AsyncFetchFriendInfoListener() {
                    @Override
                    public void success(Account account) {
                        PersistUtils.saveTrendMember(account);
                        adapter.appendTop(rtResource);
                        if (iterator.hasNext()) {
                            getRefreshData(iterator, adapter);
                        }
                    }

                    @Override
                    public void failed() {

                    }
                });
            }
        }
    }


    /**
     * Each load-more advances the page before building the request, so after a refresh the first
     * call asks for page 1.
     */
    private void doMore() {
        currPage++;
        RtResourceListRequest parameters = getRequestParameters();

        long lastRefreshDate = LocalStorage.getLastRefreshDateTime();

        parameters.mPageNumber = String.valueOf(currPage);
        // Ending at the last refresh time keeps every page inside the window before the newest
        // refresh. Items that arrived later are left for pull-down refresh.
        parameters.mEndDate = lastRefreshDate;
        RestClient.getRestNormalService().rtResourceList(parameters, new Callback<RtResourcesListResponse>() {
            @Override
            public void success(RtResourcesListResponse listResponse, Response response) {
                listView.hideFooterView();
                if (listResponse.errorCode.equals("0")  && listResponse.mData != null && !listResponse.mData.isEmpty()) {
                    List<RtResource> currentRequested = listResponse.mData;
                    Iterator<RtResource> iterator = currentRequested.iterator();
                    getMoreData(iterator, mAdapter);

                    // Unlike a refresh, a page does not move the stored refresh time, so paging
                    // never changes what the next refresh asks for.
                    storeDataToCache(currentRequested, false);

                    if (currentRequested.size() < mPageSize) {
                        // load data from cache
                        loadDataFromCache();
                    }
                } else { //当列表为空时，从缓存中获取。
                    // Shows the cached set when the server returns an error code or no items.
                    mAdapter.setItems(new LinkedList<>(cachedData));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.hideFooterView();

                // A network failure loads the cache but keeps the advanced page number.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    loadDataFromCache();
                } else {
                    L.e(error);
                    Toast.makeText(GlobalContext.getGlobalContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Works like getRefreshData but calls appendLast, keeping the response order, which places the
     * older page below the items already shown.
     */
    private void getMoreData(final Iterator iterator, final TrendsListAdapter adapter) {
        if (iterator.hasNext()) {
            final RtResource rtResource = (RtResource) iterator.next();
            final String accountId = rtResource.accountId;
            if (PersistUtils.hasTrendMember(accountId)) {
                adapter.appendLast(rtResource);
                if (iterator.hasNext()) {
                    getMoreData(iterator, adapter);
                }
            } else {
                AccountUtils.asyncFetchFriendInfo(accountId, new AccountUtils.AsyncFetchFriendInfoListener() {
                    @Override
                    public void success(Account account) {
                        PersistUtils.saveTrendMember(account);
                        adapter.appendLast(rtResource);
                        if (iterator.hasNext()) {
                            getMoreData(iterator, adapter);
                        }
                    }

                    @Override
                    public void failed() {

                    }
                });
            }
        }
    }

    /**
     * Handles one cached resource without chaining, so several account fetches can be pending at
     * once and their items are added in the order the fetches complete.
     */
    private void getSingleData(final RtResource rtResource, final TrendsListAdapter adapter) {
        final String accountId = rtResource.accountId;
        if (PersistUtils.hasTrendMember(accountId)) {
            adapter.appendLast(rtResource);
        } else {
            AccountUtils.asyncFetchFriendInfo(accountId, new AccountUtils.AsyncFetchFriendInfoListener() {
                @Override
                public void success(Account account) {
                    PersistUtils.saveTrendMember(account);
                    adapter.appendLast(rtResource);
                }

                @Override
                public void failed() {

                }
            });
        }
    }

    /**
     * Each resource is saved under its own id in the same bucket that loadDataFromCache reads. It
     * is also added to the in-memory set that the empty-response fallback shows.
     */
    private void storeDataToCache(List<RtResource> data, boolean isRefresh) {
        cachedData.addAll(data);
        List<NoSQLEntity<RtResource>> entities = new ArrayList<>();
        for (RtResource dr : data) {
            NoSQLEntity<RtResource> entity = new NoSQLEntity<>("roadtrust.resources", dr.id, dr);
            entities.add(entity);
        }
        NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class).save(entities);
    }

    /**
     * Reads the whole bucket sorted newest first and hands each entry to the adapter through
     * getSingleData. It also adds each entry to cachedData so the fallbacks and event handlers see
     * it.
     */
    private void loadDataFromCache() {
        NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class).bucketId("roadtrust.resources")
                .orderBy(new DataComparator<RtResource>() {
                    @Override
                    public int compare(NoSQLEntity<RtResource> lhs, NoSQLEntity<RtResource> rhs) {
                        RtResource l = lhs.getData();
                        RtResource r = rhs.getData();
                        return Long.valueOf(r.createDate).compareTo(Long.valueOf(l.createDate));
                    }
                }).retrieve(new RetrievalCallback<RtResource>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<RtResource>> noSQLEntities) {
                for (NoSQLEntity<RtResource> entity : noSQLEntities) {
                    RtResource dr = entity.getData();
                    getSingleData(dr, mAdapter); //需要加载用户信息，缓存中的用户有可能不存在了
                    cachedData.add(dr);
                }
            }
        });
    }

    /**
     * Builds the common request for both refresh and load-more; the callers then set the page
     * number and the date range.
     */
    private RtResourceListRequest getRequestParameters() {
        RtResourceListRequest request = new RtResourceListRequest();
        request.mAccountId = AccountUtils.getAccountID();

        // set current location
        AMapLocation currLoc = GlobalContext.getLocationClient().getLastKnownLocation();
        Location location = new Location();
        // There is no location before the first fix.
        if (currLoc != null) {
            location.latitude = String.valueOf(currLoc.getLatitude());
            location.longitude = String.valueOf(currLoc.getLongitude());
            location.province = currLoc.getProvince();
            location.city = currLoc.getCity();
        }

        // The page size is sent as a string and matches the mPageSize check applied to responses.
        request.mExcludeBlackList = true;
        request.mOnlyShowFriends = false;
        request.mPageSize = String.valueOf(mPageSize);
        return request;
    }

    /**
     * Removes the deleted resource only from the in-memory set, by id, through the iterator so the
     * loop can remove while walking. The refresh afterwards reloads from the server.
     */
    public void onEvent(DeleteRtResourceEvent event) {
        String resId = event.resId;
        for (Iterator<RtResource> iterator = cachedData.iterator(); iterator.hasNext();) {
            RtResource res = iterator.next();
            if (res.id.equals(resId)) {
                iterator.remove();
            }
        }

        // 缓存中的数据减一，重新刷新
        doRefresh();
    }

    /**
     * Removes every resource by the blocked account from the in-memory set, then refreshes. New
     * requests already exclude blacklisted accounts through mExcludeBlackList.
     */
    public void onEvent(BlockRtResourceEvent event) {
        String acctId = event.accountId;
        for (Iterator<RtResource> iterator = cachedData.iterator(); iterator.hasNext();) {
            RtResource res = iterator.next();
            if (res.accountId.equals(acctId)) {
                iterator.remove();
            }
        }

        // 从缓存中移除该用户的数据，重新刷新
        doRefresh();
    }
}
