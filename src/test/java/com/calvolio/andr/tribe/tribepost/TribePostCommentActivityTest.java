/*
 * Covers the reply-thread screen. Started for post p1, root comment c1 and tribe t1, it loads that
 * comment's replies and opens a comment input popup on its own. It then sends the typed reply with
 * c1 as parent and finishes. The create path answers with a bare code 200, and the test expects
 * the screen to treat that as success.
 */
package com.calvolio.andr.tribe.tribepost;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribePostCommentActivityTest {

    private static final String COMMENTS = "calvolio_clan2c_api/v1/tribe/post/comment/page";
    private static final String CREATE = "calvolio_clan2c_api/v1/tribe/post/comment/creup";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(COMMENTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        api.setResponse(CREATE, "{\"code\":200}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A reply thread lists the replies of one comment, opens the input by itself and sends a reply to that comment. */
    @Test
    public void aReplyIsSentUnderTheParentCommentAndTheThreadCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribePostCommentActivity.start(from, "p1", "c1", "t1");
        TribePostCommentActivity activity = openStarted(TribePostCommentActivity.class);

        // The replies are asked for by post and root comment, so both ids passed to start must
        // appear in the request.
        Map<String, String> page = awaitForm(api, COMMENTS, 1);
        assertEquals("p1", page.get("postId"));
        assertEquals("c1", page.get("rootCommentId"));
        // The popup is not up straight after loading, so the main looper clock is moved 300 ms
        // ahead before it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("Agreed");
        popup.getContentView().findViewById(R.id.tv_publish_comment).performClick();
        Map<String, String> sent = awaitForm(api, CREATE, 1);
        assertEquals("p1", sent.get("postId"));
        assertEquals("c1", sent.get("parentCommentId"));
        // The text goes out as a JSON string of content items, each with a type t (here txt) and
        // content c.
        assertEquals("{\"contentItems\":[{\"t\":\"txt\",\"c\":\"Agreed\"}]}", sent.get("contentItems"));
        // Closing and the toast follow the create answer, which arrives on another thread.
        waitFor(activity::isFinishing);
        assertEquals("Comment sent", latestToast());
        TribeTesting.idle();
    }
}
