/*
 * Tests a video's comments against a local API server, shown under the detail screen. Two builders
 * make comment and page replies, and the test swaps the page reply before each step so that every
 * reload shows the expected list. One test likes a comment, reads and answers its replies in a
 * sheet with its own input popup, deletes the user's own comment and writes a new one. Others
 * check that closing the replies at once leaves the input unopened, and that a refused page turns
 * into a retry row. The adapter always holds one row more than the comments.
 */
package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvolio.andr.corelib.app.WDApplication;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoRemarkFragmentTest extends VideoTestSupport {
    private static final String PRAISE = "calvolio_content_api/v1/video_course/comment/praise";
    private static final String REMOVE = "calvolio_content_api/v1/video_course/comment/remove";
    private static final String CREATE = "calvolio_content_api/v1/video_course/comment/creup";

    /**
     * Builds one comment item; its contentItems field is itself a JSON string inside the JSON, so
     * its quotes are escaped twice, and the last replier is always "Anna".
     */
    private static String comment(String id, String publisher, String name, String text, int praises, int replies) {
        return "{\"id\":\"" + id + "\",\"status\":true,\"publisher\":\"" + publisher + "\",\"createdAtStamp\":1546300800000,"
                + "\"contentItems\":\"{\\\"contentItems\\\":[{\\\"t\\\":\\\"txt\\\",\\\"c\\\":\\\"" + text + "\\\"}]}\","
                + "\"publisherView\":{\"userId\":\"" + publisher + "\",\"userNickName\":\"" + name + "\"},"
                + "\"statistics\":{\"praiseNum\":" + praises + ",\"commentNum\":" + replies
                + ",\"lastCommentUserView\":{\"userNickName\":\"Anna\"}}}";
    }

    /**
     * Wraps comments in a single last page whose total equals the number passed, so there is no
     * further page to load.
     */
    private static String page(String... comments) {
        return "{\"code\":200,\"success\":true,\"result\":{\"totalItemsCount\":" + comments.length
                + ",\"lastPage\":true,\"items\":[" + String.join(",", comments) + "]}}";
    }

    /**
     * Reads the most recent popup from the application shadow, the only place the input popups can
     * be found.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The comments of a video: like one, read and answer the replies to one, delete one's own, write a new one. */
    @Test
    public void commentsCanBeLikedRepliedReadDeletedAndWritten() {
        WDApplication.getInstance().getUserInfo().authTypes = "2";
        api.setResponse(DETAIL, detailJson("v7", "", "Hello", "你好"));
        // The first comment is published by "u1", the same id the requests carry as userId, so it
        // counts as the user's own.
        api.setResponse(COMMENTS, page(comment("c1", "u1", "Me", "Nice video", 1, 2), comment("c2", "u2", "Anna", "Thanks", 4, 0)));
        Activity list = caller();
        VideoDetailsActivity.start(list, "v7");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        waitFor(() -> "Ordering coffee".equals(text(details, R.id.tv_title_1)));
        tap(details.findViewById(R.id.tv_remark));

        RecyclerView comments = details.findViewById(R.id.rv);
        // Three rows for two comments: the adapter keeps one row beyond the comments.
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        // The first page requested is "pn" = 1.
        assertEquals("1", awaitForm(COMMENTS, "videoCourseId", "v7").get("pn"));
        assertEquals("Nice video", text(row(comments, 0), R.id.tv_comment));
        // The summary joins the last replier's name with the reply count, "Anna" and 2 here.
        assertEquals("Anna and others: 2 replies", text(row(comments, 0), R.id.tv_child_comment));
        // Delete shows only on the comment published by the user, c1, and stays hidden on Anna's
        // c2.
        assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, row(comments, 1).findViewById(R.id.tv_delete).getVisibility());

        tap(row(comments, 1).findViewById(R.id.rl_like));
        // The like count rises from 4 to 5 once the praise request succeeds.
        waitFor(() -> "5".equals(text(row(comments, 1), R.id.tv_like_num)));
        assertEquals("true", awaitForm(PRAISE, "id", "c2").get("positive"));

        api.setResponse(COMMENTS, page(comment("r1", "u3", "Bo", "Agreed", 0, 0)));
        tap(row(comments, 0).findViewById(R.id.tv_child_comment));
        // The replies sheet lives in the child fragments of the second fragment, under the tag
        // "dialog".
        Fragment replies = details.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().findFragmentByTag("dialog");
        RecyclerView replyList = replies.getView().findViewById(R.id.recycler_view_conmment);
        waitFor(() -> replyList.getAdapter().getItemCount() >= 1 && "Agreed".equals(text(row(replyList, 0), R.id.tv_comment)));
        // Replies are fetched from the same comments path, keyed by rootCommentId.
        assertEquals("v7", awaitForm(COMMENTS, "rootCommentId", "c1").get("videoCourseId"));
        // the reply sheet opens its input on its own
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow reply = latestPopup();
        ((EditText) reply.getContentView().findViewById(R.id.et_comment)).setText("Me too");
        tap(reply.getContentView().findViewById(R.id.tv_publish_comment));
        // The reply is sent as a parentCommentId of c1 with its text wrapped in the contentItems
        // JSON.
        assertEquals("{\"contentItems\":[{\"t\":\"txt\",\"c\":\"Me too\"}]}",
                awaitForm(CREATE, "parentCommentId", "c1").get("contentItems"));
        // the saved reply closes its input and the sheet
        waitFor(() -> !replies.isAdded());
        assertTrue(!reply.isShowing());

        api.setResponse(COMMENTS, page(comment("c2", "u2", "Anna", "Thanks", 5, 0)));
        // The page reply is set first, so the reload after deleting shows only c2.
        tap(row(comments, 0).findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_ok));
        // Two rows are left: one comment plus the extra row.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("u1", awaitForm(REMOVE, "id", "c1").get("userId"));
        assertEquals("Thanks", text(row(comments, 0), R.id.tv_comment));

        tap(details.findViewById(R.id.rela_edit));
        PopupWindow input = latestPopup();
        // A new comment opens a separate popup, not the one used for the reply.
        assertTrue(input != reply && input.isShowing());
        ((EditText) input.getContentView().findViewById(R.id.et_comment)).setText("  Great lesson ");
        tap(input.getContentView().findViewById(R.id.tv_publish_comment));
        // A new top-level comment is sent with an empty parentCommentId.
        Map<String, String> created = awaitForm(CREATE, "parentCommentId", "");
        // The leading and trailing spaces are trimmed before sending.
        assertEquals("{\"contentItems\":[{\"t\":\"txt\",\"c\":\"Great lesson\"}]}", created.get("contentItems"));
        assertEquals("v7", created.get("videoCourseId"));
    }

    /** Replies closed right after they open: the input they would have opened stays shut. */
    @Test
    public void repliesClosedAtOnceOpenNoInput() {
        api.setResponse(DETAIL, detailJson("v15", "", "Hello", "你好"));
        api.setResponse(COMMENTS, page(comment("c9", "u2", "Anna", "Nice video", 0, 2)));
        Activity list = caller();
        VideoDetailsActivity.start(list, "v15");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        RecyclerView comments = details.findViewById(R.id.rv);
        waitFor(() -> comments.getAdapter().getItemCount() == 2);

        tap(row(comments, 0).findViewById(R.id.tv_child_comment));
        Fragment replies = details.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().findFragmentByTag("dialog");
        tap(replies.getView().findViewById(R.id.img_close));
        // Moves the main looper on by 400 ms so that any delayed opening of the input would have
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(!replies.isAdded() && latestPopup() == null);
    }

    /** A page the server refuses with code 1 shows its message in a retry row; the retry loads the comments. */
    @Test
    public void refusedPageShowsARetryRowThatLoadsAgain() {
        api.setResponse(DETAIL, detailJson("v12", "", "Hello", "你好"));
        api.setResponse(COMMENTS, "{\"code\":1,\"success\":false,\"codemsg\":\"Comments are resting\"}");
        Activity list = caller();
        VideoDetailsActivity.start(list, "v12");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        RecyclerView comments = details.findViewById(R.id.rv);
        // A code 1 reply leaves a single row that shows the server's codemsg as its tip.
        waitFor(() -> comments.getAdapter().getItemCount() == 1 && row(comments, 0).findViewById(R.id.tv_no_network_tip) != null);
        assertEquals("Comments are resting", text(row(comments, 0), R.id.tv_no_network_tip));

        api.setResponse(COMMENTS, page(comment("c5", "u2", "Anna", "Back again", 0, 0)));
        tap(row(comments, 0).findViewById(R.id.tv_connect));
        // The retry reloads the comments, giving one comment plus the extra row.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Back again", text(row(comments, 0), R.id.tv_comment));
    }
}
