/*
 * Drives the sign-up flow against a local API server. One path covers phone sign-up: picking a
 * region, sending a code, entering it on the code screen and creating the account, which logs the
 * user in and moves on to language choice. Another checks that sign-up with no signing key in the
 * configs fetches them exactly once. A third binds a mobile number through the "/user/phone"
 * route. The region screen's result is handed back to the sign screen by hand, because Robolectric
 * does not deliver results between activities by itself.
 */
package com.calvolio.andr.user.sign;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.password.UserPwdCodeActivity;
import com.calvolio.andr.user.profileedit.BindMobileActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserSignActivityTest {
    /**
     * The send-code path is shared by sign-up and binding, so both tests count and await requests
     * on it.
     */
    private static final String SEND_CODE = "/calvolio_uaas_api/v1/captcha/v3/send_verify_code";
    /**
     * The server is started once for the class, so recorded requests pile up across tests; tests
     * take counts before they act and compare against them.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Before
    public void configsLoaded() throws Exception {
        // With the signing key already in the configs, sign-up goes straight to the code request.
        // The configs test clears it on purpose to force a fetch.
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = "otp-key";
    }

    /** Opens the region list the tap started, picks the row named name and hands the choice back. */
    private static void pickRegion(Activity from, String name) {
        ShadowActivity shadow = shadowOf(from);
        Intent request = shadow.getNextStartedActivity();
        UserRegionCCActivity regions = Robolectric.buildActivity(UserRegionCCActivity.class, request).setup().get();
        UserTestSupport.idle();
        RecyclerView list = regions.findViewById(R.id.recycler_region);
        assertTrue("no region rows", list.getChildCount() > 0);
        // Every row whose name starts with name is clicked, so the prefix must match the row the
        // test means to pick.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_u_name)).getText().toString().startsWith(name)) {
                row.performClick();
            }
        }
        ShadowActivity picked = shadowOf(regions);
        // The region screen's own result code and intent are handed back as the answer to the
        // original request, in place of the system delivery Robolectric leaves out; the idle then
        // lets the sign screen apply it.
        shadow.receiveResult(request, picked.getResultCode(), picked.getResultIntent());
        UserTestSupport.idle();
    }

    @Test
    public void phoneSignUpWithChosenRegionSendsTheCodeAndRegisters() {
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        View form = sign.getSupportFragmentManager().getFragments().get(0).getView();
        tap(form.findViewById(R.id.tv_cc));
        pickRegion(sign, "Australia");
        // The region chosen is shown as its calling code, here "+61" for Australia.
        assertEquals("+61", ((TextView) form.findViewById(R.id.tv_cc)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_acount)).setText("412345678");
        ((EditText) form.findViewById(R.id.edt_pwd)).setText("secret123");
        tap(form.findViewById(R.id.tv_submit));

        // Submitting first checks the account with the password; the send-code request comes after
        // that check.
        assertEquals("secret123", awaitRequest(api, "/calvolio_uaas_api/v1/account/registCheck").form().get("pwd"));
        Map<String, String> send = awaitRequest(api, SEND_CODE).form();
        // The code target joins the calling code and the number with a dash: "+61" and "412345678"
        // give "+61-412345678".
        assertEquals("+61-412345678", send.get("target"));
        assertEquals("SignUpVerifyCode", send.get("tpl"));
        // The code screen is started only after the send-code reply arrives, so the test waits for
        // it before taking the intent.
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(sign).getNextStartedActivity();
        assertEquals(UserPwdCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        // This response has to be in place before the code screen is built, because its account id
        // "u9" is what the login check below expects.
        api.setResponse("calvolio_uaas_api/v1/account/create", "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u9\",\"acc\":\"412345678\",\"cc\":\"61\"},"
                + "\"config\":{\"curUserIdentity\":1}}}");
        UserPwdCodeActivity code = Robolectric.buildActivity(UserPwdCodeActivity.class, codeScreen).setup().get();
        ((EditText) code.findViewById(R.id.edt)).setText("4821");
        // No submit tap comes after typing the four digits; the code screen sends the create
        // request on its own once the code is entered.
        Map<String, String> create = awaitRequest(api, "/calvolio_uaas_api/v1/account/create").form();
        assertEquals("4821", create.get("captcha"));
        // The create request carries the calling code without the plus, "61", unlike the "+61-"
        // form used as the code target.
        assertEquals("61", create.get("cc"));
        assertEquals("secret123", create.get("pwd"));
        await(code::isFinishing);
        assertEquals("u9", WDApplication.getInstance().getLoginUserId());
        assertEquals(UserChooseLanguageActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configsWithoutTheSigningKeyAreFetchedOnceNotInALoop() {
        String configs = "/calvolio_uaas_api/v1/common/client/configs";
        // Clearing the signing key makes submit depend on a configs fetch, and the configs
        // response set below still lacks that key.
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = null;
        api.setResponse(configs, "{\"code\":200,\"result\":[{\"id\":\"enable_ping\",\"value\":\"1\"}]}");
        // The count taken before the screen opens is the baseline, since earlier tests in the
        // class may already have fetched configs.
        int fetched = api.requests(configs).size();
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        View form = sign.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.edt_acount)).setText("412345678");
        ((EditText) form.findViewById(R.id.edt_pwd)).setText("secret123");
        tap(form.findViewById(R.id.tv_submit));
        await(() -> api.requests(configs).size() > fetched);
        // After the first extra fetch the test keeps the app running for 1.5 s, so that a loop
        // that fetches again would show up in the count.
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        // Exactly one fetch above the baseline: a configs reply without the key must not trigger
        // another fetch.
        assertEquals(fetched + 1, api.requests(configs).size());
    }

    @Test
    public void bindMobileRouteSendsTheCodeAndBindsTheNumber() {
        WDApplication.getInstance().getUserInfo().userId = "u3";
        ARouter.getInstance().build("/user/phone").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.edt_phone_number2)).setText("13900000000");
        // The send-code path already holds requests from earlier tests, so only a count above this
        // snapshot proves that the tap sent one.
        int codesSent = api.requests(SEND_CODE).size();
        tap(bind.findViewById(R.id.tv_ver));
        await(() -> api.requests(SEND_CODE).size() > codesSent);
        // No region was picked, so the number goes out with the screen's default calling code,
        // "+86".
        assertEquals("+86-13900000000", awaitRequest(api, SEND_CODE).form().get("target"));

        ((EditText) bind.findViewById(R.id.edt_ver)).setText("5566");
        tap(bind.findViewById(R.id.tv_confirm));
        Map<String, String> binding = awaitRequest(api, "/calvolio_uaas_api/v1/account/binding").form();
        assertEquals("u3", binding.get("userId"));
        // The binding request carries the bare number; only the stored user info below keeps the
        // "+86-" prefix.
        assertEquals("13900000000", binding.get("mobile"));
        assertEquals("5566", binding.get("captcha"));
        await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // On success the screen finishes with RESULT_OK and stores the bound number, prefix
        // included, in the shared user info.
        assertEquals("+86-13900000000", WDApplication.getInstance().getUserInfo().bindedMobile);
    }
}
