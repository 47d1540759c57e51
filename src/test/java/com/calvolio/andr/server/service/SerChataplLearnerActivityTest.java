/*
 * Runs the learner's chat-pal session screen against a connected IM client and canned API
 * responses. Opened with a tutor's info and an order type, the screen sends typed or translated
 * text as service chat messages to the tutor. It translates drafts through the translate endpoint
 * in a direction the user can flip. Ending the session asks for confirmation, posts billing with
 * the elapsed seconds, then starts the rating screen with the billed price and duration. Sent
 * messages are read back from the IM history of the conversation with the tutor.
 */
package com.calvolio.andr.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.rongcloud.WDMyServiceChatMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The learner's session: chat with the tutor during the paid time, then end it and get billed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class SerChataplLearnerActivityTest extends ServerTestSupport {

    private static final String TRANSLATE = "calvolio_uaas_api/v1/lang/translate";
    private static final String BILLING = "calvolio_serveprovider2c_api/v1/serve/orders/balance/v2";
    private static final String PICKS = "calvolio_clan2c_api/v1/tips/language_weight/serveorder_chatpal_picks";

    /**
     * Opens a session for order o9 with tutor t1 and 600 paid seconds; each test connects IM
     * before calling it.
     */
    private static SerChataplLearnerActivity open() {
        WDTutorInfo tutor = new WDTutorInfo();
        tutor.targetId = "o9";
        tutor.userId = "t1";
        tutor.userNickName = "Tom";
        tutor.buType = "1";
        tutor.duration = 600;
        Intent intent = new Intent().putExtra("extra_tutor_info", tutor).putExtra("extra_order_type", "matchchatpal");
        return Robolectric.buildActivity(SerChataplLearnerActivity.class, intent).setup().get();
    }

    /**
     * Collects up to 20 history messages of the private conversation with userId. The list is
     * filled inside the callback and returned as is, so callers read it after idling, and an error
     * leaves it empty.
     */
    private static List<Message> conversationWith(String userId) {
        final List<Message> got = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, userId, -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        got.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return got;
    }

    @Test
    public void chatMessageGoesToTheTutorAndEndingBillsTheOrderAndOpensTheRating() throws Exception {
        api.setResponse(BILLING, "{\"code\":200,\"result\":{\"price\":\"12\",\"duration\":300}}");
        connectIm();
        final SerChataplLearnerActivity activity = open();

        ((EditText) activity.findViewById(R.id.edt_msg)).setText("Hello Tom");
        activity.findViewById(R.id.img_msg_send).performClick();
        // Gives the send time to reach the IM history before it is read.
        idleFor(100);
        // Private chats to a user travel to "C" + the user's id.
        WDMyServiceChatMessage sent = (WDMyServiceChatMessage) conversationWith("Ct1").get(0).getContent();
        assertEquals("Hello Tom", sent.getContent());
        assertEquals("WD_SERVICECHATMSG_TEXT", sent.getType());
        // The message's extra names the order, o9.
        assertTrue(sent.getExtra().contains("o9"));
        // Sending clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_msg)).getText().toString());

        // The learner ends the session when the screen's clock reads 09:45: 15 of the 600 paid seconds have passed.
        TextView clock = activity.findViewById(R.id.tv_time);
        // The clock counts down from the 600 paid seconds. The loop idles up to 200 × 100 ms until
        // it reads 09:45, which is 600 − 585 = 15 seconds elapsed.
        for (int i = 0; i < 200 && !"09:45".equals(clock.getText().toString()); i++) {
            idleFor(100);
        }
        activity.findViewById(R.id.img_close).performClick();
        // Closing only asks for confirmation; the billing request is sent after the dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_ok).performClick();
        Map<String, String> form = awaitRequest(BILLING).get(0).form();
        assertEquals("o9", form.get("serveOrderId"));
        // hungUp is true when the learner ends the session from this screen, and the 15 elapsed
        // seconds are sent as duration.
        assertEquals("true", form.get("hungUp"));
        assertEquals("false", form.get("error"));
        assertEquals("15", form.get("duration"));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkServiceNewActivity.class.getName(), remark.getComponent().getClassName());
        WDTutorInfo rated = (WDTutorInfo) remark.getSerializableExtra("extra_tutor_info");
        assertEquals("12", rated.reward_real);
        // The rating screen gets the billed price "12" and duration 300 from the billing response,
        // not the 15 seconds measured here.
        assertEquals(300, rated.duration_real);
    }

    @Test
    public void translatingTheDraftShowsTheMeaningAndCanSendIt() throws Exception {
        // youdaoResult is itself a JSON string; the screen shows the first entry of its
        // translation array.
        api.setResponse(TRANSLATE, "{\"code\":200,\"result\":{\"youdaoResult\":\"{\\\"translation\\\":[\\\"早上好\\\"]}\"}}");
        connectIm();
        final SerChataplLearnerActivity activity = open();

        ((EditText) activity.findViewById(R.id.edt_msg)).setText("good morning");
        activity.findViewById(R.id.tv_trans_send).performClick();
        Map<String, String> form = awaitRequest(TRANSLATE).get(0).form();
        // By default the draft is translated from English to Chinese.
        assertEquals("English", form.get("from"));
        assertEquals("Chinese", form.get("to"));
        assertEquals("good morning", form.get("query"));

        final View translation = activity.getSupportFragmentManager().findFragmentById(R.id.fra_trans_container).getView();
        // The translation fragment's own send button appears once the result is in.
        waitUntil(() -> translation.findViewById(R.id.tv_trans_send).getVisibility() == View.VISIBLE);
        assertEquals("早上好", ((TextView) translation.findViewById(R.id.tv_trans_content)).getText().toString().trim());

        translation.findViewById(R.id.tv_trans_send).performClick();
        idleFor(100);
        WDMyServiceChatMessage sent = (WDMyServiceChatMessage) conversationWith("Ct1").get(0).getContent();
        // Sending from the fragment sends the translated text, not the draft.
        assertEquals("早上好", sent.getContent().trim());
    }

    @Test
    public void theLanguagePopupTurnsTheTranslationAround() throws Exception {
        api.setResponse(TRANSLATE, "{\"code\":200,\"result\":{\"youdaoResult\":\"{\\\"translation\\\":[\\\"good night\\\"]}\"}}");
        connectIm();
        final SerChataplLearnerActivity activity = open();
        idleFor(1000);

        activity.findViewById(R.id.ll_trans_from).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is found through the application shadow as the latest one shown.
        assertTrue(popup.isShowing());
        // The popup offers the other way round: from the tutor's language to the learner's.
        assertEquals("Chinese", ((TextView) popup.getContentView().findViewById(R.id.tv_trans_from)).getText().toString());
        assertEquals("English", ((TextView) popup.getContentView().findViewById(R.id.tv_trans_to)).getText().toString());

        // Picking the offered direction closes the popup and swaps the screen's from and to
        // labels.
        popup.getContentView().findViewById(R.id.ll_trans_from).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Chinese", ((TextView) activity.findViewById(R.id.tv_trans_from)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tv_trans_to)).getText().toString());

        idleFor(100);
        ((EditText) activity.findViewById(R.id.edt_msg)).setText("晚安");
        activity.findViewById(R.id.tv_trans_send).performClick();
        Map<String, String> form = awaitRequest(TRANSLATE).get(0).form();
        assertEquals("Chinese", form.get("from"));
        // Later translations use the swapped direction.
        assertEquals("English", form.get("to"));
        idleFor(100);
    }

    @Test
    public void aFailedTopicLoadIsNotSentAgainAndAgain() throws Exception {
        // A code 500 answer makes the topic picks load fail.
        api.setResponse(PICKS, "{\"code\":500,\"codemsg\":\"busy\"}");
        connectIm();
        open();
        awaitRequest(PICKS);
        for (int i = 0; i < 10; i++) {
            idleFor(100);
            // Idling runs the main looper while the sleep gives background work real time, about
            // 1.5 s in all, during which a retry loop would send more requests.
            Thread.sleep(50);
        }
        // Exactly one request means the failure was not retried.
        assertEquals(1, api.requests(PICKS).size());
    }
}
