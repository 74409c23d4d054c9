/*
 * Checks registration through the real screen. fill types a mobile, a password and a fixed
 * nickname, then taps register. Each test then checks the outcome on the screen and by logging in
 * on the server directly.
 */
package com.mirelix.bike;

import android.widget.EditText;

import com.mirelix.AppTest;
import com.mirelix.bike.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTest {
    private RegisterActivity fill(String mobile, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.register_et_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.register_et_nickname)).setText("rider");
        activity.findViewById(R.id.register_button).performClick();
        return activity;
    }

    @Test
    public void registersAnAccountThatTheServerKnows() {
        final RegisterActivity activity = fill("13800138000", "secret1");
        // The screen finishes only after the server answers, so waiting on isFinishing makes the
        // server check come after registration.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // errorCode "0" in the login answer shows that the account exists with this password.
        assertTrue(post("/usermgmt/v1/accounts/login", "{\"mobile\":\"13800138000\",\"password\":\"secret1\"}")
                .contains("\"errorCode\":\"0\""));
    }

    @Test
    public void invalidMobileShowsTheFieldErrorAndSendsNothing() {
        RegisterActivity activity = fill("12345", "secret1");
        // A five-digit mobile fails the local check; idle runs the queued work first, so the
        // assertions see the settled screen.
        idle();
        assertNotNull(((EditText) activity.findViewById(R.id.register_et_mobile)).getError());
        assertFalse(activity.isFinishing());
        // The login answer for that mobile must carry 1002 rather than success, which shows that
        // nothing was registered.
        assertTrue(post("/usermgmt/v1/accounts/login", "{\"mobile\":\"12345\",\"password\":\"secret1\"}")
                .contains("1002"));
    }
}
