/*
 * Follows a video from its detail screen to the study tasks against a local API server set up by
 * the shared video test base. A first detail request that fails shows a retry hint and the
 * server's message, and the retry loads the title, counts, like and collect state and the sentence
 * list. The study screen reads task progress per type to show its marks. Other tests cover a
 * detail with no course, and like and collect actions that change the screen only after the server
 * confirms them.
 */
package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest extends VideoTestSupport {

    /**
     * A video opened from a list while the server is busy: the retry brings its detail and its
     * text page, which lead on to the study tasks.
     */
    @Test
    public void detailShowsTheVideoAndItsTextAndLeadsToTheStudyTasks() {
        // The first detail reply is a 500, so the screen shows its network retry view together
        // with the server's codemsg as a toast.
        api.setResponse(DETAIL, "{\"code\":500,\"success\":false,\"codemsg\":\"Server busy\"}");
        api.setResponse(PROGRESS, "{\"code\":200,\"success\":true,\"result\":[{\"type\":\"1\",\"status\":\"2\"},"
                + "{\"type\":\"2\",\"status\":\"1\"},{\"type\":\"3\",\"status\":\"0\"}]}");
        android.app.Activity list = caller();
        VideoDetailsActivity.start(list, "v1");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.tv_network).getVisibility() == View.VISIBLE);
        assertEquals("Server busy", latestToast());

        // Only the retry sees this reply; its strings are sentence and translation pairs that fill
        // the text list.
        api.setResponse(DETAIL, detailJson("v1", "\"1\"", "Hello", "你好", "One coffee please", "请来一杯咖啡"));
        tap(details.findViewById(R.id.tv_network));

        waitFor(() -> "Ordering coffee".equals(text(details, R.id.tv_title_1)));
        // Index 1 is the retry: the failed first request sits at index 0 in the recorded list.
        assertEquals("v1", api.requests(DETAIL).get(1).form().get("id"));
        assertEquals("u1", api.requests(DETAIL).get(1).form().get("userId"));
        assertEquals("3", text(details, R.id.tv_likes));
        assertTrue(details.findViewById(R.id.img_likes).isSelected());
        assertFalse(details.findViewById(R.id.img_collection).isSelected());
        assertEquals("(2)", text(details, R.id.tv_remark_num));

        RecyclerView textList = details.findViewById(R.id.rv_text);
        waitFor(() -> textList.getAdapter() != null && textList.getAdapter().getItemCount() >= 2);
        // Row 0 shows the first sentence and row 1 the translation of the second, so each row
        // carries one pair.
        assertEquals("Hello", text(row(textList, 0), R.id.tv_text));
        assertEquals("请来一杯咖啡", text(row(textList, 1), R.id.tv_text_trans));

        tap(details.findViewById(R.id.tv_learn));
        VideoStudyActivity study = opened(details, VideoStudyActivity.class);
        assertEquals("Ordering coffee", text(study, R.id.tv_title));
        assertEquals("5 people joined", text(study, R.id.tv_peo_join));
        waitFor(() -> study.findViewById(R.id.rela_words).getVisibility() == View.VISIBLE);
        // The study screen asks for progress by course id; the three entries set above drive the
        // three task marks.
        assertEquals("v1", api.requests(PROGRESS).get(0).form().get("videoCourseId"));
        // words done: its mark; hearing under way: its tip; speaking not begun: neither
        assertEquals(View.VISIBLE, study.findViewById(R.id.img_words_tips).getVisibility());
        assertEquals(View.VISIBLE, study.findViewById(R.id.tv_hearing_tips).getVisibility());
        assertEquals(View.GONE, study.findViewById(R.id.tv_speaking_tips).getVisibility());

        tap(study.findViewById(R.id.rela_hearing));
        assertEquals("v1", opened(study, VideoHearingActivity.class).getIntent().getStringExtra("extra_video_id"));
    }

    /** A detail without its course shows the action labels rather than crashing. */
    @Test
    public void detailWithoutACourseShowsTheLabels() {
        // The result holds only an empty userActs list, with no course data, to show that the
        // screen still draws its bottom bar.
        api.setResponse(DETAIL, "{\"code\":200,\"success\":true,\"result\":{\"userActs\":[]}}");
        android.app.Activity list = caller();
        VideoDetailsActivity.start(list, "v9");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        // With no count to show, the likes field falls back to its "Like" label.
        assertEquals("Like", text(details, R.id.tv_likes));
    }

    /** Liking and collecting change the icon and count only once the server agrees; zero shows the label. */
    @Test
    public void likeAndCollectFollowTheServersAnswer() {
        String praise = "calvolio_content_api/v1/video_course/act/praise";
        String collect = "calvolio_content_api/v1/video_course/act/collect";
        api.setResponse(DETAIL, detailJson("v8", "\"1\"", "Hello", "你好"));
        android.app.Activity list = caller();
        VideoDetailsActivity.start(list, "v8");
        VideoDetailsActivity details = opened(list, VideoDetailsActivity.class);
        waitFor(() -> "3".equals(text(details, R.id.tv_likes)));

        tap(details.findViewById(R.id.ll_collection));
        // The collect count changes to "1" only once the server has answered.
        waitFor(() -> "1".equals(text(details, R.id.tv_collection)));
        assertTrue(details.findViewById(R.id.img_collection).isSelected());
        tap(details.findViewById(R.id.ll_collection));
        // At zero the field shows the "Collect" label instead of "0".
        waitFor(() -> "Collect".equals(text(details, R.id.tv_collection)));
        assertEquals(2, api.requests(collect).size());
        // The second tap on a collected video sends positive=false, an undo.
        assertEquals("false", api.requests(collect).get(1).form().get("positive"));

        // The praise reply is now an error, so the like tap below has to leave the screen
        // unchanged.
        api.setResponse(praise, "{\"code\":500,\"success\":false,\"codemsg\":\"Try later\"}");
        tap(details.findViewById(R.id.ll_likes));
        waitFor(() -> api.requests(praise).size() == 1 && "Try later".equals(latestToast()));
        // The video starts out liked, so the tap asks to remove the like, positive=false.
        assertEquals("false", api.requests(praise).get(0).form().get("positive"));
        assertEquals("3", text(details, R.id.tv_likes));
        // Because the server refused, both the count "3" and the selected icon stay as they were.
        assertTrue(details.findViewById(R.id.img_likes).isSelected());
    }
}
