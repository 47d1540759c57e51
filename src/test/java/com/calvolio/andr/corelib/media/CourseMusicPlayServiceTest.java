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
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CourseMusicPlayServiceTest.ShadowSpeedMediaPlayer.class)
public class CourseMusicPlayServiceTest {

    /** Robolectric's player has no playback speed; this one keeps the params it is given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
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

    private static final String URL = "https://media.example/course/section1.mp3";

    @Test
    public void playsTheListenedSectionAndPauses() {
        CourseSectionRsp.SectionBean bean = new CourseSectionRsp.SectionBean();
        bean.id = "s1";
        bean.courseId = "c1";
        // already learned: playing it posts nothing to the API
        bean.learnedStatus = 2;
        bean.mediaDetail = new CourseSectionRsp.MediaDetailBean();
        bean.mediaDetail.id = "m1";
        bean.mediaDetail.resourceType = 1;
        bean.mediaDetail.resourceFile = new WDMediaBean();
        bean.mediaDetail.resourceFile.url = URL;
        WDCourseSection section = new WDCourseSection();
        section.list = new ArrayList<>();
        section.list.add(bean);
        WDApplication.getInstance().setListenList(section);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // as CourseListenActivity does: start the service and bind to it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseMusicPlayService.class);
        ServiceController<CourseMusicPlayService> controller =
                Robolectric.buildService(CourseMusicPlayService.class, intent).create().startCommand(0, 1).bind();
        CourseMusicPlayService service = controller.get();
        CourseMusicPlayService.MyBinder binder = service.mMyBinder;

        binder.startPlay(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CourseMusicPlayService.PLAY_STATE_PLAYING, service.curPlayState);
        assertTrue(service.mMediaPlyer.isPlaying());

        binder.handlePausePlay();
        assertEquals(CourseMusicPlayService.PLAY_STATE_PAUSED, service.curPlayState);
        assertFalse(service.mMediaPlyer.isPlaying());
        controller.destroy();
    }
}
