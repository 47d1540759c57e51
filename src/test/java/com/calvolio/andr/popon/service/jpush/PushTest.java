/*
 * Checks that push registration is bound to the signed-in user on the server only once both a user
 * id and a registration id are known. The first test goes through the /po/jpush provider, then
 * hands JPushManager a registration and reads the bind request's form fields. The second test
 * gives it an empty user and then an empty registration id, and expects no bind request.
 */
package com.calvolio.andr.popon.service.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.iprovider.WDJPushIProvider;
import com.calvolio.andr.popon.PoponTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends PoponTestBase {
    private static final String BIND = "/calvolio_uaas_api/v1/user/binding_push_handset";

    /**
     * The other parts re-apply push through /po/jpush after a login. The device has no push
     * registration yet, so the bind waits for it; when the registration id comes, the id is bound
     * to the signed-in user on the server.
     */
    @Test
    public void bindWaitsForTheRegistrationThenBindsTheUser() throws Exception {
        // Cleared first, so the assertion after changeJPush shows that the call itself set the
        // flag.
        WDAppConfigsInfo.getInstance().setBindJPush(false);
        WDJPushIProvider push = (WDJPushIProvider) ARouter.getInstance().build("/po/jpush").navigation();
        push.changeJPush("", RuntimeEnvironment.getApplication());
        assertTrue(WDAppConfigsInfo.getInstance().isBindJPush());
        // The flag is set, yet no request has gone out, because there is no registration id to
        // send.
        assertEquals(0, requests(BIND).size());

        JPushManager.getInstance().bindJPush("u1", "reg-42");
        Map<String, String> form = awaitRequests(BIND, 1).get(0).form();
        assertEquals("u1", form.get("uId"));
        assertEquals("reg-42", form.get("registrationId"));
        assertEquals("android", form.get("platform"));
    }

    /** Without a user or a registration id nothing is bound. */
    @Test
    public void nothingIsBoundWithoutUserOrRegistration() throws Exception {
        JPushManager.getInstance().bindJPush("", "reg-42");
        JPushManager.getInstance().bindJPush("u1", "");
        // The pause and the idle give any bind that did start time to reach the server, so a count
        // of zero means none was sent.
        Thread.sleep(200);
        idle();
        assertEquals(0, requests(BIND).size());
        assertFalse(requests(BIND).size() > 0);
    }
}
