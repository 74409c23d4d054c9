/*
 * Drives the Tingterest screens and services under Robolectric against the test server. Helpers
 * create categories and tracks through admin posts and give each track's audio link a fixed length
 * in ShadowMediaPlayer; the screens are then built and their network results awaited. The @Before
 * method binds one real MusicService for every bindService call, so the screens and the assertions
 * share that instance and ask it for playing state, length and position. Private fields such as
 * the progress executors and the service's event listener are reached by reflection, so renaming
 * them breaks these tests.
 */
package com.mirelix.tingterest;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.LoginRequest;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.support.Constants;
import com.mirelix.tingterest.activity.MusicPlayGridViewActivity;
import com.mirelix.tingterest.activity.MusicPlayGridViewActivitys;
import com.mirelix.tingterest.activity.ProgramActivity;
import com.mirelix.tingterest.activity.VideoPlayActivity;
import com.mirelix.tingterest.fragment.FragmentRecommends;
import com.mirelix.tingterest.fragment.MusicFragment;
import com.mirelix.tingterest.activity.TinterestActivity;
import com.mirelix.tingterest.pojo.Music;
import com.mirelix.tingterest.rest.NetworkRequestClient;
import com.mirelix.tingterest.services.BoundServices;
import com.mirelix.tingterest.services.MusicService;
import com.mirelix.tingterest.services.PlayService;
import com.mirelix.tingterest.utils.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TingterestTest extends AppTest {
    private MusicService service;

    /**
     * bindService hands out this real MusicService, as the platform would. Its 1 s progress loop is
     * stopped: here SystemClock.sleep does not wait but moves the clock on, so the loop would race
     * the tracks to their end. A player called in a wrong state reports an error, as on a device.
     */
    @Before
    public void bindMusicService() throws Exception {
        // The create listener is installed before the service is built, so the players the service
        // makes are covered as well.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        service = Robolectric.setupService(MusicService.class);
        // Found by name; if the field is renamed, getDeclaredField throws NoSuchFieldException and
        // every test fails here.
        Field loop = MusicService.class.getDeclaredField("mProgressUpdateExecutor");
        loop.setAccessible(true);
        ((ExecutorService) loop.get(service)).shutdownNow();
        // Registered by component name, so every bindService for MusicService from the screens
        // gets this binder and so this same service; onBind is given a null intent.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(null));
    }

    private static JsonObject data(String answer) {
        // getAsJsonObject gives null when the answer has no data member, so callers then fail with
        // a NullPointerException rather than a clear message.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    private static String category(String name) {
        // The JSON body is built by concatenation, so names must not contain quotes or
        // backslashes; the new category's id comes back as a string.
        return data(post("/admin/tinterest/categories", "{\"name\":\"" + name + "\"}")).get("id").getAsString();
    }

    /** A track with a cover and generated audio that plays for the given time here; answers its id. */
    private static String track(String catId, String title, int millis) {
        JsonObject t = data(post("/admin/tinterest/resources", "{\"catId\":\"" + catId + "\",\"title\":\"" + title
                + "\",\"pic\":\"http://127.0.0.1:" + PORT + "/cover.jpg\"}"));
        // The server answers the resource with an audio array; the first entry's link is the
        // source registered on the next line.
        String audio = t.getAsJsonArray("audio").get(0).getAsJsonObject().get("link").getAsString();
        // MediaInfo takes the length and a preparation delay; with a delay of 0, prepare completes
        // as soon as the looper runs and getDuration then answers millis.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return t.get("id").getAsString();
    }

    private MusicPlayGridViewActivity openTracks(String catId) {
        // The catId extra chooses which category the track screen requests.
        Intent intent = new Intent().putExtra("catId", catId);
        // setup runs create, start, resume and visible, so the screen is resumed and shown when
        // this returns.
        return Robolectric.buildActivity(MusicPlayGridViewActivity.class, intent).setup().get();
    }

    /** A track the server lists with no picture. */
    private static void trackWithoutPic(String catId) {
        // The same request as track but without pic, and no media length is registered for it.
        post("/admin/tinterest/resources", "{\"catId\":\"" + catId + "\",\"title\":\"无图\"}");
    }

    private static MusicFragment miniPlayer() {
        MusicFragment mini = new MusicFragment();
        Bundle args = new Bundle();
        args.putString("SongUri", "");
        mini.setArguments(args);
        // A bare FragmentActivity hosts the fragment, so it runs apart from the track screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is set once this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mini).commitNow();
        return mini;
    }

    private void awaitPlaying() {
        // Polls the shared service, which starts playing once a track screen's list has arrived
        // and its first track is prepared.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return service.isPlaying();
            }
        });
    }

    @Test
    public void categoriesShowAndOpenTheirTrackList() {
        // Two categories in this order; position 1 below must be the second one, 音乐.
        category("相声");
        String music = category("音乐");
        TinterestActivity home = Robolectric.buildActivity(TinterestActivity.class).setup().get();
        final GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.gridView1)).getRefreshableView();
        // The adapter appears once the category request answers, so its presence marks the load as
        // done.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("音乐", ((TextView) cell.findViewById(R.id.category_name)).getText().toString());
        // with no track list yet, the mini player's next plays nothing
        home.findViewById(R.id.iv_next).performClick();

        // a pull fetches the categories again and ends the refresh
        category("评书");
        final PullToRefreshGridView pull = (PullToRefreshGridView) home.findViewById(R.id.gridView1);
        // setRefreshing fires the refresh listener as a pull by hand would.
        pull.setRefreshing();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        assertFalse(pull.isRefreshing());

        // Position and id 1 are the second category, 音乐, whose id the assertions below expect in
        // the started intent.
        grid.performItemClick(cell, 1, 1);
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicPlayGridViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(music, next.getStringExtra("catId"));
    }

    @Test
    public void aPullAfterAFailedFirstLoadFetchesTheCategories() {
        // With the server down, the first category request fails, and the screen reports it with a
        // toast.
        stopServer();
        TinterestActivity home = Robolectric.buildActivity(TinterestActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "请求数据失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server comes back with one category, which the pull below must fetch anew.
        startServer();
        category("音乐");
        final PullToRefreshGridView pull = (PullToRefreshGridView) home.findViewById(R.id.gridView1);
        pull.setRefreshing();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pull.getRefreshableView().getAdapter() != null;
            }
        });
        assertEquals(1, pull.getRefreshableView().getAdapter().getCount());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void tracksPlayFirstThenPickPauseAndSeek() {
        String cat = category("音乐");
        // Two playable tracks of 60 s and 120 s, then one without a picture.
        track(cat, "第一首", 60000);
        track(cat, "第二首", 120000);
        trackWithoutPic(cat);
        MusicPlayGridViewActivity act = openTracks(cat);
        // Opening the screen starts the first track without any tap; a length of 60000 confirms it
        // is 第一首.
        awaitPlaying();
        assertEquals("第一首", ((TextView) act.findViewById(R.id.tv_persion)).getText().toString());
        assertEquals(60000, service.getDuration());

        ListView list = ((PullToRefreshListView) act.findViewById(R.id.music_listview)).getRefreshableView();
        // the track without a picture is not listed
        assertEquals(2 + 2, list.getAdapter().getCount());
        // Position 0 is not a track, so position 2 is the second track, 第二首.
        list.performItemClick(null, 2, 2);
        assertEquals("第二首", ((TextView) act.findViewById(R.id.tv_persion)).getText().toString());
        assertEquals(120000, service.getDuration());

        SeekBar bar = (SeekBar) act.findViewById(R.id.music_seekbar);
        // The seek bar's range is the track length in milliseconds, so 60000 below means halfway.
        assertEquals(120000, bar.getMax());
        // setProgress alone does not seek; the seek happens when tracking stops, so that callback
        // is called directly, as a finger lift would.
        bar.setProgress(60000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // idle runs what the seek posted to the main looper before the position is read.
        idle();
        // At least 60000, since the player may move on before the position is read.
        assertTrue(service.getCurrentPosition() >= 60000);

        // The play button toggles: the first tap pauses the playing track and the second resumes
        // it.
        act.findViewById(R.id.imageButton_play).performClick();
        assertFalse(service.isPlaying());
        act.findViewById(R.id.imageButton_play).performClick();
        assertTrue(service.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheTrackList() {
        String cat = category("音乐");
        track(cat, "第一首", 60000);
        track(cat, "第二首", 120000);
        openTracks(cat);
        awaitPlaying();
        // From the first track, at index 0, pre wraps to the last, 第二首 at 120000 ms; next from
        // there wraps back to 60000.
        service.pre();
        assertEquals(120000, service.getDuration());
        service.next();
        assertEquals(60000, service.getDuration());
    }

    @Test
    public void emptyCategorySaysSoAndPlaysNothing() {
        // An empty category: the track screen shows a toast once the empty list arrives.
        openTracks(category("空"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("该分类无播放内容", ShadowToast.getTextOfLatestToast());
        // the older track screen's play button, before any list has loaded
        Robolectric.buildActivity(MusicPlayGridViewActivitys.class, new Intent().putExtra("catId", category("空")))
                .setup().get().findViewById(R.id.imageButton_play).performClick();
        // Neither screen may start playback when there is nothing to play.
        assertFalse(service.isPlaying());
    }

    @Test
    public void failedRequestListsNoTracksOfAnEarlierCategory() {
        String cat = category("音乐");
        track(cat, "第一首", 60000);
        String other = category("相声");
        // The older screen loads 音乐 as well; its list view is kept so the test can wait for it
        // below.
        final ListView old = ((PullToRefreshListView) Robolectric.buildActivity(MusicPlayGridViewActivitys.class,
                new Intent().putExtra("catId", cat)).setup().get().findViewById(R.id.music_listview)).getRefreshableView();
        openTracks(cat);
        awaitPlaying();
        // Both screens have held 音乐's tracks before the failure starts.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return old.getAdapter() != null;
            }
        });
        // Paused now, so a later true from isPlaying would mean a screen started the earlier list
        // again.
        service.pausePlayer();
        // both track screens, with the request failing after the first category loaded
        stopServer();
        openTracks(other);
        Robolectric.buildActivity(MusicPlayGridViewActivitys.class, new Intent().putExtra("catId", other)).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // No toast has been shown before in this test, so 2 means both screens reported
                // their failed load.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        startServer();
        assertEquals("该分类无播放内容", ShadowToast.getTextOfLatestToast());
        // Neither screen fell back to playing 音乐 after its request failed.
        assertFalse(service.isPlaying());
    }

    @Test
    public void homeMiniPlayerControlsThePlayingTracksAndBackLeaves() {
        String cat = category("音乐");
        track(cat, "第一首", 60000);
        track(cat, "第二首", 120000);
        openTracks(cat);
        awaitPlaying();
        // The home screen opens while the first track plays; idle lets it bind and take up the
        // service's state.
        TinterestActivity home = Robolectric.buildActivity(TinterestActivity.class).setup().get();
        idle();
        // Next from 第一首 gives 第二首, whose length is 120000.
        home.findViewById(R.id.iv_next).performClick();
        assertEquals(120000, service.getDuration());
        // Play on the home screen pauses, because a track is already playing.
        home.findViewById(R.id.iv_play).performClick();
        assertFalse(service.isPlaying());
        home.findViewById(R.id.back_menu).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeDropsACategoryFailureAfterItClosed() throws Exception {
        // setup followed by pause, stop and destroy takes the home screen through its whole life.
        ActivityController<TinterestActivity> c = Robolectric.buildActivity(TinterestActivity.class).setup();
        // The fragment is fetched while the activity exists, so it can still be driven after the
        // activity is destroyed.
        FragmentRecommends home = (FragmentRecommends) c.get().getSupportFragmentManager()
                .findFragmentById(R.id.recommends_fragment);
        c.pause().stop().destroy();
        // a category request that fails once the screen is gone
        stopServer();
        // A request started on the destroyed screen; its failure must not touch views that are
        // gone.
        home.getNetworkJsonData();
        // A real sleep, so the network worker has time to fail before idle runs what it posted to
        // the main looper.
        Thread.sleep(1000);
        // There is no assertion: the test passes if the late failure callback throws nothing.
        idle();
        startServer();
    }

    @Test
    public void miniPlayerFollowsAServiceAlreadyPlayingAndTrackChanges() throws Exception {
        String cat = category("音乐");
        track(cat, "第一首", 60000);
        track(cat, "第二首", 120000);
        openTracks(cat);
        awaitPlaying();
        // opened while the service plays: progress and length follow the playing track
        View mini = miniPlayer().getView();
        idle();
        // The test relies on the listener stored in the service being the mini player's, so
        // calling it stands in for a tick of the stopped progress loop.
        Field listener = MusicService.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((MusicService.OnMusicEventListener) listener.get(service)).onPublish(30000);
        assertEquals(50, ((SeekBar) mini.findViewById(R.id.seekbar_desk_play)).getProgress());
        // Next moves to 第二首, and its 120000 ms length shows as minutes and seconds, 2:00.
        mini.findViewById(R.id.btn_desk_next).performClick();
        assertEquals("2:00", ((TextView) mini.findViewById(R.id.music_total_length)).getText().toString());
    }

    @Test
    public void evaluationTabListsCommentsAndPostsOne() {
        String cat = category("音乐");
        String first = track(cat, "第一首", 60000);
        // Another account posts through the server, so the list starts with one comment not
        // written on this screen.
        String other = signUp("13900000001", "pw1", "老王");
        post("/tinterest/v1/notes/new", "{\"accountId\":\"" + other + "\",\"resId\":\"" + first + "\",\"message\":\"好听\"}");
        // The signed-in account is the one whose nickname the new comment must carry.
        signIn("13900000002", "pw2", "小李");
        MusicPlayGridViewActivity act = openTracks(cat);
        awaitPlaying();

        // tv_enval opens the evaluation tab, whose list request is awaited below.
        act.findViewById(R.id.tv_enval).performClick();
        idle();
        final ListView comments = (ListView) act.findViewById(R.id.evalue_listView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter() != null && comments.getAdapter().getCount() == 1;
            }
        });
        ((EditText) act.findViewById(R.id.edit_message)).setText("再来一首");
        // the tap leaves the post to a worker thread: nothing reaches the server before it runs
        final List<Runnable> held = new ArrayList<Runnable>();
        // Every AsyncTask execution is captured instead of run, so the post waits in held.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        act.findViewById(R.id.btn_sendMessage).performClick();
        // The default executor is restored at once, so later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The server's list does not yet hold the new message, so the tap itself posted nothing.
        assertFalse(post("/tinterest/v1/notes/list", "{\"resId\":\"" + first + "\"}").contains("再来一首"));
        // Running the held tasks here on the test thread sends the post, after which the list must
        // grow to 2.
        for (Runnable r : held) {
            r.run();
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter().getCount() == 2;
            }
        });
        // The new comment follows the earlier one, at position 1.
        View mine = comments.getAdapter().getView(1, null, comments);
        assertEquals("再来一首", ((TextView) mine.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("小李", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void otherChannelScreensOpen() {
        // Only needs to open without throwing.
        Robolectric.buildActivity(ProgramActivity.class).setup();
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        // idle runs the tab switch before the list's visibility is checked.
        video.findViewById(R.id.tv_evalue).performClick();
        idle();
        assertTrue(video.findViewById(R.id.evalue_listView).isShown());
        // Play on the video screen must not throw; no outcome is asserted.
        video.findViewById(R.id.btn_play).performClick();

        String cat = category("音乐");
        track(cat, "老歌", 60000);
        trackWithoutPic(cat);
        MusicPlayGridViewActivitys old = Robolectric.buildActivity(MusicPlayGridViewActivitys.class,
                new Intent().putExtra("catId", cat)).setup().get();
        final ListView list = ((PullToRefreshListView) old.findViewById(R.id.music_listview)).getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // the track without a picture is not listed
        assertEquals(1 + 2, list.getAdapter().getCount());

        // The play/pause button of a mini player opened with nothing playing is still shown.
        assertTrue(miniPlayer().getView().findViewById(R.id.btn_desk_play_pause).isShown());
    }

    @Test
    public void playServiceStepsThroughTheListOnShakeAfterRebindAndStopsOnDestroy() throws Exception {
        // A shadow accelerometer is added so the service finds one to listen to.
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accel);
        // Gives this link a 60 s length in the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://musicdata.baidu.com/data2/music/134375581/14945107241200128.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Three blank tracks, positions 0 to 2, set straight into the shared static list.
        MusicUtils.sMusicList = Arrays.asList(new Music(), new Music(), new Music());
        // create, bind, unbind and rebind runs the rebind path named in the test.
        ServiceController<PlayService> c = Robolectric.buildService(PlayService.class).create().bind().unbind().rebind();
        final PlayService play = c.get();
        // The loop is read before destroy so that its termination can be checked afterwards.
        ExecutorService loop = (ExecutorService) field(play, "mProgressUpdateExecutor");

        // A strong shake on all three axes moves the service from position 0 to 1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{9, 9, 9}).build());
        assertEquals(1, play.getPlayingPosition());
        // next goes from 1 to 2 and then wraps from 2 to 0; pre wraps from 0 back to 2.
        assertEquals(2, play.next());
        assertEquals(0, play.next());
        assertEquals(2, play.pre());
        // Right after the track change the player is still preparing, so it is not yet playing;
        // the await then sees it start.
        assertFalse(play.isPlaying());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return play.isPlaying();
            }
        });
        // destroy must shut the progress loop down; awaitTermination waits up to 5 s for it.
        c.destroy();
        assertTrue(loop.awaitTermination(5, TimeUnit.SECONDS));
    }

    /**
     * Reads a private field declared on the object's own class; an inherited field is not found
     * and NoSuchFieldException is thrown.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The player, as on a device, refuses calls after release. */
    @Test
    public void boundServiceTakesAStickyRestartAndPlaysAfterRebind() throws Exception {
        // onStartCommand is given a null intent and START_FLAG_RETRY and must still answer
        // START_STICKY.
        assertEquals(Service.START_STICKY, Robolectric.setupService(BoundServices.class).onStartCommand(null, Service.START_FLAG_RETRY, 1));
        String song = "http://127.0.0.1:" + PORT + "/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The SongUri extra carries the song link registered just above.
        ServiceController<BoundServices> c = Robolectric.buildService(BoundServices.class, new Intent().putExtra("SongUri", song)).create();
        // The service's player is made to report errors for calls in a wrong state.
        shadowOf((MediaPlayer) field(c.get(), "player")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // startCommand with flags 0 and start id 1, then bind, unbind and rebind.
        BoundServices bound = c.startCommand(0, 1).bind().unbind().rebind().get();
        bound.playSong();
        // idle lets the player finish preparing and start before isPlaying is checked.
        idle();
        assertTrue(bound.isPlaying());
    }

    @Test
    public void networkClientPostsToTheServer() {
        category("音乐");
        final RestResponse[] got = new RestResponse[1];
        // A Retrofit client built directly on Constants.BASE_URI, outside the app's screens.
        new RestAdapter.Builder().setEndpoint(Constants.BASE_URI).build().create(NetworkRequestClient.Networkclient.class)
                .categoryList(new LoginRequest(), new Callback<RestResponse>() {
                    public void success(RestResponse r, Response response) {
                        got[0] = r;
                    }

                    public void failure(RetrofitError e) {
                        throw e;
                    }
                });
        // The callback arrives asynchronously, so the result array is polled.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        // mData holds the one category created above.
        assertEquals(1, ((List<?>) got[0].mData).size());
    }
}
