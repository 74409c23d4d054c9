/*
 * Shows one resource row of a cursor-backed list: the author's avatar and name, the post time, the
 * title and a grid of picture thumbnails. bindCursor reads the row and stores its resource id,
 * author id and first full-size picture in fields. The click handlers read those fields, so a tap
 * always acts on the row bound last. From the row a tap can open the detail screen, the picture
 * pager, the share panel, or a menu to delete one's own post or blacklist its author. Both server
 * actions post a refresh event so the list reloads from local storage.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.RtBlacklistEntity;
import com.mirelix.bike.persistence.RtResourceEntityDao;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.request.RtBlacklistRequest;
import com.mirelix.bike.rest.model.request.RtDelResourceRequest;
import com.mirelix.bike.rest.model.response.RtBlacklistResponse;
import com.mirelix.bike.rest.model.response.RtDelResourceResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.roadtrust.event.RtResourceRefreshEvent;
import com.mirelix.tboard.roadtrust.gridimage.RtResourceGalleryAdapter;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;
import com.mirelix.tboard.ui.activity.RtTrendDetailActivity;
import com.mirelix.tboard.ui.fragment.RtTrendsFragment;
import com.mirelix.tboard.ui.tools.L;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.view.ImageModel;
import com.mirelix.tboard.view.NineGridlayout;
import com.mirelix.tboard.view.RecyclerViewCursorViewHolder;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtResourceListViewHolder extends RecyclerViewCursorViewHolder {

    @Bind(R.id.avatar)
    CircleImageView avatarView;
    @Bind(R.id.nickname)
    TextView nicknameView;
    @Bind(R.id.item_voice)
    ImageView voiceView;
    @Bind(R.id.item_time)
    TextView timeView;
    @Bind(R.id.item_content)
    TextView contentView;
    @Bind(R.id.item_gallery)
    NineGridlayout galleryView;

    //README: 圖片展示(整合重寫的view)
    private RtResourceGalleryAdapter galleryAdapter;

    /**
     * Taken from the item view and used to start activities, build the dialog and the share panel.
     * shareIconClick needs it to be an Activity.
     */
    private Context context;

    /**
     * Id of the bound row, converted from the cursor's long id column. For example, id 42 is
     * stored as "42".
     */
    private String resourceId;
    /**
     * Author of the bound row. actionViewClick compares it with the signed-in account, and
     * doAddBlacklist sends it to the server.
     */
    private String accountId;
    /**
     * First full-size picture URL of the bound row, or null if the row has no thumbnails.
     * shareIconClick uses it as the share image.
     */
    private String firstPic;
    /**
     * Views must be bound before initItemView runs, because it hides voiceView.
     */
    public RtResourceListViewHolder(View itemView) {
        super(itemView);
        //open ButterKnife to cling Views
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();

        initItemView();
    }

    /**
     * Reads the row's columns by their mapped names and fills the views. Only the id, author,
     * title, date and picture columns reach the views.
     */
    @Override
    public void bindCursor(Cursor mCursor) {
        Long resId = mCursor.getLong(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Id.columnName));
        this.resourceId = String.valueOf(resId);
        this.accountId = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.AccountId.columnName));
        String title = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Title.columnName));
        String trafficType = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.TrafficType.columnName));
        long createDate = mCursor.getLong(mCursor.getColumnIndex(RtResourceEntityDao.Properties.CreateDate.columnName));
        String shortVideo = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.ShortVideo.columnName));
        String fullVideo = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.FullVideo.columnName));
        long voteCount = mCursor.getLong(mCursor.getColumnIndex(RtResourceEntityDao.Properties.VoteCount.columnName));
        String location = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Location.columnName));
        String pics = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Pics.columnName));
        String thumbnails = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Thumbnails.columnName));
        String orgpicname = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Orgpicname.columnName));
        String audios = mCursor.getString(mCursor.getColumnIndex(RtResourceEntityDao.Properties.Audios.columnName));

        // Both calls run on every bind so that a reused holder never keeps the previous row's
        // author or pictures.
        fillAccount(accountId);
        fillImage(pics, thumbnails, orgpicname);

        String time = DateUtils.translateDateTime(createDate);
        timeView.setText(time);
        contentView.setText(title);
    }

    /**
     * The voice indicator is hidden once at construction, and no other code shown here makes it
     * visible again.
     */
    private void initItemView() {
        voiceView.setVisibility(View.GONE);
    }

    /**
     * Starts the detail screen with the bound resource id and this fragment's tag as the "from"
     * extra.
     */
    @OnClick({R.id.item_content, R.id.item_discuss_icon})
    void contentViewClick() {
        // 文章详情
        Intent i = new Intent(context, RtTrendDetailActivity.class);
        i.putExtra(RtTrendDetailActivity.BIND_RESOURCE_ID, resourceId);
        i.putExtra("from", RtTrendsFragment.TAG);
        context.startActivity(i);
    }

    /**
     * Chooses the popup by ownership: the signed-in user gets the delete menu on their own posts,
     * and any other author's post gets the blacklist menu.
     */
    @OnClick(R.id.item_action)
    void actionViewClick() {
        ViewHolder holder = null;
        if (accountId.equals(AccountUtils.getAccountID())) {
            holder = new ViewHolder(R.layout.pop_menu_delete);
        } else {
            holder = new ViewHolder(R.layout.pop_menu_blacklist);
        }
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only three ids are handled: delete, cancel and add-to-blacklist. A tap
                        // on any other view in the menu leaves the dialog open.
                        if (view.getId() == R.id.act_delete) {
                            doDelete();
                            dialog.dismiss();
                        } else if (view.getId() == R.id.act_cancel) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.act_add_blacklist) {
                            doAddBlacklist();
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Looks up the author first among friend contacts, then in the stored trend members. If
     * neither source knows the account, both avatar and nickname stay null.
     */
    private void fillAccount(String accountId) {
        String avatar = null;
        String nickname = null;
        EaseUser2 friend = FriendHelper.getInstance().getContactUser(accountId);
        if (null != friend) {
            avatar = friend.getAvatar();
            // A contact's username takes priority. Only an empty username, for example "", falls
            // back to the contact's nick.
            if (friend.getUsername().equals("")) {
                nickname = friend.getNick();
            } else {
                nickname = friend.getUsername();
            }
        } else {
            TrendMember member = PersistUtils.getTrendMember(accountId);
            if (member != null) {
                avatar = member.getAvatarUrl();
                nickname = member.getNickname();
            }
        }
        // The application context is used for loading. default_head is shown while the avatar
        // loads.
        Picasso.with(GlobalContext.getGlobalContext()).load(avatar)
                .fit()
                .placeholder(R.drawable.default_head)
                .centerInside()
                .into(avatarView);
        nicknameView.setText(nickname);
    }

    /**
     * 填充图片显示
     *
     * @param pics
     * @param thumbnails
     */
    private void fillImage(String pics, String thumbnails, String orgpicname) {
        // Reset for every row, so a row without pictures does not share the previous row's one.
        this.firstPic = null;
        // Empty or null thumbnails hide the whole gallery. In that case firstPic stays null, so
        // sharing falls back to the launcher icon.
        if (!TextUtils.isEmpty(thumbnails)) {
            // Thumbnail URLs are comma-separated. For example, "a,b,c" gives three grid cells.
            String[] thumbs = TextUtils.split(thumbnails, ",");
            List<ImageModel> imageModels = new ArrayList<>();
            // A single picture carries its original size in the file name. "640x480.jpg" cuts at
            // the dot to "640x480", then splits at the x into width 640 and height 480.
            if (thumbs.length == 1) {
                //README 处理适应小图尺寸
                int point = orgpicname.indexOf(".");
                String name;
                if (point > -1) {
                    name = orgpicname.substring(0, point);
                } else {
                    name = orgpicname;
                }
                // matches needs the whole name to be digits, x, digits, so a name like "photo" or
                // "640x480_1" keeps only the URL with no size.
                if (name.matches("(\\d+)x(\\d+)")) {
                    int x = name.indexOf("x");
                    String width = name.substring(0, x);
                    String height = name.substring(x + 1);
                    imageModels.add(new ImageModel().setUrl(thumbs[0]).setWidth(Integer.valueOf(width)).setHeight(Integer.valueOf(height)));
                } else {
                    imageModels.add(new ImageModel().setUrl(thumbs[0]));
                }
            } else {
                // With two or more thumbnails no size is read, and each cell gets only its URL.
                for (int i = 0; i < thumbs.length; i++) {
                    imageModels.add(new ImageModel().setUrl(thumbs[i]));
                }
            }

            //README: bigpics
            final ArrayList<String> bigPics = new ArrayList<>();
            // Full-size URLs come from pics, not thumbnails. The gallery position picked later is
            // used as an index into this list.
            String[] picUrls = TextUtils.split(pics, ",");
            for (int i = 0; i < picUrls.length; i++) {
                bigPics.add(picUrls[i]);
                if(i == 0) {
                    this.firstPic = picUrls[i];
                }
            }

            // A new adapter is built on every bind, because the holder is reused for different
            // rows.
            galleryAdapter = new RtResourceGalleryAdapter(context, imageModels);
            galleryView.setAdapter(galleryAdapter);
            // The listener captures this bind's own bigPics list, so a tap opens the pictures of
            // the row shown at the time.
            galleryView.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    showBigPic(position, bigPics);
                }
            });

            galleryView.setVisibility(View.VISIBLE);
        } else {
            galleryView.setVisibility(View.GONE);
        }

    }

    //README: delete
    private void doDelete() {
        // Sends the signed-in account and the bound resource id. The local row is removed only if
        // the HTTP status is 200 and errorCode is "0"; any other reply leaves storage unchanged.
        RtDelResourceRequest req = new RtDelResourceRequest(AccountUtils.getAccountID(), this.resourceId);
        RestClient.getRestNormalService().rtDeleteResource(req, new Callback<RtDelResourceResponse>() {
            @Override
            public void success(RtDelResourceResponse delResp, Response response) {
                if (response.getStatus() == 200) {
                    if (delResp.errorCode.equals("0")) {
                        //删除数据库记录
                        PersistUtils.deleteRtResource(resourceId);
                        //刷新
                        EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.DELETE));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure is only logged; the row stays and the user sees no message.
                L.e("doDelete()", error);
            }
        });
    }

    /**
     * Sets up the share panel with the title text and a picture, then opens it limited to WeChat
     * friends and WeChat Moments.
     */
    @OnClick(R.id.item_share_icon)
    public void shareIconClick() {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        //设置分享内容
        mController.setShareContent(context.getResources().getString(R.string.umengshare_title));
        //设置分享图片
        UMImage image = null;
        // A row without pictures shares the launcher icon instead of a remote image.
        if (this.firstPic == null) {
            image = new UMImage(context, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(context, this.firstPic);
        }
        mController.setShareMedia(image);
        //移除指定平台
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        //设置微信好友分享内容
        UMWXHandler wxHandler = new UMWXHandler(context, context.getResources().getString(R.string.wxapp_Id), context.getResources().getString(R.string.wxapp_Secret));
        wxHandler.setTargetUrl(context.getResources().getString(R.string.umengplatform_url));
        wxHandler.addToSocialSDK();
        //设置微信朋友圈分享内容
        UMWXHandler wxCircleHandler = new UMWXHandler(context, context.getResources().getString(R.string.wxapp_Id), context.getResources().getString(R.string.wxapp_Secret));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(context.getResources().getString(R.string.umengshare_title));
        wxCircleHandler.setTargetUrl(context.getResources().getString(R.string.umengplatform_url));
        wxCircleHandler.addToSocialSDK();
        //打开分享面板
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        // The share panel opens on the activity that shows this row.
        mController.openShare((Activity) context, false);
    }

    /**
     * 操作：BigPic
     *
     * @param position
     * @param links
     */
    private void showBigPic(int position, ArrayList<String> links) {
        // Hands the whole URL list and the tapped index to the pager. For example, position 2
        // opens on the third picture.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, links);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }

    /**
     * 加入黑名单
     */
    private void doAddBlacklist() {
        // The blocked author's id goes in the request body, and the signed-in account is sent as
        // the separate first argument.
        RtBlacklistRequest request = new RtBlacklistRequest(accountId);
        RestClient.getRestNormalService().rtAddBlacklist(AccountUtils.getAccountID(),
                request, new Callback<RtBlacklistResponse>() {
                    @Override
                    public void success(RtBlacklistResponse resp, Response response) {
                        // The reply's data is a list of blocked account ids, handled one by one.
                        // Inside the loop the name accountId refers to each returned id, not to
                        // the field. A null data list leaves storage untouched, and no event is
                        // posted.
                        if (resp.data != null) {
                            List<RtBlacklistEntity> entities = new ArrayList<>();
                            for (String accountId : resp.data) {
                                RtBlacklistEntity entity = new RtBlacklistEntity();
                                entity.setBlockUser(accountId);
                                entities.add(entity);
                                // The blocked author's stored rows go too; the event reloads the list.
                                PersistUtils.deleteRtResourcesOf(accountId);
                            }
                            // All blacklist entries are saved in one call, after every listed
                            // author's stored rows have been removed.
                            PersistUtils.saveRtBlacklist(entities);
                            EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.DELETE));

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure is only logged; nothing is blacklisted or deleted locally.
                        L.e("doAddBlacklist()", error);
                    }
                });
    }
}
