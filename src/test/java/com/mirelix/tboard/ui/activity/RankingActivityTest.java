/*
 * Checks the friends' mileage ranking screen. Accounts are made and befriended, and mileages are
 * posted to the server before RankingActivity opens. The first test checks the order, the medals
 * and the "my ranking" text, then nickname lookups for accounts not cached locally. The second
 * checks rows below third place and a recycled row.
 */
package com.mirelix.tboard.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.NewRankRequestParams;
import com.mirelix.bike.rest.model.NewRankResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.adapter.RankingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RankingActivityTest extends AppTest {
    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void ranksTheFriendsByMileageWithTheGoldMedalFirst() {
        String me = signIn("13800000001", "secret1", "甲");
        String other = signUp("13800000002", "secret2", "乙");
        // Only befriended accounts rank, so the stranger's larger 30000 must stay out.
        befriend(me, other);
        // a stranger who rode more is not ranked
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + signUp("13800000003", "secret3", "丙")
                + "\",\"mileage\":30000,\"period\":3600}");
        // other's 12000 shows as "12.0Km" and me's 5000 as "5.0Km", so rows show the mileage
        // divided by 1000 with one decimal.
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + other + "\",\"mileage\":12000,\"period\":3600}");
        // A one-slot array lets the anonymous callback set a flag the wait can read. A failure
        // never sets it.
        final boolean[] sent = {false};
        NewRankRequestParams params = new NewRankRequestParams();
        params.mAccountId = me;
        params.mMileage = 5000;
        params.mPeriod = 1800;
        // me's own mileage goes through the app's REST client, and the activity opens only after
        // the server confirms it.
        RestClient.getRestNormalService().sendNewRanking(params, new Callback<NewRankResponse>() {
            public void success(NewRankResponse r, Response response) {
                sent[0] = true;
            }

            public void failure(RetrofitError error) {
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0];
            }
        });

        final RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the adapter exists and the ranking text has updated to end in 2.
                return activity.rankingadapter != null
                        && ((TextView) activity.findViewById(R.id.ranking)).getText().toString().endsWith("2");
            }
        });
        assertEquals("我的排名: 2", ((TextView) activity.findViewById(R.id.ranking)).getText().toString());
        RankingAdapter adapter = activity.rankingadapter;
        ListView list = (ListView) activity.findViewById(R.id.rankingListView);
        assertEquals(2, adapter.getCount());
        final View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        ImageView medal = (ImageView) first.findViewById(R.id.medal);
        assertEquals(View.VISIBLE, medal.getVisibility());
        // Row 0 carries the gold medal and hides its number, and row 1 carries the silver medal.
        assertEquals(R.drawable.gold_medal, shadowOf(medal.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.num).getVisibility());
        assertEquals("12.0Km", text(first, R.id.priods).getText().toString());
        assertEquals(R.drawable.silver_medal,
                shadowOf(((ImageView) second.findViewById(R.id.medal)).getDrawable()).getCreatedFromResId());
        assertEquals("甲", text(second, R.id.tv_nick_rank_name).getText().toString());
        assertEquals("5.0Km", text(second, R.id.priods).getText().toString());
        // The other account is neither the user nor a known member: its name comes from the server.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "乙".equals(text(first, R.id.tv_nick_rank_name).getText().toString());
            }
        });
        // A row drawn for the next entry before the reply for its last one arrives keeps its name.
        list.setAdapter(null);
        // Detaching the list stops it from redrawing rows, and clearing the cached members forces
        // nicknames to come from the server again.
        GlobalContext.getDaoSession().getTrendMemberDao().deleteAll();
        // The row made for position 0, other, starts a lookup and is then reused for position 1,
        // me. The late reply for other must not overwrite me's name.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The reply for other has arrived once other is cached again. idle then runs any
                // posted view update before the check.
                return PersistUtils.hasTrendMember(other);
            }
        });
        idle();
        assertEquals("甲", text(row, R.id.tv_nick_rank_name).getText().toString());
    }

    @Test
    public void rowsBelowTheThirdShowTheirNumberAndARecycledRowWithoutMileageShowsZero() {
        String me = signIn("13800000001", "secret1", "甲");
        // The signed-in account has ridden for a while without distance: last, at 0 km.
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + me + "\",\"mileage\":0,\"period\":60}");
        String[] ids = new String[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = signUp("1390000000" + i, "secret1", "n" + i);
            befriend(me, ids[i]);
            // The friends get 4000, 3000, 2000 and 1000, so me is fifth at position 4.
            post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + ids[i] + "\",\"mileage\":" + (4 - i) * 1000 + ",\"period\":60}");
        }
        final RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.rankingadapter != null;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.rankingListView);
        View row = activity.rankingadapter.getView(0, null, list);
        // A row first drawn for position 0, with a medal and mileage, is reused for position 4.
        // Every field must be reset: "0Km", the number 5 shown, and the medal hidden.
        row = activity.rankingadapter.getView(4, row, list);
        assertEquals("0Km", text(row, R.id.priods).getText().toString());
        assertEquals("5", text(row, R.id.num).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.num).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.medal).getVisibility());
    }
}
