/*
 * Robolectric test of the words screen. It scripts a two-word answer (one word with both accents,
 * one with only a UK phonetic) and checks how meanings and accents are shown. It also checks that
 * loading the list posts the finished words task (type 1, status 2), and that only one accent
 * plays at a time.
 */
package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoWordsActivityTest extends VideoTestSupport {
    /**
     * Answered once with the whole list; the request carries the video id as courseId.
     */
    private static final String WORDS = "calvolio_content_api/v1/vocabulary/trans_words";

    /** The words of a video with their meanings and accents; one pronunciation plays at a time. */
    @Test
    public void wordsListMeaningsAndPlaysOneAccentAtATime() {
        // "coffee" has both phonetics, both pronunciation URLs and two meanings; "please" has a UK
        // phonetic only.
        api.setResponse(WORDS, "{\"code\":200,\"success\":true,\"result\":["
                + "{\"word\":\"coffee\",\"ukPhonetic\":\"ˈkɒfi\",\"usPhonetic\":\"ˈkɔːfi\",\"ukPronounceUrl\":\"" + api.baseUrl() + "/uk.mp3\","
                + "\"usPronounceUrl\":\"" + api.baseUrl() + "/us.mp3\",\"explain\":[\"n. 咖啡\",\"n. 咖啡色\"]},"
                + "{\"word\":\"please\",\"ukPhonetic\":\"pliːz\",\"explain\":[\"adv. 请\"]}]}");
        Activity study = caller();
        VideoWordsActivity.start(study, "v6");
        VideoWordsActivity words = opened(study, VideoWordsActivity.class);

        RecyclerView list = words.findViewById(R.id.recycler_view);
        // Waits for at least two rows, one per word in the answer.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("v6", api.requests(WORDS).get(0).form().get("courseId"));
        View coffee = row(list, 0);
        assertEquals("coffee", text(coffee, R.id.tv_words));
        // Meanings are joined with newlines, one per line.
        assertEquals("n. 咖啡\nn. 咖啡色", text(coffee, R.id.tv_words_trans));
        // The UK label wraps the phonetic in slashes.
        assertEquals("UK/ˈkɒfi/", text(coffee, R.id.tv_audio_1));
        // Without US data the second word's US accent block is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_audio_2).getVisibility());
        // loading the words is what finishes the words task
        Map<String, String> progress = awaitForm(SAVE_PROGRESS, "videoCourseId", "v6");
        assertEquals("2", progress.get("status"));
        assertEquals("1", progress.get("type"));

        // Plain performClick with no frame passed: selection changes at once. Tapping the US
        // accent deselects the UK one, and tapping the playing accent again stops it.
        coffee.findViewById(R.id.ll_audio_1).performClick();
        assertTrue(coffee.findViewById(R.id.img_audio_1).isSelected());
        coffee.findViewById(R.id.ll_audio_2).performClick();
        assertFalse(coffee.findViewById(R.id.img_audio_1).isSelected());
        assertTrue(coffee.findViewById(R.id.img_audio_2).isSelected());
        coffee.findViewById(R.id.ll_audio_2).performClick();
        assertFalse(coffee.findViewById(R.id.img_audio_2).isSelected());
    }
}
