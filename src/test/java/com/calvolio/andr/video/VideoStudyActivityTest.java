/*
 * Robolectric test of the study screen that lists a video's tasks. The progress answer marks task
 * type 1 (words) finished and type 2 in progress. The test then checks the participant count, the
 * confirmation asked before a finished task is learned again, and that a status event posted on
 * the Otto bus updates the hearing task's marks.
 */
package com.calvolio.andr.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoStudyActivityTest extends VideoTestSupport {

    /** A finished task asks before it is learned again; a task finished elsewhere is marked at once. */
    @Test
    public void finishedTasksAskBeforeLearningAgain() {
        // Type 1 status 2 is the finished words task; type 2 status 1 is the hearing task, not yet
        // finished.
        api.setResponse(PROGRESS, "{\"code\":200,\"success\":true,\"result\":[{\"type\":\"1\",\"status\":\"2\"},"
                + "{\"type\":\"2\",\"status\":\"1\"}]}");
        Activity details = caller();
        // 1200 participants are shown as "1.2k people joined".
        VideoStudyActivity.launch(details, "v9", "", "Ordering coffee", 1200);
        VideoStudyActivity study = opened(details, VideoStudyActivity.class);
        // The words row becoming visible is what the test waits for before it reads the other
        // rows.
        waitFor(() -> study.findViewById(R.id.rela_words).getVisibility() == View.VISIBLE);
        assertEquals("1.2k people joined", text(study, R.id.tv_peo_join));
        assertEquals(View.GONE, study.findViewById(R.id.rela_speaking).getVisibility());

        tap(study.findViewById(R.id.rela_words));
        // Nothing is started on the first tap; the screen shows the confirmation dialog instead.
        assertNull(shadowOf(study).getNextStartedActivity());
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("You have finished this task. Learn it again?", text(again.getWindow().getDecorView(), R.id.tv_message));
        tap(again.findViewById(R.id.tv_ok));
        // Only confirming the dialog starts the words screen.
        assertEquals(VideoWordsActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());

        // the hearing screen reports its task finished
        VideoLearnStatusData done = new VideoLearnStatusData("v9");
        done.type = "2";
        done.status = "2";
        // The marks are checked right after post, with no looper idling, so the update happens
        // within the post call itself.
        OttoBus.getInstance().post(done);
        assertEquals(View.VISIBLE, study.findViewById(R.id.img_hearing_tips).getVisibility());
        assertEquals(View.GONE, study.findViewById(R.id.tv_hearing_tips).getVisibility());
    }
}
