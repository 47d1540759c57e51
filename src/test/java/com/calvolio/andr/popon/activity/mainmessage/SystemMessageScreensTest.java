/*
 * Covers the system message screens for user u1. Messages are stored straight into the message
 * table, the list is opened through its "/po/msgsys" route, and the row showing a given text is
 * tapped. The activity that tap starts is then built and checked. Every screen a test builds is
 * recorded in screens. After each test those screens are torn down and every stored message is
 * deleted, so tests don't see each other's rows.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.set.UserFeedBackActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class SystemMessageScreensTest extends PoponTestBase {

    /**
     * Each controller added here is paused, stopped and destroyed in cleanUp.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    private static GDSysMsgInfoSvr store() {
        return GDSysMsgInfoSvr.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores one message of the given type for u1, with send and receive time both set to
     * 1700000000000 ms.
     */
    private static void keep(String type, String content) {
        GDSysMsgInfo info = new GDSysMsgInfo();
        info.setLoginUserId("u1");
        info.setMessageType(type);
        info.setMsgContent(content);
        info.setSendTime(1700000000000L);
        info.setReceiveTime(1700000000000L);
        store().saveGDClanMsgInfo(info);
    }

    @After
    public void cleanUp() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Removes every message the store returns, so the next test starts from an empty table.
        for (GDSysMsgInfo info : store().loadAllGDClanMsgInfo()) {
            store().deleteRequest(info);
        }
    }

    /** Opens the system messages through their route and taps the row showing text; returns what the tap opened. */
    private Intent openRow(String text) throws Exception {
        ARouter.getInstance().build("/po/msgsys").navigation();
        // The route's navigation is recorded as an activity start on the application, and that
        // intent is what builds the list screen.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MsgSystemActivity> messages = Robolectric.buildActivity(MsgSystemActivity.class, route).setup();
        screens.add(messages);
        // A one-element array lets the polling lambda hand the found row back out.
        View[] row = new View[1];
        await(() -> (row[0] = row(messages.get(), text)) != null);
        click(row[0]);
        return shadowOf(messages.get()).getNextStartedActivity();
    }

    /**
     * Finds the list child whose tv_content equals text, or returns null. Measuring and laying the
     * list out at 1000 by 2000 makes the RecyclerView create its child views; without it
     * getChildCount stays 0.
     */
    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A system notice is listed with its date filled in; tapping it marks it read and opens its detail. */
    @Test
    public void routeListsANoticeAndOpensItsDetail() throws Exception {
        // The display text holds the placeholder #startAtStamp#, which the list replaces with
        // startAtStamp formatted as a date.
        keep("TOCSystemMessage", "{\"displayText\":\"Class at #startAtStamp#\",\"startAtStamp\":\"1700000000000\"}");
        // With the pattern "yyyy/MM/dd HH:mm", 1700000000000 gives the same text the row must
        // show, computed by the same formatter the test relies on.
        String shown = "Class at " + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", 1700000000000L);

        Intent detail = openRow(shown);
        assertEquals(MsgSystemDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<MsgSystemDetailActivity> screen = Robolectric.buildActivity(MsgSystemDetailActivity.class, detail).setup();
        screens.add(screen);
        assertEquals(shown, ((TextView) screen.get().findViewById(R.id.tv_text)).getText().toString());
        // Opening the detail marks the notice read, so u1's unread system list becomes empty.
        await(() -> store().loadSYSUnreadTotalList("u1").isEmpty());
    }

    /** A reply to the user's feedback opens the feedback view at its time, whose menu starts a new feedback. */
    @Test
    public void feedbackReplyOpensTheFeedbackView() throws Exception {
        keep("SYSFeedBack2C", "{\"content\":\"We fixed it\",\"feedbackContent\":\"The app froze\",\"screenShots\":[\"https://image1.cdn.example/s1\"]}");

        Intent feedback = openRow("We fixed it");
        assertEquals(MsgSystemFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        ActivityController<MsgSystemFeedbackActivity> screen = Robolectric.buildActivity(MsgSystemFeedbackActivity.class, feedback).setup().visible();
        screens.add(screen);
        Activity view = screen.get();
        assertEquals("We fixed it", ((TextView) view.findViewById(R.id.tv_text_left)).getText().toString());
        assertEquals("The app froze", ((TextView) view.findViewById(R.id.tv_text_1)).getText().toString());
        // This time pattern starts with a space, and the view shows that space too.
        assertEquals(WDDateFormatUtils.getCustomFormatDate(" yyyy/MM/dd HH:mm", 1700000000000L), ((TextView) view.findViewById(R.id.tv_time)).getText().toString());
        // The menu item must be handled, which means returning true, and must start
        // UserFeedBackActivity.
        assertTrue(view.onOptionsItemSelected(new RoboMenuItem(R.id.action_text)));
        assertEquals(UserFeedBackActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }
}
