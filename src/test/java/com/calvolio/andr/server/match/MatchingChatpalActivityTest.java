/*
 * Covers the random-match screen reached by the route /server/matchnew. On start it loads level
 * and region tags and the user's coupons, then shows the default level as display(unitPrice). Its
 * match button posts an order whose level, duration and district come from those tags and from the
 * user's picks. A successful order opens the match connect screen for a result, while a refused
 * one leads to a top-up dialog or a toast. Each test registers its answers before opening the
 * screen, because loading begins during setup.
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.connect.ServerConnectMatchAActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test opens the screen through openFromRoute and waits for the level label before acting,
 * so the tag answer has already been applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class MatchingChatpalActivityTest extends ServerTestSupport {

    private static final String TAGS = "calvolio_serveprovider2c_api/v1/provider/earth/card/tag";
    private static final String COUPONS = "calvolio_uaas_api/v1/user/wallet/coupon/userlist";
    private static final String PLACE_ORDER = "calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder";

    /**
     * Three levels, with L2 marked as default: the screen shows it as "Tutor(20)" and sends L2.
     * retrieveMatching 600 is what reaches the order as duration "600".
     */
    private static final String TAGS_JSON = "{\"code\":200,\"result\":{\"retrieveMatching\":600,"
            + "\"wantedLevel\":["
            + "{\"defaulted\":false,\"serviceLevels\":\"L1\",\"unitPrice\":\"10\",\"serverLevel\":{\"id\":\"L1\",\"display\":\"Talker\"}},"
            + "{\"defaulted\":true,\"serviceLevels\":\"L2\",\"unitPrice\":\"20\",\"serverLevel\":{\"id\":\"L2\",\"display\":\"Tutor\"}},"
            + "{\"defaulted\":false,\"serviceLevels\":\"L3\",\"unitPrice\":\"30\",\"serverLevel\":{\"id\":\"L3\",\"display\":\"Teacher\"}}]}}";

    /**
     * Routes to the screen, checks that the route resolves to MatchingChatpalActivity, builds it
     * from the captured intent and returns it ready for clicks.
     */
    private MatchingChatpalActivity openFromRoute() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/server/matchnew").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchingChatpalActivity.class.getName(), started.getComponent().getClassName());
        MatchingChatpalActivity activity = Robolectric.buildActivity(MatchingChatpalActivity.class, started).setup().get();
        // Takes the first activity started for a result during setup, if any, off the queue. Later
        // peeks then see only the one started by a match.
        shadowOf(activity).getNextStartedActivityForResult();
        return activity;
    }

    @Test
    public void matchNowPlacesARandomOrderAtTheDefaultLevelAndOpensTheConnectScreen() throws Exception {
        api.setResponse(TAGS, TAGS_JSON);
        // Two coupons in the list yield the label "2 coupons".
        api.setResponse(COUPONS, "{\"code\":200,\"result\":[{\"id\":\"c1\",\"amount\":\"5\"},{\"id\":\"c2\",\"amount\":\"8\"}]}");
        // validTime 0 still leads to the connect screen being started with the order id.
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"validTime\":0,\"order\":{\"id\":\"o1\",\"buType\":\"1\",\"mode\":\"1\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();

        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "2 coupons".contentEquals(((TextView) activity.findViewById(R.id.tv_coupon_now)).getText()));
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));
        // With no area in the tag answer, the region stays on "Any".
        assertEquals("Any", ((TextView) activity.findViewById(R.id.tv_region_now)).getText().toString());

        activity.findViewById(R.id.tv_match_now).performClick();
        Map<String, String> form = awaitRequest(PLACE_ORDER).get(0).form();
        // buType and mode 1 mark a random match. serveLevels comes from the default level and
        // duration from retrieveMatching.
        assertEquals("1", form.get("buType"));
        assertEquals("1", form.get("mode"));
        assertEquals("L2", form.get("serveLevels"));
        assertEquals("600", form.get("duration"));
        assertEquals("Chinese", form.get("serveLanguage"));
        assertEquals("u1", form.get("userId"));
        // The value is null, not empty: the "Any" region leaves district out of the form
        // altogether.
        assertNull(form.get("district"));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The connect screen is started for a result, and its tutor info carries the order id o1
        // as targetId.
        Intent connect = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ServerConnectMatchAActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("o1", ((WDTutorInfo) connect.getSerializableExtra("extra_tutor_info")).targetId);
    }

    @Test
    public void matchNowWhileTheImIsNotYetConnectedPlacesTheOrderOnceItIs() throws Exception {
        api.setResponse(TAGS, TAGS_JSON);
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o3\",\"buType\":\"1\",\"mode\":\"1\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));
        idleFor(1000);
        // The IM must still be disconnected at this point for the test to cover the delayed path.
        assertFalse(WDRCContext.getInstance().isConnected());

        // The app's own IM connect (2 s after its start) lands within the screen's 800 ms wait.
        activity.findViewById(R.id.tv_match_now).performClick();
        // Waits past the app's own IM connect, after which the order is expected to go out with
        // the default level.
        idleFor(1000);
        assertEquals("L2", awaitRequest(PLACE_ORDER).get(0).form().get("serveLevels"));
        idleFor(100);
    }

    @Test
    public void refusedOrdersOfferATopUpForTooLittleBalanceAndOtherwiseSayWhy() throws Exception {
        api.setResponse(TAGS, TAGS_JSON);
        // Code 327 is the refusal the screen answers with a top-up dialog; the dialog's text is
        // fixed rather than taken from codemsg.
        api.setResponse(PLACE_ORDER, "{\"code\":327,\"codemsg\":\"balance\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();
        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));

        activity.findViewById(R.id.tv_match_now).performClick();
        awaitRequest(PLACE_ORDER);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog topUp = ShadowDialog.getLatestDialog();
        assertEquals("Your balance is too low. Top up?",
                ((TextView) topUp.findViewById(com.calvolio.andr.corelib.R.id.tv_message)).getText().toString());
        assertEquals("Top up", ((TextView) topUp.findViewById(com.calvolio.andr.corelib.R.id.tv_ok)).getText().toString());
        // Cancel is pressed so the screen is free for the second attempt.
        topUp.findViewById(com.calvolio.andr.corelib.R.id.tv_cancle).performClick();

        // A different refusal code, 409, must show its codemsg as a toast instead of the dialog.
        api.setResponse(PLACE_ORDER, "{\"code\":409,\"codemsg\":\"No tutor online\"}");
        activity.findViewById(R.id.tv_match_now).performClick();
        // Waiting for the second recorded request ensures the toast checked next comes from the
        // second click.
        waitUntil(() -> api.requests(PLACE_ORDER).size() == 2);
        waitUntil(() -> ShadowToast.getLatestToast() != null && "No tutor online".equals(latestToast()));
        // A refused order must not open the connect screen.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aRegionPickedFromTheListGoesWithTheOrder() throws Exception {
        // Adds two regions to the tag answer by splicing an area array in right after
        // retrieveMatching.
        api.setResponse(TAGS, TAGS_JSON.replace("\"retrieveMatching\":600,",
                "\"retrieveMatching\":600,\"area\":[{\"id\":\"r1\",\"display\":\"Asia\"},{\"id\":\"r2\",\"display\":\"Europe\"}],"));
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o2\",\"buType\":\"1\",\"mode\":\"1\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();
        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));

        activity.findViewById(R.id.tv_region_now).performClick();
        idleFor(100);
        // Both pickers on this screen are shown as fragments under the tag "dialog".
        MatchTagListFrgment picker = (MatchTagListFrgment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        final android.support.v7.widget.RecyclerView regions = picker.getView().findViewById(R.id.rv);
        // The sheet is not laid out on the JVM's window; lay its list out at a phone's size.
        regions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // After this layout the holders for the visible rows exist, so they can be looked up by
        // adapter position.
        regions.layout(0, 0, 1080, 1920);
        // "Any" heads the list, then the regions.
        assertEquals("Any", ((TextView) regions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_labal)).getText().toString());
        // Position 2 is Europe, because position 0 is "Any" and position 1 is Asia.
        regions.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_labal).performClick();
        picker.getView().findViewById(R.id.img_confirm).performClick();
        // Confirm copies the chosen region's display onto the label. Its id, r2, is what the order
        // then sends as district.
        assertEquals("Europe", ((TextView) activity.findViewById(R.id.tv_region_now)).getText().toString());

        idleFor(100);
        activity.findViewById(R.id.tv_match_now).performClick();
        assertEquals("r2", awaitRequest(PLACE_ORDER).get(0).form().get("district"));
    }

    @Test
    public void aLevelPickedOnTheLevelSheetGoesWithTheOrder() throws Exception {
        api.setResponse(TAGS, TAGS_JSON);
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o4\",\"buType\":\"1\",\"mode\":\"1\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();
        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));

        activity.findViewById(R.id.tv_want_now).performClick();
        idleFor(100);
        // The level sheet is found under the same "dialog" tag as the region picker.
        View sheet = ((MatchLevelsFrgment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        // The sheet opens on the level in use.
        assertEquals(true, sheet.findViewById(R.id.rela_type_2).isSelected());
        // Each level's price sits in its own numbered field, so the third level, L3, shows 30.
        assertEquals("30", ((TextView) sheet.findViewById(R.id.tv_type_pc_3)).getText().toString());
        sheet.findViewById(R.id.rela_type_3).performClick();
        idleFor(100);
        // Confirm writes the choice back to the label as display(unitPrice), here "Teacher(30)",
        // and makes L3 the level sent.
        sheet.findViewById(R.id.img_confirm).performClick();
        assertEquals("Teacher(30)", ((TextView) activity.findViewById(R.id.tv_want_now)).getText().toString());

        idleFor(100);
        activity.findViewById(R.id.tv_match_now).performClick();
        assertEquals("L3", awaitRequest(PLACE_ORDER).get(0).form().get("serveLevels"));
        idleFor(100);
    }

    @Test
    public void withTwoLevelsTheDefaultOneGoesWithTheOrder() throws Exception {
        api.setResponse(TAGS, "{\"code\":200,\"result\":{\"retrieveMatching\":600,\"wantedLevel\":["
                + "{\"defaulted\":false,\"serviceLevels\":\"L1\",\"unitPrice\":\"10\",\"serverLevel\":{\"id\":\"L1\",\"display\":\"Talker\"}},"
                + "{\"defaulted\":true,\"serviceLevels\":\"L2\",\"unitPrice\":\"20\",\"serverLevel\":{\"id\":\"L2\",\"display\":\"Tutor\"}}]}}");
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o5\",\"buType\":\"1\",\"mode\":\"1\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();
        final MatchingChatpalActivity activity = openFromRoute();
        idleFor(500);
        waitUntil(() -> "Tutor(20)".contentEquals(((TextView) activity.findViewById(R.id.tv_want_now)).getText()));

        activity.findViewById(R.id.tv_match_now).performClick();
        assertEquals("L2", awaitRequest(PLACE_ORDER).get(0).form().get("serveLevels"));
        idleFor(100);
    }
}
