/*
 * Exercises writing comments and replies on a moment, and the comment-message list, each against a
 * stub API server started once for the class, whose address reaches the app through a system
 * property. Before every test, user u1 is signed in, initConfig runs on the config singleton and
 * DynamicTesting.markRequests runs on the server. The detail, comment page and publish endpoints
 * also get canned answers borrowed from the detail test, so every test opens moment d2 with one
 * comment by another user. Tests type through the comment sheet fragment tagged dialog, then check
 * the posted form and the refreshed rows.
 */
package com.calvolio.andr.dynamic;

import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.COMMENTS;
import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.DETAIL;
import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.MY_MOMENT;
import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.ONE_COMMENT;
import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.comments;
import static com.calvolio.andr.dynamic.DynamicDetailActivityTest.openDetail;
import static com.calvolio.andr.dynamic.DynamicTesting.awaitRequest;
import static com.calvolio.andr.dynamic.DynamicTesting.awaitTrue;
import static com.calvolio.andr.dynamic.DynamicTesting.idle;
import static com.calvolio.andr.dynamic.DynamicTesting.row;
import static com.calvolio.andr.dynamic.DynamicTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.dynamic.comment.DynamicMsgCommentActivity;
import com.calvolio.andr.dynamic.detail.DynamicDetailActivity;
import com.calvolio.andr.popon.app.WDApp;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicCommentTest {

    /**
     * Paths of the publish, comment-message query and message delete endpoints.
     */
    static final String PUBLISH_COMMENT = "calvolio_dynamic_api/v1/dynamic/publish_comment";
    static final String MSG_COMMENTS = "calvolio_uaas_api/v1/commnetChaos/query_v2";
    static final String MSG_DELETE = "calvolio_uaas_api/v1/commnetChaos/delete";

    /**
     * One server per class, shared by every test in it.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        // The value start() returns becomes the app's API host through the system property, set
        // before any test opens a screen.
        api = new ApiServer();
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        // Clears the property before stopping the server, so no later class picks up the host of a
        // stopped server.
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @Before
    public void signIn() {
        DynamicTesting.signIn("u1");
        // Runs initConfig on the shared config singleton for each test, since tests read and
        // change its state.
        WDAppConfigsInfo.getInstance().initConfig();
        DynamicTesting.markRequests(api);
        api.setResponse(DETAIL, MY_MOMENT);
        api.setResponse(COMMENTS, ONE_COMMENT);
        api.setResponse(PUBLISH_COMMENT, ApiServer.SUCCESS_JSON);
    }

    /** Types into the comment sheet the screen opened and taps send. */
    private static DynamicCommentDialog writeComment(AppCompatActivity screen, String words) {
        // idle() first so that the sheet opened by the previous click has been committed and has a
        // view; findFragmentByTag may otherwise return null.
        idle();
        DynamicCommentDialog dialog = (DynamicCommentDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.edt)).setText(words);
        dialog.getView().findViewById(R.id.img_send).performClick();
        return dialog;
    }

    @Test
    public void commentOnAMomentFromItsDetail() {
        DynamicDetailActivity detail = openDetail("d2");
        RecyclerView list = comments(detail);
        // Three rows with the single fixture comment: the header at 0, the comment at 1 and one
        // more.
        awaitTrue("comments", () -> list.getAdapter().getItemCount() == 3);

        // tv_input opens a root comment on the moment itself.
        detail.findViewById(R.id.tv_input).performClick();
        DynamicCommentDialog dialog = writeComment(detail, "Great shot");

        // A root comment carries root true, the moment id and the signed-in user as publisher.
        Map<String, String> sent = awaitRequest(api, PUBLISH_COMMENT, 1).form();
        assertEquals("Great shot", sent.get("content"));
        assertEquals("d2", sent.get("dynamicId"));
        assertEquals("true", sent.get("root"));
        assertEquals("u1", sent.get("publisher"));
        // After a successful publish the sheet removes itself and the comment page is asked for
        // again. The header count then grows from 1 to 2.
        awaitTrue("sheet closed", () -> !dialog.isAdded());
        awaitRequest(api, COMMENTS, 2);
        awaitTrue("count", () -> "Comments(2)".equals(text(row(list, 0), R.id.tv_comment_num)));
        // The comment request held by the config singleton must be null after a successful send.
        assertNull(WDAppConfigsInfo.getInstance().getwDDynamicCommentReq());
    }

    @Test
    public void anUnsentCommentIsKeptForTheSameMomentOnly() {
        DynamicDetailActivity detail = openDetail("d2");
        awaitTrue("comments", () -> comments(detail).getAdapter().getItemCount() == 3);
        detail.findViewById(R.id.tv_input).performClick();
        idle();
        DynamicCommentDialog first = (DynamicCommentDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) first.getView().findViewById(R.id.edt)).setText("Half a thought");
        // Dismissing without sending keeps the typed text for the next sheet on the same moment.
        first.dismiss();
        idle();

        detail.findViewById(R.id.tv_input).performClick();
        idle();
        DynamicCommentDialog again = (DynamicCommentDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Half a thought", ((EditText) again.getView().findViewById(R.id.edt)).getText().toString());
        again.dismiss();
        idle();

        // A second moment d3 is made by renaming the id in the fixture. Its sheet must open empty,
        // even though d2 still has kept text.
        api.setResponse(DETAIL, MY_MOMENT.replace("\"d2\"", "\"d3\""));
        DynamicDetailActivity other = openDetail("d3");
        awaitTrue("other moment", () -> comments(other).getAdapter().getItemCount() == 3);
        other.findViewById(R.id.tv_input).performClick();
        idle();
        DynamicCommentDialog fresh = (DynamicCommentDialog) other.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("", ((EditText) fresh.getView().findViewById(R.id.edt)).getText().toString());
        // None of these steps may send anything.
        assertEquals(0, DynamicTesting.requestCount(api, PUBLISH_COMMENT));
    }

    @Test
    public void anUnsentReplyIsKeptForTheSameComment() {
        DynamicDetailActivity detail = openDetail("d2");
        RecyclerView list = comments(detail);
        awaitTrue("comments", () -> list.getAdapter().getItemCount() == 3);
        // tv_comment on the comment row opens a reply to that comment, and its unsent text is kept
        // per comment, the same way a moment's is.
        row(list, 1).findViewById(R.id.tv_comment).performClick();
        idle();
        DynamicCommentDialog first = (DynamicCommentDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) first.getView().findViewById(R.id.edt)).setText("Half a reply");
        first.dismiss();
        idle();

        row(list, 1).findViewById(R.id.tv_comment).performClick();
        idle();
        DynamicCommentDialog again = (DynamicCommentDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Half a reply", ((EditText) again.getView().findViewById(R.id.edt)).getText().toString());
    }

    @Test
    public void repliesOfACommentAreListedAndAnsweredInPlace() {
        DynamicDetailActivity detail = openDetail("d2");
        RecyclerView list = comments(detail);
        awaitTrue("comments", () -> list.getAdapter().getItemCount() == 3);
        // Set only after the detail has loaded, so it answers just the reply page. r1 answers c1
        // and shows the parent author's name after an @, while r2 has no parent.
        api.setResponse(COMMENTS, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"items\":["
                + "{\"current\":{\"id\":\"r1\",\"content\":\"Agreed\",\"publisher\":\"u3\",\"publisherInfo\":{\"userNickName\":\"Bo\"}},"
                + "\"parent\":{\"id\":\"c1\",\"publisherInfo\":{\"userNickName\":\"Ana\"}}},"
                + "{\"current\":{\"id\":\"r2\",\"content\":\"Me too\",\"publisher\":\"u4\",\"publisherInfo\":{\"userNickName\":\"Cy\"}}}]}}");

        // Tapping the parent-comment area starts the reply list. Robolectric records the intent
        // instead of creating the activity, so the test builds the activity from that intent.
        row(list, 1).findViewById(R.id.rela_parent_comment).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        DynamicCommentListActivity replies = Robolectric.buildActivity(DynamicCommentListActivity.class, opened).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.recycler_view);
        // Four rows: the parent comment c1 at 0, the two replies, and one more.
        awaitTrue("replies", () -> replyList.getAdapter().getItemCount() == 4);

        // The second COMMENTS request is the reply page, asked for by commentId with root false.
        Map<String, String> asked = awaitRequest(api, COMMENTS, 2).form();
        assertEquals("c1", asked.get("commentId"));
        assertEquals("false", asked.get("root"));
        assertEquals("Nice!", text(row(replyList, 0), R.id.tv_comment_content));
        assertEquals("@Ana Agreed", text(row(replyList, 1), R.id.tv_comment_content));
        // trim() tolerates whitespace around a reply that has no parent.
        assertEquals("Me too", text(row(replyList, 2), R.id.tv_comment_content).trim());

        // Replying from the parent row sets c1 as both the parent and the root comment.
        row(replyList, 0).findViewById(R.id.tv_comment).performClick();
        writeComment(replies, "Thanks all");
        Map<String, String> sent = awaitRequest(api, PUBLISH_COMMENT, 1).form();
        assertEquals("Thanks all", sent.get("content"));
        assertEquals("c1", sent.get("parentCommentId"));
        assertEquals("c1", sent.get("rootCommentId"));
        assertEquals("false", sent.get("root"));
        awaitRequest(api, COMMENTS, 3);
        // The parent's reply count in tv_comment goes from 2 in the fixture to 3.
        awaitTrue("reply counted", () -> "3".equals(text(row(replyList, 0), R.id.tv_comment)));
    }

    @Test
    public void commentMessagesListOpenTheMomentAndDeleteOwnOnes() {
        // Two messages on moment d2: m1 by another user and m2 by the signed-in u1. The row action
        // reads Reply for the first and Delete for the second.
        api.setResponse(MSG_COMMENTS, "{\"code\":200,\"success\":true,\"result\":{\"totalItemsCount\":2,\"lastPage\":true,\"items\":["
                + "{\"id\":\"m1\",\"type\":0,\"content\":\"Lovely photo\",\"publisher\":\"u2\",\"publisherName\":\"Ana\","
                + "\"rootId\":\"d2\",\"rootPublisherName\":\"Me\",\"rootContent\":\"My first moment\"},"
                + "{\"id\":\"m2\",\"type\":0,\"content\":\"Thanks!\",\"publisher\":\"u1\",\"publisherName\":\"Me\","
                + "\"rootId\":\"d2\",\"rootPublisherName\":\"Me\",\"rootContent\":\"My first moment\"}]}}");
        api.setResponse(MSG_DELETE, ApiServer.SUCCESS_JSON);
        DynamicMsgCommentActivity messages = Robolectric.buildActivity(DynamicMsgCommentActivity.class).setup().get();
        TabLayout tabs = messages.findViewById(R.id.tab);
        assertEquals("All comments", tabs.getTabAt(0).getText().toString());
        assertEquals("My comments", tabs.getTabAt(1).getText().toString());
        // Takes the first fragment the activity's manager holds as the all-comments page.
        Fragment all = messages.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        // row() can be null until the list is bound, hence the null check inside the wait.
        awaitTrue("two messages", () -> row(list, 1) != null && "Thanks!".equals(text(row(list, 1), R.id.tv_comment)));

        Map<String, String> asked = awaitRequest(api, MSG_COMMENTS, 1).form();
        // The list is asked for with action Comment and the signed-in user as the target.
        assertEquals("Comment", asked.get("action"));
        assertEquals("u1", asked.get("targetUserId"));
        View theirs = row(list, 0);
        assertEquals("Lovely photo", text(theirs, R.id.tv_comment));
        assertEquals("My first moment", text(theirs, R.id.tv_content_dy));
        assertEquals("Reply", text(theirs, R.id.tv_reply));
        // Reply on someone else's message opens the moment detail, using the message's rootId.
        theirs.findViewById(R.id.tv_reply).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d2", opened.getStringExtra("extra_dynamic_id"));

        assertEquals("Delete", text(row(list, 1), R.id.tv_reply));
        // Delete on the user's own message posts its id with the user id. The row is then removed,
        // while the other message stays first.
        row(list, 1).findViewById(R.id.tv_reply).performClick();
        Map<String, String> deleted = awaitRequest(api, MSG_DELETE, 1).form();
        assertEquals("m2", deleted.get("id"));
        assertEquals("u1", deleted.get("userId"));
        // Passes when position 1 is either gone or no longer a message row.
        awaitTrue("own comment gone", () -> row(list, 1) == null || row(list, 1).findViewById(R.id.tv_comment) == null);
        assertEquals("Lovely photo", text(row(list, 0), R.id.tv_comment));
    }
}
