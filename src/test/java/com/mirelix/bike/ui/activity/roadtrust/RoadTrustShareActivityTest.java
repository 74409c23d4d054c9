/*
 * Exercises the road-report sharing screen end to end against the REST server: text, traffic
 * status, camera and album pictures, voice clips, the place picker, the case without a GPS fix,
 * and the NewResourceActivity form. Each test starts signed in, with a fix at 39.9163, 116.3971
 * and an empty static picture list. It then acts on the screen, sends, waits for the screen to
 * finish, and reads the result back from the server list or the local DAO. Popups are reached
 * through the application's latest popup window, and the album is served by a content provider
 * that the test registers.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.RtResourceEntity;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.ui.view.AudioManager;
import com.mirelix.bike.utils.Bimp;
import com.mirelix.tboard.roadtrust.NewResourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoadTrustShareActivityTest extends AppTest {
    private String me;
    private RoadTrustShareActivity act;

    /** The device's picture store, holding one picture. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before the
         * provider is registered.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row holding path in the first requested column, whatever its
            // URI or selection.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void open() {
        me = signIn("13900000009", "secret9", "路人");
        // The fix is fed before the screen is built, so it is already there when the screen
        // starts.
        fix(39.9163, 116.3971, 0f);
        // tempSelectBitmap is static and outlives a test, so it is emptied before the screen reads
        // it.
        Bimp.tempSelectBitmap.clear();
        act = Robolectric.buildActivity(RoadTrustShareActivity.class).setup().get();
    }

    private View popupView(int id) {
        // Only the newest popup is reachable, so this must be called right after the click that
        // opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void addPictureCell(int popupButton) {
        // Position size() is the cell after the chosen pictures, the one that adds a picture.
        shadowOf((GridView) act.findViewById(R.id.noScrollgridview)).performItemClick(Bimp.tempSelectBitmap.size());
        popupView(popupButton).performClick();
    }

    private void sendAndWait() {
        act.findViewById(R.id.road_trust_share_send_button).performClick();
        // The screen finishes only after the send completes, so every later server read comes
        // after the post.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return act.isFinishing();
            }
        });
    }

    private JsonObject onlyListed() {
        JsonArray list = new JsonParser().parse(post("/roadtrust/v1/resources/list", "{\"accountId\":\"" + me + "\"}"))
                .getAsJsonObject().getAsJsonArray("data");
        // Fails unless the account has exactly one resource, so each test may post only once.
        assertEquals(1, list.size());
        return list.get(0).getAsJsonObject();
    }

    private void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void postWithTextStatusAndTwoPhotosShowsInTheFeed() throws Exception {
        ((EditText) act.findViewById(R.id.edit_content)).setText("前方施工");
        act.findViewById(R.id.traffic_layout).performClick();
        popupView(R.id.traffic_item_slow).performClick();

        addPictureCell(R.id.item_popupwindows_camera);
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 40x30 bitmap in the "data" extra, the way a thumbnail
        // capture returns it.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // a volume key neither drops the picture nor closes the screen
        act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertFalse(act.isFinishing());

        File pic = new File(act.getCacheDir(), "album.jpg");
        FileOutputStream out = new FileOutputStream(pic);
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Media.path = pic.getAbsolutePath();
        // Registered under the media authority so the album's gallery query finds album.jpg.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        addPictureCell(R.id.item_popupwindows_Photo);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        shadowOf((GridView) album.findViewById(R.id.album_grid)).performItemClick(0);
        album.findViewById(R.id.album_ok).performClick();
        // Three cells: the camera picture, the album picture and the add cell.
        assertEquals(3, ((GridView) act.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        sendAndWait();
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
        // The local feed entry may arrive after the screen finishes, so it is awaited on its own.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !GlobalContext.getDaoSession().getRtResourceEntityDao().loadAll().isEmpty();
            }
        });
        List<RtResourceEntity> feed = GlobalContext.getDaoSession().getRtResourceEntityDao().loadAll();
        assertEquals("前方施工", feed.get(0).getTitle());
        assertEquals("SLOW", feed.get(0).getTrafficType());
        // Thumbnails are stored as one comma-joined string with one name per picture.
        assertEquals(2, feed.get(0).getThumbnails().split(",").length);
        assertTrue(feed.get(0).getOrgpicname().contains("album.jpg"));
    }

    @Test
    public void voiceClipIsUploadedWithThePost() throws Exception {
        ((EditText) act.findViewById(R.id.edit_content)).setText("语音路况");
        View rec = act.findViewById(R.id.road_trust_share_record_button);
        final TextView timer = (TextView) act.findViewById(R.id.tv_title_time);
        // a recording whose gesture a scroll takes away is dropped; a tap readies the button
        touch(rec, MotionEvent.ACTION_DOWN);
        idle();
        touch(rec, MotionEvent.ACTION_CANCEL);
        touch(rec, MotionEvent.ACTION_DOWN);
        touch(rec, MotionEvent.ACTION_UP);
        touch(rec, MotionEvent.ACTION_DOWN);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The timer shows seconds with a '' suffix, so "2''" becomes 2. An empty label
                // before the first tick keeps the wait going.
                String shown = timer.getText().toString().replace("''", "");
                return !shown.isEmpty() && Integer.parseInt(shown) >= 2;
            }
        });
        touch(rec, MotionEvent.ACTION_UP);
        // Fills the file at the recorder's current path so the clip has content to upload.
        FileOutputStream out = new FileOutputStream(AudioManager.getInstance(null).getCurrentFilePath());
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        out.close();

        sendAndWait();
        JsonObject res = onlyListed();
        assertEquals(1, res.getAsJsonArray("audios").size());
        // Only the clip goes up: its name ends in .amr and no pictures are listed.
        assertTrue(res.getAsJsonArray("audios").get(0).getAsJsonObject().get("name").getAsString().endsWith(".amr"));
        assertEquals(0, res.getAsJsonArray("pics").size());
    }

    @Test
    public void emptyPostIsSentAndTooShortClipIsDropped() throws Exception {
        View rec = act.findViewById(R.id.road_trust_share_record_button);
        touch(rec, MotionEvent.ACTION_DOWN);
        // Runs idle first so the press has been handled and the current file path belongs to this
        // recording.
        idle();
        String clip = AudioManager.getInstance(null).getCurrentFilePath();
        new FileOutputStream(clip).close();
        // Releasing at once makes the clip too short, so the screen deletes its file.
        touch(rec, MotionEvent.ACTION_UP);
        assertFalse(new File(clip).exists());

        sendAndWait();
        JsonObject res = onlyListed();
        // An untouched form still posts, with an empty title and SMOOTH as the default traffic
        // status.
        assertEquals("", res.get("title").getAsString());
        assertEquals("SMOOTH", res.get("trafficType").getAsString());
        // the fix's address: the nearest place is in 北京市
        assertEquals("北京市", res.getAsJsonObject("location").get("province").getAsString());
        assertEquals("北京市", res.getAsJsonObject("location").get("city").getAsString());
        assertEquals(0, res.getAsJsonArray("audios").size());
        assertEquals(0, res.getAsJsonArray("pics").size());
    }

    @Test
    public void placeIsPickedAroundTheFix() {
        act.findViewById(R.id.location_layout).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        PoiAroundSearchActivity poi = Robolectric.buildActivity(PoiAroundSearchActivity.class, pick).setup().get();
        // idle lets the nearby-place results fill the list before the first row is picked.
        idle();
        shadowOf((ListView) poi.findViewById(R.id.poi_around_list)).performItemClick(0);
        assertTrue(poi.isFinishing());
        // Hands the picker's result back to the share screen the way the system would.
        shadowOf(act).receiveResult(pick, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals("故宫博物院", ((TextView) act.findViewById(R.id.tv_location)).getText().toString());
        sendAndWait();
        // The posted latitude is the picked place's 39.916345, not the fix's 39.9163, so the pick
        // decides the coordinates.
        assertEquals("39.916345", onlyListed().getAsJsonObject("location").get("latitude").getAsString());
    }

    @Test
    public void withoutAFixThePlaceRowWaitsAndThePostGoesWithoutCoordinates() {
        // Clears the last known GPS location and restarts LocationController so no fix is cached,
        // then rebuilds the screen with that state.
        shadowOf(act.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        act = Robolectric.buildActivity(RoadTrustShareActivity.class).setup().get();
        act.findViewById(R.id.location_layout).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        sendAndWait();
        // The location object is still sent, only without a latitude.
        assertFalse(onlyListed().getAsJsonObject("location").has("latitude"));
    }

    @Test
    public void newResourceFormOpensAndCancelCloses() {
        NewResourceActivity form = Robolectric.buildActivity(NewResourceActivity.class).setup().get();
        form.findViewById(R.id.deliver_button).performClick();
        // Delivering the empty form must keep it open; only cancel finishes it.
        idle();
        assertFalse(form.isFinishing());
        form.findViewById(R.id.cancel_button).performClick();
        assertTrue(form.isFinishing());
    }
}
