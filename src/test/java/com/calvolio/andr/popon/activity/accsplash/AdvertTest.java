/*
 * Tests the splash's advert path. The server's client configs name an English advert picture
 * served by the same server, and the splash, once its 1.2 s pass, starts the advert screen with
 * it. The advert counts down from three seconds, then goes on to the login choice when skipped or
 * to the main screen when a user is stored. openAdvert sets the responses, waits for the configs
 * to load and returns the built advert screen to each test.
 */
package com.calvolio.andr.popon.activity.accsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.UserLoginSelectActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.app.WDApp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The splash shows the advert the server's settings name, then goes on after it. */
@Config(application = AdvertTest.AgreedApp.class)
public class AdvertTest extends PoponTestBase {

    /** No user stored; the privacy terms were agreed in an earlier run. */
    public static class AgreedApp extends WDApp {
        @Override
        public void onCreate() {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("wd_privacy", false).commit();
            super.onCreate();
        }
    }

    /** Opens the splash with an English advert in the settings and returns the advert screen it opens. */
    private static ActivityController<PoAccAdvertActivity> openAdvert() throws Exception {
        // The config entry's id names the field that the configs object exposes after loading, and
        // the polling loop below watches that field.
        api.setResponse("/calvolio_uaas_api/v1/common/client/configs", "{\"success\":true,\"code\":200,\"result\":"
                + "[{\"id\":\"popon_android_loading_page_en_ad\",\"value\":\"" + api.baseUrl() + "/ad/en.png\"}]}");
        api.setResponse("/calvolio_uaas_api/v1/common/versionInfo", "{\"success\":true,\"code\":200,\"result\":[]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<AccSplashsActivity> splash = Robolectric.buildActivity(AccSplashsActivity.class).setup();
        // the settings arrive within the splash's 1.2 s
        long end = System.currentTimeMillis() + 10000;
        // Real time is used because the configs answer arrives on another thread; the poll is
        // capped at ten seconds, after which the intent check below fails.
        while (WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_en_ad == null
                && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // Moves the main looper's clock past the splash's 1.2 s delay so its next screen is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.destroy();
        assertEquals(PoAccAdvertActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PoAccAdvertActivity.class, next).setup();
    }

    @Test
    public void advertCountsDownAndSkipGoesToTheLoginChoice() throws Exception {
        ActivityController<PoAccAdvertActivity> advert = openAdvert();
        Activity screen = advert.get();
        TextView skip = screen.findViewById(R.id.tv_time);
        // The countdown shows three seconds when the screen opens.
        assertEquals("Skip 3s", skip.getText().toString());
        // the advert named in the settings is the picture it loads
        Object load = screen.findViewById(R.id.img_bg).getTag();
        // The view's tag holds the image loader's request, and its model field is the URL being
        // loaded.
        assertEquals(api.baseUrl() + "/ad/en.png", ReflectionHelpers.getField(load, "model"));

        click(skip);
        assertEquals(UserLoginSelectActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        advert.destroy();
    }

    /** A stored user waits out the countdown and goes on to the main screen, his details asked for anew. */
    @Config(application = AppStartTest.StoredUserApp.class)
    @Test
    public void storedUserGoesOnToTheMainScreenWhenTheCountdownEnds() throws Exception {
        ActivityController<PoAccAdvertActivity> advert = openAdvert();
        Activity screen = advert.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds into a three-second countdown, the label reads 1s.
        assertEquals("Skip 1s", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        // One more second ends the countdown, and the stored user is taken to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The detail request is sent with the stored user's id, u1, as targetUserId.
        assertEquals("u1", awaitRequests("/calvolio_clan2c_api/v1/user/detail", 1).get(0).form().get("targetUserId"));
        advert.destroy();
    }
}
