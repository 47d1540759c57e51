/*
 * Checks the other rows of the settings screen: sound and location switches, the gift-card
 * exchange dialog, cache clearing, feedback, and the about page with its terms link. Every
 * activity goes through open, which keeps its controller in screens so closeScreens can tear each
 * one down after the test. settings opens the settings screen from the intent a caller records.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.user.set.UserFeedBackActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingRowsTest extends PoponTestBase {

    /**
     * Controllers of every screen built in the current test, in the order opened; JUnit makes a
     * new instance per test method, so each test starts with an empty list.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Takes each screen through the rest of its lifecycle, so no activity stays resumed
            // after its test.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> kind, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(kind, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private PoSettingActivity settings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoSettingActivity.start(caller);
        return open(PoSettingActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** Sound is a stored preference; location is sent to the server and kept once it agrees. */
    @Test
    public void soundIsStoredAndLocationSent() throws Exception {
        // The stubbed reply carries allowLoc true; the location arrow and the stored user info
        // change only after this reply is handled, which is why both are awaited.
        api.setResponse("/calvolio_uaas_api/v1/account/upd_profile", "{\"code\":200,\"result\":{\"config\":{\"allowLoc\":true}}}");
        PoSettingActivity screen = settings();
        click(screen.findViewById(R.id.img_arrow_sound));
        // Read with a default of true, a false value proves the sound click stored issilence.
        assertFalse(WDPreferenceUtils.getPrefBoolean("issilence", true));

        click(screen.findViewById(R.id.img_arrow_location));
        Map<String, String> sent = awaitRequests("/calvolio_uaas_api/v1/account/upd_profile", 1).get(0).form();
        assertEquals("true", sent.get("allowLoc"));
        await(() -> screen.findViewById(R.id.img_arrow_location).isSelected());
        await(() -> WDApplication.getInstance().getUserInfo().allowLoc);
        // Puts issilence back to true so the stored preference does not carry into later tests.
        WDPreferenceUtils.setPrefBoolean("issilence", true);
    }

    /** A gift card code of twelve characters is sent; the server's refusal shows in the dialog. */
    @Test
    public void giftCardCodeIsSentAndARefusalShown() throws Exception {
        api.setResponse("/calvolio_uaas_api/v1/exchangecode/exchange", "{\"code\":4001,\"codemsg\":\"Code already used\"}");
        PoSettingActivity screen = settings();
        click(screen.findViewById(R.id.rl_gift_cards));
        EditText code = (EditText) screen.exchangeDialog.getContainerView(R.id.edt_exchange);
        TextView confirm = (TextView) screen.exchangeDialog.getContainerView(R.id.tv_confirm);
        code.setText("ABCD1234");
        // Eight characters leave confirm disabled; twelve enable it, which the click below relies
        // on.
        assertFalse(confirm.isEnabled());
        code.setText("ABCD1234WXYZ");
        click(confirm);

        assertEquals("ABCD1234WXYZ", awaitRequests("/calvolio_uaas_api/v1/exchangecode/exchange", 1).get(0).form().get("code"));
        TextView tip = (TextView) screen.exchangeDialog.getContainerView(R.id.tv_failure_tip);
        await(() -> "Code already used".contentEquals(tip.getText()));
        assertFalse(confirm.isEnabled());
    }

    /** Clearing the cache empties the app's folders and tells how much it freed; feedback opens its screen. */
    @Test
    public void cacheIsClearedAndFeedbackOpens() throws Exception {
        // A 2048-byte file is planted in the picture folder so clearing has something to delete;
        // mkdirs covers a sandbox where the folder does not exist yet.
        File picture = new File(WDFileContants.FilePathPic, "cached.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[2048]);
        PoSettingActivity screen = settings();
        click(screen.findViewById(R.id.rl_clear));
        // Clearing is given one second of virtual time on the main looper before the file and the
        // toast are checked. The toast ends with the success text after the freed amount, so only
        // its end is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(picture.exists());
        assertTrue(latestToast().endsWith(screen.getString(R.string.po_clear_cache_sucess)));

        click(screen.findViewById(R.id.rl_feedback));
        assertEquals(UserFeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** About shows the version and opens the terms of service as a web page. */
    @Test
    public void aboutOpensTheTerms() {
        PoSettingActivity screen = settings();
        click(screen.findViewById(R.id.rl_about));
        // Built from the intent the about row recorded, and through open so it is torn down as
        // well.
        PoAboutActivity about = open(PoAboutActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("(v "));

        click(about.findViewById(R.id.tv_terms_service));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(PoWebViewActivity.class.getName(), page.getComponent().getClassName());
        // type_privite and a one-item url array holding type_items are the extras the web screen
        // receives for the terms page.
        assertEquals("type_privite", page.getStringExtra("wd_extra_h5_type"));
        assertArrayEquals(new String[]{"type_items"}, page.getStringArrayExtra("wd_extra_url"));
    }
}
