package com.calvolio.andr.popon.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.PoPrivacyDialogActivity;
import com.calvolio.andr.popon.activity.common.PoUserWebViewActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.utils.WDX5WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class UserWebPageTest extends PoponTestBase {

    /**
     * Assumes the web view is the container's first child; any other view there makes the cast
     * throw ClassCastException.
     */
    private static WDX5WebView webOf(android.view.View root) {
        return (WDX5WebView) ((ViewGroup) root.findViewById(R.id.fl_webView)).getChildAt(0);
    }

    /** The user's page (route /po/userwebview) carries the signed-in user; its app links open the main screen. */
    @Test
    public void userPageCarriesTheUserAndItsAppLinkOpensTheMainScreen() {
        // The page's base URL is read from the app's configs, so the test sets it before the page
        // is built.
        WDApplication.getInstance().getConfigsInfo().user_gcp_url = "https://gcp.example/page";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_gcp").navigation(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(PoUserWebViewActivity.class.getName(), started.getComponent().getClassName());

        // The test adds wd_extra_url as a one-element String array before building the page from
        // the routed intent.
        started.putExtra("wd_extra_url", new String[]{"gcp"});
        ActivityController<PoUserWebViewActivity> page = Robolectric.buildActivity(PoUserWebViewActivity.class, started).setup();
        WDX5WebView web = webOf(page.get().getWindow().getDecorView());
        // Expected: the configured base, followed by the signed-in user's access token, a
        // language, the user id and identity=student as query parameters.
        assertEquals("https://gcp.example/page?token=at1&lang=English&id=u1&identity=student", web.getUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(web, "popon://profile");
        Intent main = Shadows.shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The full link is passed to the main screen unchanged, as extra_from_type.
        assertEquals("popon://profile", main.getStringExtra("extra_from_type"));
        page.destroy();
    }

    /** A tutor whose profile is complete. */
    public static class TutorApp extends com.calvolio.andr.popon.app.WDApp {
        @Override
        public void onCreate() {
            // Stored with commit before super.onCreate, so at start-up the app finds this tutor
            // with curUserIdentity 2 and skills, introduction, sex, home country and native
            // language filled in.
            getSharedPreferences("wd_shared_userinfo_63", android.content.Context.MODE_PRIVATE).edit()
                    .putString("wd_user_info_63", "{\"userId\":\"t1\",\"accessToken\":\"at1\",\"curUserIdentity\":2,"
                            + "\"skillTag\":[{\"id\":\"k1\"}],\"selfIntroduction\":\"Hi\",\"sex\":{\"id\":\"M\"},\"homeCountry\":{\"id\":\"CN\"},\"nativeLanguage\":{\"id\":\"zh\"}}")
                    .commit();
            super.onCreate();
        }
    }

    /** On the service level page a tutor applies for a level; one who has applied before sees his application done. */
    @org.robolectric.annotation.Config(application = TutorApp.class)
    @Test
    public void serviceLevelApplyLinkChecksTheApplicationAndShowsItDone() throws Exception {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        WDApplication.getInstance().getConfigsInfo().popon_tutor_note_url = "https://levels.example/note";
        api.setResponse("/calvolio_serveprovider2c_api/v1/provider/applyStatus",
                "{\"code\":200,\"result\":{\"applyStatus\":\"1\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_sever_level").navigation(caller);
        ActivityController<PoUserWebViewActivity> page = Robolectric.buildActivity(PoUserWebViewActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        WDX5WebView web = webOf(page.get().getWindow().getDecorView());
        // Differs from the learner's page: it uses userId instead of id, and nlang=zh matches the
        // tutor's nativeLanguage id.
        assertEquals("https://levels.example/note?token=at1&lang=English&userId=t1&nlang=zh", web.getUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(web, "popon://poApplyServiceAction?params={\"level\":\"G\",\"levelDisplay\":\"Lion\"}");
        assertEquals("t1", awaitRequests("/calvolio_serveprovider2c_api/v1/provider/applyStatus", 1).get(0).form().get("userId"));
        // The status answer comes back asynchronously, so the test waits until the page has
        // started an activity before taking it.
        await(() -> Shadows.shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent done = Shadows.shadowOf(page.get()).getNextStartedActivity();
        assertEquals(com.calvolio.andr.user.serverlevel.UserServerCompleteActivity.class.getName(), done.getComponent().getClassName());
        // The level G from the link's params JSON is passed on; its levelDisplay is not checked.
        assertEquals("G", done.getStringExtra("extra_applytolv_id"));
        page.destroy();
    }

    /** The privacy terms at the first start show the terms and the privacy policy, each in a web page of its own. */
    @Test
    public void privacyTermsShowTheTermsAndThePolicyPages() {
        ActivityController<PoPrivacyDialogActivity> terms = Robolectric.buildActivity(PoPrivacyDialogActivity.class).setup();
        TabLayout tabs = terms.get().findViewById(R.id.tab);
        assertEquals(terms.get().getString(R.string.wd_serve_items), tabs.getTabAt(0).getText().toString());
        assertEquals(terms.get().getString(R.string.wd_user_privacy_policy), tabs.getTabAt(1).getText().toString());

        // The fragment list follows the tab order: index 0 holds the terms page and index 1 the
        // privacy policy.
        List<Fragment> pages = terms.get().getSupportFragmentManager().getFragments();
        assertEquals("https://www.app.example/en/terms-of-services", webOf(pages.get(0).getView()).getUrl());
        assertEquals("https://www.app.example/en/privacy-policy", webOf(pages.get(1).getView()).getUrl());
        terms.destroy();
    }
}
