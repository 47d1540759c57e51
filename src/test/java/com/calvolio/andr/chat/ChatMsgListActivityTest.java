package com.calvolio.andr.chat;

import static com.calvolio.andr.chat.ChatTesting.awaitTrue;
import static com.calvolio.andr.chat.ChatTesting.openStarted;
import static com.calvolio.andr.chat.ChatTesting.receiveText;
import static com.calvolio.andr.chat.ChatTesting.row;
import static com.calvolio.andr.chat.ChatTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.app.WDApp;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgListActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @After
    public void disconnect() {
        ChatTesting.disconnect();
    }

    private static RecyclerView openList(String type) {
        ARouter.getInstance().build("/chat/msglist").withString("extra_type", type).navigation();
        ChatMsgListActivity activity = openStarted(ChatMsgListActivity.class);
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void listsChatsWithUnreadCountsOpensOneAndRemovesOne() {
        ChatTesting.signInAndConnect("u1");
        receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Hi there");
        receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Are you free?");
        receiveText(Conversation.ConversationType.PRIVATE, "St3", "St3", "Tom", "Lesson at 5");

        RecyclerView list = openList(null);
        awaitTrue("two chats", () -> list.getAdapter().getItemCount() == 2);
        View tutor = row(list, 0);
        assertEquals("Tom", text(tutor, R.id.tv_name));
        assertEquals("1", text(tutor, R.id.tv_unread));
        View ana = row(list, 1);
        assertEquals("Ana", text(ana, R.id.tv_name));
        assertEquals("Are you free?", text(ana, R.id.tv_content));
        assertEquals("2", text(ana, R.id.tv_unread));

        // Opening a tutor's chat marks it as a service session.
        tutor.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("St3", opened.getStringExtra("extra_userid"));
        assertEquals("Tom", opened.getStringExtra("extra_username"));
        assertTrue(opened.getBooleanExtra("extra_is_ss", false));

        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        awaitTrue("row removed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tom", text(row(list, 0), R.id.tv_name));
        final boolean[] gone = {false};
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "Cu2",
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        gone[0] = conversation == null;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertTrue(gone[0]);
    }

    @Test
    public void onlyAppChatsAreListedAndNewMessagesReload() {
        ChatTesting.signInAndConnect("u5");
        receiveText(Conversation.ConversationType.PRIVATE, "X9", "X9", "Bot", "not an app chat");
        receiveText(Conversation.ConversationType.GROUP, "CCPt1", "Cu2", "Ana", "Tribe news");
        receiveText(Conversation.ConversationType.GROUP, "Gx1", "Cu2", "Ana", "not a tribe");

        RecyclerView privateList = openList("PRIVATE");
        ChatTesting.idle();
        assertEquals(0, privateList.getAdapter().getItemCount());

        // A message arriving while the list is open reloads it.
        receiveText(Conversation.ConversationType.PRIVATE, "Cu7", "Cu7", "Li", "Hello");
        awaitTrue("new chat listed", () -> privateList.getAdapter().getItemCount() == 1);
        assertEquals("Li", text(row(privateList, 0), R.id.tv_name));

        RecyclerView groups = openList("GROUP");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_msg_clan),
                ((Toolbar) ((View) groups.getParent().getParent()).getRootView().findViewById(R.id.toolbar)).getTitle().toString());
        awaitTrue("tribe chat listed", () -> groups.getAdapter().getItemCount() == 1);
        assertEquals("Tribe news", text(row(groups, 0), R.id.tv_content));
        assertEquals(1, unread(Conversation.ConversationType.GROUP, "CCPt1"));
    }

    private static int unread(Conversation.ConversationType type, String targetId) {
        final int[] count = {-1};
        RongIMClient.getInstance().getConversation(type, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                count[0] = conversation == null ? -1 : conversation.getUnreadMessageCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return count[0];
    }
}
