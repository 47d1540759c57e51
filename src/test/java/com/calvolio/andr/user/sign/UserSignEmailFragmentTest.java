/*
 * Tests the e-mail tab of the sign-up screen against a local API server. A malformed address is
 * rejected with a dialog before any request is made. A valid address is sent as the code target
 * and passed on to the code screen. When the server answers the send with code 303, the user is
 * asked to log in instead, and confirming opens the login screen and closes sign-up.
 */
package com.calvolio.andr.user.sign;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.password.UserPwdCodeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSignEmailFragmentTest {
    /**
     * Unlike the paths used elsewhere, this one has no leading slash; the slash is added only
     * where the recorded request is looked up.
     */
    private static final String SEND_CODE = "calvolio_uaas_api/v1/captcha/v3/send_verify_code";
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** An e-mail address is checked before the code is sent; an address already signed up is offered the login. */
    @Test
    public void emailSignUpChecksTheAddressAndSendsTheCode() throws Exception {
        WDApplication.getInstance().getConfigsInfo().otp_dynamic_code = "otp-key";
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        View form = null;
        // The sign screen holds more than one fragment, so the e-mail one is found by type, not by
        // position.
        for (Fragment f : sign.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserSignEmailFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.edt_acount)).setText("mei@");
        ((EditText) form.findViewById(R.id.edt_pwd)).setText("secret123");
        tap(form.findViewById(R.id.tv_submit));
        // "mei@" fails the address check before any network call, which the empty registCheck list
        // confirms.
        assertEquals("Please enter a valid e-mail address", UserTestSupport.dialogMessage());
        assertTrue(api.requests("/calvolio_uaas_api/v1/account/registCheck").isEmpty());

        ((EditText) form.findViewById(R.id.edt_acount)).setText("mei@example.com");
        tap(form.findViewById(R.id.tv_submit));
        // An e-mail target goes out as the bare address, with no calling-code prefix as on the
        // phone path.
        assertEquals("mei@example.com", awaitRequest(api, "/" + SEND_CODE).form().get("target"));
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(sign).getNextStartedActivity();
        assertEquals(UserPwdCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        // The code screen gets the address through the "extra_account" extra.
        assertEquals("mei@example.com", codeScreen.getStringExtra("extra_account"));

        // From here on the send-code reply is code 303, which the screen treats as an account that
        // is already signed up.
        api.setResponse(SEND_CODE, "{\"code\":303,\"codemsg\":\"registered\"}");
        tap(form.findViewById(R.id.tv_submit));
        await(() -> "This account is already registered. Log in?".equals(UserTestSupport.dialogMessage()));
        UserTestSupport.confirmDialog();
        // Confirming the dialog both starts the login screen and finishes the sign-up screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sign.isFinishing());
    }
}
