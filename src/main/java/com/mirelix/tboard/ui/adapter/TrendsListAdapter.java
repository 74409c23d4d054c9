/*
 * Binds a list of trend posts (RtResource) to list rows that show author, text, time, distance,
 * likes, voice, thumbnails and a share action. The adapter owns a LinkedList that setItems
 * replaces and the append methods grow while skipping duplicates. getView reads that list by
 * position and wires each row's click handlers. The handlers call private helpers that open the
 * detail, image, or profile screens, show a delete or blacklist popup, or send like, unlike,
 * delete and blacklist requests. Network replies update the row views directly, save results to a
 * local NoSQL store, and, for delete and blacklist, post EventBus events for other components to
 * act on.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Audio;
import com.mirelix.bike.rest.model.Picture;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.request.RtBlacklistRequest;
import com.mirelix.bike.rest.model.request.RtDeLikeResourceRequest;
import com.mirelix.bike.rest.model.request.RtDelResourceRequest;
import com.mirelix.bike.rest.model.request.RtLikeResourceRequest;
import com.mirelix.bike.rest.model.response.RtBlacklistResponse;
import com.mirelix.bike.rest.model.response.RtDelResourceResponse;
import com.mirelix.bike.rest.model.response.RtResourceDelikeResponse;
import com.mirelix.bike.rest.model.response.RtResourceLikeResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.DistanceUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.ui.activity.FriendDetailActivity;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;
import com.mirelix.tboard.ui.activity.MyActivity;
import com.mirelix.tboard.ui.activity.RtTrendDetailActivity;
import com.mirelix.tboard.ui.event.BlockRtResourceEvent;
import com.mirelix.tboard.ui.event.DeleteRtResourceEvent;
import com.mirelix.tboard.ui.fragment.RtTrendsFragment;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.util.NumberUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One AudioPlayer is shared by every row, so voice playback started in one row is what any other
 * row's voice button sees as playing.
 */
