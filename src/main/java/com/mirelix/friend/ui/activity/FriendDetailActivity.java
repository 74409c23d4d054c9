package com.mirelix.friend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.colintmiller.simplenosql.DataFilter;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.AddRequest;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.request.GetAccountRequest;
import com.mirelix.bike.rest.model.request.RtBlacklistRequest;
import com.mirelix.bike.rest.model.response.GetAccountResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryResponse;
import com.mirelix.bike.rest.model.response.RtBlacklistResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.friend.event.AcceptFriendEvent;
import com.mirelix.friend.ui.adapter.RtFriendResAdapter;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.roadtrust.discovery.RtResourceListFragment;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;
import com.mirelix.tboard.ui.event.ReloadRtResourceEvent;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.util.LocationUtils;
import com.mirelix.tboard.util.NumberUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profile screen for the account passed as the "ACCOUNT_ID" extra. It shows the header, the
 * mileage summary, the trends list and the friend and message buttons.
 */
public class FriendDetailActivity extends ActivityBase {

    /**
     * These option ids share one switch with android.R.id.home and R.id.action_settings, so all of
     * them must stay distinct.
     */
    private static final int MENU_REMOVE_FRIEND = Menu.FIRST;
    private static final int MENU_ADD_BLACKLIST = Menu.FIRST + 1;
    private static final int MENU_REMOVE_BLACKLIST = Menu.FIRST + 2;

    @Bind(R.id.layout_collapse_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.image_background)
    ImageView mHeaderBackground;
    @Bind(R.id.avatar)
    CircleImageView mAvatarImage;
    @Bind(R.id.nickname)
    TextView mNicknameView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    private ActionBar actionBar;

    @Bind(R.id.btn_add_friend)
    ImageButton mAddFriend;
    @Bind(R.id.btn_added_friend)
    ImageButton mAddedFriend;
    @Bind(R.id.btn_message_disable)
    ImageButton mMsgDisable;
    @Bind(R.id.btn_message_enable)
    ImageButton mMsgEnable;

    @Bind(R.id.mileage)
    TextView mMileage;
    @Bind(R.id.drive)
    TextView mDrive;
    @Bind(R.id.trends)
    TextView mTrends;
    @Bind(R.id.location)
    TextView mLocation;

    private String mAccountId;
    private String title;

