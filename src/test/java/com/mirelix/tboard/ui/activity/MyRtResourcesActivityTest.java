/*
 * Checks that "my posts" lists only the signed-in account's posts. First both accounts' posts are
 * pulled into the local cache. Then the activity is opened, and the test waits for a list of one
 * and binds that row to read its title.
 */
package com.mirelix.tboard.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.roadtrust.helper.RtResourceNetworkHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MyRtResourcesActivityTest extends AppTest {
    @Test
    public void listsOnlyTheSignedInAccountsReportsThoughOthersAreCached() {
        String other = signUp("13800000002", "secret2", "乙");
        post("/roadtrust/v1/resources/upload", "{\"accountId\":\"" + other + "\",\"title\":\"others\"}");
        // other's post is made before me signs in, so the cache holds a post by someone else.
        String me = signIn("13800000001", "secret1", "甲");
        post("/roadtrust/v1/resources/upload", "{\"accountId\":\"" + me + "\",\"title\":\"mine\"}");
        // The discovery list has cached both reports locally.
        RtResourceNetworkHelper.getInstance().refreshResourceList();
        // Waiting until both posts are cached means the single row comes from filtering, not from
        // a cache that lacks the other post.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalContext.getDaoSession().getRtResourceEntityDao().count() == 2;
            }
        });

        final MyRtResourcesActivity activity = Robolectric.buildActivity(MyRtResourcesActivity.class).setup().get();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_my_trends);
        final SuperRecyclerView view = (SuperRecyclerView) list.getView().findViewById(R.id.resource_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getItemCount() == 1;
            }
        });
        RecyclerView.Adapter adapter = view.getAdapter();
        // The row is created and bound by hand with a plain parent, so no layout pass is needed.
        // View type 0 is used for position 0.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("mine", ((TextView) row.itemView.findViewById(R.id.item_content)).getText().toString());
    }
}
