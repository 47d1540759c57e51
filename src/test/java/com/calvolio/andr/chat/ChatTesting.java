package com.calvolio.andr.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.rongcloud.WDRCContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the chat tests share: a signed-in user connected to the IM stand-in, other users' messages, rows, dialogs. */
final class ChatTesting {

    private ChatTesting() {
    }

    /** Signs in as userId and connects to the IM stand-in with a fresh store (its token stands for the IM user). */
    static void signInAndConnect(String userId) {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = userId;
        user.userNickName = "Me";
        user.accessToken = "at-" + userId;
        user.tokenExpiresnIn = 0;
        user.authTypes = "2";
        WDPreferenceUtils.setRongCloudTokenFromShared("C" + userId);
        RongIMClient.connect("C" + userId, null);
    }

    static void disconnect() {
        WDRCContext.getInstance().logout();
        if (WDRCContext.messageListeners != null) WDRCContext.messageListeners.clear();
    }

    /** A text from another user arrives and is passed on to the open screens, as the main screen does. */
    static Message receiveText(Conversation.ConversationType type, String targetId, String from, String name, String text) {
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(from, name, null));
        return receive(type, targetId, from, content);
    }

    static Message receive(Conversation.ConversationType type, String targetId, String from, MessageContent content) {
        Message message = RongIMClient.getInstance().receiveMessage(type, targetId, from, content);
        if (WDRCContext.messageListeners != null) {
            for (WDRCContext.MessageListener listener : new ArrayList<>(WDRCContext.messageListeners)) {
                listener.onMessageReceived(message, 0);
            }
        }
        return message;
    }

    @SuppressWarnings("unchecked")
    static List<Message> history(Conversation.ConversationType type, String targetId) {
        final List<Message> result = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                result.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return result;
    }

    /** The activity the last navigation started, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(WDApplication.getInstance().getWorkHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitTrue(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the entry of the last item menu whose text is label. */
    static void chooseMenuItem(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }
}
