/*
 * Tests the replies screen of one comment against a local API server whose answers are set per
 * path. The class starts the server once and points the app at it through a system property. It
 * clears that property and stops the server afterwards. Each test opens the screen the way the
 * comments sheet does: start is called on a plain host activity, and the intent it starts is used
 * to build the replies activity. Assertions read the rendered rows and the form fields the server
 * recorded.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.play.ShortvdCommentListActivity;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShortvdCommentListActivityTest {

    /**
     * Paths relative to the API host; they key both the canned answers and the recorded requests.
     */
    static final String COMMENTS = "calvolio_video_api/v1/video/comment/page_comments_v2";
    static final String COMMENT = "calvolio_video_api/v1/video/comment/publish_comment";

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // The property must be set before any activity is built so the app's requests reach this
        // server. stopApi clears it so later classes don't inherit it.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @Test
    public void showsTheRepliesToACommentAndRepliesToIt() throws Exception {
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
        // A single reply with lastPage true, so the screen has no further page to ask for.
        api.setResponse(COMMENTS, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"id\":\"r1\",\"content\":\"@Ben agreed\",\"publisher\":\"u6\",\"resourceId\":\"v7\",\"publisherInfo\":{\"id\":\"u6\",\"name\":\"Cleo\"}}]}}");
        api.setResponse(COMMENT, "{\"code\":200,\"success\":true,\"result\":{\"id\":\"r2\",\"content\":\"@Ben me too\",\"publisher\":\"u1\",\"resourceId\":\"v7\",\"publisherInfo\":{\"id\":\"u1\",\"name\":\"Ann\"}}}");
        // The root comment is parsed by Gson from the same shape the server sends. Its commentNum
        // of 1 is what the title shows.
        VideoCommentPageResponse.CurrentInfo root = new Gson().fromJson("{\"id\":\"c1\",\"content\":\"Lovely light\",\"publisher\":\"u5\","
                + "\"commentNum\":1,\"resourceId\":\"v7\",\"publisherInfo\":{\"id\":\"u5\",\"name\":\"Ben\"}}", VideoCommentPageResponse.CurrentInfo.class);

        // the comments sheet opens the replies of a comment this way
        android.app.Activity sheetHost = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShortvdCommentListActivity.start(sheetHost, "v7", root);
        Intent intent = shadowOf(sheetHost).getNextStartedActivity();
        ShortvdCommentListActivity activity = Robolectric.buildActivity(ShortvdCommentListActivity.class, intent).setup().get();
        // The title comes from the root's reply count and is already set before the page request
        // returns.
        assertEquals("1 replies", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShortVdTesting.awaitTrue("the replies", () -> api.requests(COMMENTS).size() == 1);
        // The page is asked for by the root comment's id, so the replies belong to c1.
        assertEquals("c1", api.requests(COMMENTS).get(0).form().get("rootCommentId"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 0 is the root comment itself and row 1 the first reply, so the wait needs at least
        // two rows with row 1 bound.
        ShortVdTesting.awaitTrue("the rows", () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Lovely light", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("@Ben agreed", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content)).getText().toString());

        // Tapping the reply bar opens a popup input; 50 ms of looper time lets it show.
        activity.findViewById(R.id.tv_edt).performClick();
        ShortVdTesting.idleFor(50);
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // By default the reply targets the root's author, shown as @ plus the author's name.
        assertEquals("@Ben", ((TextView) input.findViewById(R.id.tv_reply_at)).getText().toString());
        ((TextView) input.findViewById(R.id.review_edit)).setText("me too");
        input.findViewById(R.id.img_send).performClick();
        ShortVdTesting.awaitTrue("the reply", () -> api.requests(COMMENT).size() == 1);
        // The sent content is the @-name, a space, and the typed text. parentCommentId ties the
        // reply to the root.
        assertEquals("@Ben me too", api.requests(COMMENT).get(0).form().get("content"));
        assertEquals("c1", api.requests(COMMENT).get(0).form().get("parentCommentId"));
        assertEquals("v7", api.requests(COMMENT).get(0).form().get("resourceId"));
    }

    @Test
    public void anAnswerWithoutAPageStillStopsLoadingAndOffersTheReplyBar() throws Exception {
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
        // A successful answer that carries no result at all.
        api.setResponse(COMMENTS, "{\"code\":200,\"success\":true}");
        VideoCommentPageResponse.CurrentInfo root = new Gson().fromJson("{\"id\":\"c2\",\"content\":\"First!\",\"publisher\":\"u5\","
                + "\"commentNum\":0,\"resourceId\":\"v8\",\"publisherInfo\":{\"id\":\"u5\",\"name\":\"Ben\"}}", VideoCommentPageResponse.CurrentInfo.class);
        android.app.Activity sheetHost = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShortvdCommentListActivity.start(sheetHost, "v8", root);
        Intent intent = shadowOf(sheetHost).getNextStartedActivity();
        ShortvdCommentListActivity activity = Robolectric.buildActivity(ShortvdCommentListActivity.class, intent).setup().get();
        // Waits for both the c2 request and the input bar. The bar turns visible only after the
        // answer is handled, so checking only the request would be too early.
        ShortVdTesting.awaitTrue("the answer", () -> api.requests(COMMENTS).stream().anyMatch(r -> "c2".equals(r.form().get("rootCommentId")))
                && activity.findViewById(R.id.fra_input).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_line).getVisibility());
        // Loading stops even though no page arrived.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout)).isRefreshing());
    }
}
