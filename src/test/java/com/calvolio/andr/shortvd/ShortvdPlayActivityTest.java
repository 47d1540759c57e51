/*
 * Tests the player against a local API server. A test opens the player through its router path as
 * a tribe page does, waits for the tribe's page of videos, then taps like, comment, delete and
 * share on the rendered items. It checks both the screen and the requests the server recorded.
 * Helpers build video and comment JSON in the server's shape, so each test sets only the answers
 * it needs. The comments sheet and the share sheet are dialog fragments tagged "dialog" in the
 * play list fragment's child manager. openComments stores the comments sheet in the static sheet
 * field for the test that called it.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.play.ShortvdPlayActivity;
import com.calvolio.andr.shortvd.play.ShortvdPlayListFragment;
import com.calvolio.andr.shortvd.share.ShortVdShareDialogFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShortvdPlayActivityTest {

    /**
     * Paths relative to the API host, used both to set answers and to read back requests. The
     * comment paths are the same ones the replies test uses.
     */
    static final String TRIBE_PAGE = "calvolio_clan2c_api/v1/tribe_flow/tribe/page";
    static final String PAYLOADS = "calvolio_video_api/v1/video/payloads";
    static final String PRAISE = "calvolio_video_api/v1/video/act/user/praise";
    static final String COMMENTS = "calvolio_video_api/v1/video/comment/page_comments_v2";
    static final String COMMENT = "calvolio_video_api/v1/video/comment/publish_comment";
    static final String COMMENT_REMOVE = "calvolio_video_api/v1/video/comment/comment_remove";
    static final String SHARED = "calvolio_video_api/v1/video/act/user/share";

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // Set before any activity is built so the app sends every request to this server; stopApi
        // undoes it.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    static String video(String id, String content, int likes, int comments) {
        // Builds one tribe list item. status and auditStatus are "1" here; tests replace them to
        // get other states. The url is derived from the id, and the copy-link test expects it on
        // the clipboard. For example, video("v1", "Sunset", 5, 2) gives praiseNum 5 and commentNum
        // 2.
        return "{\"contentType\":\"VO\",\"contentId\":\"" + id + "\",\"vo\":{\"lightNum\":0,\"video\":{\"id\":\"" + id
                + "\",\"status\":\"1\",\"auditStatus\":\"1\",\"content\":\"" + content + "\",\"uploader\":\"u9\","
                + "\"url\":\"https://videos.example/" + id + ".mp4\",\"coverStaticUrl\":\"\","
                + "\"uploaderVto\":{\"id\":\"u9\",\"name\":\"Mia\"},"
                + "\"statisticsVto\":{\"praiseNum\":" + likes + ",\"commentNum\":" + comments + "}}}}";
    }

    @Before
    public void signedIn() {
        // Every test is signed in as u1. That id is expected in a published comment and in share
        // links, and it decides which comments show delete.
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
    }

    /** Opens the player through its route as the tribe pages do. */
    static ShortvdPlayActivity openFromTribe(String firstItem) {
        // The extras name tribe t1, the tribe list type, position 0, a page that is not the last,
        // and the first item's JSON.
        ARouter.getInstance().build("/shortvd/play")
                .withString("extra_video_tribe_id", "t1")
                .withString("extra_video_list_type", "shortvd_list_tribe")
                .withInt("extra_video_page_position", 0)
                .withBoolean("extra_video_last_page", false)
                .withString("extra_video_page_info", firstItem)
                .navigation();
        // The router starts the player from the application context, so its intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortvdPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShortvdPlayActivity.class, intent).setup().get();
    }

    static View item(ShortvdPlayActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Scrolls and then runs 50 ms of looper time so layout binds a holder at that position;
        // without that, the holder lookup can return null.
        list.scrollToPosition(position);
        ShortVdTesting.idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheTribesVideosLikesOneAndCopiesItsLink() throws Exception {
        api.setResponse(TRIBE_PAGE, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + video("v1", "Sunset", 5, 2) + "," + video("v2", "Market", 1, 0) + "]}}");
        api.setResponse(PAYLOADS, "{\"code\":200,\"success\":true,\"result\":[{\"videoId\":\"v1\",\"userSoftCourseNum\":3}]}");
        // The server's request log lasts for the whole class, so counting first lets the test pick
        // out its own request by index.
        int before = api.requests(TRIBE_PAGE).size();
        ShortvdPlayActivity activity = openFromTribe(video("v1", "Sunset", 5, 2));
        ShortVdTesting.awaitTrue("the tribe's page", () -> api.requests(TRIBE_PAGE).size() > before);
        ApiServer.Request page = api.requests(TRIBE_PAGE).get(before);
        assertEquals("t1", page.form().get("tribeIds"));
        // The tribe id is sent as tribeIds, and pn 1 asks for the first page.
        assertEquals("1", page.form().get("pn"));
        RecyclerView list = activity.findViewById(R.id.rv_video);
        ShortVdTesting.awaitTrue("both videos", () -> list.getAdapter().getItemCount() >= 2);

        View first = item(activity, 0);
        assertEquals("Sunset", ((TextView) first.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("@Mia", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        TextView like = first.findViewById(R.id.tv_like);
        assertEquals("5", like.getText().toString());

        Thread.sleep(850); // past the app's guard against double taps
        like.performClick();
        ShortVdTesting.awaitTrue("the like", () -> api.requests(PRAISE).size() == 1);
        assertEquals("v1", api.requests(PRAISE).get(0).form().get("id"));
        // reversed false marks a like rather than an unlike. The count goes from 5 to 6 and the
        // button becomes selected.
        assertEquals("false", api.requests(PRAISE).get(0).form().get("reversed"));
        assertEquals("6", like.getText().toString());
        assertTrue(like.isSelected());

        Thread.sleep(850);
        // Runs posts left over from the like before the next tap.
        ShortVdTesting.idleFor(10);
        first.findViewById(R.id.tv_share).performClick();
        ShortVdTesting.idleFor(100);
        Fragment list0 = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The share sheet sits in the play list fragment's child manager, not the activity's.
        ShortVdShareDialogFragment share = (ShortVdShareDialogFragment) ((ShortvdPlayListFragment) list0).getChildFragmentManager().findFragmentByTag("dialog");
        share.getView().findViewById(R.id.tv_copy).performClick();
        ShortVdTesting.idleFor(100);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the video's own url on the clipboard.
        assertEquals("https://videos.example/v1.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static String comment(String id, String text, String userId, String name) {
        // Every comment is on v7, the only video openComments puts in the tribe page.
        return "{\"id\":\"" + id + "\",\"content\":\"" + text + "\",\"publisher\":\"" + userId + "\",\"commentNum\":0,\"resourceId\":\"v7\","
                + "\"publisherInfo\":{\"id\":\"" + userId + "\",\"name\":\"" + name + "\"}}";
    }

    /** Opens the player on one video (v7) and taps its comment button; returns the comments sheet's list. */
    static RecyclerView openComments(String... comments) throws InterruptedException {
        // The tribe page holds only v7 with commentNum equal to the number of comments given. The
        // comments page returns all of them as the last page.
        api.setResponse(TRIBE_PAGE, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + video("v7", "Harbour", 0, comments.length) + "]}}");
        api.setResponse(COMMENTS, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":" + comments.length
                + ",\"items\":[" + String.join(",", comments) + "]}}");
        ShortvdPlayActivity activity = openFromTribe(video("v7", "Harbour", 0, comments.length));
        RecyclerView list = activity.findViewById(R.id.rv_video);
        ShortVdTesting.awaitTrue("the video", () -> list.getAdapter().getItemCount() >= 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Counted before the tap so the check below reads the page request this tap caused.
        int pagesBefore = api.requests(COMMENTS).size();
        Thread.sleep(850); // past the app's guard against double taps
        item(activity, 0).findViewById(R.id.tv_comment).performClick();
        ShortVdTesting.awaitTrue("the comments", () -> api.requests(COMMENTS).size() > pagesBefore);
        assertEquals("v7", api.requests(COMMENTS).get(pagesBefore).form().get("resourceId"));
        Fragment playList = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Stores the sheet in the static field so the calling test can reach its reply bar.
        sheet = playList.getChildFragmentManager().findFragmentByTag("dialog");
        RecyclerView rows = sheet.getView().findViewById(R.id.rv_roomuser);
        // Waits until at least one row per comment given is in the adapter.
        ShortVdTesting.awaitTrue("the comment rows", () -> rows.getAdapter().getItemCount() >= comments.length);
        return rows;
    }

    /**
     * Overwritten by every openComments call; only meaningful after one.
     */
    static Fragment sheet;

    static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        ShortVdTesting.idleFor(50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheCommentsOfTheVideoAndPostsOne() throws Exception {
        api.setResponse(COMMENT, "{\"code\":200,\"success\":true,\"result\":{\"id\":\"c2\",\"content\":\"Thanks!\",\"publisher\":\"u1\",\"resourceId\":\"v7\",\"publisherInfo\":{\"id\":\"u1\",\"name\":\"Ann\"}}}");
        // One comment, by Ben, which the first row must show.
        RecyclerView comments = openComments(comment("c1", "Lovely light", "u5", "Ben"));
        assertEquals("Lovely light", text(comments, 0, R.id.tv_content));
        assertEquals("Ben", text(comments, 0, R.id.tv_name));

        Thread.sleep(850);
        ShortVdTesting.idleFor(10);
        // The reply bar sits in the sheet; tapping it opens a popup input read from the
        // application's latest popup.
        sheet.getView().findViewById(R.id.tv_edt).performClick();
        ShortVdTesting.idleFor(50);
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.review_edit)).setText("Thanks!");
        input.findViewById(R.id.img_send).performClick();
        ShortVdTesting.awaitTrue("the new comment", () -> api.requests(COMMENT).size() == 1);
        ApiServer.Request sent = api.requests(COMMENT).get(0);
        assertEquals("Thanks!", sent.form().get("content"));
        assertEquals("v7", sent.form().get("resourceId"));
        // The publisher is the signed-in user u1.
        assertEquals("u1", sent.form().get("publisher"));
    }

    @Test
    public void deletingOwnCommentRemovesThatOneOnly() throws Exception {
        api.setResponse(COMMENT_REMOVE, ApiServer.SUCCESS_JSON);
        // Three comments, of which only c2 is by the signed-in u1.
        RecyclerView comments = openComments(comment("c1", "first", "u5", "Ben"), comment("c2", "mine", "u1", "Ann"),
                comment("c3", "third", "u5", "Ben"));
        // only the signed-in user's own comment can be deleted
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.img_delete).getVisibility());
        View delete = row(comments, 1).findViewById(R.id.img_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Recorded so the wait below can require exactly one row to go.
        int rowsBefore = comments.getAdapter().getItemCount();
        delete.performClick();
        ShortVdTesting.idleFor(50);
        // Confirms in the app's dialog; the delete request goes only after this.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_ok).performClick();
        // Waits for both the server call and the row drop, since each happens at a different time.
        ShortVdTesting.awaitTrue("the removal", () -> api.requests(COMMENT_REMOVE).size() == 1 && comments.getAdapter().getItemCount() == rowsBefore - 1);
        assertEquals("c2", api.requests(COMMENT_REMOVE).get(0).form().get("commentId"));
        ShortVdTesting.idleFor(50);
        assertEquals("first", text(comments, 0, R.id.tv_content));
        // The two remaining rows keep their order: c1 then c3.
        assertEquals("third", text(comments, 1, R.id.tv_content));
    }

    @Test
    public void aVideoUnderReviewOrDeletedCannotBeLiked() throws Exception {
        // v3 differs from a normal item only in auditStatus, and v4 only in status. The toasts
        // below name what each state blocks.
        String reviewed = video("v3", "Pending", 0, 0).replace("\"auditStatus\":\"1\"", "\"auditStatus\":\"0\"");
        String deleted = video("v4", "Gone", 0, 0).replace("\"status\":\"1\"", "\"status\":\"2\"");
        api.setResponse(TRIBE_PAGE, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + reviewed + "," + deleted + "]}}");
        // Counted first so any praise sent by this test would show as an increase.
        int likes = api.requests(PRAISE).size();
        ShortvdPlayActivity activity = openFromTribe(reviewed);
        RecyclerView list = activity.findViewById(R.id.rv_video);
        ShortVdTesting.awaitTrue("both videos", () -> list.getAdapter().getItemCount() >= 2);

        Thread.sleep(850); // past the app's guard against double taps
        item(activity, 0).findViewById(R.id.tv_like).performClick();
        // Read right after the tap with no idling, so the toast is shown synchronously.
        assertEquals("Under review", ShortVdTesting.latestToast());
        Thread.sleep(850);
        ShortVdTesting.idleFor(10);
        item(activity, 1).findViewById(R.id.tv_like).performClick();
        assertEquals("This video has been deleted", ShortVdTesting.latestToast());
        ShortVdTesting.idleFor(200);
        // After 200 ms more, neither tap has sent a praise request.
        assertEquals(likes, api.requests(PRAISE).size());
    }

    /** Each channel of the share sheet hands the video on: the platforms get title, text and link, friends and report open their pages. */
    @Test
    public void sharesTheVideoThroughEachChannel() throws Exception {
        api.setResponse(TRIBE_PAGE, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + video("v5", "Dunes", 0, 0) + "]}}");
        api.setResponse(SHARED, ApiServer.SUCCESS_JSON);
        // Sets the share base url; the text sent to the platforms starts with this address.
        com.calvolio.andr.corelib.app.WDApplication.getInstance().getConfigsInfo().html_qrcode_commom_url = "https://popon.example/qr";
        // Counted before opening so later share reports can be matched by offset.
        int reportsBefore = api.requests(SHARED).size();
        ShortvdPlayActivity activity = openFromTribe(video("v5", "Dunes", 0, 0));
        RecyclerView list = activity.findViewById(R.id.rv_video);
        ShortVdTesting.awaitTrue("the video", () -> list.getAdapter().getItemCount() >= 1 && list.findViewHolderForAdapterPosition(0) != null);
        Fragment playList = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Five platforms, then friends, then report. Their order sets the indexes into started
        // read below.
        int[] channels = {R.id.tv_wechat, R.id.tv_wechat_moments, R.id.tv_weibo, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_popon, R.id.tv_report};
        java.util.List<Intent> started = new java.util.ArrayList<>();
        for (int channel : channels) {
            Thread.sleep(850); // past the app's guard against double taps
            ShortVdTesting.idleFor(10);
            // The sheet is opened anew for every channel and looked up again by tag each time.
            item(activity, 0).findViewById(R.id.tv_share).performClick();
            ShortVdTesting.idleFor(100);
            Fragment sheet = playList.getChildFragmentManager().findFragmentByTag("dialog");
            sheet.getView().findViewById(channel).performClick();
            ShortVdTesting.idleFor(100);
            // Records what each channel started, in order; a channel that starts nothing adds
            // null.
            started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Chooser titles expected for the first five channels, in the same order.
        String[] platforms = {"Wechat", "WechatMoments", "SinaWeibo", "Facebook", "Twitter"};
        for (int i = 0; i < platforms.length; i++) {
            Intent chooser = started.get(i);
            assertEquals(platforms[i], chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            // Each platform intent is a chooser wrapping a send intent. Its text is the video's
            // content, a space, then the share url with bizType, videoId and userId. It ends in a
            // t parameter whose value is not checked.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Dunes https://popon.example/qr?bizType=C_VS&videoId=v5&userId=u1&t="));
        }
        Intent friends = started.get(5);
        // Friends opens the follow page with the share source and a JSON message naming the video.
        assertEquals("com.calvolio.andr.user.follow.FollowActivity", friends.getComponent().getClassName());
        assertEquals("C_VS", friends.getStringExtra("extra_share_from"));
        assertTrue(friends.getStringExtra("extra_share_msg").contains("\"resourceId\":\"v5\""));
        Intent report = started.get(6);
        assertEquals("com.calvolio.andr.popon.activity.setting.PoReportActivity", report.getComponent().getClassName());
        assertEquals("v5", report.getStringExtra("key_id"));
        // Report receives the video id and type "8".
        assertEquals("8", report.getStringExtra("type"));
        // every share but the report is counted by the server
        ShortVdTesting.awaitTrue("the shares counted", () -> api.requests(SHARED).size() - reportsBefore == 6);
        // The first share recorded after the count carries the video's id.
        assertEquals("v5", api.requests(SHARED).get(reportsBefore).form().get("id"));
    }
}
