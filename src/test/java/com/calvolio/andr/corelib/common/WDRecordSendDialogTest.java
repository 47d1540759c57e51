/*
 * Drives the voice-recording dialog and the fragment form of the recorder under Robolectric. It
 * sends touch events to the record button and moves the main looper's clock forward, then checks
 * the countdown text, the tip text, toasts and what reaches the IRecordResult callback. The
 * handedOn list collects one entry per callback, so a test can count exactly how many clips were
 * passed on. Setup gives every test a host activity and the temp folder that recordings go to, and
 * turns animations off before any dialog is shown.
 */
package com.calvolio.andr.corelib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDFileContants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDRecordSendDialogTest {

    private AppCompatActivity activity;
    /**
     * JUnit creates a new test object for each test method, so this list always starts empty and
     * entries never carry from one test into the next.
     */
    private final List<String> handedOn = new ArrayList<>();

    private final WDRecordSendDialog.IRecordResult dialogResult = new WDRecordSendDialog.IRecordResult() {
        @Override
        public void iRecordResult(String voiceUrl, int voicelg) {
            // An entry is the length, "s ", then the path, for example "2s " followed by a path
            // under FilePathTmp; the first test matches that prefix.
            handedOn.add(voicelg + "s " + voiceUrl);
        }

        @Override
        public void iRecordDelete() {
            handedOn.add("deleted");
        }
    };

    @Before
    public void openHost() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the app's temp folder on the device's storage, where clips are recorded
        new File(WDFileContants.FilePathTmp).mkdirs();
        // animations off, as in the developer options: the ring's 60 s sweep would otherwise
        // carry the test clock along with it
        ValueAnimator.setDurationScale(0f);
    }

    /**
     * The toast uses a custom layout, so its message is read from the tips_msg TextView inside the
     * toast's view.
     */
    private static String latestToast() {
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }

    /** The finger stays down a little over the given whole seconds. */
    private static void hold(int seconds) {
        // The extra 500 ms puts the clock past each whole-second tick: hold(2) moves it 2500 ms,
        // two ticks have fired, and a countdown from 01:00 reads 00:58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    private static void touch(View button, int action, float x) {
        // Arguments are down time, event time, action, x, y and meta state; y stays at 10, while
        // an x of -50 lies left of the button, which the recorder treats as sliding off; idling
        // then runs any work the touch posted so the checks see it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdRecordAndReleaseHandsTheClipOn() {
        WDRecordSendDialog dialog = WDRecordSendDialog.newInstance(60, "amr");
        dialog.setIRecordResult(dialogResult);
        dialog.show(activity.getSupportFragmentManager(), "record");
        // Showing the dialog commits asynchronously, so the looper is idled before getView is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        View button = dialog.getView().findViewById(R.id.rela_record);
        TextView time = dialog.getView().findViewById(R.id.tv_record_time);
        TextView tips = dialog.getView().findViewById(R.id.tv_record_tips);
        // The countdown starts at the limit given to newInstance, here 60 s shown as 01:00.
        assertEquals("01:00", time.getText().toString());

        touch(button, MotionEvent.ACTION_DOWN, 10);
        assertEquals("Release to send", tips.getText().toString());
        hold(2);
        assertEquals("00:58", time.getText().toString());
        touch(button, MotionEvent.ACTION_UP, 10);

        // The finger was held 2.5 s, so exactly one clip is passed on and it is reported as 2 s;
        // afterwards the tip and the counter are back to their starting values for the next
        // recording.
        assertEquals(1, handedOn.size());
        assertTrue(handedOn.get(0), handedOn.get(0).startsWith("2s " + WDFileContants.FilePathTmp));
        assertEquals("Hold to record", tips.getText().toString());
        assertEquals("01:00", time.getText().toString());
    }

    @Test
    public void tooShortOrSlidOffClipsAreDroppedAndTheLimitSendsOnItsOwn() {
        WDRecordSendFragment fragment = WDRecordSendFragment.newInstance(3, "aac");
        fragment.setIRecordResult(new WDRecordSendFragment.IRecordResult() {
            @Override
            public void iRecordResult(String voiceUrl, int voicelg) {
                handedOn.add(voicelg + "s");
            }

            @Override
            public void iRecordDelete() {
                handedOn.add("deleted");
            }
        });
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View button = fragment.getView().findViewById(R.id.rela_record);
        TextView tips = fragment.getView().findViewById(R.id.tv_record_tips);

        // released before the first second has passed
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // No hold between down and up, so the looper clock has not moved at all.
        touch(button, MotionEvent.ACTION_UP, 10);
        assertEquals("Recording too short", latestToast());

        // finger slid off the button before letting go
        touch(button, MotionEvent.ACTION_DOWN, 10);
        hold(1);
        touch(button, MotionEvent.ACTION_MOVE, -50);
        assertEquals("Release to cancel", tips.getText().toString());
        touch(button, MotionEvent.ACTION_UP, -50);
        // Neither the too-short nor the slid-off clip reached the callback, and iRecordDelete was
        // not called either, since it would have added "deleted".
        assertTrue(handedOn.isEmpty());

        // held past the 3 s limit: the clip goes out without a release, the late release is ignored
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // 4.5 s is past the 3 s limit, so the clip is sent while the finger is still down; the
        // later ACTION_UP adds nothing, which leaves exactly one entry in the list.
        hold(4);
        touch(button, MotionEvent.ACTION_UP, 10);
        assertEquals("[2s]", handedOn.toString());
    }
}
