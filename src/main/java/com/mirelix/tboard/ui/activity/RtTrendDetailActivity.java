/*
 * Shows one resource in detail: its author's nickname and avatar, title, creation time, an
 * optional voice clip, a thumbnail grid, its notes and a box for posting a note. onCreate takes
 * the resource from the intent or loads it by id from a local NoSQL store. populateRtResource then
 * fills the views and requests the notes from the REST service. Fetched and newly posted notes
 * both go through addNotes, which appends them to the adapter that onResume creates. The
 * AudioPlayer is paused in onPause and stopped in onDestroy.
 */
package com.mirelix.tboard.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Audio;
import com.mirelix.bike.rest.model.Picture;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.RtResourceNote;
import com.mirelix.bike.rest.model.request.RtLeaveNoteListRequest;
import com.mirelix.bike.rest.model.request.RtLeaveNoteNewRequest;
import com.mirelix.bike.rest.model.response.RtResourceNoteListResponse;
import com.mirelix.bike.rest.model.response.RtResourceNoteNewResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.adapter.RtResNoteListAdapter;
import com.mirelix.tboard.ui.adapter.TrendsGridAdapter;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.ui.view.CircleImageView;
import com.mirelix.tboard.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtTrendDetailActivity extends AppCompatActivity {
    /**
     * Intent extra key for a serialized RtResource; when it is present, the resource is shown at
     * once without a store lookup.
     */
    public static final String BIND_RESOURCE = "RESOURCE";

    /**
     * Intent extra key for a resource id, used to load the resource from the local store when
     * BIND_RESOURCE is absent. When set, it also takes precedence over resource.id when a note is
     * posted.
     */
    public static final String BIND_RESOURCE_ID = "RESOURCE_ID";

    @Bind(R.id.rt_resource_toolbar) Toolbar toolbar;

    @Bind(R.id.user_avatar) CircleImageView viewAvatar;

    @Bind(R.id.user_nickname) TextView viewNickname;

    @Bind(R.id.resource_voice) ImageView viewVoice;

    @Bind(R.id.resource_time) TextView viewTime;

    @Bind(R.id.resource_content) TextView viewContent;

    @Bind(R.id.resource_gallery) GridView gallery;

    @Bind(R.id.resource_note_message) EditText viewNoteMessage;

    @Bind(R.id.resource_note_list) ListView viewListView;

    private RtResource resource;

    private String resourceId;

    /**
     * List state saved in onPause and restored in onResume, so the note list keeps its scroll
     * position across a pause.
     */
    private Parcelable listViewState;

    /**
     * Created once in onResume; addNotes appends to it, so note callbacks rely on it already
     * existing.
     */
    private RtResNoteListAdapter adapter;

    private AudioPlayer player;

    /**
     * Reloaded on each populateRtResource call; it is shown in viewVoice and runs only while a
     * clip is playing.
     */
    private AnimationDrawable mAnimationDrawable;

    private int pageSize = 10;

    /**
     * Holds resource.votable once populateRtResource runs; it stays true until then.
     */
    private AtomicBoolean likable = new AtomicBoolean(true);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_trend_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        // player is still null at this point, so getPlayer creates a new AudioPlayer.
        player = getPlayer();
        resourceId = getIntent().getStringExtra(BIND_RESOURCE_ID);
        resource = (RtResource) getIntent().getSerializableExtra(BIND_RESOURCE);
        String from=getIntent().getStringExtra("from");

        // With neither extra present there is nothing to show, so the activity closes. With only
        // an id, the lookup is asynchronous and the views stay empty until it returns.
        if (resourceId == null && resource == null) {
            finish();
        } else if (resource == null) {
            performLoadResource(resourceId, from);

        } else {
            populateRtResource();
        }
    }

    /**
     * The toolbar's back arrow arrives as android.R.id.home and closes this screen; any other item
     * is handled by the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override protected void onResume() {
        super.onResume();
        if (resourceId == null && resource == null) {
            finish();
        } else {
            // The adapter is created only once, so notes already added survive a pause and resume.
            if (adapter == null) {
                adapter = new RtResNoteListAdapter(this);
                viewListView.setAdapter(adapter);
            }

            // This is null on the first resume, because onPause has not yet saved any state.
            if (listViewState != null) {
                L.d("trying to restore listView state..");
                viewListView.onRestoreInstanceState(listViewState);
            }
        }
    }

    /**
     * Reuses the existing player after stopping any clip it is playing, or creates a new player
     * when there is none.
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

    @Override protected void onPause() {
        super.onPause();
        listViewState = viewListView.onSaveInstanceState();
        // Playback is paused rather than stopped; nothing in this class resumes it afterwards.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }

    @OnClick(R.id.resource_note_btn_send) void sendNoteMessage() {
        // Does nothing when the message box is empty.
        if (!TextUtils.isEmpty(viewNoteMessage.getText().toString())) {
            String message = viewNoteMessage.getText().toString();
            RtLeaveNoteNewRequest request = new RtLeaveNoteNewRequest();
            request.accountId = AccountUtils.getAccountID();
            // Uses resourceId when it is set and otherwise resource.id, so a screen opened with
            // only the serialized resource still posts against its id.
            request.resId = TextUtils.isEmpty(resourceId) ? resource.id : resourceId;
            request.message = message;
            RestClient.getRestNormalService()
                .rtResourceNewNote(request, new Callback<RtResourceNoteNewResponse>() {
                    @Override public void success(RtResourceNoteNewResponse reply, Response response) {
                        // The box is cleared on every success callback, even one whose status or
                        // errorCode shows the note was rejected.
                        viewNoteMessage.setText(null);
                        // A post counts as accepted only with HTTP 200 and errorCode "0";
                        // reply.data then holds the notes to append.
                        if (response.getStatus() == 200 && reply.errorCode.equals("0")) {
                            List<RtResourceNote> notes = reply.data;
                            addNotes(notes.iterator());
                        }
                    }

                    @Override public void failure(RetrofitError error) {
                        L.e(error);
                        // Uses the application context for the toast, so it does not depend on
                        // this activity still being shown.
                        Toast.makeText(GlobalContext.getGlobalContext(), error.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    }
                });
        }
    }

    /**
     * Sends one request with only resId set and passes reply.data.notes to addNotes. A failure is
     * only logged, and the list stays empty.
     */
    private void performLoadNoteList(String resourceId) {
        RtLeaveNoteListRequest request = new RtLeaveNoteListRequest();
        request.resId = resourceId;
        RestClient.getRestNormalService().rtResourceListNote(request, new Callback<RtResourceNoteListResponse>() {
            @Override public void success(RtResourceNoteListResponse reply, Response response) {
                if (response.getStatus() == 200 && reply.errorCode.equals("0")) {
                    List<RtResourceNote> notes = reply.data.notes;
                    addNotes(notes.iterator());
                }
            }

            @Override public void failure(RetrofitError error) {
                L.e(error);
            }
        });
    }

    /**
     * Adds the notes in order, each once its author is stored as a member, as RtTrendsFragment
     * does for resources. If an author fetch fails, this and the remaining notes are not shown.
     */
    private void addNotes(final Iterator<RtResourceNote> iterator) {
        if (iterator.hasNext()) {
            final RtResourceNote note = iterator.next();
            // A note whose author is already stored is appended at once, and the recursion
            // continues without waiting. For notes A (known author) then B (unknown author), A
            // appears immediately and B appears only after its author fetch succeeds.
            if (PersistUtils.hasTrendMember(note.accountId)) {
                adapter.addLastItem(note);
                addNotes(iterator);
            } else {
                AccountUtils.asyncFetchFriendInfo(note.accountId, new AccountUtils.AsyncFetchFriendInfoListener() {
                    @Override public void success(Account account) {
                        // The author is saved before the note is appended, so hasTrendMember can
                        // find this account for later notes.
                        PersistUtils.saveTrendMember(account);
                        adapter.addLastItem(note);
                        addNotes(iterator);
                    }

                    @Override public void failed() {
                    }
                });
            }
        }
    }

    /**
     * Only the first entity stored under resourceId in this bucket is used. An empty result leaves
     * the views unpopulated, and no notes are requested.
     */
    private void performLoadResource(final String resourceId,  String from) {
        NoSQL.with(GlobalContext.getGlobalContext())
                .using(RtResource.class)
                .bucketId("roadtrust.resources")
                .entityId(resourceId)
                .retrieve(new RetrievalCallback<RtResource>() {
                    @Override public void retrievedResults(List<NoSQLEntity<RtResource>> noSQLEntities) {
                        if (!noSQLEntities.isEmpty()) {
                            resource = noSQLEntities.get(0).getData();
                            populateRtResource();
                        }
                    }
                });

    }

    /**
     * Requires resource to be set and its author to be stored already, because the nickname and
     * avatar URL are read from the stored member. This method ends by requesting the note list, so
     * notes are fetched only after a resource is shown.
     */
    private void populateRtResource() {
        viewNickname.setText(PersistUtils.getTrendMember(resource.accountId).getNickname());
        viewContent.setText(resource.title);
        String time= DateUtils.translateDateTime(resource.createDate);
        viewTime.setText(time);
        likable.set(resource.votable);
        Picasso.with(GlobalContext.getGlobalContext())
            .load(PersistUtils.getTrendMember(resource.accountId).getAvatarUrl())
            .fit()
            .into(viewAvatar);

        final List<Audio> audios = resource.audios;
         mAnimationDrawable =  (AnimationDrawable)getResources().getDrawable(R.drawable.animation);
        // With at least one audio, only the first clip's URL is ever played, and each tap toggles
        // between playing and stopped.
        if (audios != null && !audios.isEmpty()) {
            viewVoice.setImageResource(R.drawable.wifi);
            viewVoice.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // A tap during playback stops both the player and the animation and restores
                    // the static icon.
                    if (player.isPlaying()) {
                        player.stop();
                        mAnimationDrawable.stop();
                        viewVoice.setImageResource(R.drawable.wifi);
                    } else {
                        // The completion callback is registered before each play, so the icon also
                        // resets when a clip ends on its own.
                        player.setMCompletion(new AudioPlayer.MCompletion() {
                            @Override public void Complete() {
                                mAnimationDrawable.stop();
                                viewVoice.setImageResource(R.drawable.wifi);
                            }
                        });
                        viewVoice.setImageDrawable(mAnimationDrawable);
                        player.play(RtTrendDetailActivity.this, audios.get(0).mUrl);
                        mAnimationDrawable.start();
                    }
                }
            });
        } else {
            // Without audio, the voice view is hidden and any animation is stopped.
            viewVoice.setVisibility(View.GONE);
        if(mAnimationDrawable!=null)
            mAnimationDrawable.stop();
        }

        //set up the image gallery
        final ArrayList<String> picLinks = new ArrayList<>();
        // picLinks collects full-size picture URLs for the browser, while the grid shows
        // thumbnails. A tapped grid position indexes into picLinks, so the two lists are expected
        // to be in the same order.
        List<Picture> pics = resource.pics;
        for (Picture pic : pics) {
            picLinks.add(pic.mUrl);
        }

        List<Picture> thumbnails = resource.thumbnails;
        // The grid is hidden when there are no thumbnails, even if full-size pictures exist.
        if (thumbnails != null && !thumbnails.isEmpty()) {
            gallery.setVisibility(View.VISIBLE);
            ArrayList<String> links = new ArrayList<>();
            for (Picture thumbnail : thumbnails) {
                links.add(thumbnail.mUrl);
            }
            gallery.setAdapter(new TrendsGridAdapter(links, this));
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrowser(position, picLinks);
                }
            });
        } else {
            gallery.setVisibility(View.GONE);
        }

        // Uses resource.id rather than resourceId, so this works for both ways of opening the
        // screen.
        performLoadNoteList(resource.id);
    }

    /**
     * Passes the whole URL list plus the tapped index, so ImagePagerActivity opens on that picture
     * and can page through the rest.
     */
    private void imageBrowser(int position, ArrayList<String> links) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, links);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        startActivity(intent);
    }
}
