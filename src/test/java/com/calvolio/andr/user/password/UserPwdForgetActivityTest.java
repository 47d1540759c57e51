/*
 * Walks the password reset by phone: send a code, precheck the code, then set the new password on
 * the next screen. Each request is checked for its target and fields. The account, country code
 * and code checked on the first screen must reach the reset request on the second one. A second
 * test covers configs that lack the signing key: one config fetch must happen, not a repeated one.
 * otp_dynamic_code lives on shared config state, so each test sets it first.
 */
package com.calvolio.andr.user.password;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPwdForgetActivityTest {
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
    public void phoneResetSendsCodeChecksItAndSetsTheNewPassword() {
        // A present key lets the send go straight to the captcha request; the second test clears
        // it to force a config fetch.
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = "otp-key";
        api.setResponse("calvolio_uaas_api/v1/captcha/v3/send_verify_code",
                "{\"code\":200,\"result\":{\"cc\":\"86\",\"mobile\":\"13800000000\"}}");
        UserPwdForgetActivity forget = Robolectric.buildActivity(UserPwdForgetActivity.class).setup().get();
        // Fragment 0 is taken as the phone form.
        View form = forget.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.edt_acount)).setText("13800000000");
        tap(form.findViewById(R.id.tv_vercode));
        Map<String, String> send = awaitRequest(api, "/calvolio_uaas_api/v1/captcha/v3/send_verify_code").form();
        // The phone target is built as "+cc-mobile" from the country code and the typed number.
        assertEquals("+86-13800000000", send.get("target"));
        assertEquals("ResetPwdVerifyCode", send.get("tpl"));
        // Once the code is sent the send button is disabled.
        await(() -> !form.findViewById(R.id.tv_vercode).isEnabled());

        ((EditText) form.findViewById(R.id.edt_pwd)).setText("2468");
        tap(form.findViewById(R.id.tv_submit));
        Map<String, String> check = awaitRequest(api, "/calvolio_uaas_api/v1/captcha/precheck_verify_code").form();
        assertEquals("2468", check.get("code"));
        assertEquals("+86-13800000000", check.get("target"));
        // The next screen starts only after the precheck response, so it is awaited rather than
        // read at once.
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(UserPwdNewActivity.class.getName(), next.getComponent().getClassName());

        // The new-password screen is built from the exact intent the first screen started. Its
        // reset request then shows that this intent carries the account, the country code and the
        // checked code.
        UserPwdNewActivity newPwd = Robolectric.buildActivity(UserPwdNewActivity.class, next).setup().get();
        // Submit stays disabled until a new password is entered.
        assertFalse(newPwd.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) newPwd.findViewById(R.id.edt_pwd)).setText("newpass88");
        tap(newPwd.findViewById(R.id.tv_submit));
        Map<String, String> reset = awaitRequest(api, "/calvolio_uaas_api/v1/account/reset_password").form();
        assertEquals("13800000000", reset.get("acc"));
        assertEquals("86", reset.get("cc"));
        assertEquals("2468", reset.get("captcha"));
        assertEquals("newpass88", reset.get("npwd"));
        await(newPwd::isFinishing);
        assertEquals("Password changed", UserTestSupport.toast());
    }

    /** Configs that come back without the signing key are fetched once; the send stops there instead of looping. */
    @Test
    public void configsWithoutTheSigningKeyAreFetchedOnce() {
        // Clearing the key makes the send fetch configs first.
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = null;
        String configs = "/calvolio_uaas_api/v1/common/client/configs";
        api.setResponse(configs, "{\"code\":200,\"result\":[{\"id\":\"service_min_price\",\"value\":\"5\"}]}");
        // Counted before the action because the shared server also holds config requests from the
        // other test.
        int before = api.requests(configs).size();
        UserPwdForgetActivity forget = Robolectric.buildActivity(UserPwdForgetActivity.class).setup().get();
        View form = forget.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.edt_acount)).setText("13800000000");
        tap(form.findViewById(R.id.tv_vercode));
        // There is no request to wait on, so the test waits 1.5 s of wall time. Exactly one more
        // fetch must have happened in that time; repeated fetching would raise the count further.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, api.requests(configs).size());
    }
}
