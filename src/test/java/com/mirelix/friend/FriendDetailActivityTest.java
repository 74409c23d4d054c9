/*
 * Robolectric tests of a friend's profile page and the friend list. They cover profile figures the
 * server computes, placeholders for an account the server does not know, sending and accepting a
 * friend request, and the AccountUtils helpers that label friends and fetch their data. profile()
 * opens FriendDetailActivity for an ACCOUNT_ID extra; its fields fill asynchronously, so most
 * checks poll with await before asserting. Server state is seeded with post before the viewer
 * signs in, so the page reads data it did not create.
 */
package com.mirelix.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.friend.event.AcceptFriendEvent;
import com.mirelix.friend.ui.activity.ChatActivity;
import com.mirelix.friend.ui.activity.FriendDetailActivity;
import com.mirelix.friend.ui.activity.FriendMyActivity;
import com.mirelix.friend.ui.adapter.RtFriendResAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FriendDetailActivityTest extends FriendsTest {

    /**
     * Builds and fully starts the page; the loads it triggers finish later.
     */
    private static FriendDetailActivity profile(String accountId) {
        Intent intent = new Intent(GlobalContext.getGlobalContext(), FriendDetailActivity.class).putExtra("ACCOUNT_ID", accountId);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    private static String text(FriendDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsMileagePlaceAndPosts() {
        String b = signUp("13800000002", "pw2", "骑手乙");
        // 12345 m over 5400000 ms, which is 90 min and shown below as 1 h 30 min.
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + b + "\",\"mileage\":12345,\"period\":5400000}");
        // The page resolves these coordinates to the district text asserted below.
        post("/usermgmt/v1/accounts/updategeo", "{\"accountId\":\"" + b + "\",\"location\":{\"latitude\":\"39.9163\",\"longitude\":\"116.3971\"}}");
        post("/roadtrust/v1/resources/upload", "{\"accountId\":\"" + b + "\",\"title\":\"长安街畅通\"}");
        signIn("13800000001", "pw1", "阿甲");
        final FriendDetailActivity detail = profile(b);
        // The three loads are independent, so the test waits for mileage, place and the single
        // post together.
        await(new Callable<Boolean>() {
            public Boolean call() {
                SuperRecyclerView posts = (SuperRecyclerView) detail.findViewById(R.id.resource_list);
                // 12345 / 1000 = 12.345, shown as 12.35 km.
                return text(detail, R.id.mileage).equals("12.35 km") && text(detail, R.id.location).length() > 0
                        && posts.getRecyclerView().getAdapter() != null && posts.getRecyclerView().getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("骑手乙", text(detail, R.id.nickname));
        assertEquals("1 h 30 min", text(detail, R.id.drive));
        assertEquals("北京市东城区", text(detail, R.id.location));
    }

    /** An author the server doesn't know: the header keeps its placeholders, a recycled post row its default head. */
    @Test
    public void unknownAuthorShowsPlaceholders() throws Exception {
        signIn("13800000001", "pw1", "阿甲");
        // No account 999 exists, so its fetch is answered with an error.
        FriendDetailActivity detail = profile("999");
        Thread.sleep(1000); // the server's error answer comes back meanwhile
        idle();
        // The nickname stays empty, keeping the placeholder.
        assertEquals("", text(detail, R.id.nickname));
        // A bare post with only the author id and a zero date, bound to a freshly created row.
        RtResource post = new RtResource();
        post.accountId = "999";
        post.createDate = 0L;
        RtFriendResAdapter adapter = new RtFriendResAdapter(new ArrayList<>(Collections.singletonList(post)), null);
        RtFriendResAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(detail), 0);
        ImageView avatar = (ImageView) row.itemView.findViewById(R.id.avatar);
        avatar.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // the row's previous author
        adapter.onBindViewHolder(row, 0);
        // Binding an unknown author must reset the avatar to default_head, replacing the bitmap
        // the row held before.
        assertEquals(R.drawable.default_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addFriendReachesTheServerAndAcceptanceSwitchesTheButtons() {
        final String b = signUp("13800000002", "pw2", "骑手乙");
        final String a = signIn("13800000001", "pw1", "阿甲");
        final FriendDetailActivity detail = profile(b);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.nickname).equals("骑手乙");
            }
        });
        // Before they are friends, the add button is visible and messaging is disabled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_message_disable).getVisibility());
        detail.findViewById(R.id.btn_add_friend).performClick();
        // The toast appears on click, before the server has answered.
        assertEquals("添加好友请求已发送", ShadowToast.getTextOfLatestToast());
        // b sees the request: accepting it only works when it reached the server
        await(new Callable<Boolean>() {
            public Boolean call() {
                // post returns the response body, and errorCode 0 means accepted, so repeated
                // tries wait until the request is stored.
                return post("/usermgmt/v1/friends/accept", "{\"accountId\":\"" + b + "\",\"contactId\":\"" + a + "\"}")
                        .contains("\"errorCode\":\"0\"");
            }
        });
        // The acceptance is posted on EventBus by hand with b as sender, which switches the
        // buttons.
        AcceptFriendEvent accepted = new AcceptFriendEvent();
        accepted.fromUserId = b;
        EventBus.getDefault().post(accepted);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_added_friend).getVisibility());
        // Messaging is now enabled and opens a chat whose chatUserId is b.
        detail.findViewById(R.id.btn_message_enable).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b, chat.getStringExtra("chatUserId"));
    }

    @Test
    public void friendListShowsSyncedFriendsAndOpensTheirProfile() {
        String b = signUp("13800000002", "pw2", "骑手乙");
        String a = signIn("13800000001", "pw1", "阿甲");
        befriend(a, b);
        FriendMyActivity my = Robolectric.buildActivity(FriendMyActivity.class).setup().get();
        // The list is the first child of the container frame.
        final ListView list = (ListView) ((android.view.ViewGroup) my.findViewById(R.id.friend_my_frame_container)).getChildAt(0);
        // Friends are synced asynchronously, so the test waits for exactly one row.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Each row renders as the friend's nickname through toString.
        assertEquals("骑手乙", list.getAdapter().getItem(0).toString());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b, next.getStringExtra("ACCOUNT_ID"));

        // a friend without a nick is labelled by the mobile
        Account noNick = new Account();
        noNick.mAccountId = "9";
        noNick.mMobile = "13800000009";
        AccountUtils.saveFriend(noNick);
        TextView label = new TextView(my);
        // With no nick stored, the label falls back to the mobile number it was looked up by.
        AccountUtils.SetFriendHeaderNick("13800000009", new ImageView(my), label, my);
        assertEquals("13800000009", label.getText().toString());

        // the server knows no account 999: the fetch reports a failure, not a missing account
        final Account[] fetched = {noNick};
        // fetched starts as noNick, a marker value, so the wait ends on either callback. failed
        // stores a new non-null Account, while success could store null for a missing account,
        // which assertNotNull rules out.
        AccountUtils.asyncFetchFriendInfo("999", new AccountUtils.AsyncFetchFriendInfoListener() {
            public void success(Account account) {
                fetched[0] = account;
            }

            public void failed() {
                fetched[0] = new Account();
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fetched[0] != noNick;
            }
        });
        assertNotNull(fetched[0]);
    }
}
