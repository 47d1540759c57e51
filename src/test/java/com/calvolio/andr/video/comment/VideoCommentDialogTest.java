/*
 * Robolectric tests for the comment sheet VideoCommentDialog and the CommentPopup panel, each
 * shown over a bare AppCompatActivity. The class extends VideoTestSupport, and the tests use its
 * api server along with idle, tap, text, awaitForm and waitFor. Dialog tests pass their arguments
 * in a Bundle and read the publish_comment request. Popup tests drive voice recording through a
 * touch event and main-looper time, and drive a picture upload through a file in a
 * TemporaryFolder, which the rule deletes after each test.
 */
package com.calvolio.andr.video.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.video.R;
import com.calvolio.andr.video.VideoTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentDialogTest extends VideoTestSupport {
    private static final String REPLY = "calvolio_dynamic_api/v1/dynamic/publish_comment";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A reply to a comment: nothing is sent while the field is empty; the typed reply is sent to its comment, the sheet closes and the caller is told. */
    @Test
    public void replySendsTheTypedTextToTheCommentAndNothingWhenEmpty() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The arguments for a reply: dynamic d1, parent comment c9 by publisher u2, not a root
        // comment, root comment c1, list position 4.
        Bundle args = new Bundle();
        args.putString("arg_dynamic_id", "d1");
        args.putString("arg_parent_commentid", "c9");
        args.putString("arg_parent_commentpublisher", "u2");
        args.putString("arg_parent_commentpublisher_name", "Anna");
        args.putBoolean("arg_root", false);
        args.putString("arg_root_CommentId", "c1");
        args.putInt("arg_position", 4);
        VideoCommentDialog dialog = new VideoCommentDialog();
        dialog.setArguments(args);
        List<String> told = new ArrayList<>();
        // The callback joins dynamicId, commentId and position with slashes, and must be called
        // exactly once with d1/c9/4.
        dialog.setCallback((dynamicId, commentId, position) -> told.add(dynamicId + "/" + commentId + "/" + position));
        dialog.show(host.getSupportFragmentManager(), "reply");
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before getView is read.
        idle();
        View sheet = dialog.getView();
        // The reply label shows "@" followed by the parent publisher's name from the arguments.
        assertEquals("@Anna", text(sheet, R.id.tv_reply_at));

        // Tapping send with the field still empty must leave the sheet added.
        tap(sheet.findViewById(R.id.img_send));
        assertTrue(dialog.isAdded());

        ((EditText) sheet.findViewById(R.id.edt)).setText("Thanks!");
        tap(sheet.findViewById(R.id.img_send));
        // The reply request is found by its parentCommentId c9.
        Map<String, String> sent = awaitForm(REPLY, "parentCommentId", "c9");
        assertEquals("Thanks!", sent.get("content"));
        assertEquals("d1", sent.get("dynamicId"));
        assertEquals("c1", sent.get("rootCommentId"));
        assertEquals("false", sent.get("root"));
        // publisher must be u1 rather than the parent publisher u2 passed in the arguments.
        assertEquals("u1", sent.get("publisher"));
        // Exactly one request, which shows that the tap on the empty field sent nothing.
        assertEquals(1, api.requests(REPLY).size());
        waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isVisible());
        assertEquals(Collections.singletonList("d1/c9/4"), told);
    }

    /** A picked image that is gone from its path by the time of sending: the loading dialog does not stay up. */
    @Test
    public void sendingAnImageThatIsGoneLeavesNoLoadingDialog() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("arg_dynamic_id", "d2");
        VideoCommentDialog dialog = new VideoCommentDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "comment");
        idle();
        // The sheet is given a picked path for which no file is created.
        dialog.getImagePathListener(Collections.singletonList("/sdcard/DCIM/gone.jpg"));
        tap(dialog.getView().findViewById(R.id.img_send));
        // After sending, the most recent dialog must not still be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A voice comment held down to the one-minute limit is kept: it ends on its own with play and publish shown. */
    @Test
    public void voiceHeldToTheLimitIsKeptForPlayAndPublish() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentPopup popup = new CommentPopup(host, "c1", "t1", 0, "", "");
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View panel = popup.getContentView();
        // The record icon is tapped first; the press on img_record is an ACTION_DOWN with no
        // ACTION_UP after it, so recording can end only by reaching its limit.
        tap(panel.findViewById(R.id.img_record_ic));
        panel.findViewById(R.id.img_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper 61 seconds goes one second past the one-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_publish).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.img_play_stop).getVisibility());
        // Dismissing the popup so it does not stay shown over the host.
        popup.dismiss();
    }

    /** A comment with a picture from the album: once the picture is in the store, the listener gets the popup's comment type and the picture's address. */
    @Test
    public void pictureCommentHandsTheCommentTypeAndPictureUrlToTheListener() throws Exception {
        // QiniuStore.standIn is given the api server and the bucket name before anything is
        // uploaded.
        QiniuStore.standIn(api, "videobucket");
        File picture = folder.newFile("tea.jpg");
        // Four bytes are written so the picked picture exists with content when it is uploaded.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentPopup popup = new CommentPopup(host, "c1", "t1", 0, "", "");
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        List<Object> published = new ArrayList<>();
        popup.setSubmitListener(new CommentPopup.CommentSubmitListener() {
            @Override
            public void publishMedia(int commentType, String text, String imageUrl) {
                published.add(commentType);
                published.add(imageUrl);
            }

            @Override
            public void publishContent(String contentJson, String targetId, List<String> atUserIds) {
            }
        });
        // The popup gets the temporary file's path as its picked picture.
        popup.getImagePathListener(Collections.singletonList(picture.getPath()));
        tap(popup.getContentView().findViewById(R.id.tv_publish_comment));
        waitFor(() -> !published.isEmpty());
        // The first value recorded is the comment type, expected to be 0.
        assertEquals(0, published.get(0));
        // The regex finds the multipart part named key in the first request recorded under "/": it
        // skips the header lines that follow the name, then after the blank line takes the
        // non-whitespace value.
        Matcher key = Pattern.compile("name=\"key\"(?:\r\n[^\r\n]+)*\r\n\r\n(\\S+)").matcher(api.requests("/").get(0).body);
        assertTrue(key.find());
        // The picture address must be the fixed image host prefix followed by the key that was
        // uploaded.
        assertEquals("https://image1.cdn.example/" + key.group(1), published.get(1));
    }
}
