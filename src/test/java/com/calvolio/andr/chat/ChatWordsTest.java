/*
 * Tests the common-words feature against the local API server: the picker inside a chat and the
 * screen that adds and deletes words. The server logs requests by path and returns a canned
 * response set for each path. Because one server serves the whole class, each test records the
 * request counts in @Before and waits for counts relative to that baseline. openChat and click are
 * shared from ChatMsgActivityTest.
 */
package com.calvolio.andr.chat;

import static com.calvolio.andr.chat.ChatMsgActivityTest.click;
import static com.calvolio.andr.chat.ChatMsgActivityTest.openChat;
import static com.calvolio.andr.chat.ChatTesting.awaitTrue;
import static com.calvolio.andr.chat.ChatTesting.latestToast;
import static com.calvolio.andr.chat.ChatTesting.openStarted;
import static com.calvolio.andr.chat.ChatTesting.row;
import static com.calvolio.andr.chat.ChatTesting.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvolio.andr.chat.commonwords.ChatWordsListActivity;
import com.calvolio.andr.popon.app.WDApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatWordsTest {

    /**
     * The three sentence endpoints the feature calls. They are used both to set responses and to
     * read the logged requests.
     */
    static final String LIST = "calvolio_uaas_api/v1/user/sentences/list";
    static final String CREATE = "calvolio_uaas_api/v1/user/sentences/creOrUpt";
    static final String DELETE = "calvolio_uaas_api/v1/user/sentences/delete";
    /**
     * One page marked last, holding w1 and w2, so a single load shows both words and no further
     * page is asked for.
     */
    static final String TWO_WORDS = "{\"code\":200,\"success\":true,\"result\":{\"lastPage\":true,\"items\":["
            + "{\"id\":\"w1\",\"content\":\"See you tomorrow\"},{\"id\":\"w2\",\"content\":\"Thanks a lot\"}]}}";

    private static ApiServer api;
    /**
     * Per-test baseline of logged request counts for each path, filled in by countRequests.
     */
    private final Map<String, Integer> before = new HashMap<>();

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

    @Before
    public void countRequests() {
        for (String path : new String[]{LIST, CREATE, DELETE}) before.put(path, api.requests(path).size());
    }

    @After
    public void disconnect() {
        ChatTesting.disconnect();
    }

    private ApiServer.Request awaitRequest(String path, int count) {
        // Requests arrive on the server's thread, so this polls. It returns the count-th request
        // since the baseline: with a baseline of 2 and a count of 1, it returns index 2.
        awaitTrue(count + " request(s) to " + path, () -> api.requests(path).size() >= before.get(path) + count);
        return api.requests(path).get(before.get(path) + count - 1);
    }

    private static View wordRow(RecyclerView list, String word) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Positions with no bound view, or whose view has no tv_content, are skipped, so rows
            // that hold no word cannot break the search.
            if (row != null && row.findViewById(R.id.tv_content) != null && word.equals(text(row, R.id.tv_content))) return row;
        }
        throw new AssertionError("no row " + word);
    }

    @Test
    public void aCommonWordTappedInTheChatFillsTheInput() {
        api.setResponse(LIST, TWO_WORDS);
        ChatTesting.signInAndConnect("u1");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");

        click(chat, R.id.img_msg_cwords);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fra_cwords_container).getVisibility());
        // Opening the panel triggers a LIST request carrying the signed-in user's id.
        assertEquals("u1", awaitRequest(LIST, 1).form().get("userId"));
        RecyclerView words = chat.getSupportFragmentManager().findFragmentById(R.id.fra_cwords_container)
                .getView().findViewById(R.id.rv);
        // The adapter can be null until the fragment sets it up, so this waits for both the
        // adapter and the two items.
        awaitTrue("words shown", () -> words.getAdapter() != null && words.getAdapter().getItemCount() >= 2);

        wordRow(words, "Thanks a lot").findViewById(R.id.tv_content).performClick();
        assertEquals("Thanks a lot", ((EditText) chat.findViewById(R.id.edt_msg)).getText().toString());
        // Picking a word both fills the input and hides the panel.
        assertEquals(View.GONE, chat.findViewById(R.id.fra_cwords_container).getVisibility());
    }

    @Test
    public void wordsAreAddedAndDeletedOnTheManageScreen() {
        api.setResponse(LIST, TWO_WORDS);
        api.setResponse(CREATE, ApiServer.SUCCESS_JSON);
        api.setResponse(DELETE, ApiServer.SUCCESS_JSON);
        ChatTesting.signInAndConnect("u3");
        ChatMsgActivity chat = openChat("u2", "Ana", "PRIVATE");
        click(chat, R.id.img_msg_cwords);
        chat.getSupportFragmentManager().findFragmentById(R.id.fra_cwords_container)
                .getView().findViewById(R.id.rela_add).performClick();
        // Tapping rela_add navigates to the manage screen, and openStarted checks that and builds
        // it.
        ChatWordsListActivity manage = openStarted(ChatWordsListActivity.class);
        RecyclerView list = manage.findViewById(R.id.rv);
        awaitTrue("words listed", () -> list.getAdapter().getItemCount() >= 2);

        click(manage, R.id.tv_add);
        // An empty input shows this toast, and the test expects no CREATE request from it.
        assertEquals("Type a common word first", latestToast());

        ((EditText) manage.findViewById(R.id.edt_word)).setText("  Good morning ");
        click(manage, R.id.tv_add);
        Map<String, String> created = awaitRequest(CREATE, 1).form();
        assertEquals("Good morning", created.get("content"));
        assertEquals("u3", created.get("userId"));
        // The test expects three LIST requests in all: the picker's load, the manage screen's load
        // and a reload after the create.
        awaitRequest(LIST, 3);

        wordRow(list, "See you tomorrow").findViewById(R.id.tv_delete).performClick();
        Map<String, String> deleted = awaitRequest(DELETE, 1).form();
        // Deleting "See you tomorrow" must send its id, w1 from TWO_WORDS, along with the user id.
        assertEquals("w1", deleted.get("id"));
        assertEquals("u3", deleted.get("userId"));
    }
}
