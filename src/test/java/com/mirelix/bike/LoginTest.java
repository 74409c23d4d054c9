/*
 * Drives the login flow through its real screens against the REST server. The tests cover the
 * launcher routing to login, a password login that stores the account and opens MainActivity,
 * field checks and a refused password, wiping another user's data on an account switch,
 * third-party login through identities set on UMServiceFactory, and logout returning to login. The
 * login helper only types and clicks. The request is asynchronous, so each test then waits with
 * awaitStarted or await before it checks storage or toasts.
 */
package com.mirelix.bike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mirelix.AppTest;
import com.mirelix.bike.event.LogoutEvent;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.ui.activity.LauncherActivity;
import com.mirelix.bike.ui.activity.LoginActivity;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.ui.activity.MainActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /** Starts the login screen, types the fields and taps login. */
    static LoginActivity login(String mobile, String password) {
        // setup() runs create, start and resume, so the fields and the button exist before they
        // are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_et_pwd)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void launcherWithoutStoredLoginShowsTheLoginFields() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // With no account stored, the launcher's next activity is the login screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login_et_mobile));
        assertNotNull(login.findViewById(R.id.login_et_pwd));
    }

    @Test
    public void loginStoresTheAccountAndOpensHome() {
        String id = signUp("13800000001", "secret1", "ann");
        LoginActivity activity = login("13800000001", "secret1");
        // awaitStarted polls until the login answer has been handled and the screen has started
        // the next activity.
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals(id, LocalStorage.getAccountId());
        assertEquals("ann", PersistUtils.findPersonBean().person.getName());
        assertTrue(activity.isFinishing());
        // a release build writes no request body, with its password, to the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret1"));
        }
    }

    @Test
    public void rejectedInputShowsTheFieldErrorAndWrongPasswordStays() {
        // A seven-digit mobile is refused on the spot with a field error.
        LoginActivity activity = login("1380000", "secret1");
        assertNotNull(((EditText) activity.findViewById(R.id.login_et_mobile)).getError());
        // A three-character password is refused the same way, and neither case starts an activity.
        activity = login("13800000001", "123");
        assertNotNull(((EditText) activity.findViewById(R.id.login_et_pwd)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());

        signUp("13800000001", "secret1", "ann");
        // A valid but wrong password does reach the server, so the toast appears only after the
        // answer is processed on the main looper.
        final LoginActivity wrong = login("13800000001", "secret2");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("登录失败, 请重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void switchingAccountsWipesThePreviousUsersData() {
        signUp("13800000001", "secret1", "ann");
        signUp("13800000002", "secret2", "bob");
        awaitStarted(login("13800000001", "secret1"));
        // Stores an extra member under id 999 while ann is signed in; the login as bob must remove
        // it.
        Account other = new Account();
        other.mAccountId = "999";
        other.mNickName = "someone";
        PersistUtils.saveTrendMember(other);
        awaitStarted(login("13800000002", "secret2"));
        assertNull(PersistUtils.getTrendMember("999"));
        // Only the new user's own member remains, read back by the stored account id.
        TrendMember self = PersistUtils.getTrendMember(LocalStorage.getAccountId());
        assertEquals("bob", self.getNickname());
    }

    @Test
    public void qqAndWeixinLoginSignInThroughTheGivenIdentity() {
        Bundle auth = new Bundle();
        auth.putString("uid", "qq-42");
        auth.putString("access_token", "tok");
        Map<String, Object> profile = new HashMap<String, Object>();
        profile.put("gender", "1");
        profile.put("profile_image_url", "http://127.0.0.1:18089/files/none");
        profile.put("screen_name", "qq rider");
        // The auth bundle supplies the uid and the access token, and the profile supplies gender,
        // avatar link and screen name. The login must carry the screen name into the person and
        // the token into the credential.
        UMServiceFactory.setIdentity(SHARE_MEDIA.QQ, auth, profile);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_qq).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals("qq rider", PersistUtils.findPersonBean().person.getName());
        assertEquals("tok", PersistUtils.findPersonBean().credential.getToken());

        // With null auth and profile, only idle is used, so the toast and the missing next
        // activity must appear without a server round trip.
        UMServiceFactory.setIdentity(SHARE_MEDIA.WEIXIN, null, null);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_weixin).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // the server turns down an identity without a uid: the spinner goes and the user is told
        auth.remove("uid");
        UMServiceFactory.setIdentity(SHARE_MEDIA.QQ, auth, profile);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_qq).performClick();
        // Waits for the failure text itself, because the toast from the previous case is already
        // the latest one.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "登录失败, 请重试！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutOpensTheLoginScreenWithTheStoredMobile() {
        signUp("13800000001", "secret1", "ann");
        awaitStarted(login("13800000001", "secret1"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        EventBus.getDefault().post(new LogoutEvent());
        // The test runs on the main thread, so MainActivity handles the event inside post and the
        // intent is already queued.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen is built from the logout intent and must prefill the mobile stored for
        // the last user.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_et_mobile)).getText().toString());
        home.destroy();
        // Destroying the home screen must clear the instance that MainActivity keeps in a static.
        assertNull(MainActivity.getInstance());
    }
}
