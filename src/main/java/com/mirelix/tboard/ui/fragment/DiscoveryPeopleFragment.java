/*
 * Shows a paged list of accounts in a pull-to-refresh list and opens an account's detail screen
 * when its avatar or name is tapped. On resume it either restores the saved scroll state or fills
 * the adapter from the local "accounts" bucket, and it asks the server for page 0 if the adapter
 * is still empty at that point. A pull-down requests page 0 and puts the results on top, while
 * load-more requests the next page and appends it. mIsRequesting keeps the two gestures from
 * overlapping, and a failed request steps the page number back so that page is asked for again.
 */
package com.mirelix.tboard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.AccountListResponse;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.SearchNearlyPersonRequest;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.ui.activity.FriendDetailActivity;
import com.mirelix.tboard.ui.view.CircleImageView;
import com.mirelix.tboard.ui.view.RefreshListView;
import com.mirelix.tboard.util.DistanceUtil;
import com.mirelix.tboard.util.NumberUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoveryPeopleFragment extends Fragment implements RefreshListView.OnRefreshListener {
    @Bind(R.id.refreshlistview)
    RefreshListView mListView;

    /**
     * Kept across view recreation because the fragment instance outlives its view, so the loaded
     * accounts survive a trip through the back stack.
     */
    private AccountAdapter adapter;
    /**
     * Zero-based index of the last page requested. A refresh sets it to 0, load-more adds one, and
     * a failure subtracts one.
     */
    private int mPageNumber = 0;
    /**
     * Chooses whether results go on top or at the bottom, and whether the header or the footer
     * indicator is hidden when the response arrives.
     */
    private boolean mIsRefresh = true;
    /**
     * Set true when a request starts and false in both callbacks; the gesture handlers ignore new
     * gestures while it is true.
     */
    private boolean mIsRequesting = false;
    private int mPageSize = 15;
    /**
     * Written in onPause and never cleared, so after the first pause every resume restores the
     * scroll state instead of reloading the cache.
     */
    private Parcelable mListViewState;
    private boolean mIsFirstRun = true;


    /**
     * The list view reports pull-down and load-more gestures back to this fragment through the
     * listener set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery_people, null);
        ButterKnife.bind(this, view);

        mListView.setOnRefreshListener(this);

        return view;
    }

    /**
     * A pull-down while a request is in flight is dropped, not queued, and the list view's header
     * stays up until that earlier request's callback hides it.
     */
    @Override
    public void onDownPullRefresh() {
        if (!mIsRequesting) {
            mIsRefresh = true;
            getAllAccount();
        }
    }

    /**
     * A load-more while a request is in flight is dropped, which keeps two requests from raising
     * mPageNumber twice.
     */
    @Override
    public void onLoadingMore() {
        if (!mIsRequesting) {
            mIsRefresh = false;
            getAllAccount();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only on the first view creation. Later calls give the existing
        // adapter and its items to the new list view.
        if (adapter==null){
            adapter=new AccountAdapter(getActivity().getApplicationContext());
        }
        mListView.setAdapter(adapter);
    }

    /**
     * On the first resume no state has been saved, so the cache is read. loadData fills the
     * adapter through a callback, so the emptiness check below may still find the adapter empty
     * and start a page-0 request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mListViewState !=null){
            L.d("trying to restore listview state..");

            mListView.onRestoreInstanceState(mListViewState);
        }else{
            loadData();
        }
        if (adapter.getItems().isEmpty()){
            onDownPullRefresh();
        }
    }

    /**
     * The list's own saved state is kept because onResume uses it in place of reloading.
     */
    @Override
    public void onPause() {
        super.onPause();
        mListViewState=mListView.onSaveInstanceState();
    }

    /**
     * The caller must set mIsRefresh first, because it picks both the page and where the results
     * go. Example: after pages 0 and 1 have loaded, mPageNumber is 1 and load-more asks for page
     * 2. If that fails, it drops back to 1, and the next load-more asks for 2 again.
     */
    public void getAllAccount() {
        mIsRequesting = true;
        mPageNumber = mIsRefresh ? 0 : mPageNumber + 1;
        RestClient.getRestNormalService().listAccounts(mPageNumber,mPageSize,new Callback<AccountListResponse>() {
            @Override
            public void success(AccountListResponse listResponse, Response response) {
                // Only HTTP 200 with error code "0" and a non-empty page changes the list. Any
                // other answer leaves the list as it is but still hides the indicator below.
                if (response.getStatus() == 200 && listResponse.mErrorCode.equals("0") && listResponse.mData != null && !listResponse.mData.isEmpty()) {
                    if (mIsRefresh) {
                        // Walks the page backwards because each addTop inserts at the head. For a
                        // page [A, B, C] it adds C, then B, then A, so the list starts A, B, C in
                        // server order.
                        for (int i = listResponse.mData.size(); i > 0; i--) {
                            Account account = listResponse.mData.get(i - 1);
                            adapter.addTop(account);
                            PersistUtils.saveTrendMember(account);
                        }
                    } else {
                        // Appends in server order; accounts whose id is already listed are skipped
                        // by addItem.
                        for (int i = 0; i < listResponse.mData.size(); i++) {
                            Account account = listResponse.mData.get(i);
                            adapter.addItem(account);
                            PersistUtils.saveTrendMember(account);
                        }
                    }

                }
                // mIsRefresh cannot change while a request started from a gesture is in flight, so
                // this hides the indicator of the gesture that started it.
                if (mIsRefresh){
                    mListView.hideHeaderView();
                }else{
                    mListView.hideFooterView();

                }
                // Cleared last so that a new gesture can start only after the list and the
                // indicator are updated.
                mIsRequesting = false;
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
                if (mIsRefresh)
                    mListView.hideHeaderView();
                else
                    mListView.hideFooterView();
                // Undoes the page step from the request. After a failed refresh this leaves -1, so
                // a following load-more asks for page 0.
                mPageNumber = mPageNumber - 1;
                mIsRequesting = false;
            }
        });
    }

    /**
     * Searches near the last known location. It shares mPageNumber, mIsRequesting and the
     * indicator handling with getAllAccount, but it always appends results even in refresh mode.
     */
    public void getNearlyPerson() {
        mIsRequesting = true;
        SearchNearlyPersonRequest nearlyPersonRequest = new SearchNearlyPersonRequest();
        nearlyPersonRequest.mAccountId = AccountUtils.getAccountID();
        AMapLocation currLoc = GlobalContext.getLocationClient().getLastKnownLocation();
        // Without a fix yet the request goes without a location, and the server refuses it.
        if (currLoc != null) {
            Location location = new Location();
            location.latitude = String.valueOf(currLoc.getLatitude());
            location.longitude = String.valueOf(currLoc.getLongitude());
            location.province = currLoc.getProvince();
            location.city = currLoc.getCity();
            nearlyPersonRequest.location = location;
        }
        nearlyPersonRequest.mGeofence = 5000;

        mPageNumber = mIsRefresh ? 0 : mPageNumber + 1;
        // The request carries the page number and page size as strings, unlike listAccounts, which
        // takes ints.
        nearlyPersonRequest.mPageNumber = String.valueOf(mPageNumber);
        nearlyPersonRequest.mPageSize = String.valueOf(mPageSize);

        RestClient.getRestNormalService().searchNearlyAccounts(nearlyPersonRequest, new Callback<AccountListResponse>() {
            @Override
            public void success(AccountListResponse listResponse, Response response) {
                if (response.getStatus() == 200 && listResponse.mErrorCode.equals("0") && listResponse.mData != null && !listResponse.mData.isEmpty()) {
                    // Each account is appended unless its id is already listed.
                    for (Account account : listResponse.mData) {
                        adapter.addItem(account);
                        // Stored in the "accounts" bucket under the account id, which is the
                        // bucket loadData reads on the next cold resume.
                        NoSQLEntity<Account> entity = new NoSQLEntity<Account>("accounts", account.mAccountId, account);
                        NoSQL.with(GlobalContext.getGlobalContext()).using(Account.class).save(entity);
                    }
                }
                if (mIsRefresh)
                    mListView.hideHeaderView();
                else
                    mListView.hideFooterView();
                mIsRequesting = false;
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
                if (mIsRefresh)
                    mListView.hideHeaderView();
                else
                    mListView.hideFooterView();
                // Same rollback as in getAllAccount, so a retry asks for the same page.
                mPageNumber = mPageNumber - 1;
                mIsRequesting = false;
            }
        });
    }

    /**
     * Reads every entity in the "accounts" bucket and appends each one through addItem, which
     * skips ids already listed, so cached accounts and fresh server copies do not show twice.
     * getContext() must be non-null here, which holds while the fragment is resumed.
     */
    private void loadData() {
        NoSQL.with(getContext().getApplicationContext()).using(Account.class).bucketId("accounts").retrieve(new RetrievalCallback<Account>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<Account>> noSQLEntities) {
                for (NoSQLEntity<Account> entity : noSQLEntities) {
                    Account dr = entity.getData();
                    adapter.addItem(dr);
                }
            }
        });
    }

    /**
     * Row view holder stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ListItemView {
        TextView user_name;
        CircleImageView user_profile;
        ImageView user_sex;
        TextView user_distance;
    }

    /**
     * Backs the list with a LinkedList so that refresh results can be inserted at the head and
     * pages appended at the tail. Account ids are kept unique by addItem and addTop.
     */
    private class AccountAdapter extends BaseAdapter {

        private Context context;

        /**
         * getItems returns this list itself, so a caller that changes it changes the adapter
         * without notifyDataSetChanged being called.
         */
        private LinkedList<Account> accounts = new LinkedList<Account>();

        private LayoutInflater listContainer; // 视图容器

        public AccountAdapter(Context context) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        }

        /**
         * Replaces the whole contents, with no id check on the new items.
         */
        void setListItems(List<Account> mListItems) {
            accounts.clear();
            accounts.addAll(mListItems);
            notifyDataSetChanged();
        }

        /**
         * Logs every call, duplicates included, and only an added account triggers a redraw.
         */
        public void addItem(Account account) {
            LogUtils.i("people", "account : " + account.mMobile + "," + account.mNickName);
            if (!hasAccount(account)) {
                accounts.add(account);
                notifyDataSetChanged();

            }
        }

        /**
         * Like addItem, this skips accounts already in the list, so a refresh of page 0 does not
         * show them twice.
         */
        public void addTop(Account account) {
            LogUtils.i("people", "account : " + account.mMobile + "," + account.mNickName);
            if (!hasAccount(account)) {
                accounts.addFirst(account);
                notifyDataSetChanged();
            }
        }

        /**
         * Matched by id, not Account.equals: the same account comes back with a newer location.
         */
        private boolean hasAccount(Account account) {
            for (Account listed : accounts) {
                if (listed.mAccountId.equals(account.mAccountId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unlike addItem, this does not check ids, so it can list the same account twice.
         */
        public void appendBottom(Account account) {
            accounts.addLast(account);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        public LinkedList<Account> getItems() {
            return accounts;
        }

        /**
         * Ids are positions, so they shift for every row when addTop inserts at the head.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.d("DiscoveryPeopleFragment", "getView @" + position);

            ListItemView listItemView = null;

            if (convertView == null) {
                Log.d("DiscoveryPeopleFragment", "getView create new ");

                listItemView = new ListItemView();
                // 获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.discovery_people_list_item, null);
                // 获取控件对象
                listItemView.user_profile = (CircleImageView) convertView.findViewById(R.id.user_profile);
                listItemView.user_name = (TextView) convertView.findViewById(R.id.user_name);
                listItemView.user_sex = (ImageView) convertView.findViewById(R.id.user_sex);
                listItemView.user_distance = (TextView) convertView.findViewById(R.id.user_distance);
                convertView.setTag(listItemView);

            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            final Account account = getItem(position);

            listItemView.user_name.setText(AccountUtils.getUserDisplayName(account));
            // A recycled row still holds the previous account's images and distance, so they are
            // cleared before this account's values are filled in.
            listItemView.user_sex.setImageBitmap(null);

            listItemView.user_profile.setImageBitmap(null);
            listItemView.user_distance.setText(null);

            String avatar = account.mAvatar;
            // Picasso loads the avatar asynchronously into the row's image view; fit() sizes it to
            // that view.
            Picasso.with(GlobalContext.getGlobalContext()).load(avatar).fit().centerInside()
                    .into(listItemView.user_profile);
            // Listeners are set again on every bind so they capture this position's account and
            // not the one a recycled row last showed.
            listItemView.user_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    browseAccount(account);
                }
            });

            listItemView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    browseAccount(account);
                }
            });

            // Without a fix yet no distance is shown.
            AMapLocation currLocation = GlobalContext.getLocationClient().getLastKnownLocation();
            if (currLocation != null && !TextUtils.isEmpty(account.mLat) && !TextUtils.isEmpty(account.mLng)) {
                double myLng = currLocation.getLongitude();
                double myLat = currLocation.getLatitude();
                // Arguments go longitude first, then latitude. The result is divided by 1000 and
                // labelled km, so a result of 2500 is shown as formatNumber(2.5) followed by "
                // km". Only empty coordinate strings are skipped before the Double.valueOf
                // parsing.
                double dist = DistanceUtil.getDistance(Double.valueOf(account.mLng), Double.valueOf(account.mLat), myLng, myLat) / 1000.0;
                listItemView.user_distance.setText(NumberUtils.formatNumber(dist) + " km");
            }

            return convertView;
        }

        /**
         * The detail screen gets only the account id, under the "ACCOUNT_ID" extra.
         */
        private void browseAccount(Account account) {
            Intent intent = new Intent(getActivity().getBaseContext(), FriendDetailActivity.class);
            intent.putExtra("ACCOUNT_ID", account.mAccountId);
            startActivity(intent);
        }
    }
}
