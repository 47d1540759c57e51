/*
 * Robolectric tests for the login screen, whose ViewPager holds the login forms: page 0 is used
 * with a phone number and page 1 with an e-mail address. One ApiServer serves the whole class.
 * Each test builds a fresh activity, fills one page's account and password through fill, and taps
 * that page's submit button. It then checks the request sent to the sessions create endpoint, the
 * dialog shown or the user stored. The server is never reset between tests, so a reply set for
 * LOGIN stays until replaced and recorded requests pile up.
 */
package com.calvolio.andr.user.login;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.dialogMessage;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private static final String LOGIN = "calvolio_uaas_api/v1/sessions/create";
    private static ApiServer api;
    private UserLoginActivity activity;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        UserTestSupport.idle();
    }

    /**
     * The page is selected and idled first, then the fragment at the same index in the fragment
     * manager's list is used, which expects fragments to be listed in page order.
     */
    private void fill(int page, String account, String password) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page);
        UserTestSupport.idle();
        android.view.View form = activity.getSupportFragmentManager().getFragments().get(page).getView();
        ((EditText) form.findViewById(R.id.edt_acount)).setText(account);
        ((EditText) form.findViewById(R.id.edt_pwd)).setText(password);
    }

    /**
     * Uses the same index-to-fragment assumption as fill.
     */
    private android.view.View submit(int page) {
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.tv_submit);
    }

    @Test
    public void phoneLoginStoresTheUserAndGoesOnToLanguages() {
        Map<String, String> tokens = Collections.singletonMap("A-Token-Header", "at-7");
        // The reply carries the header map tokens; the test expects the header's value at-7 to
        // become the stored access token, and acct's id and acc to become userId and mobile.
        api.setResponse(LOGIN, "{\"code\":200,\"codemsg\":\"ok\",\"result\":{\"acct\":{\"id\":\"u7\",\"acc\":\"13800000000\",\"cc\":\"86\",\"name\":\"Lin\"},"
                + "\"config\":{\"curUserIdentity\":1}}}", tokens);
        fill(0, "13800000000", "secret123");
        tap(submit(0));

        // Awaited request paths start with "/", unlike the key given to setResponse.
        Map<String, String> form = awaitRequest(api, "/" + LOGIN).form();
        assertEquals("13800000000", form.get("acc"));
        assertEquals("86", form.get("cc"));
        assertEquals("secret123", form.get("pwd"));
        // The stored user is read only after the login screen finishes, and the next started
        // screen must be the language choice.
        await(activity::isFinishing);
        assertEquals("u7", WDApplication.getInstance().getUserInfo().userId);
        assertEquals("at-7", WDApplication.getInstance().getUserInfo().accessToken);
        assertEquals("13800000000", WDApplication.getInstance().getUserInfo().mobile);
        assertEquals(UserChooseLanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A 401 code whose codemsg should appear as the dialog message, with the submit button
        // left disabled and the screen left open.
        api.setResponse(LOGIN, "{\"code\":401,\"codemsg\":\"Wrong password\"}");
        fill(1, "lin@example.com", "wrong-one");
        tap(submit(1));

        await(() -> "Wrong password".equals(dialogMessage()));
        assertFalse(submit(1).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedEmailIsRefusedBeforeAnyRequest() {
        fill(1, "lin-at-example", "secret123");
        // The count is taken before tapping, because requests from earlier tests stay on the
        // shared server.
        int before = api.requests("/" + LOGIN).size();
        tap(submit(1));

        // No waiting here: the refusal message must be shown right after the tap, and the request
        // count must not change.
        assertEquals("Please enter a valid e-mail address", dialogMessage());
        assertEquals(before, api.requests("/" + LOGIN).size());
        assertTrue(activity.findViewById(R.id.tab) != null);
    }

    @Test
    public void numberSharedByTwoCountriesIsHighlightedInTheChoice() {
        // Code 316 with two hints for the same number under different country codes.
        api.setResponse(LOGIN, "{\"code\":316,\"codemsg\":\"choose\",\"result\":{\"hint\":["
                + "{\"cc\":\"86\",\"display\":\"+86 13800000000\"},{\"cc\":\"852\",\"display\":\"+852 13800000000\"}]}}");
        fill(0, "13800000000", "secret123");
        tap(submit(0));

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
        // The dialog title must be a Spanned carrying at least two ForegroundColorSpans.
        Spanned title = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals("2 accounts use the number 13800000000. Choose your country code.", title.toString());
        // The span at index 1 must cover exactly the phone number within the title.
        assertEquals("13800000000", title.subSequence(title.getSpanStart(spans[1]), title.getSpanEnd(spans[1])).toString());
    }
}
