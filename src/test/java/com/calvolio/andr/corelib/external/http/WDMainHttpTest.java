/*
 * Robolectric tests of the token refresh that WDMainHttp runs before a request when the login has
 * expired. Before each test, a local ApiServer is started and its address is set as the API
 * address, and after each test it is shut down. Each test writes user fields on the app-wide user
 * info, with the expiry one second in the past. It then calls getChatToken and checks what the
 * server received, and in what order.
 */
package com.calvolio.andr.corelib.external.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.finals.WDServerFinals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class WDMainHttpTest {

    private ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new ApiServer();
        // Whatever start() returns becomes the API address, so the client's requests reach this
        // server.
        WDServerFinals.setWdJavaApiIp(api.start());
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    /**
     * With an expired access token the refresh request goes out first (carrying the refresh
     * token), then the request itself, carrying the access token the refresh answered with.
     */
    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = "u1";
        user.accessToken = "old-token";
        user.refreshToken = "refresh-1";
        // tokenExpiresnIn is in milliseconds; one second ago counts as expired, so a refresh is
        // needed.
        user.tokenExpiresnIn = System.currentTimeMillis() - 1000L;
        Map<String, String> refreshed = new HashMap<>();
        refreshed.put("A-Token-Header", "new-token");
        refreshed.put("R-Token-Header", "refresh-2");
        // Ten days ahead, 10 × 24 × 3600 × 1000 = 864,000,000 ms past now.
        refreshed.put("A-Token-Expired-Header", String.valueOf(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
        // The refresh answers with success, and the new tokens and expiry go in these headers; the
        // assertions below show the client reads them from the headers.
        api.setResponse("calvolio_uaas_api/v1/account/user_token_refresh", ApiServer.SUCCESS_JSON, refreshed);

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        // The callbacks are empty because this test checks only what the server received.
        WDMainHttp.getInstance().getChatToken(params, new Callback<WDThirdTokenResponse>() {
            @Override
            public void onResponse(Call<WDThirdTokenResponse> call, Response<WDThirdTokenResponse> response) {
            }

            @Override
            public void onFailure(Call<WDThirdTokenResponse> call, Throwable t) {
            }
        });

        // Waits up to 10 s for both requests.
        List<ApiServer.Request> got = awaitRequests(2);
        // The refresh must come first and carry the old refresh token and the user id as form
        // fields.
        assertEquals("/calvolio_uaas_api/v1/account/user_token_refresh", got.get(0).path);
        assertEquals("refresh-1", got.get(0).header("R-Token-Header"));
        assertEquals("u1", got.get(0).form().get("userId"));
        assertEquals("/calvolio_uaas_api/v1/user/fetch_rongim_token", got.get(1).path);
        // The real request carries the access token from the refresh headers, and still has its
        // own params.
        assertEquals("new-token", got.get(1).header("A-Token-Header"));
        assertEquals("android", got.get(1).form().get("platform"));
        // The new refresh token has been stored in the user info.
        assertEquals("refresh-2", WDApplication.getInstance().getUserInfo().refreshToken);
    }

    /**
     * When the login can't be refreshed, the request is not sent and its caller is told of the
     * failure on the main thread.
     */
    @Test
    public void requestWhoseLoginRefreshFailsReachesTheCallerAsAFailure() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = "u1";
        user.refreshToken = "refresh-1";
        user.tokenExpiresnIn = System.currentTimeMillis() - 1000L;
        // The refresh endpoint answers with success false and code 401.
        api.setResponse("calvolio_uaas_api/v1/account/user_token_refresh", "{\"success\":false,\"code\":401}");

        List<Throwable> failures = new ArrayList<>();
        // null params are allowed here; the call must still fail cleanly.
        WDMainHttp.getInstance().getChatToken(null, new Callback<WDThirdTokenResponse>() {
            @Override
            public void onResponse(Call<WDThirdTokenResponse> call, Response<WDThirdTokenResponse> response) {
            }

            @Override
            public void onFailure(Call<WDThirdTokenResponse> call, Throwable t) {
                // Runs on the main looper, which the loop below idles so the test thread sees the
                // result.
                failures.add(t);
            }
        });

        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper so posted callbacks run, polling every 20 ms for up to 10 s.
        while (failures.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The caller is told exactly once.
        assertEquals(1, failures.size());
        // The chat token request never reached the server.
        assertEquals(0, api.requests("calvolio_uaas_api/v1/user/fetch_rongim_token").size());
    }

    /**
     * Polls every 20 ms for up to 10 s. It asserts that at least count requests arrived and
     * returns all of them, which can be more than count.
     */
    private List<ApiServer.Request> awaitRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (api.requests().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<ApiServer.Request> got = api.requests();
        assertTrue("requests got: " + got.size(), got.size() >= count);
        return got;
    }
}
