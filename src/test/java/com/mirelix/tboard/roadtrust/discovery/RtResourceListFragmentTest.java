/*
 * Drives the discovery tab's post list against a running server. Two accounts are signed in before
 * each test. discovery() hosts the tab and returns its first child list, and row() forces a layout
 * so rows can be read or clicked. The tests cover paging and refresh, delete and blacklist actions
 * from a row's menu, opening the picture pager, and a post's detail with its notes. upload is also
 * used by the note list test.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.RtResourceEntity;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;
import com.mirelix.tboard.ui.activity.RtTrendDetailActivity;
import com.mirelix.tboard.ui.fragment.DiscoveryFragment;
import com.mirelix.tboard.view.NineGridlayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RtResourceListFragmentTest extends AppTest {
    private String other;
    private String me;
    /**
     * Set by discovery() and used by menu() and by the started-activity checks, so discovery()
     * must run first in every test that needs it.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        other = signIn("13900000002", "pw2", "other");
        // me signs in last, after other; the delete test expects the row for me's post to offer
        // deletion.
        me = signIn("13900000001", "pw1", "me");
    }

    /**
     * Returns the new post's id from data.id in the reply. Title and author go into the JSON
     * unescaped, so they must contain no quote or backslash.
     */
    public static String upload(String author, String title, long date) {
        String answer = post("/roadtrust/v1/resources/upload",
                "{\"accountId\":\"" + author + "\",\"title\":\"" + title + "\",\"createDate\":" + date + "}");
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** The discovery tab's resource list, shown in a started activity. */
    private RtResourceListFragment discovery() {
        // The host must be set up before the fragment is added. commitNow followed by idle lets
        // DiscoveryFragment create its child fragments.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        idle();
        // The DiscoveryFragment is the only fragment added, so it is at index 0, and its list is
        // the child tagged "0".
        return (RtResourceListFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("0");
    }

    private static RecyclerView list(RtResourceListFragment f) {
        return f.resourceListView.getRecyclerView();
    }

    /**
     * Polls until the adapter exists and its count is exactly n.
     */
    private static void awaitRows(final RtResourceListFragment f, final int n) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(f).getAdapter() != null && list(f).getAdapter().getItemCount() == n;
            }
        });
    }

    /** The laid-out row at a position. */
    private static View row(RtResourceListFragment f, int position) {
        RecyclerView rv = list(f);
        // A fixed 480 by 6000 layout makes enough rows exist. findViewHolderForAdapterPosition
        // returns null for a position that was not laid out, which would make itemView throw here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RtResourceListFragment f, int position) {
        return ((TextView) row(f, position).findViewById(R.id.item_content)).getText().toString();
    }

    @Test
    public void refreshShowsNewestPageMoreLoadsOlderPullGetsNew() {
        for (int i = 0; i < 17; i++) {
            // Dates rise by 1000 per title, so t16 is newest. Newest first, the first page of 15
            // runs t16 down to t2, and the older t1 and t0 come with more.
            upload(other, "t" + i, 1000000L + i * 1000);
        }
        final RtResourceListFragment f = discovery();
        awaitRows(f, 15);
        assertEquals("t16", title(f, 0));
        assertEquals("t2", title(f, 14));
        f.onMoreAsked(15, 0, 14);
        awaitRows(f, 17);
        assertEquals("t0", title(f, 16));
        // The current time is newer than every seeded date, so a refresh puts "new" at row 0 and
        // makes 18 rows.
        upload(other, "new", System.currentTimeMillis());
        f.onRefresh();
        awaitRows(f, 18);
        assertEquals("new", title(f, 0));
        // A pull that cannot reach the server ends; a view made again keeps the rows.
        stopServer();
        // The spinner is set on first, so the wait below can only pass once the failed pull turns
        // it off.
        f.resourceListView.setRefreshing(true);
        f.onRefresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !f.resourceListView.getSwipeToRefresh().isRefreshing();
            }
        });
        // Detaching and attaching rebuilds the fragment's view with the server stopped, so the 18
        // rows must survive without a reply.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        awaitRows(f, 18);
    }

    /**
     * Opens a row's action menu and taps an entry by id in the host window. Each idle lets the
     * menu show and the action run before the next step.
     */
    private void menu(RtResourceListFragment f, int position, int action) {
        row(f, position).findViewById(R.id.item_action).performClick();
        idle();
        host.findViewById(action).performClick();
        idle();
    }

    @Test
    public void deleteOwnPostLeavesServerAndList() {
        upload(other, "theirs", 1000L);
        upload(me, "mine", 2000L);
        RtResourceListFragment f = discovery();
        awaitRows(f, 2);
        // "mine" has the later date of 2000, so it is row 0, which is the row deleted.
        menu(f, 0, R.id.act_delete);
        awaitRows(f, 1);
        assertEquals("theirs", title(f, 0));
        // The server's own list must also lose the post, not only the screen.
        String all = post("/roadtrust/v1/resources/list", "{\"accountId\":\"" + me + "\"}");
        assertEquals(1, JsonParser.parseString(all).getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void blacklistHidesTheAuthorsPosts() {
        upload(other, "theirs 1", 1000L);
        upload(other, "theirs 2", 2000L);
        upload(me, "mine", 3000L);
        RtResourceListFragment f = discovery();
        awaitRows(f, 3);
        // Rows run mine (3000), theirs 2 (2000), theirs 1 (1000). Row 1 is other's post, and
        // blacklisting other must hide both of its posts.
        menu(f, 1, R.id.act_add_blacklist);
        awaitRows(f, 1);
        assertEquals("mine", title(f, 0));
        String left = post("/roadtrust/v1/resources/list", "{\"accountId\":\"" + me + "\",\"excludeBlackList\":true}");
        assertEquals(1, JsonParser.parseString(left).getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void tappedPictureOpensPagerAtItsIndex() {
        // The post is put straight into the local cache with no upload. The first comma-separated
        // URL list is what the pager is expected to receive as image_urls.
        GlobalContext.getDaoSession().getRtResourceEntityDao().insert(new RtResourceEntity(1000L, "pics", null, me,
                5000L, "http://127.0.0.1:1/p0,http://127.0.0.1:1/p1", "http://127.0.0.1:1/s0,http://127.0.0.1:1/s1",
                "a.jpg,b.jpg", null, null, null, null, 0L));
        RtResourceListFragment f = discovery();
        awaitRows(f, 1);
        ((NineGridlayout) row(f, 0).findViewById(R.id.item_gallery)).getChildAt(1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:1/p0", "http://127.0.0.1:1/p1"), intent.getStringArrayListExtra("image_urls"));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The pager is expected to be the first child of the activity's content view.
        ViewPager view = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, view.getCurrentItem());
    }

    /** The nickname that a detail's note list shows beside the note with the message. */
    private static String author(ListView notes, String message) {
        for (int i = 0; i < notes.getAdapter().getCount(); i++) {
            View row = notes.getAdapter().getView(i, null, notes);
            if (message.equals(((TextView) row.findViewById(R.id.message)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.user_nickname)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Tapping a post's text opens its detail; a note written there shows under it, not under another
     * post. A note by a rider who never posted shows with that rider's name.
     */
    @Test
    public void noteShowsUnderItsPostOnly() {
        // rider never uploads, yet its note must still show its nickname.
        String rider = signUp("13900000003", "pw3", "rider");
        // "second" is uploaded first but dated later, so it is row 0 and "first" is row 1.
        String other2 = upload(other, "second", 2000L);
        String other1 = upload(other, "first", 1000L);
        post("/roadtrust/v1/notes/new", "{\"accountId\":\"" + other + "\",\"resId\":\"" + other2 + "\",\"message\":\"b1\"}");
        post("/roadtrust/v1/notes/new", "{\"accountId\":\"" + other + "\",\"resId\":\"" + other1 + "\",\"message\":\"a0\"}");
        post("/roadtrust/v1/notes/new", "{\"accountId\":\"" + rider + "\",\"resId\":\"" + other1 + "\",\"message\":\"r0\"}");
        RtResourceListFragment f = discovery();
        awaitRows(f, 2);
        row(f, 1).findViewById(R.id.item_content).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        RtTrendDetailActivity first = Robolectric.buildActivity(RtTrendDetailActivity.class, intent).setup().get();
        final ListView notes = (ListView) first.findViewById(R.id.resource_note_list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getAdapter().getCount() == 2;
            }
        });
        assertEquals("other", author(notes, "a0"));
        assertEquals("rider", author(notes, "r0"));
        assertEquals("first", ((TextView) first.findViewById(R.id.resource_content)).getText().toString());
        ((TextView) first.findViewById(R.id.resource_note_message)).setText("a1");
        first.findViewById(R.id.resource_note_btn_send).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getAdapter().getCount() == 3;
            }
        });
        // Lets pending work finish before the list is laid out again for row 0.
        idle();
        row(f, 0).findViewById(R.id.item_content).performClick();
        RtTrendDetailActivity second = Robolectric.buildActivity(RtTrendDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView notes2 = (ListView) second.findViewById(R.id.resource_note_list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes2.getAdapter().getCount() > 0;
            }
        });
        // The detail for "second" must hold only b1, even after a1 was sent from the other detail.
        assertEquals(1, notes2.getAdapter().getCount());
        assertEquals("b1", ((com.mirelix.bike.rest.model.RtResourceNote) notes2.getAdapter().getItem(0)).message);
        // The sent note a1 is at position 0 of the first detail's list, ahead of the earlier a0
        // and r0.
        assertEquals("a1", ((com.mirelix.bike.rest.model.RtResourceNote) notes.getAdapter().getItem(0)).message);
    }
}
