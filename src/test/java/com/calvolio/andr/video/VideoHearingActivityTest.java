/*
 * Covers the listening practice screen and its share screen against a local API server. Listening
 * steps through the sentences one at a time, with "understood" moving on, and after the last one
 * it switches to a list of the whole text with play counts. Opening the screen saves hearing
 * progress as under way, and the share screen saves it as done. Other tests check that turning on
 * loop while paused resumes a video that has no subtitles, and that with no network no request
 * mentions the video.
 */
package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoHearingActivityTest extends VideoTestSupport {

    /** Sentence by sentence: each "understood" moves on; after the last the whole text is listed with its play counts. */
    @Test
    public void hearingGoesThroughTheSentencesToTheWholeText() {
        // Two sentence pairs, so the counter runs from 1 to 2 and the title reports 2 sentences.
        api.setResponse(DETAIL, detailJson("v2", "", "Hello", "你好", "One coffee please", "请来一杯咖啡"));
        Activity study = caller();
        VideoHearingActivity.launch(study, "v2");
        VideoHearingActivity hearing = opened(study, VideoHearingActivity.class);

        waitFor(() -> "Hello".equals(text(hearing, R.id.tv_text)));
        assertEquals("2 sentences in all", text(hearing, R.id.tv_title_tips2));
        assertEquals("1", text(hearing, R.id.tv_text_num));
        // Opening the screen saves type "2" with status "1"; the share test expects the same type
        // with status "2", the pair that marks hearing as done.
        Map<String, String> progress = awaitForm(SAVE_PROGRESS, "videoCourseId", "v2");
        assertEquals("1", progress.get("status"));
        assertEquals("2", progress.get("type"));

        tap(hearing.findViewById(R.id.ll_understand));
        // The first "understood" moves the counter from 1 to 2 and shows the second sentence's
        // translation.
        assertEquals("2", text(hearing, R.id.tv_text_num));
        assertEquals("请来一杯咖啡", text(hearing, R.id.tv_text_trans));
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.ll_onebyone).getVisibility());

        tap(hearing.findViewById(R.id.ll_understand));
        // Past the last sentence the one-by-one view is hidden and the whole-text view shown.
        assertEquals(View.GONE, hearing.findViewById(R.id.ll_onebyone).getVisibility());
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.ll_many).getVisibility());
        RecyclerView whole = hearing.findViewById(R.id.rv_blind);
        assertEquals(2, whole.getAdapter().getItemCount());
        assertEquals("Hello", text(row(whole, 0), R.id.tv_content));
        // Each whole-text row shows a play count, 1 for the second sentence here.
        assertEquals("1", text(row(whole, 1), R.id.tv_num));

        tap(hearing.findViewById(R.id.tv_subtitle_switch));
        assertEquals("Hide subtitles", text(hearing, R.id.tv_subtitle_switch));
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.rv_subtitle).getVisibility());
    }

    /** Loop turned on while a video without subtitles is paused plays it on. */
    @Test
    public void loopWhilePausedWithoutSubtitlesPlaysOn() {
        // Registers a 6000 ms clip with no preparation delay at the URL the player opens, so
        // Robolectric's media player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.baseUrl() + "/v.mp4"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // The detail has no sentence pairs, so the video has no subtitles.
        api.setResponse(DETAIL, detailJson("v14", ""));
        Activity study = caller();
        VideoHearingActivity.launch(study, "v14");
        VideoHearingActivity hearing = opened(study, VideoHearingActivity.class);
        waitFor(() -> hearing.mVideoPlayer.isPlaying());
        // what the player's pause button does
        hearing.mVideoPlayer.pause();

        tap(hearing.findViewById(R.id.ll_cycle));
        // Loop turned on while paused restarts playback at once.
        assertTrue(hearing.mVideoPlayer.isPlaying());
    }

    /** The share screen after listening shows what was done and saves the hearing task as finished. */
    @Test
    public void shareScreenShowsTheSessionAndSavesTheTaskAsDone() {
        Activity hearing = caller();
        // The start time is 90000 ms ago, 1.5 min, and 2 sentences were done.
        VideoShareHearingActivity.start(hearing, "v3", "", "Ordering coffee", System.currentTimeMillis() - 90000, 2);
        VideoShareHearingActivity share = opened(hearing, VideoShareHearingActivity.class);

        assertEquals("Listening practice", share.getSupportActionBar().getTitle().toString());
        assertEquals("2 sentences", text(share, R.id.tv_learn_num));
        // 90 s and the few seconds the screen takes to open
        assertTrue(text(share, R.id.tv_learn_time).matches("\\+1\\.[5-9] min"));
        assertEquals(View.GONE, share.findViewById(R.id.tv_facebook).getVisibility());
        Map<String, String> progress = awaitForm(SAVE_PROGRESS, "videoCourseId", "v3");
        // The share screen saves the hearing task, type "2", with status "2".
        assertEquals("2", progress.get("status"));
        assertEquals("2", progress.get("type"));
    }

    /** Without a network nothing is asked of the server and the retry hint shows. */
    @Test
    public void offlineShowsTheHintAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the connectivity manager reports no connection, which the
        // screen checks before asking the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity study = caller();
        VideoHearingActivity.launch(study, "v13");
        VideoHearingActivity hearing = opened(study, VideoHearingActivity.class);

        assertEquals("The network is not available", latestToast());
        assertEquals(View.VISIBLE, hearing.findViewById(R.id.tv_net_work).getVisibility());
        assertEquals(View.GONE, hearing.findViewById(R.id.progress_bar).getVisibility());
        // Idling lets any queued work run, so that a late request would still be caught by the
        // check below.
        idle();
        assertEquals(null, formOfAny("v13"));
    }

    /**
     * Returns the path of the first recorded request whose body contains the id, or null when none
     * does; a null result means no request carried that video.
     */
    private static String formOfAny(String videoId) {
        for (apiserver.ApiServer.Request r : api.requests()) {
            if (r.body.contains(videoId)) {
                return r.path;
            }
        }
        return null;
    }
}
