/*
 * Checks TribePostDetailActivity against canned detail and comment answers. Opened through the
 * /tribe/post route or its static start, it shows the post's title, author and like count, and
 * sends a Praise action when like is tapped. In one test the server accepts and the count goes
 * from 3 to 4. In the other it answers 409 with a message: the count stays at 3, the like spinner
 * hides and the message is toasted. The refusing test overrides only the action answer, before the
 * screen starts.
 */
package com.calvolio.andr.tribe.tribepost;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribePostDetailActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/post/detail";
    private static final String COMMENTS = "calvolio_clan2c_api/v1/tribe/post/comment/page";
    private static final String ACTION = "calvolio_clan2c_api/v1/tribe/post/action";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Post p1 has praiseNum 3 and userPraised false, so a tap must send a positive praise, and
        // success should show 4.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"post\":{\"id\":\"p1\",\"tribeId\":\"t1\",\"title\":\"Tones in Mandarin\","
                + "\"content\":\"<p>Four tones</p>\",\"publisher\":\"u2\",\"publisherView\":{\"nickName\":\"Lin\"},"
                + "\"statistics\":{\"praiseNum\":3,\"collectNum\":1,\"commentNum\":1},\"userAction\":{\"userPraised\":false}}}}");
        // A comment's contentItems is itself a JSON string inside the JSON, hence the double
        // escaping.
        api.setResponse(COMMENTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[{\"id\":\"c1\",\"status\":true,"
                + "\"contentItems\":\"{\\\"contentItems\\\":[{\\\"t\\\":\\\"txt\\\",\\\"c\\\":\\\"Nice\\\"}]}\",\"statistics\":{\"praiseNum\":0},"
                + "\"userAction\":{\"userPraised\":false},\"publisherView\":{\"nickName\":\"Ana\"}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Another part opens a post by its route; the reader sees it and likes it. */
    @Test
    public void routeOpensThePostAndALikeCountsOnceTheServerAgrees() {
        ARouter.getInstance().build("/tribe/post").withString("postId", "p1").withString("clanid", "t1").navigation();
        TribePostDetailActivity activity = openStarted(TribePostDetailActivity.class);

        waitFor(() -> "Tones in Mandarin".equals(text(activity.getWindow().getDecorView(), R.id.tv_post_title)));
        // The title shows only after the detail answer, so the detail request is already recorded
        // and can be read without waiting.
        assertEquals("p1", api.requests(DETAIL).get(0).form().get("id"));
        assertEquals("p1", awaitForm(api, COMMENTS, 1).get("postId"));
        assertEquals("Lin", text(activity.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_like));

        activity.findViewById(R.id.tv_like).performClick();
        Map<String, String> like = awaitForm(api, ACTION, 1);
        assertEquals("Praise", like.get("action"));
        assertEquals("true", like.get("positive"));
        waitFor(() -> "4".equals(text(activity.getWindow().getDecorView(), R.id.tv_like)));
    }

    /** A like the server refuses keeps the old count, stops the spinner and says why. */
    @Test
    public void refusedLikeKeepsTheCountAndSaysWhy() {
        // Set before the screen starts so the first like request already gets the refusal; codemsg
        // is the text the toast must show.
        api.setResponse(ACTION, "{\"code\":409,\"codemsg\":\"Post was removed\"}");
        // Started directly rather than by route; the screen still loads p1 from the detail answer,
        // hence the wait for the count 3.
        TribePostDetailActivity.start(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), false, "p1", "t1", false);
        TribePostDetailActivity activity = openStarted(TribePostDetailActivity.class);
        waitFor(() -> "3".equals(text(activity.getWindow().getDecorView(), R.id.tv_like)));

        activity.findViewById(R.id.tv_like).performClick();
        awaitForm(api, ACTION, 1);
        // The spinner hiding marks the refused request as handled; only then does the unchanged
        // count prove anything.
        waitFor(() -> activity.findViewById(R.id.pb_like).getVisibility() == android.view.View.GONE);
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_like));
        assertEquals("Post was removed", latestToast());
    }
}
