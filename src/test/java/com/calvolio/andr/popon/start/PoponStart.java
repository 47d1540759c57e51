package com.calvolio.andr.popon.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.popon.app.WDApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README and START.txt): starts the API server stand-in on 127.0.0.1 answering from a
 * folder of JSON files, then opens the app as Android does (WDApp, then the manifest's launcher
 * activity) under Robolectric and prints the visible texts of each screen that opens. Options:
 * -Dpopon.answers=DIR (default stubs/answers), -Dpopon.user=FILE (a signed-in user stored by an
 * earlier run; the privacy terms count as agreed then).
 */
public class PoponStart {

    public static void main(String[] args) {
        // the run is no test: what went wrong is printed, not asserted
        for (Failure failure : JUnitCore.runClasses(Launch.class).getFailures()) {
            System.out.println("start stopped: " + failure.getException());
        }
        // Exits with status 0 whether or not the run failed, and ends the process even if threads
        // started by the app or the server are still running.
        System.exit(0);
    }

    /** The app as installed, with the stored user of an earlier run when one is given. */
    public static class StartApp extends WDApp {
        @Override
        public void onCreate() {
            // Without popon.user nothing is written, and the app starts with no stored user.
            String userFile = System.getProperty("popon.user");
            if (userFile != null) {
                try {
                    String user = new String(Files.readAllBytes(new File(userFile).toPath()), StandardCharsets.UTF_8);
                    // Both values are written with commit, which writes synchronously, before
                    // super.onCreate, so the app already finds them when it starts up.
                    getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit()
                            .putString("wd_user_info_63", user).commit();
                    android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("wd_privacy", false).commit();
                } catch (Exception e) {
                    // A missing or unreadable file stops the app from being created; JUnit reports
                    // that as a failure of Launch, which main then prints.
                    throw new IllegalStateException(e);
                }
            }
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = StartApp.class)
    public static class Launch {
        private static ApiServer api;

        /** Started inside Robolectric's sandbox, before the app is made, as the tests do. */
        @BeforeClass
        public static void startApi() throws Exception {
            api = new ApiServer();
            api.setAnswersDir(new File(System.getProperty("popon.answers", "stubs/answers")));
            System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
        }

        @AfterClass
        public static void stopApi() throws Exception {
            api.shutdown();
        }

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // the splash asks for storage and phone access: allowed, as a user does
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Resolves the launcher activity from the manifest the way a home screen would,
            // instead of naming a class; the first match is used.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                System.out.println("no launcher activity in the manifest");
                return;
            }
            Intent next = launch.setClassName(app, found.get(0).activityInfo.name);
            Activity previous = null;
            // The walk stops when no screen is started, when an intent has no component, or after
            // six screens, so a loop between screens cannot run forever.
            for (int screen = 0; next != null && next.getComponent() != null && screen < 6; screen++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // the splash moves on after its 1.2 s delay; answers come on OkHttp's threads
                for (int i = 0; i < 30; i++) {
                    // Each of the 30 rounds advances the main looper's clock by 100 ms and sleeps
                    // 20 ms of real time. That runs 3 s of posted work, well past the 1.2 s delay,
                    // and gives network threads about 0.6 s to answer.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                System.out.println("== " + type.getSimpleName());
                print(activity.getWindow().getDecorView());
                next = shadowOf(activity).getNextStartedActivity();
                // When this screen started nothing, the screen before it is checked too, since the
                // next screen may be launched from there after this one opened.
                if (next == null && previous != null) {
                    next = shadowOf(previous).getNextStartedActivity();
                }
                if (next == null) {
                    // a first run asks to agree to the privacy terms: agree, as a new user does
                    View agree = activity.findViewById(app.getResources().getIdentifier("tv_yes", "id", app.getPackageName()));
                    if (agree != null && agree.isShown()) {
                        System.out.println("(tap \"" + ((TextView) agree).getText() + "\")");
                        agree.performClick();
                        // Two seconds of looper time let the work that follows the click run
                        // before the started activity is read.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                        next = shadowOf(activity).getNextStartedActivity();
                    }
                }
                previous = activity;
            }
        }

        /**
         * Prints depth first, in child order. isShown is false when the view or any ancestor is
         * hidden, so a hidden branch is skipped whole. Buttons and edit fields extend TextView, so
         * their texts are printed too.
         */
        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Blank and whitespace-only texts are dropped; the rest are printed trimmed and
                // indented by two spaces.
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println("  " + text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
