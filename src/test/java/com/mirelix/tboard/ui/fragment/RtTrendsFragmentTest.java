/*
 * Tests the feed in RtTrendsFragment against the test server with no location fix. Another account
 * uploads a post with a place and likes it; the signed-in account then opens the feed, sees that
 * post once with a count of 1, and likes and unlikes it. Loading and voting run in the background,
 * so the test polls with await and awaitText until the views change.
 */
package com.mirelix.tboard.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.LocationController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class RtTrendsFragmentTest extends AppTest {

    /** The feed, opened before any fix, shows the post with a place once; liking and unliking it moves its count up and back. */
    @Test
    public void likeThenUnlikeMovesTheCount() {
        String other = signIn("13900000002", "pw2", "other");
        signIn("13900000001", "pw1", "me");
        // The id under data in the upload response is the post id that the vote uses.
        String res = JsonParser.parseString(post("/roadtrust/v1/resources/upload", "{\"accountId\":\"" + other
                + "\",\"title\":\"road\",\"createDate\":1000,\"location\":{\"latitude\":\"39.9\",\"longitude\":\"116.4\"}}"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // The other account's vote gives the post its starting count of 1.
        post("/roadtrust/v1/resources/vote", "{\"accountId\":\"" + other + "\",\"resourceId\":\"" + res + "\"}");
        LocationController.destroyLocationClient();
        LocationController.initLocationController(); // no fix yet
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final RtTrendsFragment f = RtTrendsFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final ListView list = f.listView;
        // Header and footer views are counted by the adapter, so the wait is for at least one real
        // row.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        idle();
        // A 4000-pixel-tall layout gives every row a child view, so the child right after the
        // headers is the post's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Exactly one post row means the feed did not list the post twice.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getChildAt(list.getHeaderViewsCount());
        final TextView count = (TextView) row.findViewById(R.id.trends_item_like);
        assertEquals("1", count.getText().toString());
        row.findViewById(R.id.trends_item_like_icon).performClick();
        awaitText(count, "2");
        row.findViewById(R.id.trends_item_like_icon).performClick();
        awaitText(count, "1");
        // the post has a place, but with no fix there is no distance to it
        assertEquals("", ((TextView) row.findViewById(R.id.trends_item_distance)).getText().toString());
    }

    /**
     * Polls until the label equals the given text, giving the background vote time to update it.
     */
    private static void awaitText(final TextView view, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }
}
