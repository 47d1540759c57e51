/*
 * Checks the moment detail screen, opened through its router path, against a stub API server
 * started once for the class. MY_MOMENT is a moment d2 by the signed-in u1 with one like and one
 * comment. ONE_COMMENT is a single comment c1 by another user with two replies. Both fixtures,
 * along with openDetail and comments, are shared with the comment test. Each test scripts the
 * endpoints, waits for the list to fill, acts on the header row at 0 or the comment row at 1, then
 * checks the posted form and the redrawn rows.
 */
package com.calvolio.andr.dynamic;

import static com.calvolio.andr.dynamic.DynamicTesting.awaitRequest;
import static com.calvolio.andr.dynamic.DynamicTesting.awaitTrue;
import static com.calvolio.andr.dynamic.DynamicTesting.row;
import static com.calvolio.andr.dynamic.DynamicTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    /**
     * Endpoint paths, also imported by the comment test.
     */
    static final String DETAIL = "calvolio_dynamic_api/v1/dynamic/detail";
    static final String COMMENTS = "calvolio_dynamic_api/v1/dynamic/page_comments";
    static final String LIKE = "calvolio_dynamic_api/v1/dynamic/like";
    static final String REMOVE = "calvolio_dynamic_api/v1/dynamic/remove";
    static final String REMOVE_COMMENT = "calvolio_dynamic_api/v1/dynamic/comment_remove";

    static final String MY_MOMENT = "{\"code\":200,\"success\":true,\"result\":{\"id\":\"d2\",\"publisher\":\"u1\","
            + "\"content\":\"My first moment\",\"liked\":false,\"statistics\":{\"likeCount\":1,\"commentCount\":1},"
            + "\"publisherInfo\":{\"userId\":\"u1\",\"userNickName\":\"Me\"}}}";
    /**
     * lastCommentUserInfo and a commentCount of 2 feed the summary line under the comment.
     */
    static final String ONE_COMMENT = "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"items\":[{\"current\":"
            + "{\"id\":\"c1\",\"dynamicId\":\"d2\",\"content\":\"Nice!\",\"publisher\":\"u2\",\"liked\":false,"
            + "\"publisherInfo\":{\"userId\":\"u2\",\"userNickName\":\"Ana\"},\"statistics\":{\"likeCount\":0,\"commentCount\":2},"
            + "\"lastCommentUserInfo\":{\"userId\":\"u3\",\"userNickName\":\"Bo\"}}}]}}";

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @Before
    public void signIn() {
        DynamicTesting.signIn("u1");
        WDAppConfigsInfo.getInstance().initConfig();
        DynamicTesting.markRequests(api);
    }

    /** Opens a moment through its route, as the list, the profile and the messages do. */
    static DynamicDetailActivity openDetail(String dynamicId) {
        // navigation() without a context starts the activity from the application. The intent is
        // therefore taken from the application's shadow, and the activity is built from it through
        // resume.
        ARouter.getInstance().build("/dynamic/detail").withString("extra_dynamic_id", dynamicId).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    static RecyclerView comments(DynamicDetailActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsTheMomentWithItsCommentsAndLikesIt() {
        api.setResponse(DETAIL, MY_MOMENT);
        api.setResponse(COMMENTS, ONE_COMMENT);
        api.setResponse(LIKE, ApiServer.SUCCESS_JSON);
        DynamicDetailActivity activity = openDetail("d2");
        RecyclerView list = comments(activity);
        // Three rows for one comment: the header at 0, the comment at 1, and one more.
        awaitTrue("header and comment", () -> list.getAdapter().getItemCount() == 3);

        assertEquals("d2", awaitRequest(api, DETAIL, 1).form().get("dynamicId"));
        Map<String, String> page = awaitRequest(api, COMMENTS, 1).form();
        assertEquals("d2", page.get("dynamicId"));
        // The first comment page asks only for the root comments of the moment.
        assertEquals("true", page.get("root"));
        View header = row(list, 0);
        assertEquals("My first moment", text(header, R.id.tv_content));
        assertEquals("Comments(1)", text(header, R.id.tv_comment_num));
        View comment = row(list, 1);
        assertEquals("Nice!", text(comment, R.id.tv_comment_content));
        // The summary names the last replier and uses the comment's commentCount.
        assertEquals("Bo and others: 2 replies", text(comment, R.id.tv_parent_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_input).getVisibility());

        // Liking the moment sends no commentId. The header count goes from 1 to 2 and the button
        // becomes selected.
        header.findViewById(R.id.tv_like_number).performClick();
        Map<String, String> like = awaitRequest(api, LIKE, 1).form();
        assertEquals("d2", like.get("dynamicId"));
        assertFalse(like.containsKey("commentId"));
        awaitTrue("like counted", () -> "2".equals(text(row(list, 0), R.id.tv_like_number)));
        assertTrue(row(list, 0).findViewById(R.id.tv_like_number).isSelected());

        // Liking the comment sends commentId c1, and its count goes from 0 to 1.
        row(list, 1).findViewById(R.id.tv_like).performClick();
        Map<String, String> commentLike = awaitRequest(api, LIKE, 2).form();
        assertEquals("c1", commentLike.get("commentId"));
        awaitTrue("comment like counted", () -> "1".equals(text(row(list, 1), R.id.tv_like)));
    }

    @Test
    public void deletingOwnMomentAsksFirstThenCloses() {
        api.setResponse(DETAIL, MY_MOMENT);
        api.setResponse(COMMENTS, ONE_COMMENT);
        api.setResponse(REMOVE, ApiServer.SUCCESS_JSON);
        DynamicDetailActivity activity = openDetail("d2");
        RecyclerView list = comments(activity);
        awaitTrue("header and comment", () -> list.getAdapter().getItemCount() == 3);
        // The comment is by u2, so its delete icon is GONE, while the header's icon can be tapped
        // because u1 owns the moment.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_delete).getVisibility());

        row(list, 0).findViewById(R.id.img_delete).performClick();
        // Nothing is sent until tv_ok of the confirmation dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertEquals("u1", awaitRequest(api, REMOVE, 1).form().get("optUser"));
        awaitTrue("closed", activity::isFinishing);
        assertTrue(WDAppConfigsInfo.getInstance().isDeleteDynamic());
    }

    @Test
    public void aMomentDeletedMeanwhileSaysSoAndCloses() {
        // With this error body the screen shows its own deleted-moment text instead of codemsg,
        // closes on OK and never asks for the comment page.
        api.setResponse(DETAIL, "{\"code\":1504,\"success\":false,\"codemsg\":\"gone\"}");
        DynamicDetailActivity activity = openDetail("d9");
        awaitRequest(api, DETAIL, 1);
        awaitTrue("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("This moment has been deleted", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, DynamicTesting.requestCount(api, COMMENTS));
    }

    @Test
    public void ownCommentIsDeletedAfterConfirming() {
        api.setResponse(DETAIL, MY_MOMENT);
        // Makes u1 the comment's publisher so that its delete icon can be used.
        api.setResponse(COMMENTS, ONE_COMMENT.replace("\"publisher\":\"u2\"", "\"publisher\":\"u1\""));
        api.setResponse(REMOVE_COMMENT, ApiServer.SUCCESS_JSON);
        DynamicDetailActivity activity = openDetail("d2");
        RecyclerView list = comments(activity);
        awaitTrue("header and comment", () -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.img_delete).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("Delete this comment?", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        Map<String, String> removed = awaitRequest(api, REMOVE_COMMENT, 1).form();
        assertEquals("c1", removed.get("dynamicCommentId"));
        assertEquals("u1", removed.get("optUser"));
        // Removing the only comment leaves a single row, the header, whose count drops from 1 to
        // 0; the screen stays open.
        awaitTrue("comment gone", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Comments(0)", text(row(list, 0), R.id.tv_comment_num));
        assertFalse(activity.isFinishing());
    }
}