public class TrendsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read once at construction. The popup compares it with the post's author to choose between
     * delete and blacklist, and the delete and blacklist requests send it as the acting account.
     */
    private String mSelfAccountId;
    private AudioPlayer mPlayer;
    /**
     * Anchor view for the popup's showAtLocation.
     */
    private View mParentView;

    /**
     * Screen order equals list order; index 0 is the top row.
     */
    private LinkedList<RtResource> mList = new LinkedList<>();


    public TrendsListAdapter(Context context, View parent, AudioPlayer player) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mPlayer = player;
        this.mSelfAccountId = AccountUtils.getAccountID();  //获取本人的QID
        mParentView = parent;
    }

    /**
     * Returns the live list, not a copy, so callers who change it must call notifyDataSetChanged
     * themselves.
     */
    public LinkedList<RtResource> getTrends() {
        return mList;
    }

    /**
     * Keeps the given list object itself as the backing list, so later appends also modify the
     * caller's list.
     */
    public void setItems(LinkedList<RtResource> items) {
        this.mList = items;
        notifyDataSetChanged();
    }

    /**
     * Walks items from last to first and pushes each one to the front, so the batch keeps its own
     * order above the existing rows. For example, with [X] and items [A,B,C], it adds C, then B,
     * then A, giving [A,B,C,X]. Items already present by RtResource.equals are skipped.
     */
    public void appendTop(List<RtResource> items) {
        for (int i = items.size(); i > 0; i--) {
            RtResource resource = items.get(i - 1);
            if (!mList.contains(resource)) {
                mList.addFirst(resource);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the item was a duplicate and nothing changed.
     */
    public void appendTop(RtResource resource) {
        if (!mList.contains(resource)) {
            mList.addFirst(resource);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds at the end only if no equal item is already in the list.
     */
    public void appendLast(RtResource resource) {
        if (!mList.contains(resource)) {
            mList.addLast(resource);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in input order and skips any item already in the list, including an earlier
     * duplicate within the same batch. Each contains call scans the whole LinkedList, so a batch
     * of k items costs about k times the list length.
     */
    public void appendLast(List<RtResource> items) {
        for (int i = 0; i < items.size(); i++) {
            RtResource resource = items.get(i);
            if (!mList.contains(resource)) {
                mList.addLast(resource);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RtResource getItem(int position) {
        return mList.get(position);
    }

    /**
     * The resource id string is parsed as a decimal long, so an id that is not numeric or exceeds
     * the long range throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        RtResource item = getItem(position);
        String id = item.id; //rtid即为itemid
        return Long.valueOf(id);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the tag. Every field below must therefore be reset on each bind, not
        // only set when data is present.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.rt_trends_list_item, null);
            holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.trends_item_content_container);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.voice = (ImageView) convertView.findViewById(R.id.trends_item_voice);
            holder.more = (ImageView) convertView.findViewById(R.id.trends_item_more);
            holder.time = (TextView) convertView.findViewById(R.id.trends_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.trends_item_content);
            holder.gallery = (GridView) convertView.findViewById(R.id.trends_item_gallery);
            holder.distance = (TextView) convertView.findViewById(R.id.trends_item_distance);

            holder.like = (TextView) convertView.findViewById(R.id.trends_item_like);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.trends_item_like_icon);
            holder.discuss = (TextView) convertView.findViewById(R.id.trends_item_discuss);
            holder.shareIcon = (TextView) convertView.findViewById(R.id.trends_item_share);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RtResource trends = getItem(position);
        // Avatar and nickname come from the persisted member record for the post's account, not
        // from the post itself.
        TrendMember trendMember = PersistUtils.getTrendMember(trends.accountId);
        String avatarUri = trendMember.getAvatarUrl();
        String nickname = trendMember.getNickname();
        String content = trends.title;
        String time = DateUtils.translateDateTime(trends.createDate);

        // Stays null when the post has no location or the device has no fix yet. setText(null)
        // then clears the field, so a recycled row does not keep another post's distance.
        String distance = null;

        if (trends.location != null) {
            double lat1 = Double.valueOf(trends.location.latitude);
            double lng1 = Double.valueOf(trends.location.longitude);
            // The result is in meters, so dividing by 1000 turns 2500 m into 2.5 before
            // formatting with the " km" suffix.
            AMapLocation aMapLocation = GlobalContext.getLocationClient().getLastKnownLocation();
            if (aMapLocation != null) {
                double lat2 = aMapLocation.getLatitude();
                double lng2 = aMapLocation.getLongitude();

                double num = DistanceUtils.calculateLineDistance(lat1, lng1, lat2, lng2);
                distance = NumberUtils.formatNumber(num / 1000) + " km";
            }
        }


        // Wrapped in an AtomicBoolean so the like click handler and the later network callback
        // share one mutable flag for this bind. True means the user may still like the post, so
        // the icon shows the not-liked state.
        final AtomicBoolean likable = new AtomicBoolean(trends.votable);
        final Long voteCount = trends.voteCount;
        final Long playCount = trends.playCount;
        final List<Audio> audios = trends.audios;

        holder.nickname.setText(nickname);
        holder.content.setText(content);
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResourceDetail(position);
            }
        });

        holder.time.setText(time);
        holder.distance.setText(distance);

        //点赞设置
        if (likable.get()) {
            // A votable post shows the empty heart; a post already liked shows the filled one.
            holder.likeIcon.setImageResource(R.drawable.ic_like_no);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_like_yes);
        }
        // A null or zero vote count shows the like label instead of a number; 12 votes show "12".
        String likeCnt;
        if (voteCount != null) {
            if (voteCount == 0) {
                likeCnt = mContext.getString(R.string.like);
            } else {
                likeCnt = String.valueOf(voteCount);
            }
        } else {
            likeCnt = mContext.getString(R.string.like);
        }
        holder.like.setText(likeCnt);
        // The handler reads likable at click time, so after a successful like, the next click on
        // the same row sends an unlike.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likable.get()) {
                    performLikeResource(position, holder.like, holder.likeIcon, likable);
                } else {
                    performDelikeResource(position, holder.like, holder.likeIcon, likable);
                }
            }
        });

        holder.discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResourceDetail(position);
            }
        });

        // Loaded per bind, so the voice handlers below animate and stop this row's drawable.
        final AnimationDrawable mAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.animation);

        //创建后默认为未播放状态
        holder.voice.setImageResource(R.drawable.wifi);
        // Only the first audio of the list is ever played.
        if (audios != null && !audios.isEmpty()) {
            holder.voice.setVisibility(View.VISIBLE);
            // 语音装载(TODO:在播放时，显示播放界面)
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the player is shared, this branch stops audio started from any row,
                    // but it resets only this row's icon.
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mAnimationDrawable.stop();
                        //为停止状态时将wifi_playing换为wifi
                        holder.voice.setImageResource(R.drawable.wifi);

                    } else {
                        // The completion listener is replaced on each play, so only the most
                        // recently started row gets its icon reset when playback ends.
                        mPlayer.setMCompletion(new AudioPlayer.MCompletion() {
                            // 播放完毕时关闭动画，显示原图
                            @Override
                            public void Complete() {
                                mAnimationDrawable.stop();
                                holder.voice.setImageResource(R.drawable.wifi);
                            }
                        });
                        //开始播放并开启动画
                        holder.voice.setImageDrawable(mAnimationDrawable);
                        mPlayer.play(mContext, audios.get(0).mUrl);
                        mAnimationDrawable.start();
                    }
                }
            });
        } else {
            holder.voice.setVisibility(View.GONE);
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
        }


        // fit() scales the downloaded avatar to the measured size of the image view.
        Picasso.with(mContext.getApplicationContext()).load(avatarUri).fit().into(holder.avatar);

        // 浏览用户
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseAccount(trends.accountId);
            }
        });
        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browseAccount(trends.accountId);
            }
        });

        //友盟分享源图链接
        final List<Picture> pics = trends.pics;
        // Holds full-size picture URLs, used both for sharing and for the image pager, while the
        // grid displays thumbnails.
        final ArrayList<String> picLinks = new ArrayList<>();
        for (Picture picture : pics) {
            picLinks.add(picture.mUrl);
        }
        //分享第一张源图，没有图片时传null
        shareWeiXinAndYiXinCircle(holder.shareIcon, (pics.size() > 0) ? pics.get(0).mUrl : null);

        final List<Picture> thumbnails = trends.thumbnails;
        if (thumbnails != null && !thumbnails.isEmpty()) {
            holder.gallery.setVisibility(View.VISIBLE);
            ArrayList<String> links = new ArrayList<>();
            for (Picture picture : thumbnails) {
                links.add(picture.mUrl);
            }
            // A new grid adapter is built on every bind from this post's thumbnail URLs.
            holder.gallery.setAdapter(new TrendsGridAdapter(links, mContext));
            // The tapped grid position is used as the index into picLinks, so thumbnails and pics
            // are expected to list the same images in the same order.
            holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrowser(position, picLinks);
                }
            });
        } else {
            // Hiding the grid keeps a recycled row from showing another post's pictures.
            holder.gallery.setVisibility(View.GONE);
        }

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup(position);
            }
        });
        return convertView;
    }

    /**
     * Passes both the id and the whole resource to the detail screen, tagged as opened from the
     * trends fragment.
     */
    private void showResourceDetail(int position) {
        final RtResource resource = getItem(position);
        Intent intent = new Intent(mContext, RtTrendDetailActivity.class);
        intent.putExtra(RtTrendDetailActivity.BIND_RESOURCE_ID, resource.id);
        intent.putExtra(RtTrendDetailActivity.BIND_RESOURCE, resource);
        intent.putExtra("from", RtTrendsFragment.TAG );
        mContext.startActivity(intent);
    }

    /**
     * Builds a new full-screen popup over mParentView on each call. The post's author sees the
     * delete button, and any other account sees blacklist instead.
     */
    private void popup(int position) {
        final RtResource res = getItem(position);
        final String resId = res.id;
        final String accountId = res.accountId;
        View view = View.inflate(mContext, R.layout.popwin_rt_res_more, null);
        LinearLayout popupView = (LinearLayout) view.findViewById(R.id.ll_popup);

        //控制显示删除还是屏蔽
        Button btnDelete = (Button) view.findViewById(R.id.act_delete);
        Button btnBlacklist = (Button) view.findViewById(R.id.act_blacklist);
        Button btnCancel = (Button) view.findViewById(R.id.act_cancel);
        if (accountId.equals(mSelfAccountId)) {//等于即显示删除
            btnDelete.setVisibility(View.VISIBLE);
            btnBlacklist.setVisibility(View.GONE);
        } else {//否则显示屏蔽
            btnDelete.setVisibility(View.GONE);
            btnBlacklist.setVisibility(View.VISIBLE);
        }
        // 加载动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
        // 加载弹出框的动画
        popupView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));

        final PopupWindow mPopup = new PopupWindow(mContext);
        mPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // A non-null background lets outside touches and the Back key dismiss the popup.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setContentView(view);
        mPopup.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        mPopup.update();
        // The root view fills the screen, so a tap anywhere outside the button panel cancels.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCancel(mPopup);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCancel(mPopup);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete(resId, mPopup);
            }
        });
        btnBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBlacklist(accountId, mPopup);
            }
        });
    }

    //取消
    private void doCancel(PopupWindow pop) {
        pop.dismiss();
    }

    /**
     * Sends the blacklist request and closes the popup at once, without waiting for the reply. On
     * errorCode "0", the server's returned blacklist (reply.data) is saved in the
     * "roadtrust.blacklist" bucket, with each account id as both key and value. A
     * BlockRtResourceEvent for the blocked account is then posted. Other error codes are ignored,
     * and network failures are logged and shown as a toast.
     */
    private void doBlacklist(final String accountId, PopupWindow popWin) {
        RtBlacklistRequest request = new RtBlacklistRequest(accountId);
        RestClient.getRestNormalService().rtAddBlacklist(mSelfAccountId, request, new Callback<RtBlacklistResponse>() {
            @Override
            public void success(RtBlacklistResponse reply, Response response) {
                if (reply.errorCode.equals("0")) {
                    List<String> accounts = reply.data;
                    //持久化返回的黑名单
                    List<NoSQLEntity<String>> contacts = new ArrayList<>();
                    for (String account : accounts) {
                        NoSQLEntity<String> entity = new NoSQLEntity<>("roadtrust.blacklist", account, account);
                        contacts.add(entity);
                    }
                    NoSQL.with((GlobalContext.getGlobalContext())).using(String.class).save(contacts);
                    EventBus.getDefault().post(new BlockRtResourceEvent(accountId));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                L.e(retrofitError);
                ToastUtils.show(mContext, retrofitError.getMessage());
            }
        });
        popWin.dismiss();
    }

    /**
     * Asks the server to delete the post on behalf of the current account. On errorCode "0" it
     * posts DeleteRtResourceEvent; this method does not remove the item from mList itself. The
     * popup closes right after the request is sent.
     */
    private void doDelete(final String resId, PopupWindow popWin) {
        RtDelResourceRequest request = new RtDelResourceRequest(mSelfAccountId, resId);
        RestClient.getRestNormalService().rtDeleteResource(request, new Callback<RtDelResourceResponse>() {
            @Override
            public void success(RtDelResourceResponse reply, Response response) {
                if (reply.errorCode.equals("0")) {
                    L.d("success");
                    EventBus.getDefault().post(new DeleteRtResourceEvent(resId));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                L.e(retrofitError);
                ToastUtils.show(mContext, retrofitError.getMessage());
            }
        });
        popWin.dismiss();
    }

    /**
     * The icon switches to not-liked before the request goes out. On HTTP 200 with errorCode "0",
     * the server's new vote count replaces the label, and both likable and the item are marked
     * votable again. The item is then stored locally. A network failure puts the liked icon back.
     */
    private void performDelikeResource(final int position, final TextView like, final ImageView likeIcon, final AtomicBoolean likable) {
        likeIcon.setImageResource(R.drawable.ic_like_no);
        final RtResource item = getItem(position);

        RtDeLikeResourceRequest request = new RtDeLikeResourceRequest();
        request.accountId = AccountUtils.getAccountID();
        request.resourceId = item.id;
        RestClient.getRestNormalService().resourceDelike(request, new Callback<RtResourceDelikeResponse>() {
            @Override
            public void success(RtResourceDelikeResponse reply, Response response) {
                if (response.getStatus() == 200 && reply.errorCode.equals("0")) {
                    long voteCount = reply.data.voteCount;
                    like.setText(String.valueOf(voteCount));
                    likable.set(true);

                    item.votable = true;
                    item.voteCount = voteCount;
                    performStoreLocalCache(item);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                L.e(retrofitError);
                likeIcon.setImageResource(R.drawable.ic_like_yes);
            }
        });
    }

    /**
     * Mirrors the unlike flow. The filled icon is shown first. On HTTP 200 with errorCode "0", the
     * new count is displayed, and both likable and item.votable become false before the item is
     * stored locally. A network failure restores the empty icon.
     */
    private void performLikeResource(int position, final TextView like, final ImageView likeIcon, final AtomicBoolean likable) {
        likeIcon.setImageResource(R.drawable.ic_like_yes);
        final RtResource item = getItem(position);
        RtLikeResourceRequest request = new RtLikeResourceRequest();
        request.accountId = AccountUtils.getAccountID();
        request.resourceId = item.id;
        RestClient.getRestNormalService().resourceLike(request, new Callback<RtResourceLikeResponse>() {
            @Override
            public void success(RtResourceLikeResponse reply, Response response) {
                if (response.getStatus() == 200 && reply.errorCode.equals("0")) {
                    long voteCount = reply.data.voteCount;
                    like.setText(String.valueOf(voteCount));
                    likable.set(false);

                    item.votable = false;
                    item.voteCount = voteCount;
                    performStoreLocalCache(item);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                L.e(retrofitError);
                likeIcon.setImageResource(R.drawable.ic_like_no);
            }
        });
    }

    /**
     * Opens the pager at the tapped index over the full-size URL list.
     */
    private void imageBrowser(int position, ArrayList<String> picLinks) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 图片链接列表
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, picLinks);
        // 当前点击图片在列表中的位置
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        // 启动图片浏览器
        mContext.startActivity(intent);
    }

    /**
     * The current account opens its own page. Any other account opens the friend detail screen
     * with the id passed under "ACCOUNT_ID".
     */
    private void browseAccount(String accountId) {
        if (!accountId.equals(AccountUtils.getAccountID())) {
            Intent intent = new Intent(mContext, FriendDetailActivity.class);
            intent.putExtra("ACCOUNT_ID", accountId);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MyActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Saves the resource in the "roadtrust.resources" bucket, keyed by its id, so the updated like
     * state can be read from the local store.
     */
    private void performStoreLocalCache(RtResource resource) {
        NoSQLEntity<RtResource> entity = new NoSQLEntity<>("roadtrust.resources", resource.id, resource);
        NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class).save(entity);
    }


    /**
     * Per-row cache of child views, stored as the row view's tag to skip repeated findViewById
     * calls.
     */
    class ViewHolder {
        RelativeLayout contentContainer;
        CircleImageView avatar;
        TextView nickname;
        ImageView voice;
        ImageView more;
        TextView time;
        TextView content;
        GridView gallery;
        TextView distance;

        TextView like;
        ImageView likeIcon;
        TextView discuss;
        TextView shareIcon;
    }


    //分享微信好友和朋友圈 img_url为null时使用应用图标
    public void shareWeiXinAndYiXinCircle(TextView imgShare, final String img_url) {
        // The listener is set again on every bind, so it captures the URL of the post currently
        // shown in the row.
        imgShare.setOnClickListener(new View.OnClickListener() {//友盟微信分享
            @Override
            public void onClick(View v) {
                // Set up at click time: the share text comes from umengshare_title, and the image
                // comes from img_url, or the launcher icon when it is null.
                final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                // 设置分享内容
                mController.setShareContent(mContext.getResources().getString(R.string.umengshare_title));
                // 设置分享图片,没有图片链接时使用应用图标
                mController.setShareMedia(img_url == null ? new UMImage(mContext, R.mipmap.ic_launcher) : new UMImage(mContext, img_url));

                // Drops two default platforms. The WeChat friend and moments handlers below are
                // registered with the same app credentials and target URL, and setPlatforms then
                // limits the share panel to those two.
                mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

                // 支持微信好友
                UMWXHandler
                        wxHandler = new UMWXHandler(mContext, mContext.getResources().getString(R.string.wxapp_Id), mContext.getResources().getString(R.string.wxapp_Secret));
                wxHandler.setTargetUrl(mContext.getResources().getString(R.string.umengplatform_url));//目标地址的url，设置为网落的地址
                wxHandler.addToSocialSDK();
                // 支持微信朋友圈
                UMWXHandler wxCircleHandler = new UMWXHandler(mContext, mContext.getResources().getString(R.string.wxapp_Id), mContext.getResources().getString(R.string.wxapp_Secret));
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.setTitle(mContext.getResources().getString(R.string.umengshare_title));
                wxCircleHandler.setTargetUrl(mContext.getResources().getString(R.string.umengplatform_url));
                wxCircleHandler.addToSocialSDK();
                // 设置微信好友、微信朋友圈显示哪些
                mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

                // The share panel is opened from the MainActivity instance rather than from
                // mContext.
                mController.openShare(MainActivity.getInstance(), false);
            }
        });
    }


}
