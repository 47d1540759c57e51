/*
 * Runs the earth search screen for a learner stored by LearnerApp. Every list the screen requests
 * gets a stubbed answer. The test checks that the hot words are asked for in the learning
 * language, and that tapping a word sends it to the course and video searches, whose fragments
 * then list the results. The static helpers answerEmpty, shows and rowAt lay out a RecyclerView by
 * hand before reading its rows, and other tests use them too.
 */
package com.calvolio.andr.popon.activity.mainearth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.app.WDApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(application = EarthSearchTest.LearnerApp.class)
public class EarthSearchTest extends PoponTestBase {

    /** A signed-in learner of English (the lists send the learning language). */
    public static class LearnerApp extends WDApp {
        @Override
        public void onCreate() {
            // Stored before super.onCreate, so the learning language en is already in place when
            // the screen's requests read it.
            getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit().putString("wd_user_info_63",
                    "{\"userId\":\"u1\",\"accessToken\":\"at1\",\"curUserIdentity\":1,\"learningLanguage\":{\"id\":\"en\"}}").commit();
            super.onCreate();
        }
    }

    /** Tapping a hot word searches it: the course and video tabs ask for it and list what comes back. */
    @Test
    public void hotWordSearchesCoursesAndVideos() throws Exception {
        api.setResponse("/calvolio_content_api/v1/search/hot_word/list", "{\"code\":200,\"result\":[{\"id\":\"h1\",\"name\":\"panda\"}]}");
        api.setResponse("/calvolio_content_api/v1/newcourse/courseSpecialPage", "{\"code\":200,\"result\":{\"totalItemsCount\":1,"
                + "\"lastPage\":true,\"items\":[{\"id\":\"c1\",\"name\":\"Panda Talk\",\"sectionNum\":3}]}}");
        api.setResponse("/calvolio_content_api/v1/video_course/toc/page", "{\"code\":200,\"result\":{\"totalItemsCount\":1,"
                + "\"lastPage\":true,\"items\":[{\"id\":\"v1\",\"title\":\"Panda Song\"}]}}");
        // The tribe, user and serve-provider lists on the same screen get empty pages, so every
        // request the screen makes has an answer.
        answerEmpty("/calvolio_clan2c_api/v1/tribe/search/tribe_pages", "/calvolio_uaas_api/v1/search/user/normal_query",
                "/calvolio_serveprovider2c_api/v1/serve_v2/user/search/page");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EarthSearchActivity.start(caller);
        ActivityController<EarthSearchActivity> screen = Robolectric.buildActivity(EarthSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        EarthSearchActivity search = screen.get();

        // The hot-word request sends LearnerApp's learning language as lang.
        assertEquals("en", awaitRequests("/calvolio_content_api/v1/search/hot_word/list", 1).get(0).form().get("lang"));
        RecyclerView hot = search.findViewById(R.id.rv_hot);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        TextView word = rowAt(hot, 0).findViewById(R.id.tv_text);
        // The row shows a leading 1 before the word's name.
        assertEquals("1 panda", word.getText().toString());
        click(word);

        // The course search sends the word as title, the video search as q.
        assertEquals("panda", awaitRequests("/calvolio_content_api/v1/newcourse/courseSpecialPage", 1).get(0).form().get("title"));
        assertEquals("panda", awaitRequests("/calvolio_content_api/v1/video_course/toc/page", 1).get(0).form().get("q"));
        assertEquals(View.GONE, search.findViewById(R.id.rela_tips).getVisibility());
        RecyclerView courses = search.courseFragment.getView().findViewById(R.id.recycler_view);
        RecyclerView videos = search.videoFragment.getView().findViewById(R.id.recycler_view);
        await(() -> shows(courses, "Panda Talk") && shows(videos, "Panda Song"));
        // Destroying the screen ends its lifecycle before the next test.
        screen.pause().stop().destroy();
    }

    /** Other parts' lists on the same screen get an empty page. */
    public static void answerEmpty(String... paths) {
        for (String path : paths) {
            api.setResponse(path, "{\"code\":200,\"result\":{\"totalItemsCount\":0,\"lastPage\":true,\"items\":[]}}");
        }
    }

    /** Whether a row of the laid-out list shows the text. */
    public static boolean shows(RecyclerView list, String text) {
        // Measuring with zero specs and then laying out in a 1000 by 3000 box makes the list bind
        // rows; until then it has no child views to search.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The row at position, laid out. */
    static View rowAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Fails as an assertion rather than a NullPointerException when the position is still
        // unbound after layout.
        assertTrue(list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
