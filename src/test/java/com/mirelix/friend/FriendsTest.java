package com.mirelix.friend;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.mirelix.AppTest;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.easemob.chat.EMChatManager;

import org.junit.Before;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;


/** Shared steps of the friend tests: a fix near Tiananmen, users switched. */
public abstract class FriendsTest extends AppTest {
    static final String AVATAR = "http://127.0.0.1:" + PORT + "/files/none";

    @Before
    public void freshFix() {
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        fix(39.91, 116.40, 0f);
        // the in-memory chat service outlives a test: drop the chats of the accounts tests reuse
        for (String id : new String[] {"1", "2", "3", "a"}) {
            EMChatManager.getInstance().login(id, "", null);
            EMChatManager.getInstance().deleteAllConversation();
        }
    }

    /** Starts the location clients again with no fix known, as on a first launch or with location off. */
    static void noFix() {
        LocationController.destroyLocationClient();
        shadowOf((LocationManager) GlobalContext.getGlobalContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        LocationController.initLocationController();
    }

    /** Makes the registered account the signed-in user as the login screen would, its contact "with" synced. */
    static void switchTo(String mobile, String password, final String with) {
        Account acc = logIn(mobile, password, AVATAR);
        EMChatManager.getInstance().login(acc.mImId, password, null);
        FriendHelper.getInstance().syncFromServer();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return FriendHelper.getInstance().getContactUser(with) != null;
            }
        });
        FriendHelper.getInstance().getContactUser(with).setAvatar(AVATAR);
    }

    /** 阿甲 and 阿乙 are friends, 阿甲 signed in with 阿乙 synced; answers their ids. */
    static String[] friends() {
        String a = signUp("13800000001", "pw1", "阿甲");
        String b = signUp("13800000002", "pw2", "阿乙");
        befriend(a, b);
        switchTo("13800000001", "pw1", b);
        return new String[] {a, b};
    }

    static Intent chatIntent(String with) {
        return new Intent(GlobalContext.getGlobalContext(), com.mirelix.friend.ui.activity.ChatActivity.class)
                .putExtra("chatUserId", with).putExtra("chatType", 1);
    }
}
