/*
 * Checks the note list for a single road post. open caches the post locally and starts the
 * activity for it. awaitNotes polls the adapter until it holds an exact count. The test seeds
 * notes through the server, then checks a post with one note, then the first page of the busier
 * post. It then asks for more and finally sends a note from the activity's input.
 */
package com.mirelix.tboard.roadtrust.detail;

import android.support.v7.widget.RecyclerView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.RtResourceEntity;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.roadtrust.discovery.RtResourceListFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class RtNoteListActivityTest extends AppTest {

    /**
     * The post is cached locally before the activity starts, so the activity finds it.
     * insertOrReplace lets a test open the same id twice, and resourceId must be a decimal number
     * or Long.valueOf throws.
     */
    private static RtNoteListActivity open(String resourceId, String author) {
        GlobalContext.getDaoSession().getRtResourceEntityDao().insertOrReplace(new RtResourceEntity(
                Long.valueOf(resourceId), "post", null, author, 1000L, null, null, null, null, null, null, null, 0L));
        return Robolectric.buildActivity(RtNoteListActivity.class, RtNoteListActivity.newIntent(resourceId)).setup().get();
    }

    /**
     * Matches only an exact count, so a list that overshoots n keeps the wait going just as one
     * that falls short does.
     */
    private static void awaitNotes(final RtNoteListActivity a, final int n) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = a.noteListView.getAdapter();
                return adapter != null && adapter.getItemCount() == n;
            }
        });
    }

    /** Pages of 10 notes, only the post's own notes, and a sent note joins them. */
    @Test
    public void notesOfThePostOnlyInPages() {
        String me = signIn("13900000001", "pw1", "me");
        String a = RtResourceListFragmentTest.upload(me, "a", 1000L);
        String b = RtResourceListFragmentTest.upload(me, "b", 2000L);
        // Post b gets one note before a gets twelve, so opening b must show only its own single
        // note.
        post("/roadtrust/v1/notes/new", "{\"accountId\":\"" + me + "\",\"resId\":\"" + b + "\",\"message\":\"on b\"}");
        for (int i = 0; i < 12; i++) {
            post("/roadtrust/v1/notes/new", "{\"accountId\":\"" + me + "\",\"resId\":\"" + a + "\",\"message\":\"n" + i + "\"}");
        }
        awaitNotes(open(b, me), 1);
        RtNoteListActivity act = open(a, me);
        awaitNotes(act, 10);
        // Asking for more after rows 0 to 9 of 10 fetches the next page, and only the 2 remaining
        // notes of the 12 exist.
        act.onMoreAsked(10, 0, 9);
        awaitNotes(act, 12);
        // The typed text is what the send button posts, and the list grows by that one note to 13.
        act.messageView.setText("sent");
        act.findViewById(R.id.btn_send).performClick();
        awaitNotes(act, 13);
    }
}
