/*
 * Drives the launcher flow under Robolectric. openSplash stubs the two config requests the splash
 * makes, grants its permissions, builds the splash and idles the main looper until the splash
 * starts a next screen. The first test runs with an application that stores no user and expects
 * the privacy dialog; agreeing there starts the login choice and stores the privacy flag as false.
 * The second test runs under StoredUserApp, which writes a user and an agreed flag before the
 * app's own startup, and expects the main screen instead.
 */
package com.calvolio.andr.popon.activity.accsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.UserLoginSelectActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.app.WDApp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app opened from the launcher: the splash, then the privacy terms and the login choice. */
@Config(application = AppStartTest.NewApp.class)
public class AppStartTest extends PoponTestBase {

    /** The app just installed: no user stored. */
    public static class NewApp extends WDApp {
    }

    /** Opens the launcher's splash, the storage and phone access allowed, and returns what it opens. */
    static Intent openSplash() throws Exception {
        // Both stubbed responses succeed with an empty result list.
        api.setResponse("/calvolio_uaas_api/v1/common/client/configs", "{\"success\":true,\"code\":200,\"result\":[]}");
        api.setResponse("/calvolio_uaas_api/v1/common/versionInfo", "{\"success\":true,\"code\":200,\"result\":[]}");
        // Granted before the activity is built, so the splash holds both permissions from its
        // first lifecycle call on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(AccSplashsActivity.class).setup().get();
        // Each poll advances the main looper by 200 ms so that delayed splash work gets to run.
        // peek leaves the intent in place for the get below, which consumes it.
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForThePrivacyTermsThenOffersTheLoginChoice() throws Exception {
        Intent next = openSplash();
        assertEquals(PoPrivacyDialogActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = Robolectric.buildActivity(PoPrivacyDialogActivity.class, next).setup().get();
        click(privacy.findViewById(R.id.tv_yes));

        assertEquals(UserLoginSelectActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        // Because the default passed here is true, this passes only if tapping yes stored
        // wd_privacy as false.
        assertFalse(WDPreferenceUtils.getPrefBoolean("wd_privacy", true));
    }

    /** A user stored by an earlier run, the terms agreed, goes on to the main screen. */
    @Config(application = StoredUserApp.class)
    @Test
    public void storedUserGoesOnToTheMainScreen() throws Exception {
        Intent next = openSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    public static class StoredUserApp extends WDApp {
        @Override
        public void onCreate() {
            // The user and the agreed terms are written before super.onCreate, so they are in
            // place when the app starts up. commit, unlike apply, writes synchronously.
            getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit()
                    .putString("wd_user_info_63", "{\"userId\":\"u1\",\"accessToken\":\"at1\",\"curUserIdentity\":1,"
                            + "\"nativeLanguage\":{\"id\":\"zh\"},\"learningLanguage\":{\"id\":\"en\"},\"learningGoals\":[{\"id\":\"g1\"}]}")
                    .commit();
            android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("wd_privacy", false).commit();
            super.onCreate();
        }
    }
}
