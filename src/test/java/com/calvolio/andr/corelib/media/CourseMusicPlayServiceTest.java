/*
 * Starts and binds CourseMusicPlayService as a course screen would, plays a one-section listen
 * list through its binder, and checks the play state, the media player and the learnSection
 * reports sent to a local ApiServer. A shadow that stores playback params stands in for
 * Robolectric's player through @Config. The player's length comes from the media info registered
 * for the section's URL, 60 s. Moving the looper clock past that length ends playback and leads to
 * the finished report.
 */
package com.calvolio.andr.corelib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.finals.WDServerFinals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CourseMusicPlayServiceTest.ShadowSpeedMediaPlayer.class)
public class CourseMusicPlayServiceTest {

    /** Robolectric's player has no playback speed; this one keeps the params it is given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts as a default params object; getPlaybackParams returns whatever was set last.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * Used both as the section's resource URL and as the key for the shadow player's media info.
     */
    private static final String URL = "https://media.example/course/section1.mp3";

    /** Makes a one-section listen list, as the course screens hand it to the service. */
    private static CourseSectionRsp.SectionBean listenListOf(int learnedStatus) {
        // Besides building the bean, this sets the application's listen list and registers the
        // media info, so it must run before startPlay; learnedStatus 2 leads to no report, while 0
        // leads to a report of status 1 at start and 2 at the end.
        CourseSectionRsp.SectionBean bean = new CourseSectionRsp.SectionBean();
        bean.id = "s1";
        bean.courseId = "c1";
        bean.learnedStatus = learnedStatus;
        bean.mediaDetail = new CourseSectionRsp.MediaDetailBean();
        bean.mediaDetail.id = "m1";
        bean.mediaDetail.resourceType = 1;
        bean.mediaDetail.resourceFile = new WDMediaBean();
        bean.mediaDetail.resourceFile.url = URL;
        WDCourseSection section = new WDCourseSection();
        section.list = new ArrayList<>();
        section.list.add(bean);
        WDApplication.getInstance().setListenList(section);
        // MediaInfo takes the duration, 60,000 ms, and a preparation delay, 0 ms, so the player is
        // ready as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return bean;
    }

    @Test
    public void playsTheListenedSectionAndPauses() {
        // already learned: playing it posts nothing to the API
        CourseSectionRsp.SectionBean bean = listenListOf(2);

        // as CourseListenActivity does: start the service and bind to it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseMusicPlayService.class);
        ServiceController<CourseMusicPlayService> controller =
                Robolectric.buildService(CourseMusicPlayService.class, intent).create().startCommand(0, 1).bind();
        CourseMusicPlayService service = controller.get();
        CourseMusicPlayService.MyBinder binder = service.mMyBinder;

        binder.startPlay(bean);
        // Preparing and starting are posted to the main looper, so it is idled before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CourseMusicPlayService.PLAY_STATE_PLAYING, service.curPlayState);
        assertTrue(service.mMediaPlyer.isPlaying());

        binder.handlePausePlay();
        // Pausing takes effect at once; no idling is needed before the checks.
        assertEquals(CourseMusicPlayService.PLAY_STATE_PAUSED, service.curPlayState);
        assertFalse(service.mMediaPlyer.isPlaying());
        controller.destroy();
    }

    /** A section heard for the first time is reported as started, then as finished at its end. */
    @Test
    public void aNewSectionPlayedToItsEndIsReportedFinished() throws Exception {
        ApiServer api = new ApiServer();
        // All API calls for this test go to the local server, including the learnSection reports.
        WDServerFinals.setWdJavaApiIp(api.start());
        try {
            // a signed-in learner
            WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
            user.userId = "u1";
            user.accessToken = "t1";
            user.tokenExpiresnIn = 0;
            CourseSectionRsp.SectionBean bean = listenListOf(0);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseMusicPlayService.class);
            ServiceController<CourseMusicPlayService> controller =
                    Robolectric.buildService(CourseMusicPlayService.class, intent).create().startCommand(0, 1).bind();
            controller.get().mMyBinder.startPlay(bean);
            shadowOf(Looper.getMainLooper()).idle();
            // The first report, sent on start, carries status 1.
            List<ApiServer.Request> learned = awaitRequests(api, 1);
            assertEquals("1", learned.get(0).form().get("status"));

            // listened to the end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            learned = awaitRequests(api, 2);
            assertEquals("2", learned.get(1).form().get("status"));
            assertEquals("s1", learned.get(1).form().get("sectionId"));
            controller.destroy();
        } finally {
            // The server is shut down even when an assertion fails.
            api.shutdown();
        }
    }

    /** Runs the main looper (the API's answers come back on it) until count section reports came in. */
    private static List<ApiServer.Request> awaitRequests(ApiServer api, int count) throws InterruptedException {
        // Requests are filtered by this path, so other calls the service makes are not counted.
        String path = "calvolio_content_api/v1/newcourse/learnSection";
        long end = System.currentTimeMillis() + 10000;
        while (api.requests(path).size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the answer to the last one, too
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ApiServer.Request> got = api.requests(path);
        // The count must be exact: one report too many fails here.
        assertEquals(count, got.size());
        return got;
    }
}
