package com.calvolio.andr.chat;

import static com.calvolio.andr.chat.ChatTesting.awaitTrue;
import static com.calvolio.andr.chat.ChatTesting.chooseMenuItem;
import static com.calvolio.andr.chat.ChatTesting.history;
import static com.calvolio.andr.chat.ChatTesting.idle;
import static com.calvolio.andr.chat.ChatTesting.latestToast;
import static com.calvolio.andr.chat.ChatTesting.openStarted;
import static com.calvolio.andr.chat.ChatTesting.receiveText;
import static com.calvolio.andr.chat.ChatTesting.row;
import static com.calvolio.andr.chat.ChatTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.iprovider.WDChatIProvider;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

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

    /** Opens a chat through its route, as a profile page does. */
    static ChatMsgActivity openChat(String userId, String name, String type) {
        ARouter.getInstance().build("/chat/msg").withString("extra_userid", userId)
                .withString("extra_username", name).withString("extra_chat_type", type).navigation();
        return openStarted(ChatMsgActivity.class);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_msg)).setText(text);
    }

    static RecyclerView messages(Activity activity) {
        return activity.findViewById(R.id.rv);
    }

    @Test
    public void sendsTextRefusesAnEmptyOneAndShowsTheReply() {
        ChatTesting.signInAndConnect("u1");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        RecyclerView list = messages(chat);

        click(chat, R.id.img_msg_send);
        assertEquals("Type a message first", latestToast());
        assertEquals(0, history(Conversation.ConversationType.PRIVATE, "Cu2").size());

        type(chat, "Hola Ana");
        click(chat, R.id.img_msg_send);
        awaitTrue("sent row", () -> list.getAdapter().getItemCount() == 2);
        Message sent = history(Conversation.ConversationType.PRIVATE, "Cu2").get(0);
        assertEquals("Hola Ana", ((TextMessage) sent.getContent()).getContent());
        assertEquals("Me", sent.getContent().getUserInfo().getName());
        assertEquals("Hola Ana", text(row(list, 1), R.id.tv_text));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_defeat).getVisibility());
        assertEquals("", ((EditText) chat.findViewById(R.id.edt_msg)).getText().toString());

        receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Hola!");
        // A message of another chat stays out of this one.
        receiveText(Conversation.ConversationType.PRIVATE, "Cu3", "Cu3", "Li", "Hi");
        awaitTrue("reply row", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Hola!", text(row(list, 2), R.id.tv_text));
        awaitTrue("reply marked read", () -> history(Conversation.ConversationType.PRIVATE, "Cu2").get(0).getReceivedStatus().isRead());
    }

    @Test
    public void sendsAPictureFromTheAlbumAndARecording() {
        ChatTesting.signInAndConnect("u3");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        RecyclerView list = messages(chat);

        click(chat, R.id.img_msg_more);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fra_more_container).getVisibility());
        click(chat, R.id.tv_pic);
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(WDAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/beach.jpg");
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(WDBaseActivity.EXTRA_CHOOSE_PHONE, picked));
        awaitTrue("picture row", () -> list.getAdapter().getItemCount() == 2);
        ImageMessage image = (ImageMessage) history(Conversation.ConversationType.PRIVATE, "Cu2").get(0).getContent();
        assertEquals("/sdcard/DCIM/beach.jpg", image.getThumUri().getPath());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rela_pic).getVisibility());

        click(chat, R.id.img_msg_audio);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fra_record_container).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.fra_more_container).getVisibility());
        // What the record panel reports when a 3-second recording is released to send.
        chat.iRecordResult("/sdcard/rec/voice1.aac", 3);
        awaitTrue("voice row", () -> list.getAdapter().getItemCount() == 3);
        VoiceMessage voice = (VoiceMessage) history(Conversation.ConversationType.PRIVATE, "Cu2").get(0).getContent();
        assertEquals(3, voice.getDuration());
        assertEquals(chat.getString(R.string.wd_audio_time, "3"), text(row(list, 2), R.id.tv_audio_time));
    }

    @Test
    public void longPressCopiesOrDeletesAMessage() {
        ChatTesting.signInAndConnect("u4");
        receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Meet at 6");
        receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Bring the book");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        RecyclerView list = messages(chat);
        awaitTrue("two rows", () -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.ll_text).performLongClick();
        chooseMenuItem("Copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at 6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, 1).findViewById(R.id.ll_text).performLongClick();
        chooseMenuItem("Delete");
        awaitTrue("row deleted", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Bring the book", text(row(list, 1), R.id.tv_text));
        List<Message> left = history(Conversation.ConversationType.PRIVATE, "Cu2");
        assertEquals(1, left.size());
        assertEquals("Bring the book", ((TextMessage) left.get(0).getContent()).getContent());
    }

    @Test
    public void aFailedSendShowsItsMarkAndIsSentAgainOnTap() {
        ChatTesting.signInAndConnect("u6");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        RecyclerView list = messages(chat);
        WDRCContext.getInstance().logout();

        type(chat, "Are you there?");
        click(chat, R.id.img_msg_send);
        awaitTrue("failed row", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_defeat).getVisibility());
        assertEquals(Message.SentStatus.FAILED, history(Conversation.ConversationType.PRIVATE, "Cu2").get(0).getSentStatus());

        RongIMClient.connect("Cu6", null);
        row(list, 1).findViewById(R.id.iv_defeat).performClick();
        awaitTrue("sent again", () -> list.getAdapter().getItemCount() == 2
                && row(list, 1).findViewById(R.id.iv_defeat).getVisibility() == View.GONE);
        List<Message> stored = history(Conversation.ConversationType.PRIVATE, "Cu2");
        assertEquals(1, stored.size());
        assertEquals(Message.SentStatus.SENT, stored.get(0).getSentStatus());
    }

    @Test
    public void earlierMessagesLoadWhenScrolledToTheTop() {
        ChatTesting.signInAndConnect("u7");
        for (int i = 1; i <= 25; i++) {
            receiveText(Conversation.ConversationType.PRIVATE, "Cu2", "Cu2", "Ana", "Message " + i);
        }
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        RecyclerView list = messages(chat);
        awaitTrue("newest page", () -> list.getAdapter().getItemCount() == 21);
        assertEquals("Message 6", text(row(list, 1), R.id.tv_text));

        list.scrollToPosition(0);
        awaitTrue("earlier page", () -> list.getAdapter().getItemCount() == 26);
        assertEquals("Message 1", text(row(list, 1), R.id.tv_text));
        assertEquals("Message 25", text(row(list, 25), R.id.tv_text));
    }

    @Test
    public void aCampPickedFromTheTribeGoesIntoTheOpenTribeChat() {
        ChatTesting.signInAndConnect("u8");
        ChatMsgActivity chat = openChat("t1", "Spanish club", "GROUP");
        RecyclerView list = messages(chat);

        click(chat, R.id.img_msg_more);
        click(chat, R.id.tv_training);
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.calvolio.andr.tribe.select.TribeSelectCamCouActActivity", select.getComponent().getClassName());
        assertEquals("camp", select.getStringExtra("extra_type"));
        assertEquals("t1", select.getStringExtra("extra_tribe_id"));

        // What the tribe's camp list does when a camp is picked.
        WDShareMsgInfo camp = new WDShareMsgInfo();
        camp.type = "camp";
        camp.tribeId = "t1";
        camp.resourceId = "c9";
        camp.title = "Summer camp";
        camp.count = "12";
        ((WDChatIProvider) ARouter.getInstance().build("/chat/ipro").navigation()).sendMsg(camp, chat);

        awaitTrue("card row", () -> list.getAdapter().getItemCount() == 2);
        View card = row(list, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rela_other).getVisibility());
        assertEquals("Summer camp", text(card, R.id.tv_other_title));
        assertEquals(chat.getString(R.string.wd_x_peo_join, "12"), text(card, R.id.tv_other_member));
        WDShareContentMsg stored = (WDShareContentMsg) history(Conversation.ConversationType.GROUP, "CCPt1").get(0).getContent();
        assertEquals("camp", stored.getType());
        assertTrue(stored.getContent().contains("\"resourceId\":\"c9\""));

        card.findViewById(R.id.rela_other).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("c9", opened.getStringExtra("id"));
    }
}
