package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSpearkActivityTest extends VideoTestSupport {
    private static final String QINIU_TOKEN = "calvolio_uaas_api/v1/user/fetch_qiniu_uptoken";
    private static final String LIKE = "calvolio_content_api/v1/video_course/learned/saveLike";
    private static final String DELETE = "calvolio_content_api/v1/video_course/learned/delLearnedData";

    private static String pronunciations() {
        return "{\"code\":200,\"success\":true,\"result\":{"
                + "\"myPronunciation\":{\"id\":\"p1\",\"userId\":\"u1\",\"likeCount\":0,\"l_score\":\"80\",\"l_audioDuration\":2,"
                + "\"userInfo\":{\"name\":\"Me\",\"userId\":\"u1\"}},"
                + "\"pronunciationPages\":{\"totalItemsCount\":3,\"lastPage\":true,\"items\":["
                + "{\"id\":\"p2\",\"userId\":\"u2\",\"likeCount\":5,\"liked\":false,\"l_score\":\"92\",\"l_audioDuration\":3,"
                + "\"userInfo\":{\"name\":\"Anna\",\"userId\":\"u2\"}}]}}}";
    }

    /** Reading the sentence aloud: it is recorded, scored, and the last sentence leads to the share screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void readingASentenceIsScoredAndTheLastLeadsToSharing() {
        api.setResponse(DETAIL, detailJson("v4", "", "Hello", "你好"));
        api.setResponse(PRONUNCIATIONS, pronunciations());
        // the recording's upload is refused at its first step, the upload token
        api.setResponse(QINIU_TOKEN, "{\"code\":403,\"success\":false,\"codemsg\":\"no upload today\"}");
        Activity study = caller();
        VideoSpearkActivity.start(study, "v4");
        VideoSpearkActivity speak = opened(study, VideoSpearkActivity.class);

        RecyclerView sentences = speak.findViewById(R.id.rv_text);
        waitFor(() -> sentences.getAdapter() != null && "Others' recordings: 3".equals(text(row(sentences, 0), R.id.tv_peo)));
        assertEquals("1 sentences in all", text(speak, R.id.tv_title_tips));
        assertEquals("Hello", text(row(sentences, 0), R.id.tv_text));
        assertEquals("3", awaitForm(SAVE_PROGRESS, "videoCourseId", "v4").get("type"));

        tap(row(sentences, 0).findViewById(R.id.img_record));
        assertEquals(View.VISIBLE, row(sentences, 0).findViewById(R.id.tv_record_tips).getVisibility());
        tap(row(sentences, 0).findViewById(R.id.img_record_ing));

        waitFor(() -> shadowOfStarted(speak) != null);
        assertEquals(1, api.requests(QINIU_TOKEN).size());
        VideoShareSpeakActivity share = opened(speak, VideoShareSpeakActivity.class);
        // the evaluator's 4.0 of 5 is kept as the sentence's mark of 80: nothing left to practise
        List<VideoDetailRsp.VideoCourseSubtitles> read =
                (List<VideoDetailRsp.VideoCourseSubtitles>) share.getIntent().getSerializableExtra("extra_subtitle_list");
        assertEquals("80", read.get(0).myAudioMark);
        assertEquals("1 sentences", text(share, R.id.tv_learn_num));
        assertEquals(0, ((RecyclerView) share.findViewById(R.id.recycler_need_provide)).getAdapter().getItemCount());
        Map<String, String> done = awaitForm(SAVE_PROGRESS, "status", "2");
        assertEquals("3", done.get("type"));
        assertEquals("v4", done.get("videoCourseId"));
    }

    /** Others' recordings of a sentence: liking one counts it, and the user's own can be deleted. */
    @Test
    public void othersRecordingsCanBeLikedAndOnesOwnDeleted() {
        api.setResponse(DETAIL, detailJson("v5", "", "Hello", "你好"));
        api.setResponse(PRONUNCIATIONS, pronunciations());
        Activity study = caller();
        VideoSpearkActivity.start(study, "v5");
        VideoSpearkActivity speak = opened(study, VideoSpearkActivity.class);
        RecyclerView sentences = speak.findViewById(R.id.rv_text);
        waitFor(() -> sentences.getAdapter() != null && sentences.getAdapter().getItemCount() == 1);

        tap(row(sentences, 0).findViewById(R.id.tv_peo));
        Fragment sheet = speak.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView recordings = sheet.getView().findViewById(R.id.rv);
        waitFor(() -> recordings.getAdapter().getItemCount() == 3);
        assertEquals("s1", awaitForm(PRONUNCIATIONS, "ps", "20").get("subtitleId"));
        assertEquals("Me", text(row(recordings, 0), R.id.tv_nickname));
        assertEquals(View.GONE, row(recordings, 1).findViewById(R.id.tv_delete).getVisibility());
        assertEquals("Score: 92", text(row(recordings, 1), R.id.tv_score));

        tap(row(recordings, 1).findViewById(R.id.tv_like_num));
        waitFor(() -> "6".equals(text(row(recordings, 1), R.id.tv_like_num)));
        assertEquals("true", awaitForm(LIKE, "learnedDataId", "p2").get("doLike"));
        assertTrue(row(recordings, 1).findViewById(R.id.tv_like_num).isSelected());

        tap(row(recordings, 0).findViewById(R.id.tv_delete));
        waitFor(() -> recordings.getAdapter().getItemCount() == 2);
        assertEquals("s1", awaitForm(DELETE, "id", "p1").get("subtitleId"));
        assertEquals("Anna", text(row(recordings, 0), R.id.tv_nickname));
    }

    private static android.content.Intent shadowOfStarted(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
