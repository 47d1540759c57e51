/*
 * Tests the moments list fragment, obtained from its router path and hosted in a bare activity,
 * against a stub API server started once for the class. Each test scripts the view endpoint and
 * waits for the list to show its moments plus one extra row. It then checks paging, likes,
 * deletion, the image grid, the error row with retry, and the reload after publishing. The host
 * controller is kept in a static field so that a test can pause and resume the screen holding the
 * fragment.
 */
package com.calvolio.andr.dynamic;

import static com.calvolio.andr.dynamic.DynamicTesting.awaitRequest;
import static com.calvolio.andr.dynamic.DynamicTesting.requestCount;
import static com.calvolio.andr.dynamic.DynamicTesting.awaitTrue;
import static com.calvolio.andr.dynamic.DynamicTesting.latestToast;
import static com.calvolio.andr.dynamic.DynamicTesting.row;
import static com.calvolio.andr.dynamic.DynamicTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicListFragmentTest {

    /**
     * Endpoint paths for the page of moments, likes and removal.
     */
    static final String VIEW = "calvolio_dynamic_api/v1/dynamic/view";
    static final String LIKE = "calvolio_dynamic_api/v1/dynamic/like";
    static final String REMOVE = "calvolio_dynamic_api/v1/dynamic/remove";

    /**
     * Two moments: d1 by another user with 4 likes, and d2 by the signed-in u1. The adapter shows
     * them with one extra row, three in all.
     */
    static final String TWO_MOMENTS = "{\"code\":200,\"success\":true,\"result\":{\"totalItemsCount\":2,\"lastPage\":true,\"items\":["
            + "{\"id\":\"d1\",\"publisher\":\"u2\",\"content\":\"Hello from Lisbon\",\"liked\":false,"
            + "\"statistics\":{\"likeCount\":4,\"commentCount\":2},\"publisherInfo\":{\"userId\":\"u2\",\"userNickName\":\"Ana\"}},"
            + "{\"id\":\"d2\",\"publisher\":\"u1\",\"content\":\"My first moment\",\"liked\":false,"
            + "\"statistics\":{\"likeCount\":0,\"commentCount\":0},\"publisherInfo\":{\"userId\":\"u1\",\"userNickName\":\"Me\"}}]}}";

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

    /**
     * Controller of the activity built by the latest openList; each call replaces it.
     */
    private static ActivityController<AppCompatActivity> host;

    /** Opens the moments of publisher through the route, as the profile and message tabs do. */
    static RecyclerView openList(String publisher) {
        // arg_param2 carries the publisher whose moments are listed, and arg_param1 is left empty.
        Fragment list = (Fragment) ARouter.getInstance().build("/dynamic/list")
                .withString("arg_param1", "").withString("arg_param2", publisher).navigation();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list.getView().findViewById(R.id.rv);
    }

    /** A page of count moments by u2, numbered from first. */
    static String page(int first, int count, boolean lastPage) {
        // For first 21 and count 1 this builds one item p21 with content Moment 21; the comma goes
        // before every item except the first.
        StringBuilder items = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            items.append(i == first ? "" : ",").append("{\"id\":\"p").append(i).append("\",\"publisher\":\"u2\",")
                    .append("\"content\":\"Moment ").append(i).append("\",\"publisherInfo\":{\"userNickName\":\"Ana\"}}");
        }
        return "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":" + lastPage + ",\"items\":[" + items + "]}}";
    }

    @Test
    public void showsMomentsLikesOneAndOpensItsDetail() {
        api.setResponse(VIEW, TWO_MOMENTS);
        api.setResponse(LIKE, ApiServer.SUCCESS_JSON);
        RecyclerView list = openList("u1");
        // Three rows: the two moments and one more.
        awaitTrue("two rows", () -> list.getAdapter().getItemCount() == 3);

        Map<String, String> asked = awaitRequest(api, VIEW, 1).form();
        assertEquals("u1", asked.get("publisher"));
        // Paging starts at pn 1.
        assertEquals("1", asked.get("pn"));
        View first = row(list, 0);
        assertEquals("Hello from Lisbon", text(first, R.id.tv_content));
        assertEquals("Ana", text(first, R.id.tv_nickname));
        assertEquals("4", text(first, R.id.tv_like));

        // A like sends the moment id and the acting user. The count shown goes from 4 to 5 and the
        // button becomes selected.
        first.findViewById(R.id.tv_like).performClick();
        Map<String, String> like = awaitRequest(api, LIKE, 1).form();
        assertEquals("d1", like.get("dynamicId"));
        assertEquals("u1", like.get("actUser"));
        awaitTrue("like counted", () -> "5".equals(text(row(list, 0), R.id.tv_like)));
        assertTrue(row(list, 0).findViewById(R.id.tv_like).isSelected());

        // tv_comment opens that moment's detail instead of liking it, so still only one LIKE
        // request is recorded.
        row(list, 0).findViewById(R.id.tv_comment).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d1", opened.getStringExtra("extra_dynamic_id"));
        assertEquals(1, requestCount(api, LIKE));
    }

    @Test
    public void ownMomentIsDeletedAfterConfirmingAndOthersHaveNoDelete() {
        api.setResponse(VIEW, TWO_MOMENTS);
        api.setResponse(REMOVE, ApiServer.SUCCESS_JSON);
        RecyclerView list = openList("u1");
        awaitTrue("two rows", () -> list.getAdapter().getItemCount() == 3);
        // d1 is by someone else, so its delete icon is INVISIBLE.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.img_delete).getVisibility());

        row(list, 1).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        // Removal sends the moment id with the user. The list then drops to two rows, d1 stays
        // first, and a Done toast shows.
        Map<String, String> removed = awaitRequest(api, REMOVE, 1).form();
        assertEquals("d2", removed.get("dynamicId"));
        assertEquals("u1", removed.get("optUser"));
        awaitTrue("row gone", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Done", latestToast());
        assertEquals("Hello from Lisbon", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void aTappedPictureOfFourOpensThatPicture() {
        api.setResponse(VIEW, "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"items\":["
                + "{\"id\":\"d4\",\"publisher\":\"u2\",\"content\":\"Four views\","
                + "\"image\":\"[\\\"http://img/1.jpg\\\",\\\"http://img/2.jpg\\\",\\\"http://img/3.jpg\\\",\\\"http://img/4.jpg\\\"]\","
                + "\"publisherInfo\":{\"userNickName\":\"Ana\"}}]}}");
        RecyclerView list = openList("u2");
        awaitTrue("one row", () -> list.getAdapter().getItemCount() == 2);
        RecyclerView grid = row(list, 0).findViewById(R.id.rv_images);
        // Four pictures make five grid items. Position 4 must open the fourth picture, which the
        // started intent's extra_index points at inside extra_image_urls.
        assertEquals(5, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int index = opened.getIntExtra("extra_index", -1);
        assertEquals("http://img/4.jpg", opened.getStringArrayListExtra("extra_image_urls").get(index));
    }

    @Test
    public void failedLoadShowsTheServersMessageAndRetryAsksAgain() {
        api.setResponse(VIEW, "{\"code\":500,\"success\":false,\"codemsg\":\"Server busy\"}");
        RecyclerView list = openList("u2");
        // A failed page shows a row with the server's codemsg and a retry button, and shows the
        // same text as a toast.
        awaitTrue("error row", () -> row(list, 0) != null && row(list, 0).findViewById(R.id.tv_connect) != null);
        assertEquals("Server busy", text(row(list, 0), R.id.tv_no_network_tip));
        assertEquals("Server busy", latestToast());

        api.setResponse(VIEW, TWO_MOMENTS);
        row(list, 0).findViewById(R.id.tv_connect).performClick();
        awaitTrue("rows after retry", () -> list.getAdapter().getItemCount() == 3);
        // The retry is the second view request.
        assertEquals(2, requestCount(api, VIEW));
    }

    @Test
    public void nextPageIsAskedAtTheEndAndTheOwnListReloadsAfterPublishing() {
        // A full first page of 20 moments with lastPage false, shown as 21 rows.
        api.setResponse(VIEW, page(1, 20, false));
        RecyclerView list = openList("u1");
        awaitTrue("first page", () -> list.getAdapter().getItemCount() == 21);

        api.setResponse(VIEW, page(21, 1, true));
        // Scrolling far past the end asks for page 2, which is scripted as the last page with a
        // single moment.
        list.scrollBy(0, 100000);
        assertEquals("2", awaitRequest(api, VIEW, 2).form().get("pn"));
        awaitTrue("second page appended", () -> list.getAdapter().getItemCount() == 22);
        assertEquals("Moment 21", text(row(list, 20), R.id.tv_content));
        // Another scroll after lastPage true asks for nothing more, so the count stays at two
        // requests.
        list.scrollBy(0, 100000);
        DynamicTesting.idle();
        assertEquals(2, requestCount(api, VIEW));

        // Marks a moment as just created. On resume the user's own list asks for page 1 again and
        // clears the flag. The list is then replaced by the single moment of the last scripted
        // page, two rows.
        WDAppConfigsInfo.getInstance().setCreatDynamic(true);
        host.pause().resume();
        assertEquals("1", awaitRequest(api, VIEW, 3).form().get("pn"));
        assertFalse(WDAppConfigsInfo.getInstance().isCreatDynamic());
        awaitTrue("list replaced", () -> list.getAdapter().getItemCount() == 2);
    }
}
