/*
 * Checks commenting in the player in two places. In the comments sheet, a sent comment reloads the
 * sheet's first page and its count. In the bar below the video, a sent comment raises the count on
 * the video's row. Before each test the user is signed in and the bus is reset; after each test
 * the player is destroyed. open() starts the player through its tribe-list route with a one-item
 * page from a local ApiServer. typeAndSend fills the popup input.
 */
package com.calvolio.andr.shortvd;

import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.comment;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.item;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.play.ShortvdPlayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

/** Commenting on a video in the player: in the comments sheet (ShortvdRemarkFragment) and in the bar below the video. */
@RunWith(RobolectricTestRunner.class)
public class ShortvdRemarkFragmentTest {

    private static ApiServer api;
    private ActivityController<ShortvdPlayActivity> player;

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
    public void signedIn() {
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
        // players of earlier tests stay on the app's bus: this test's player gets a bus of its own
        ReflectionHelpers.setStaticField(OttoBus.class, "_instance", null);
    }

    @After
    public void closePlayer() {
        if (player != null) {
            player.pause().stop().destroy();
        }
    }

    /**
     * Wraps the given item JSON strings in one last page whose totalItemsCount is their number:
     * two items give totalItemsCount 2 and items [a,b], none gives an empty last page.
     */
    static String page(String... items) {
        return "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"totalItemsCount\":" + items.length
                + ",\"items\":[" + String.join(",", items) + "]}}";
    }

    /** Opens the player on one video through its route and waits for the video's row. */
    private ShortvdPlayActivity open(String video) throws InterruptedException {
        // Canned before navigating, so any page the player loads holds only this video.
        api.setResponse(ShortvdPlayActivityTest.TRIBE_PAGE, page(video));
        ARouter.getInstance().build("/shortvd/play").withString("extra_video_tribe_id", "t1")
                .withString("extra_video_list_type", "shortvd_list_tribe").withInt("extra_video_page_position", 0)
                .withString("extra_video_page_info", video).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        player = Robolectric.buildActivity(ShortvdPlayActivity.class, intent).setup();
        ShortvdPlayActivity activity = player.get();
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Waits for the row to be bound, not just counted, because callers click views inside it.
        ShortVdTesting.awaitTrue("the video", () -> list.getAdapter().getItemCount() >= 1 && list.findViewHolderForAdapterPosition(0) != null);
        Thread.sleep(850); // past the app's guard against double taps
        ShortVdTesting.idleFor(10);
        return activity;
    }

    /**
     * Casts whatever view has the id to TextView; a missing id ends in a NullPointerException from
     * getText.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void typeAndSend(String words) {
        // The comment input lives in a popup, not in the activity's layout, so it is read from the
        // application's latest popup window; the popup must already be open, which is why callers
        // idle first.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.review_edit)).setText(words);
        input.findViewById(R.id.img_send).performClick();
    }

    @Test
    public void aCommentSentInTheSheetReloadsItsListAndTheVideosCount() throws Exception {
        // First comments page, with one comment from another user.
        api.setResponse(ShortvdPlayActivityTest.COMMENTS, page(comment("c1", "Lovely light", "u5", "Ben")));
        api.setResponse(ShortvdPlayActivityTest.COMMENT, "{\"code\":200,\"success\":true,\"result\":"
                + comment("c2", "Thanks!", "u1", "Ann") + "}");
        // The last argument to video() is the count shown on the row's comment view, as the bar
        // test checks with 3.
        ShortvdPlayActivity activity = open(video("v7", "Harbour", 0, 1));
        item(activity, 0).findViewById(R.id.tv_comment).performClick();
        // The sheet is a child fragment of the play-list fragment in fl_content, tagged "dialog",
        // so it is looked up there rather than on the activity.
        Fragment playList = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ShortVdTesting.awaitTrue("the sheet", () -> playList.getChildFragmentManager().findFragmentByTag("dialog") != null);
        View sheet = playList.getChildFragmentManager().findFragmentByTag("dialog").getView();
        RecyclerView rows = sheet.findViewById(R.id.rv_roomuser);
        ShortVdTesting.awaitTrue("the comment", () -> rows.findViewHolderForAdapterPosition(0) != null
                && "Lovely light".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content)));
        // The label keeps the plural form even for one comment.
        assertEquals("1 comments", text(sheet, R.id.tv_more));

        // the server now holds the new comment too; sending it reloads the sheet's first page
        api.setResponse(ShortvdPlayActivityTest.COMMENTS, page(comment("c2", "Thanks!", "u1", "Ann"), comment("c1", "Lovely light", "u5", "Ben")));
        // Snapshot so the reload request can be picked out by index below.
        int pages = api.requests(ShortvdPlayActivityTest.COMMENTS).size();
        sheet.findViewById(R.id.tv_edt).performClick();
        // Lets the popup open before typeAndSend looks for it.
        ShortVdTesting.idleFor(50);
        typeAndSend("Thanks!");
        ShortVdTesting.awaitTrue("the reload", () -> api.requests(ShortvdPlayActivityTest.COMMENTS).size() > pages
                && "2 comments".equals(text(sheet, R.id.tv_more)));
        assertEquals("Thanks!", api.requests(ShortvdPlayActivityTest.COMMENT).get(0).form().get("content"));
        // pn 1 shows the send reloads from the first page rather than appending a later one.
        assertEquals("1", api.requests(ShortvdPlayActivityTest.COMMENTS).get(pages).form().get("pn"));
        // Lets the reloaded rows bind before they are read by position.
        ShortVdTesting.idleFor(50);
        assertEquals("Thanks!", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
        assertEquals("Lovely light", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_content));
        // The video's row count rises from 1 to 2 along with the sheet.
        assertEquals("2", text(item(activity, 0), R.id.tv_comment));
    }

    @Test
    public void aCommentSentFromTheBarBelowTheVideoCountsOnTheVideo() throws Exception {
        api.setResponse(ShortvdPlayActivityTest.COMMENT, "{\"code\":200,\"success\":true,\"result\":"
                + comment("c9", "Nice bridge", "u1", "Ann") + "}");
        // Taken before opening, so the request this send makes is found at index sent.
        int sent = api.requests(ShortvdPlayActivityTest.COMMENT).size();
        ShortvdPlayActivity activity = open(video("v8", "Bridge", 0, 3));
        // Baseline count of 3 from the video's JSON.
        assertEquals("3", text(item(activity, 0), R.id.tv_comment));

        // rela_comment is the bar under the video; it opens the same popup input as the sheet.
        activity.findViewById(R.id.rela_comment).performClick();
        ShortVdTesting.idleFor(50);
        typeAndSend("Nice bridge");
        ShortVdTesting.awaitTrue("the comment", () -> api.requests(ShortvdPlayActivityTest.COMMENT).size() == sent + 1);
        ApiServer.Request request = api.requests(ShortvdPlayActivityTest.COMMENT).get(sent);
        // resourceId carries the id of the video being commented on.
        assertEquals("v8", request.form().get("resourceId"));
        assertEquals("Nice bridge", request.form().get("content"));
        // Polled because the count changes from 3 to 4 only when the comment response arrives.
        ShortVdTesting.awaitTrue("the count", () -> "4".equals(text(item(activity, 0), R.id.tv_comment)));
    }
}
