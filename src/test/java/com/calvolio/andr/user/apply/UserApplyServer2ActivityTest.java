/*
 * Tests the second application step, where the tutor fills a form through two bottom sheets. The
 * language sheet loads learning languages from the stub server and writes the picked one into the
 * form. The tag sheet shows the skill tags of each group as TextViews in a flow layout and writes
 * the chosen names, joined by commas, once confirmed. Submitting the form while fields are still
 * empty only shows a toast and sends no application request.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserApplyServer2ActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /**
     * Scans only the direct children of the flow layout for a TextView with exactly this text. It
     * returns null until the tags have loaded or when none matches, which lets await poll on it.
     */
    private static View tag(ViewGroup flow, String text) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** The tutor picks the language served and skill tags in their sheets; the form still lacks the rest, so nothing is sent. */
    @Test
    public void languageAndTagsAreChosenButAnIncompleteFormIsNotSent() {
        // The screen reads the signed-in user id from the shared user info.
        WDApplication.getInstance().getUserInfo().userId = "u4";
        api.setResponse("calvolio_uaas_api/v1/tag/learning_languages", "{\"code\":200,\"result\":["
                + "{\"id\":\"English\",\"display\":\"English\"},{\"id\":\"Japanese\",\"display\":\"Japanese\"}]}");
        api.setResponse("calvolio_uaas_api/v1/tag/biz/tags", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"extra\":["
                + "{\"id\":\"7\",\"display\":\"Business English\"},{\"id\":\"9\",\"display\":\"Exam prep\"}]}]}");
        UserApplyServer2Activity activity = Robolectric.buildActivity(UserApplyServer2Activity.class).setup().get();

        tap(activity.findViewById(R.id.rl_learn));
        // Each sheet is a DialogFragment shown under the tag "dialog". Its view is taken right
        // after the tap, before the language list has arrived.
        View languageSheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        awaitRequest(api, "/calvolio_uaas_api/v1/tag/learning_languages");
        RecyclerView languages = languageSheet.findViewById(R.id.recycler);
        await(() -> row(languages, R.id.tv_name, "Japanese") != null);
        tap(row(languages, R.id.tv_name, "Japanese"));
        assertEquals("Japanese", ((TextView) activity.findViewById(R.id.tv_learn)).getText().toString());

        tap(activity.findViewById(R.id.rl_lv));
        View tagSheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ViewGroup flow = tagSheet.findViewById(R.id.flowlayout);
        // The tags come from the nested extra array of group g1, so both tags appear only once
        // that response is parsed.
        await(() -> tag(flow, "Exam prep") != null);
        // Exam prep is tapped before Business English, yet the form shows "Business English,Exam
        // prep". The text therefore follows the tag list order, not the tap order.
        tap(tag(flow, "Exam prep"));
        tap(tag(flow, "Business English"));
        // The chosen tags reach tv_lv only once tv_ok is tapped.
        tap(tagSheet.findViewById(R.id.tv_ok));
        assertEquals("Business English,Exam prep", ((TextView) activity.findViewById(R.id.tv_lv)).getText().toString());

        tap(activity.findViewById(R.id.tv_apply));
        assertEquals("Please fill in the information", UserTestSupport.toast());
        // requests() lists what the server received for this path. An empty list means the submit
        // never reached the network.
        assertTrue(api.requests("/calvolio_serveprovider2c_api/v1/provider/initApplyProvider").isEmpty());
    }
}
