/*
 * Walks the password reset through the e-mail form of the same forget screen. Sending a code
 * targets the bare address, and the code precheck leads to the new-password screen. The reset
 * request there must carry the address, code and password but no country code. The stubbed send
 * response has an empty result, so nothing region-related can come back from it.
 */
package com.calvolio.andr.user.password;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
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
public class UserPwdForgetEmailFragmentTest {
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
    public void emailResetChecksTheCodeAndSetsTheNewPasswordWithoutRegion() {
        // A present signing key lets the send skip fetching configs.
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = "otp-key";
        api.setResponse("calvolio_uaas_api/v1/captcha/v3/send_verify_code", "{\"code\":200,\"result\":{}}");
        UserPwdForgetActivity forget = Robolectric.buildActivity(UserPwdForgetActivity.class).setup().get();
        // The e-mail form is found by type rather than by index, since the phone form is also
        // among the fragments.
        View form = null;
        for (Fragment f : forget.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserPwdForgetEmailFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.edt_acount)).setText("mei@example.com");
        View sendButton = form.findViewById(R.id.tv_vercode);
        tap(sendButton);
        Map<String, String> send = awaitRequest(api, "/calvolio_uaas_api/v1/captcha/v3/send_verify_code").form();
        // Unlike the phone form's "+cc-number" target, the e-mail target is the typed address
        // unchanged.
        assertEquals("mei@example.com", send.get("target"));
        assertEquals("ResetPwdVerifyCode", send.get("tpl"));
        await(() -> !sendButton.isEnabled());

        ((EditText) form.findViewById(R.id.edt_pwd)).setText("1357");
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("1357", awaitRequest(api, "/calvolio_uaas_api/v1/captcha/precheck_verify_code").form().get("code"));
        // The new-password screen is started only after the precheck response, so its intent is
        // awaited.
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        UserPwdNewActivity newPwd = Robolectric.buildActivity(UserPwdNewActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        ((EditText) newPwd.findViewById(R.id.edt_pwd)).setText("newpass99");
        tap(newPwd.findViewById(R.id.tv_submit));
        Map<String, String> reset = awaitRequest(api, "/calvolio_uaas_api/v1/account/reset_password").form();
        assertEquals("mei@example.com", reset.get("acc"));
        assertEquals("1357", reset.get("captcha"));
        assertEquals("newpass99", reset.get("npwd"));
        // The e-mail path leaves the cc field out entirely rather than sending it empty.
        assertFalse(reset.containsKey("cc"));
        await(newPwd::isFinishing);
    }
}
