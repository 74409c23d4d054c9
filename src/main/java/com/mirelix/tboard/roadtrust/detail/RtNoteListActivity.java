/*
 * Shows one road resource with its notes. The header is filled once from the local database, while
 * notes are requested page by page through RtNoteNetworkHelper and displayed from a local cursor.
 * Results come back as RtNoteRefreshEvent on the EventBus, and each event restarts the cursor
 * loader so the list rereads the note table. currPage holds the last page requested, starting at 0
 * in onCreate and growing by one each time the list asks for more.
 */
package com.mirelix.tboard.roadtrust.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.RtResourceEntity;
import com.mirelix.bike.persistence.RtResourceEntityDao;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.roadtrust.event.RtNoteRefreshEvent;
import com.mirelix.tboard.roadtrust.gridimage.RtResourceGalleryAdapter;
import com.mirelix.tboard.roadtrust.helper.RtGeneralHelper;
import com.mirelix.tboard.roadtrust.helper.RtNoteNetworkHelper;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.view.ImageModel;
import com.mirelix.tboard.view.MyDividerItemDecoration;
import com.mirelix.tboard.view.NineGridlayout;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RtNoteListActivity extends ActivityBase implements LoaderManager.LoaderCallbacks<Cursor>, OnMoreListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.avatar)
    CircleImageView avatarView;

    @Bind(R.id.nickname)
    TextView nicknameView;

    @Bind(R.id.item_voice)
    ImageView voiceView;

    @Bind(R.id.item_time)
    TextView timeView;

    @Bind(R.id.item_content)
    TextView viewContent;

    @Bind(R.id.item_gallery)
    NineGridlayout galleryView;

    @Bind(R.id.note_list)
    SuperRecyclerView noteListView;

    @Bind(R.id.message)
    EditText messageView;

    private AudioPlayer player;
    private RtResourceGalleryAdapter galleryAdapter;
    private RtNoteListAdapter listAdapter;
    private Context mContext;
    private String mResourceId;
    /**
     * Index of the last note page requested; 0 is the first page.
     */
    private int currPage;

    private AnimationDrawable mAnimationDrawable;


    /**
     * The resource id travels as the RESOURCE_ID extra; onCreate finishes at once when it is
     * missing or empty.
     */
    public static Intent newIntent(String resourceId) {
        Intent newIntent = new Intent(GlobalContext.getGlobalContext(), RtNoteListActivity.class);
        newIntent.putExtra("RESOURCE_ID", resourceId);

        return newIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rt_resource_detail);

        ButterKnife.bind(this);
        mContext = this;

        setSupportActionBar(toolbar);
        // Title hidden and up arrow shown; the up press arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);


        player = getPlayer();

        mResourceId = getIntent().getStringExtra("RESOURCE_ID");
        if (TextUtils.isEmpty(mResourceId)) {
            finish();
        } else {
            // Header and list are set up before the first page is requested, so listAdapter exists
            // before any refresh event can restart the loader.
            loadRtResource();
            initNoteList();

            currPage = 0;
            RtNoteNetworkHelper.getInstance().getNoteList(mResourceId, currPage);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Returns the existing player after stopping any playback, or creates one when none exists; in
     * onCreate the field is still null, so a new player is made.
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

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop();
        }
    }

    /**
     * Registration follows the visible lifetime: events posted while the screen is stopped are not
     * delivered here.
     */
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for loader id 2 when onEventMainThread restarts it; this class never calls
     * initLoader, so the list stays empty until the first refresh event.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new RtNoteCursorLoader(GlobalContext.getGlobalContext(), mResourceId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        // The loader keeps ownership of the cursor and closes the previous one itself, so the
        // adapter only swaps references.
        listAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        listAdapter.swapCursor(null);
    }

    /**
     * Fired by the more listener set up in initNoteList; each call requests the page after the
     * last one, e.g. after the initial page 0 the first call fetches page 1.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

        currPage++;
        RtNoteNetworkHelper.getInstance().getNoteList(mResourceId, currPage);
    }

    public void onEventMainThread(RtNoteRefreshEvent event) {
        // The cases fall through: NEW_NOTE clears the message box, then like MORE hides the
        // loading-more indicator, then like REFRESH restarts the loader; REFRESH alone only
        // restarts it.
        switch (event.getMode()) {
            case NEW_NOTE:
                messageView.setText(null);
            case MORE:
                noteListView.setLoadingMore(false);
            case REFRESH:
                // restartLoader drops the old loader and runs a fresh query, so rows now in the
                // note table are read again.
                getSupportLoaderManager().restartLoader(2, null, RtNoteListActivity.this);
                break;

        }
    }


    @OnClick(R.id.btn_send)
    void btnSendClick() {
        // Empty text is not sent; the box is cleared only when a NEW_NOTE event comes back, not
        // here.
        if (!TextUtils.isEmpty(messageView.getText().toString())) {
            String message = messageView.getText().toString();
            RtNoteNetworkHelper.getInstance().sendNote(mResourceId, message);
        }
    }

    private void loadRtResource() {

        RtResourceEntityDao dao = GlobalContext.getDaoSession().getRtResourceEntityDao();
        // The resource id must parse as a long key of a row already in the local resource table;
        // the header shows that stored row.
        RtResourceEntity entity = dao.load(Long.valueOf(mResourceId));

        viewContent.setText(entity.getTitle());

        String time = DateUtils.translateDateTime(entity.getCreateDate());
        timeView.setText(time);


        String accountId = entity.getAccountId();

        fillAccount(accountId);

        String pics = entity.getPics();
        String thumbnails = entity.getThumbnails();
        String orgpicname = entity.getOrgpicname();
        String audios = entity.getAudios();

        fillImage(pics, thumbnails, orgpicname);

    }


    /**
     * A contact is preferred, showing its username, or its nick when the username is empty.
     * Otherwise the stored trend member's name and avatar URL are used. If neither knows the
     * account, both stay null, Picasso shows only the default head placeholder, and the name is
     * cleared.
     */
    private void fillAccount(String accountId) {

        String avatar = null;
        String nickname = null;

        EaseUser2 friend = FriendHelper.getInstance().getContactUser(accountId);
        if (friend != null) {
            avatar = friend.getAvatar();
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

        Picasso.with(GlobalContext.getGlobalContext())
                .load(avatar)
                .fit()
                .placeholder(R.drawable.default_head)
                .centerInside()
                .into(avatarView);

        nicknameView.setText(nickname);

    }


    private void fillImage(String pics, String thumbnails, String orgpicname) {

        // With no thumbnails the gallery is hidden and no adapter or click handler is set.
        if (!TextUtils.isEmpty(thumbnails)) {
            String[] thumbs = TextUtils.split(thumbnails, ",");
            List<ImageModel> imageModels = new ArrayList<ImageModel>();
            // Size is known only for a single image, taken from the original file name when the
            // part before the first dot has the form WIDTHxHEIGHT, e.g. 640x480.jpg gives width
            // 640 and height 480; other names leave the size unset.
            if (thumbs.length == 1) {
                int point = orgpicname.indexOf(".");
                String name;
                if (point > -1) {
                    name = orgpicname.substring(0, point);
                } else {
                    name = orgpicname;
                }

                if (name.matches("(\\d+)x(\\d+)")) {
                    int x = name.indexOf("x");
                    String width = name.substring(0, x);
                    String height = name.substring(x + 1);

                    imageModels.add(new ImageModel().setUrl(thumbs[0]).setWidth(Integer.valueOf(width)).setHeight(Integer.valueOf(height)));
                } else {
                    imageModels.add(new ImageModel().setUrl(thumbs[0]));
                }

            } else {
                for (int i = 0; i < thumbs.length; i++) {
                    imageModels.add(new ImageModel().setUrl(thumbs[i]));
                }
            }

            // Clicking grid position N opens entry N of this list of full-size URLs, so pics and
            // thumbnails must list images in the same order.
            final ArrayList<String> bigPics = new ArrayList<String>();
            String[] picUrls = TextUtils.split(pics, ",");
            for (int i = 0; i < picUrls.length; i++) {
                bigPics.add(picUrls[i]);
            }

            galleryAdapter = new RtResourceGalleryAdapter(mContext, imageModels);
            galleryView.setAdapter(galleryAdapter);
            galleryView.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                @Override
                public void onItemClick(View v, int position) {
                    RtGeneralHelper.showPicture(mContext, position, bigPics);
                }
            });

            galleryView.setVisibility(View.VISIBLE);


        } else {
            galleryView.setVisibility(View.GONE);
        }

    }

    private void initNoteList() {

        // reverseLayout true puts adapter position 0 at the bottom; with the cursor ordered newest
        // first, the newest note sits lowest and older pages extend upward.
        noteListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        Drawable aDivider = new ColorDrawable(getResources().getColor(R.color.divider_list));
        noteListView.addItemDecoration(new MyDividerItemDecoration(aDivider, true, true));

        // Threshold 1: onMoreAsked fires once at most one item remains beyond the last visible
        // one.
        noteListView.setupMoreListener(this, 1);
        noteListView.setRefreshListener(null);

        listAdapter = new RtNoteListAdapter(this);
        noteListView.setAdapter(listAdapter);

    }


}
