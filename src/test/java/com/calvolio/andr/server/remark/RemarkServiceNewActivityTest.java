/*
 * Tests the rating screen a learner sees after a session. The first test takes the screen from
 * disabled to a posted evaluation. It then checks the success tips, the share card's numbers from
 * SHARE_POPUP, and that inviting requests the share QR and closes the card. The second test shows
 * the screen fetching the share QR by itself and filling the share image text from it. Each screen
 * is built from a WDTutorInfo passed in the "extra_tutor_info" extra.
 */
package com.calvolio.andr.server.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After a session the learner rates the tutor and is offered to share the lesson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class RemarkServiceNewActivityTest extends ServerTestSupport {

    private static final String EVALUATE = "calvolio_serveprovider2c_api/v1/serve/user/evaluate/order";
    private static final String SHARE_POPUP = "calvolio_serveprovider2c_api/v1/serve_v2/user/share_popup_after_talk";
    private static final String SHARE_QR = "calvolio_serveprovider2c_api/v1/serve_v2/share/order";

    @Test
    public void ratingNeedsStarsAndWordsThenPostsAndOffersTheShareCard() throws Exception {
        api.setResponse(EVALUATE, "{\"code\":200}");
        // executionRate 85 is what the share card shows as "Ahead of 85% of learners".
        api.setResponse(SHARE_POPUP, "{\"code\":200,\"result\":{\"creOrderNum\":3,\"executionRate\":85,\"languageSenseRate\":20}}");
        WDTutorInfo tutor = new WDTutorInfo();
        tutor.targetId = "o9";
        tutor.userId = "t1";
        tutor.userNickName = "Tom";
        tutor.buType = "1";
        tutor.reward_real = "12";
        // A duration_real of 300 is shown on the card as "5.0min", that is, 300 / 60.
        tutor.duration_real = 300;
        final RemarkServiceNewActivity activity = Robolectric.buildActivity(RemarkServiceNewActivity.class,
                new Intent().putExtra("extra_tutor_info", tutor)).setup().get();
        View commit = activity.findViewById(R.id.tv_commit);

        // Stars alone are not enough: the comment is empty.
        ((RatingBar) activity.findViewById(R.id.ratbar)).setRating(4);
        assertFalse(commit.isEnabled());
        ((EditText) activity.findViewById(R.id.edt)).setText("  Patient and clear  ");
        // Text of any kind, together with a rating, enables commit, even with spaces around it.
        assertTrue(commit.isEnabled());

        commit.performClick();
        Map<String, String> form = awaitRequest(EVALUATE).get(0).form();
        assertEquals("4", form.get("stars"));
        // The comment is posted trimmed: "  Patient and clear  " becomes "Patient and clear".
        assertEquals("Patient and clear", form.get("comment"));
        assertEquals("o9", form.get("orderId"));
        assertEquals("t1", form.get("toUserId"));
        // fromUserId is not set on the tutor info, so u1 comes from the test application's
        // signed-in user.
        assertEquals("u1", form.get("fromUserId"));

        waitUntil(() -> activity.findViewById(R.id.tv_success_tips).getVisibility() == View.VISIBLE);
        // After a successful post the commit button is gone and the success tips show.
        assertEquals(View.GONE, commit.getVisibility());
        // The share card is the dialog fragment added under the tag "_dialogFragment".
        final DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_dialogFragment");
        waitUntil(() -> "Ahead of 85% of learners".contentEquals(((TextView) share.getDialog().findViewById(R.id.tv_xuexi)).getText()));
        assertEquals("5.0min", ((TextView) share.getDialog().findViewById(R.id.tv_dur)).getText().toString());

        // No share link came back yet, so inviting asks for the order's share QR again.
        final int asked = api.requests(SHARE_QR).size();
        share.getDialog().findViewById(R.id.tv_invite).performClick();
        // Inviting must issue exactly one more SHARE_QR request than were made before the click.
        waitUntil(() -> api.requests(SHARE_QR).size() == asked + 1);
        // The new request sits at index asked, because the list is in arrival order.
        assertEquals("o9", api.requests(SHARE_QR).get(asked).form().get("orderId"));
        // The invite also dismisses the card.
        assertFalse(share.isAdded());
    }

    /** The share card shows the tutor's order count from the order's share QR, which carries its time in milliseconds. */
    @Test
    public void shareCardShowsTheOrderCountFromTheShareQr() throws Exception {
        // creOrderNum 23 is the number the share image tip shows, as "23 minutes of practice".
        api.setResponse(SHARE_QR, "{\"code\":200,\"result\":{\"creOrderNum\":23,\"orderTime\":1503026450000,"
                + "\"shareUrl\":\"http://share.example/static/#/mshare?dc=STNU3DU0\"}}");
        WDTutorInfo tutor = new WDTutorInfo();
        tutor.targetId = "o9";
        tutor.userId = "t1";
        tutor.userNickName = "Tom";
        final RemarkServiceNewActivity activity = Robolectric.buildActivity(RemarkServiceNewActivity.class,
                new Intent().putExtra("extra_tutor_info", tutor)).setup().get();

        // No click happens in this test, so the screen requests the share QR for o9 on its own.
        assertEquals("o9", awaitRequest(SHARE_QR).get(0).form().get("orderId"));
        waitUntil(() -> "23 minutes of practice".contentEquals(((TextView) activity.findViewById(R.id.tv_share_img_tips3)).getText()));
    }
}
