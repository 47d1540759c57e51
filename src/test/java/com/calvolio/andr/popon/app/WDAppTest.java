/*
 * Starts the real application class under Robolectric with a stored session already in its
 * preferences. It checks what onCreate sets up: the API host from a system property, the database,
 * the stored user, the router's serialization service, and a reconnection to the IM service. The
 * API server is started once for the class, and its address is published before Robolectric
 * creates the application for each test.
 */
package com.calvolio.andr.popon.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import apiserver.ApiServer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.iprovider.JsonServiceImpl;
import com.calvolio.rongcloud.WDRCContext;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAppTest.StoredSessionApp.class)
public class WDAppTest {

    private static ApiServer api;

    /**
     * The app as it starts after an earlier run left a signed-in user and an IM token behind.
     */
    public static class StoredSessionApp extends WDApp {
        @Override
        public void onCreate() {
            // Both stores are written with commit, synchronously and before super.onCreate, so the
            // app finds the session when it reads them during start-up.
            getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit()
                    .putString("wd_user_info_63", "{\"userId\":\"u1\",\"accessToken\":\"at1\"}").commit();
            getSharedPreferences("rongcloudtoken", Context.MODE_PRIVATE).edit()
                    .putString("rongcloudtoken", "rc-token-u1").commit();
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // start returns the server's address, which WDApp reads from this property; it must be set
        // before the application is created, or the API address assertion would not hold.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @After
    public void disconnectIm() {
        // Logging out of the IM service after each test keeps the connection from carrying into
        // the next one.
        WDRCContext.getInstance().logout();
    }

    @Test
    public void startOpensDatabaseRouterImAndPointsApiAtSetting() {
        WDApp app = WDApp.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);

        assertEquals(api.baseUrl(), WDServerFinals.getWDJavaApiIP());
        SQLiteDatabase db = (SQLiteDatabase) WDApplication.getInstance().getDaoSession(app).getDatabase().getRawDatabase();
        assertTrue(db.isOpen());
        assertTrue(app.getDatabasePath(WDServerFinals.getWDDbName()).exists());
        assertEquals("u1", WDApplication.getInstance().getUserInfo().userId);
        assertEquals("local", WDApplication.getInstance().getmUtmSource());
        assertTrue(ARouter.getInstance().navigation(SerializationService.class) instanceof JsonServiceImpl);

        // The stored session reconnects to the IM service after the app's 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(WDRCContext.getInstance().isConnected());
    }
}
