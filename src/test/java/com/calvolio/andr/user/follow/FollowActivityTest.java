/*
 * Tests the share mode of the follow screen. Started with a message, it lists the people the user
 * follows and lets one be picked. It then opens a chat with that person carrying the message, and
 * finishes. A plain host activity records the start intent, which is then used to build the real
 * screen.
 */
package com.calvolio.andr.user.follow;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Test
    public void sharePicksOneFollowedUserAndOpensTheirChatWithTheMessage() throws Exception {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse("calvolio_clan2c_api/v1/user/follow/pages", "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"userId\":\"u5\",\"userNickName\":\"Ana\",\"userAvatar\":\"http://img/a.png\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The message JSON is the last argument and comes back unchanged as extra_share_msg on the
        // chat intent.
        FollowActivity.start(host, "u1", true, "share", "C_UR", "{\"title\":\"Lin\"}");
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Send starts disabled while no user is picked.
        assertFalse(activity.findViewById(R.id.tv_send).isEnabled());
        RecyclerView follows = null;
        // The loop keeps the list of the FollowSelectFragment whose arg_param1 is true and skips
        // other fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowSelectFragment && f.getArguments().getBoolean("arg_param1")) {
                follows = f.getView().findViewById(R.id.recycler_view);
            }
        }
        // Copied into an effectively final variable so that the lambda below can capture it.
        RecyclerView list = follows;
        await(() -> row(list, R.id.tv_nickname, "Ana") != null);

        tap(row(list, R.id.tv_nickname, "Ana"));
        tap(activity.findViewById(R.id.tv_send));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat may be started through the application context rather than the activity, so
        // that shadow is checked when the activity recorded nothing.
        if (chat == null) {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u5", chat.getStringExtra("extra_userid"));
        assertEquals("Ana", chat.getStringExtra("extra_username"));
        assertEquals("{\"title\":\"Lin\"}", chat.getStringExtra("extra_share_msg"));
        // The screen finishes as soon as it has started the chat.
        assertEquals(true, activity.isFinishing());
    }
}
