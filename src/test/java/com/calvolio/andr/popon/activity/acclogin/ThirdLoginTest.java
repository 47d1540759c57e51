/*
 * Tests third-party login on the login screen in an app with no stored user. The fragment under
 * test is found after the main looper's clock moves on 0.5 s. Taps on the platform buttons check
 * the cases where sign-in cannot happen. The test then calls the fragment's onComplete directly,
 * with a ShareSDK platform whose stored account was filled in by reflection, standing for a
 * sign-in service that granted access. The create-account request that follows is read back from
 * the server, and leave destroys the screen after every test.
 */
package com.calvolio.andr.popon.activity.acclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AppStartTest;
import com.calvolio.andr.popon.activity.acclogin.thirdlogin.PoThirdLoginFragment;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.login.UserLoginActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Third-party accounts on the login screen (route /po/third), for a user not signed in. */
@Config(application = AppStartTest.NewApp.class)
public class ThirdLoginTest extends PoponTestBase {
    /**
     * Written with a leading slash; requests() matches it with or without one.
     */
    private static final String CREATE = "/calvolio_uaas_api/v1/account/platform/create";

    /**
     * Kept in a field so leave can destroy the screen after each test, whichever test opened it.
     */
    private ActivityController<UserLoginActivity> login;

    /** The user part's login screen; it adds /po/third after 0.5 s. */
    private PoThirdLoginFragment openThirdLogin() {
        login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The fragment sits in fra_container once the delayed step has run; the cast fails if
        // another fragment was added there.
        return (PoThirdLoginFragment) login.get().getSupportFragmentManager().findFragmentById(R.id.fra_container);
    }

    /** What a sign-in service hands back when it grants one: the platform's stored account. */
    private static Platform signedIn(String name, String openId, String nick) {
        Platform platform = ShareSDK.getPlatform(name);
        // The platform's account map is taken from the "data" field of its db by reflection; the
        // fragment reads userID and nickname from it, and those appear as auid and nick in the
        // request.
        Map<String, String> account = ReflectionHelpers.getField(platform.getDb(), "data");
        account.put("userID", openId);
        account.put("nickname", nick);
        return platform;
    }

    @After
    public void leave() {
        login.destroy(); // leaving the screen clears the accounts of the platforms tapped
    }

    @Test
    public void qqAccountTheServiceHandsBackLogsTheUserIn() throws Exception {
        PoThirdLoginFragment third = openThirdLogin();
        View buttons = third.getView();

        // WeChat's app is not on the phone: the user is told so
        click(buttons.findViewById(R.id.img_wechat));
        assertEquals(login.get().getString(R.string.wd_wechat_inavailable), latestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard

        // QQ's sign-in service is a stand-in that refuses: the wait ends and nothing is sent
        click(buttons.findViewById(R.id.img_qq));
        // The loading dialog was created for the QQ attempt and has already been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WDProgressDialogLoading);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests(CREATE).isEmpty());

        // had it granted the sign-in, it would hand back the account: the app logs in with it
        Platform qq = signedIn(QQ.NAME, "qq-open-9", "Mei");
        // The A-Token-Header value becomes the user's accessToken after login, and the account id
        // u9 becomes the userId.
        api.setResponse(CREATE, "{\"code\":200,\"codemsg\":\"ok\",\"result\":{\"acct\":{\"id\":\"u9\",\"name\":\"Mei\"},"
                + "\"config\":{\"curUserIdentity\":1}}}", Collections.singletonMap("A-Token-Header", "at-9"));
        // onComplete is called with an empty result map, so everything the request needs comes
        // from the platform's account.
        third.onComplete(qq, Platform.ACTION_USER_INFOR, new HashMap<>());

        Map<String, String> form = awaitRequests(CREATE, 1).get(0).form();
        assertEquals("qq", form.get("platform"));
        assertEquals("qq-open-9", form.get("auid"));
        assertEquals("Mei", form.get("nick"));
        // The screen finishes only after the create answer has been handled, so the stored user is
        // checked after this wait.
        await(() -> login.get().isFinishing());
        assertEquals("u9", WDApplication.getInstance().getUserInfo().userId);
        assertEquals("at-9", WDApplication.getInstance().getUserInfo().accessToken);
        assertEquals(UserChooseLanguageActivity.class.getName(),
                shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account the server refuses: its message is shown and the user stays on the login screen. */
    @Test
    public void accountTheServerRefusesShowsItsMessage() throws Exception {
        PoThirdLoginFragment third = openThirdLogin();
        click(third.getView().findViewById(R.id.img_weibo));
        // The refusal is set before onComplete, so the create request triggered by it gets code
        // 403.
        api.setResponse(CREATE, "{\"code\":403,\"codemsg\":\"Account closed\"}");
        third.onComplete(signedIn(SinaWeibo.NAME, "wb-3", "Bo"), Platform.ACTION_USER_INFOR, new HashMap<>());

        assertEquals("weibo", awaitRequests(CREATE, 1).get(0).form().get("platform"));
        await(() -> "Account closed".equals(latestToastOrNull()));
        assertFalse(login.get().isFinishing());
        // No user was stored at start and the refusal stores none, so the access token stays null.
        assertNull(WDApplication.getInstance().getUserInfo().accessToken);
    }
}
