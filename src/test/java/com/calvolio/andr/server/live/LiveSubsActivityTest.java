/*
 * Drives LiveSubsActivity, the screen for a booked live lesson, opened through its ARouter route
 * with a LiveSubsInfo. The first test opens a lesson that starts ten minutes ahead, so the waiting
 * tips show. Opening the courseware then puts a BookFragment into the container. That fragment
 * downloads the PDF from the stub server and renders it. The second test sends a chat message
 * tagged with the lesson's order id and checks that it is stored for that order.
 */
package com.calvolio.andr.server.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A booked live lesson: waiting for its start, the courseware PDF opens beside the video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class LiveSubsActivityTest extends ServerTestSupport {

    private static final String PDF_PATH = "files/lesson3.pdf";
    /**
     * A minimal PDF whose page tree holds two page objects, with /Count 2, so the viewer should
     * report two pages.
     */
    private static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";

    @Test
    public void beforeTheStartTheLearnerWaitsAndCanReadTheCourseware() throws Exception {
        // The stub server answers the download path; the lesson's pdfUrl points there through
        // baseUrl.
        api.setResponse(PDF_PATH, PDF);
        // Storage permissions are granted before the download, which the courseware viewer needs
        // to keep the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LiveSubsInfo lesson = new LiveSubsInfo();
        lesson.setOrderId("b1");
        lesson.setTargetUserId("t1");
        lesson.setTargetUserName("Tom");
        // Start lies 10 minutes ahead and end 40 minutes ahead; the 1800 s duration is the 30
        // minutes between them.
        lesson.setStartTime(System.currentTimeMillis() + 600000);
        lesson.setEndTime(System.currentTimeMillis() + 2400000);
        lesson.setDuration(1800);
        lesson.setPdfUrl(api.baseUrl() + "/" + PDF_PATH);
        lesson.setCourseDec("Lesson 3: at the market");

        ARouter.getInstance().build("/server/live").withSerializable("extra_live_info", lesson).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LiveSubsActivity activity = Robolectric.buildActivity(LiveSubsActivity.class, started).setup().get();
        idleFor(1000);
        // Before the start time the avatar tips show and the courseware stays hidden until asked
        // for.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_avatar_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fra_course_container).getVisibility());

        // The click shows the container at once, but the fragment is attached later, hence the
        // wait.
        activity.findViewById(R.id.tv_courseware).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fra_course_container).getVisibility());
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fra_course_container) != null);
        final BookFragment book = (BookFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fra_course_container);
        // The PDF request must reach the stub before the viewer can report the document loaded.
        awaitRequest(PDF_PATH);
        // The viewer reports the document loaded (both pages) and the progress bar goes.
        waitUntil(() -> book.getView().findViewById(R.id.pb).getVisibility() == View.GONE);
        // Two pages, matching the /Count of the served document.
        assertEquals(2, ((com.github.barteksc.pdfviewer.PDFView) book.getView().findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void theTutorsChatMessageForTheLessonIsKept() throws Exception {
        // IM must be connected before the message is delivered.
        connectIm();
        LiveSubsInfo lesson = new LiveSubsInfo();
        lesson.setOrderId("b2");
        lesson.setTargetUserId("t1");
        lesson.setTargetUserName("Tom");
        lesson.setStartTime(System.currentTimeMillis() + 600000);
        lesson.setEndTime(System.currentTimeMillis() + 2400000);
        lesson.setDuration(1800);
        ARouter.getInstance().build("/server/live").withSerializable("extra_live_info", lesson).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveSubsActivity activity = Robolectric.buildActivity(LiveSubsActivity.class, started).setup().get();

        // The tutor's side sends the order id in the extra as this screen does.
        WDMyServiceChatMessage hello = WDMyServiceChatMessage.obtain("See you at ten");
        // The text message type under which the screen handles service chat.
        hello.setType("WD_SERVICECHATMSG_TEXT");
        WDMsgExtraInfo extra = new WDMsgExtraInfo();
        extra.setOrderId("b2");
        // The order id travels as JSON in the message extra; b2 ties the message to this lesson.
        hello.setExtra(new Gson().toJson(extra));
        deliverIm("t1", hello);
        idleFor(100);

        // Messages are stored per user and order; "u1" is the same signed-in user id the billing
        // test sees as userId.
        List<GDOrderMsgInfo> kept = GDOrderMsgInfoSvr.getInstance(activity).loadGDOrderMsgInfo("u1", "b2");
        assertEquals(1, kept.size());
        assertEquals("See you at ten", kept.get(0).getMessage());
    }
}
