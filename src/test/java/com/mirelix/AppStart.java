/*
 * Runs one Robolectric test that starts the launcher, follows the activity it opens, and prints
 * the visible text views of that screen as a flat list. Screen inherits a REST server started
 * around the run from AppTest. main turns off preinstrumented jars before the run, prints each
 * failure's trace and exits 0 only when the run succeeded.
 */
package com.mirelix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelix.bike.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app's launcher under Robolectric with the REST stand-in
 * running and prints what the first screen shows.
 */
public class AppStart {
    public static void main(String[] args) {
        // Set before runClasses so Robolectric already sees it when it sets up the environment for
        // Screen.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Screen extends AppTest {
        @Test
        public void start() {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The launcher only forwards, so the screen shown is the activity it asks to start,
            // built here with that same intent.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            Activity first = Robolectric.buildActivity(classOf(next), next).setup().get();
            System.out.println("First screen: " + first.getClass().getSimpleName());
            print(first.getWindow().getDecorView(), "  ");
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // Loads the target class named in the intent's component so Robolectric can build
                // it.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view, String indent) {
            // An invisible view hides its whole subtree, so nothing below it is printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String kind = view instanceof EditText ? "field" : view instanceof android.widget.Button ? "button" : "text";
                // An empty text falls back to the hint in parentheses, so an empty input field
                // prints its hint.
                String shown = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
                System.out.println(indent + kind + ": " + shown);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Children keep the same indent, so the output is one flat list in tree order.
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
