/*
 * Tests the profile editor MyProfileActivity: saving a nickname or a picked avatar sends it to the
 * server, stores it locally, posts an UpdateProfileEvent and updates the me tab, while a blank
 * nickname is refused. Each test signs in, registers a Catcher on the default EventBus and opens
 * the activity. The save helper fills in the nickname, clicks save, waits for the event and then
 * fetches the account from the server, so what it returns is what the server really stored.
 */
package com.mirelix.tboard.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.event.UpdateProfileEvent;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileActivityTest extends AppTest {
    /**
     * Keeps the last UpdateProfileEvent; EventBus delivers to registered objects through the
     * method named onEvent.
     */
    public static class Catcher {
        public UpdateProfileEvent event;

        public void onEvent(UpdateProfileEvent e) {
            event = e;
        }
    }

    private final Catcher catcher = new Catcher();
    private String id;
    private MyProfileActivity activity;

    @Before
    public void open() {
        EventBus.getDefault().register(catcher);
        id = signIn("13800000001", "secret1", "甲");
        activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    @After
    public void close() {
        // Unregistering stops this test's catcher from receiving events posted by later tests on
        // the shared default bus.
        EventBus.getDefault().unregister(catcher);
    }

    private String save(String nickname) {
        ((EditText) activity.findViewById(R.id.profile_nickname)).setText(nickname);
        activity.findViewById(R.id.profile_save).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return catcher.event != null;
            }
        });
        // The obtain call returns the account as the server now holds it.
        return post("/usermgmt/v1/accounts/obtain", "{\"accountId\":\"" + id + "\"}");
    }

    @Test
    public void aNicknameChangeReachesTheServerAndIsPostedAndTheMeTabShowsIt() {
        ActivityController<FragmentActivity> meTab = Robolectric.buildActivity(FragmentActivity.class).setup();
        meTab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Pausing the me tab stands for the profile screen covering it, so the new name must
        // appear once the tab resumes.
        meTab.pause(); // the profile screen is over it
        assertEquals("甲", ((EditText) activity.findViewById(R.id.profile_nickname)).getText().toString());
        String account = save("乙");
        meTab.resume();
        assertEquals("乙", ((TextView) meTab.get().findViewById(R.id.nickname)).getText().toString());
        assertTrue(account.contains("\"nickName\":\"乙\""));
        assertEquals("乙", catcher.event.nickName);
        // No avatar was picked, so the event carries no image.
        assertNull(catcher.event.headImg);
        assertEquals("乙", AccountUtils.getNickName());
        assertEquals("乙", PersistUtils.findPersonBean().person.getName());
        // A successful save closes the profile screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedAvatarIsUploadedStoredAndPosted() {
        activity.findViewById(R.id.profile_avatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 400×300 PNG is served from a content URI so the picked image can be decoded and
        // uploaded.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        String account = save("甲");
        assertNotNull(catcher.event.headImg);
        // With (?s) the dots span line breaks and the greedy prefix keeps the value of the last
        // avatar field; if there is no such field the whole response is kept and the http check
        // fails.
        String avatar = account.replaceAll("(?s).*\"avatar\":\"([^\"]+)\".*", "$1");
        assertTrue(avatar.startsWith("http"));
        assertEquals(avatar, AccountUtils.getAvatar());
        assertEquals(avatar, PersistUtils.findPersonBean().person.getAvatarUrl());
        // The stored photo and the event's image are the same bytes, compared here by length.
        assertEquals(catcher.event.headImg.length, PersistUtils.findPersonBean().person.getPhoto().length);
    }

    @Test
    public void anEmptyNicknameShowsTheFieldErrorAndSendsNothing() {
        EditText nickname = (EditText) activity.findViewById(R.id.profile_nickname);
        // A nickname of only spaces counts as empty: the field shows an error, the screen stays
        // open and the server keeps the old name.
        nickname.setText("  ");
        activity.findViewById(R.id.profile_save).performClick();
        idle();
        assertNotNull(nickname.getError());
        assertFalse(activity.isFinishing());
        assertTrue(post("/usermgmt/v1/accounts/obtain", "{\"accountId\":\"" + id + "\"}").contains("\"nickName\":\"甲\""));
    }
}
