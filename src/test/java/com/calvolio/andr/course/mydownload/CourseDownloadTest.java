/*
 * Drives the course download feature end to end against the test API server and Robolectric. One
 * test picks a lesson from a course's section list and waits for only that lesson's audio to land
 * on disk. The other tests seed download rows for user u1 straight into the table and then open
 * the download list. One resumes a row through MyDownloadService; the other deletes a row from its
 * list item. The nested shadow copies each service intent through a Parcel, so services receive
 * what was marshalled at the moment startService ran.
 */
package com.calvolio.andr.course.mydownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvolio.andr.corelib.download.db.DbHolder;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDFileDownInfoSvr;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCacheListsActivity;
import com.calvolio.andr.course.course.CourseToCacheListActivity;
import com.calvolio.andr.course.mydownload.service.MyDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CourseDownloadTest.ShadowParcelingContextImpl.class)
public class CourseDownloadTest extends CourseAppTest {

    /**
     * As on a device, the intent that starts a service is marshalled when startService is called
     * (DownloadManager empties its pending list right after).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowParcelingContextImpl extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            // Writing the intent out and reading it back yields a new Intent built only from the
            // marshalled bytes, so the started service sees its state at call time.
            Parcel parcel = Parcel.obtain();
            service.writeToParcel(parcel, 0);
            // Parcels are read from the current data position, which sits at the end after
            // writing, so it must be rewound before the intent can be recreated.
            parcel.setDataPosition(0);
            Intent sent = Intent.CREATOR.createFromParcel(parcel);
            // The copy is complete at this point, so the parcel can go back to its pool before the
            // service is started.
            parcel.recycle();
            return super.startService(sent);
        }
    }

    /**
     * Path of the section list request, used both as a canned response key and to count requests.
     */
    private static final String SECTIONS = "calvolio_content_api/v1/newcourse/courseSection";

    /**
     * Builds the JSON of one section whose media file is served by the test API. For example,
     * section("m1", "Greetings") has id "s-m1" and resource url baseUrl + "/media/m1.mp3".
     */
    private static String section(String id, String name) {
        return "{\"id\":\"s-" + id + "\",\"mediaDetail\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"coverVTO\":{\"url\":\"\"},"
                + "\"resourceFile\":{\"url\":\"" + api.baseUrl() + "/media/" + id + ".mp3\"}}}";
    }

    /**
     * Reads the whole downloaded file back as UTF-8 text so it can be compared with the canned
     * response body.
     */
    private static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Saves a download row of user u1 and hands back the table that holds it. */
    private static GDFileDownInfoSvr saveRow(String fileId, String title, String path, int status) {
        GDFileDownInfo row = new GDFileDownInfo();
        row.setLoginUserId("u1");
        row.setFileId(fileId);
        row.setTitleName(title);
        row.setDownloadUrl(api.baseUrl() + path);
        row.setDownloadStatus(status);
        // The table is taken from the application, so the screens under test see the same rows.
        GDFileDownInfoSvr svr = GDFileDownInfoSvr.getInstance(RuntimeEnvironment.getApplication());
        svr.saveFileInfo(row);
        return svr;
    }

    @Test
    public void cachesTheChosenLessons() throws Exception {
        // Two sections are offered, but only m1's audio has a response, so fetching m2 would have
        // nothing to serve.
        api.setResponse(SECTIONS, "{\"code\":200,\"result\":[" + section("m1", "Greetings") + "," + section("m2", "Numbers") + "]}");
        api.setResponse("media/m1.mp3", "AUDIO-ONE");
        CourseToCacheListActivity.start(launcher(), "c1", null);
        CourseToCacheListActivity pick = startedActivity(CourseToCacheListActivity.class);
        awaitRequest(SECTIONS);
        frame();
        RecyclerView rows = pick.findViewById(R.id.recycler_view);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Greetings", text(first, R.id.tv_content));

        // Only the first row, "Greetings", is picked before confirming with tv_btn.
        first.performClick();
        idle();
        pick.findViewById(R.id.tv_btn).performClick();
        CourseCacheListsActivity cache = startedActivity(CourseCacheListsActivity.class);
        // The cache screen asks for the sections again, which makes two requests in all.
        await(() -> api.requests(SECTIONS).size() == 2);
        final File m1 = new File(WDFileContants.FilePathCourseResourse + "course_m1");
        final DbHolder db = new DbHolder(cache);
        // Polls the download row for m1 until its status is 46; only then is the file read.
        await(() -> db.getFileInfo("m1") != null && db.getFileInfo("m1").getDownloadStatus() == 46);
        assertEquals("AUDIO-ONE", content(m1));
        // m2 was never picked, so no file may exist for it.
        assertFalse(new File(WDFileContants.FilePathCourseResourse + "course_m2").exists());
    }

    @Test
    public void resumesAnUnfinishedDownloadThroughTheService() throws Exception {
        api.setResponse("media/v1.mp4", "VIDEO-BYTES");
        // Seeds an unfinished row with status 44, which the list shows as "Downloading".
        final GDFileDownInfoSvr svr = saveRow("f1", "Lesson video", "/media/v1.mp4", 44);
        // Creates the resource directory so the service has a place to write the file.
        new File(WDFileContants.FilePathCourseResourse).mkdirs();

        MyDownloadListActivity list = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        // The list screen starts the service on its own, so the test waits until a start is
        // recorded.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        frame();
        RecyclerView rows = list.fragmentLeft.getView().findViewById(R.id.rv);
        assertEquals("Lesson video", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("Downloading", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_status));

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), start.getComponent().getClassName());
        // Builds the service from the recorded intent, which already went through the parcel round
        // trip, and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(MyDownloadService.class, start).create().startCommand(0, 1);
        await(() -> svr.loadFileInfoById("u1", "f1").getDownloadStatus() == 46);
        GDFileDownInfo done = svr.loadFileInfoById("u1", "f1");
        // "VIDEO-BYTES" is 11 characters, one byte each in UTF-8, so the finished row records size
        // 11.
        assertEquals(11, done.getSize());
        assertEquals("VIDEO-BYTES", content(new File(done.getFilePath())));
        assertNotNull(svr.loadFileInfoListAscByComplete("u1"));
    }

    @Test
    public void deletesARowFromTheDatabase() throws Exception {
        // This row is seeded with status 45, unlike the 44 used for the resumed download.
        final GDFileDownInfoSvr svr = saveRow("f9", "Lesson notes", "/media/n9.mp3", 45);

        MyDownloadListActivity list = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        final RecyclerView rows = list.fragmentLeft.getView().findViewById(R.id.rv);
        // Rows load asynchronously, so the test waits for a non-empty adapter before looking at
        // position 0.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        frame();
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lesson notes", text(first, R.id.tv_name));

        first.findViewById(R.id.img_delete).performClick();
        // Deleting from the item removes the row from the table, and lookups for f9 then return
        // null.
        await(() -> svr.loadFileInfoById("u1", "f9") == null);
    }
}
