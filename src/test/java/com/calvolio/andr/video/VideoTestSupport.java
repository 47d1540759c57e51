package com.calvolio.andr.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.popon.app.WDApp;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The app started against the API server stand-in, with a signed-in user, and small helpers the video tests share. */
public abstract class VideoTestSupport {
    static final String DETAIL = "calvolio_content_api/v1/video_course/toc/detail";
    static final String PROGRESS = "calvolio_content_api/v1/video_course/learned/videoCourseProgress";
    static final String SAVE_PROGRESS = "calvolio_content_api/v1/video_course/learned/saveLearnedProgress";
    static final String PRONUNCIATIONS = "calvolio_content_api/v1/video_course/learned/pronunciation_page";
    static final String COMMENTS = "calvolio_content_api/v1/video_course/comment/page";

    static ApiServer api;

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
        WDApplication.getInstance().getUserInfo().userId = "u1";
    }

    /** A video "Ordering coffee" with the given subtitles (pairs of source and translation, 2 s each). */
    static String detailJson(String id, String userActs, String... lines) {
        StringBuilder subs = new StringBuilder();
        for (int i = 0; i < lines.length / 2; i++) {
            subs.append(i > 0 ? "," : "").append("{\"id\":\"s").append(i + 1).append("\",\"sourceContent\":\"").append(lines[2 * i])
                    .append("\",\"adaptiveContent\":\"").append(lines[2 * i + 1]).append("\",\"seekStart\":").append(i * 2000)
                    .append(",\"seekEnd\":").append(i * 2000 + 1900).append("}");
        }
        return "{\"code\":200,\"success\":true,\"result\":{\"userActs\":[" + userActs + "],\"videoCourse\":{\"id\":\"" + id
                + "\",\"title\":\"Ordering coffee\",\"coverUrl\":\"" + api.baseUrl() + "/c.png\",\"videoUrl\":\"" + api.baseUrl() + "/v.mp4\","
                + "\"videoDuration\":6000,\"likeCount\":3,\"collectCount\":0,\"shareCount\":0,\"learnCount\":5,\"commentCount\":2,"
                + "\"playCount\":12,\"creator\":\"t1\",\"creatorView\":{\"userId\":\"t1\",\"userNickName\":\"Tina\"}},"
                + "\"videoCourseSubtitles\":[" + subs + "]}}";
    }

    /** Runs what is due on the main looper and one frame more (layout passes wait for the next frame). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Runs the main looper until the condition holds (the API answers on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<ApiServer.Request> awaitRequests(String path, int count) {
        waitFor(() -> api.requests(path).size() >= count);
        return api.requests(path);
    }

    /** The form of the first request to path whose field has the value (tests of a class share one server). */
    static Map<String, String> awaitForm(String path, String field, String value) {
        waitFor(() -> formOf(path, field, value) != null);
        return formOf(path, field, value);
    }

    private static Map<String, String> formOf(String path, String field, String value) {
        for (ApiServer.Request r : api.requests(path)) {
            if (value.equals(r.form().get(field))) {
                return r.form();
            }
        }
        return null;
    }

    /** Builds the screen that the given caller's start method opened. */
    static <T extends Activity> T opened(Activity caller, Class<T> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertTrue("opened " + intent, intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the latest toast (the app's toasts carry their text in tips_msg). */
    static String latestToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tips_msg);
    }

    /** A tap; ButterKnife takes one tap a frame, so the frame is let pass. */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row view at position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