    private RtFriendResAdapter mAdapter;
    private AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity_user_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no account to show, so the screen closes before any view setup.
        // Everything after this point assumes mAccountId comes from the bundle.
        if (bundle == null || bundle.isEmpty()) {
            finish();
            return;
        }

        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The nickname has its own view in the header, so the toolbar title is hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);

        collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.app_primary_color));
        collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.app_primary_color));
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.app_primary_color));
        collapsingToolbarLayout.setTitleEnabled(false);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // The adapter is given the player, so the player has to exist first. In onCreate player is
        // still null, so getPlayer creates a new one.
        player = getPlayer();
        mAdapter = new RtFriendResAdapter(new ArrayList<>(), player);

        // This must be set before initView and prepareInitView. Both read it for the fragment
        // argument, the cache lookup and the requests.
        mAccountId = bundle.getString("ACCOUNT_ID");
        initView();
        prepareInitView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onPause() {
        L.d("saving listview state @ onPause");

        super.onPause();

        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The trends list is restricted to this account through the "author_id" argument.
     */
    private void initView() {
        RtResourceListFragment instance = new RtResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author_id", mAccountId);
        instance.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container_user_trends, instance).commit();
    }

    private void prepareInitView() {

        // A locally stored member avoids a network round trip; the backend is asked only when the
        // lookup returns null. The gender goes through Integer.valueOf, so a stored value that is
        // not numeric throws NumberFormatException.
        TrendMember member = PersistUtils.getTrendMember(mAccountId);
        if (member != null) {
            Account account = new Account();
            account.mAccountId = mAccountId;
            account.mNickName = member.getNickname();
            account.mAvatar = member.getAvatarUrl();
            account.mGender = Integer.valueOf(member.getGender());
            initView(account);
        } else {
            // Get account info from backend
            performGetAccount();
        }

        Map<String, String> params = new HashMap<>();
        params.put("accountId", mAccountId);
        // The mileage summary is requested on both paths, whether or not the member was found
        // locally.
        RestClient.getRestNormalService().mileageSummaryForAccount(params,
                new Callback<MileageSummaryResponse>() {
                    @Override
                    public void success(MileageSummaryResponse response, Response response2) {
                        // Only errorCode "0" with non-null data updates the views. Any other code
                        // leaves the placeholders as they are.
                        if (response.errorCode.equals("0") && null != response.data) {
                            Double mileage = response.data.mileage;
                            Long period = response.data.period;
                            if (null != mileage) {
                                // Dividing by 1000 before appending "km" means the value arrives
                                // in metres. For example, 12345 becomes 12.345 before formatting.
                                mMileage.setText(NumberUtils.formatNumber(mileage / 1000) + " km");
                            }
                            if (null != period) {
                                CharSequence drive = DateUtils.formatDuration(period);
                                mDrive.setText(drive);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        L.e(error);
                    }
                });
    }

    /**
     * An existing player is reused and any playback is stopped; a new player is created only when
     * none exists.
     */
    private AudioPlayer getPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        } else {
            player = new AudioPlayer();
        }
        return player;
    }

    private void performGetAccount() {
        GetAccountRequest req = new GetAccountRequest();
        req.accountId = mAccountId;
        RestClient.getRestNormalService().accountGet(req, new Callback<GetAccountResponse>() {

            @Override
            public void success(GetAccountResponse getAccountResponse, Response response) {
                Account account = getAccountResponse.account;
                // An error answer carries no account; the header then keeps its placeholders.
                if (account != null) {
                    initView(account);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
            }
        });
    }

    /**
     * Fills the header from the account. It runs either synchronously from the local member or
     * later from the backend callback.
     */
    private void initView(final Account account) {

        title = account.mNickName;
        final String avatar = account.mAvatar;

        Picasso.with(GlobalContext.getGlobalContext()).load(avatar).fit().centerInside().into(mAvatarImage);
        mAvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowser(avatar);
            }
        });
        mNicknameView.setText(title);

        // LocationUtils fills mLocation from the account's longitude and latitude.
        LocationUtils.getAddressForAccount(this, account.mLng, account.mLat, mLocation);

        // Button state comes from the local contact list, not from the account data.
        setupButtons();
    }

    private void imageBrowser(final String link) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ArrayList<String> links = new ArrayList();
        links.add(link);
        intent.putExtra("image_urls", links);
        intent.putExtra("image_index", 1);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration lasts only from onStart to onStop, so AcceptFriendEvent posts made while
        // the screen is stopped are not received here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Only an acceptance from the account on screen switches the buttons; acceptances from other
     * users are ignored.
     */
    public void onEvent(AcceptFriendEvent acceptFriendEvent) {
        if (acceptFriendEvent.fromUserId.equals(mAccountId)) {
            buttonsForFriend();
        }
    }

    private void setupButtons() {
        if (FriendHelper.getInstance().getContactUser(mAccountId) == null) {
            buttonsNonFriend();
        } else {
            buttonsForFriend();
        }
    }

    /**
     * Each button method sets all four views. This keeps exactly one button of each add/added pair
     * and each message pair visible.
     */
    private void buttonsNonFriend() {
        mAddFriend.setVisibility(View.VISIBLE);
        mAddedFriend.setVisibility(View.GONE);
        mMsgDisable.setVisibility(View.VISIBLE);
        mMsgEnable.setVisibility(View.GONE);
    }

    private void buttonsForFriend() {
        mAddFriend.setVisibility(View.GONE);
        mAddedFriend.setVisibility(View.VISIBLE);
        mMsgDisable.setVisibility(View.GONE);
        mMsgEnable.setVisibility(View.VISIBLE);
    }

    /**
     * The toast is shown as soon as the asynchronous request is sent, whatever its result.
     */
    @OnClick(R.id.btn_add_friend)
    void addFriend() {
        AddRequest addRequest = new AddRequest();
        addRequest.mAccountId = AccountUtils.getAccountID();
        addRequest.mContactId = mAccountId;
        RestClient.getRestNormalService().add(addRequest, new Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                if (restResponse.mErrorCode.equals("0")) {
                    L.d("add friend sent");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
            }
        });

        ToastUtils.show(this, getString(R.string.add_friend) + getString(R.string.request_is_sent));
    }

    @OnClick(R.id.btn_message_enable)
    void message() {
        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        intent.putExtra("chatUserId", mAccountId);
        intent.putExtra("chatType", 1);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Both MENU_REMOVE_FRIEND and MENU_ADD_BLACKLIST run addToBlacklist.
            case MENU_REMOVE_FRIEND:
            case MENU_ADD_BLACKLIST:
                addToBlacklist();
                break;
            // These ids are consumed with no action.
            case MENU_REMOVE_BLACKLIST:
            case R.id.action_settings:
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * On success, three things happen in order. The returned blacklist ids are stored in the
     * "roadtrust.blacklist" bucket, using each id as both key and data. Cached resources from this
     * account are deleted. ReloadRtResourceEvent is posted so that lists reload without them.
     */
    private void addToBlacklist() {
        String accountId = AccountUtils.getAccountID();
        RestClient.getRestNormalService().rtAddBlacklist(accountId, new RtBlacklistRequest(mAccountId),
                new Callback<RtBlacklistResponse>() {
                    @Override
                    public void success(RtBlacklistResponse rtbResponse, Response response) {
                        if (rtbResponse.errorCode.equals("0")) {
                            // A null or empty list skips the save, but the cached resources are
                            // still deleted.
                            if (rtbResponse.data != null && !rtbResponse.data.isEmpty()) {
                                List<NoSQLEntity<String>> entitiesToAdd = new ArrayList<NoSQLEntity<String>>();
                                for (String blacklist : rtbResponse.data) {
                                    NoSQLEntity<String> rtRes = new NoSQLEntity<String>("roadtrust.blacklist", blacklist, blacklist);
                                    entitiesToAdd.add(rtRes);
                                }
                                NoSQL.with(GlobalContext.getGlobalContext()).using(String.class).save(entitiesToAdd);
                            }
                            NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class).
                                    bucketId("roadtrust.resources").filter(new DataFilter<RtResource>() {
                                @Override
                                public boolean isIncluded(NoSQLEntity<RtResource> rtResourceNoSQLEntity) {
                                    return rtResourceNoSQLEntity.getData().accountId.equals(mAccountId);
                                }
                            }).delete();

                            EventBus.getDefault().post(new ReloadRtResourceEvent());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network-kind failures are not logged.
                        if (error.getKind() != RetrofitError.Kind.NETWORK) {
                            L.e("addToBlacklist()", error);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly.
        finish();
    }
}
