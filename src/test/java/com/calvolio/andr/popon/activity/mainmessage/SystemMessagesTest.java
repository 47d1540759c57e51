/*
 * Checks how a pushed message flows through the app. push() sends the push service's receive
 * broadcast and idles the main looper so the app's receiver handles it. unread() then reads what
 * was stored for user "u1" from the system-message store. The first test follows one message from
 * storage to the notification, the system messages screen and "mark all read". The second test
 * blanks the signed-in user id and checks that nothing is stored; texts() and collect() gather
 * every visible string so the screen can be searched for the message.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SystemMessagesTest extends PoponTestBase {

    /** The push service's broadcast to the app: its kind (a JPush action) and message in the extras. */
    private static void push(String kind, String message) {
        // setPackage keeps the broadcast inside this app, so only its own receivers get it; the
        // extras JSON is an empty object because these tests need no extras.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ACTION", kind).putExtra("cn.jpush.android.MESSAGE", message).putExtra("cn.jpush.android.EXTRA", "{}"));
        // Robolectric delivers the broadcast on the main looper, so idling here lets the receiver
        // run before the caller checks anything.
        idle();
    }

    /**
     * The list may be null before anything is stored, which is why the first test checks for null
     * before it checks the size.
     */
    private static List<GDSysMsgInfo> unread() {
        return GDSysMsgInfoSvr.getInstance(RuntimeEnvironment.getApplication()).loadSYSUnreadTotalList("u1");
    }

    /**
     * A pushed message is stored as an unread system notice; opening its notification opens the
     * system messages, whose unread tab shows it; "mark all read" moves it to the read ones.
     */
    @Test
    public void pushedMessageIsStoredShownAndMarkedRead() throws Exception {
        // The data field is itself a JSON string nested in the outer JSON, so its quotes are
        // escaped twice; its content is the text later looked for on screen.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"msg_type\":\"notice\",\"source\":\"ops\",\"send_time\":\"1700000000000\","
                        + "\"data\":\"{\\\"content\\\":\\\"Camp starts tomorrow\\\"}\"}");
        await(() -> unread() != null && unread().size() == 1);
        // The stored type is "jpush_message" whatever msg_type the payload carried ("notice"
        // here).
        assertEquals("jpush_message", unread().get(0).getMessageType());

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "Camp");
        // Opening the notification starts an activity from the application context, so the started
        // intent is taken from the application's shadow rather than from an activity's.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgSystemActivity.class.getName(), opened.getComponent().getClassName());

        // Building the screen from the captured intent passes on whatever extras the notification
        // handler put in it.
        Activity screen = Robolectric.buildActivity(MsgSystemActivity.class, opened).setup().get();
        await(() -> texts(screen).contains("Camp starts tomorrow"));

        click(screen.findViewById(R.id.tv_all_read));
        // After "mark all read" the unread query for "u1" returns an empty list rather than null.
        await(() -> unread().isEmpty());
    }

    /** A message pushed while nobody is signed in is not stored. */
    @Test
    public void messageWithoutSignedInUserIsDropped() throws Exception {
        // A blank user id stands for nobody being signed in.
        com.calvolio.andr.corelib.app.WDApplication.getInstance().getUserInfo().userId = "";
        push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"msg_type\":\"notice\",\"source\":\"ops\",\"send_time\":\"1700000000000\",\"data\":\"{}\"}");
        // Nothing should change, so there is no condition to wait for; the sleep gives any
        // background storing a chance to run, and idle() then drains the main looper before the
        // count is taken.
        Thread.sleep(300);
        idle();
        // This counts every stored row, not just the unread ones, so a message kept as read would
        // also fail the test.
        assertEquals(0, GDSysMsgInfoSvr.getInstance(RuntimeEnvironment.getApplication()).loadAllGDClanMsgInfo().size());
    }

    /**
     * The texts are joined one per line from the window's decor view downward, so any visible
     * TextView, list rows included, can be matched with contains().
     */
    private static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // A RecyclerView creates its row views only once it is laid out; measuring with 0,0
        // (unspecified) and laying it out at 1000 by 2000 binds the rows so the walk below finds
        // their TextViews.
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1000, 2000);
        }
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        // The walk is depth-first, so text is collected in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
