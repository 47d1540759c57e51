/*
 * Sends a real request through WDMainHttp to a local ApiServer that stands in for the API host, to
 * check how WDBaseCallback handles an answer whose body carries code 250. The caller's callback
 * records whether it was reached, and the static exit hook records whether it ran. The hook is
 * cleared in stopApi so it cannot carry into other tests.
 */
package com.calvolio.andr.corelib.external.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class WDBaseCallbackTest {

    private ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new ApiServer();
        // start returns the address the server listens on; handing it to WDServerFinals sends
        // every API call here.
        WDServerFinals.setWdJavaApiIp(api.start());
    }

    @After
    public void stopApi() throws Exception {
        WDBaseCallback.setIApiExit(null);
        api.shutdown();
    }

    /**
     * A body with code 250 (kicked offline) is not handed to the caller: the exit hook runs and
     * the signed-in user's session is cleared, in memory and in the stored copy.
     */
    @Test
    public void code250KicksTheUserOffline() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = "u1";
        user.accessToken = "t1";
        user.tokenExpiresnIn = 0;
        // Only this endpoint answers with code 250, and postRegistrationID below calls it.
        api.setResponse("calvolio_uaas_api/v1/user/binding_push_handset",
                "{\"success\":false,\"code\":250,\"codemsg\":\"signed in elsewhere\"}");
        final AtomicBoolean delivered = new AtomicBoolean();
        // Two flags tell apart the exit hook running and the caller's own callbacks being reached.
        final AtomicBoolean exited = new AtomicBoolean();
        WDBaseCallback.setIApiExit(() -> exited.set(true));

        WDMainHttp.getInstance().postRegistrationID(new HashMap<String, String>(), new WDBaseCallback<WDThirdTokenResponse>() {
            @Override
            public void onResponseResult(Call<WDThirdTokenResponse> call, Response<WDThirdTokenResponse> response) {
                delivered.set(true);
            }

            @Override
            public void onFailureResult(Call<WDThirdTokenResponse> call, Throwable t) {
                delivered.set(true);
            }
        });

        long end = System.currentTimeMillis() + 10000;
        // The answer comes back on a network thread and is then posted to the main looper, so the
        // loop idles the looper and waits, for at most 10 s of real time, until one of the two
        // paths has been taken.
        while (!exited.get() && !delivered.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the session is cleared 200 ms after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The hook ran and neither callback did, and the token and user id are gone both from
        // memory and from the copy in preferences.
        assertTrue(exited.get());
        assertFalse(delivered.get());
        assertNull(WDApplication.getInstance().getUserInfo().accessToken);
        assertNull(WDPreferenceUtils.getUserInfoFromShared().userId);
    }
}
