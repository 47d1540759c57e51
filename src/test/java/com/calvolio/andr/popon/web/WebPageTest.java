/*
 * Opens web screens in two ways, through PoWebViewActivity.start and through the /po/userwebview
 * route, and checks the URL loaded into the web view that each screen places first in fl_webView.
 * Both tests take the intent started on a plain caller activity and build the web screen from it,
 * because Robolectric does not start activities on its own.
 */
package com.calvolio.andr.popon.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.PoUserWebViewActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.popon.utils.WDX5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class WebPageTest extends PoponTestBase {

    /** A page opened by its link loads that link in the app's web view. */
    @Test
    public void opensTheLinkInTheWebView() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the caller; the screen exists once the test builds it
        // from that intent.
        PoWebViewActivity.start(caller, "type_common", "https://langapp.example/news/3");
        Activity page = Robolectric.buildActivity(PoWebViewActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();

        ViewGroup container = page.findViewById(R.id.fl_webView);
        WDX5WebView web = (WDX5WebView) container.getChildAt(0);
        assertEquals("https://langapp.example/news/3", web.getUrl());
    }

    /** The route /po/userwebview, as the sign-up screen's terms link opens it, shows the terms. */
    @Test
    public void routeOpensTheWebScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Here wd_extra_url is a plain string; type_privite together with type_items selects the
        // terms page, whose toolbar title is wd_serve_items.
        ARouter.getInstance().build("/po/userwebview")
                .withString("wd_extra_h5_type", "type_privite").withString("wd_extra_url", "type_items")
                .navigation(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(PoUserWebViewActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(PoUserWebViewActivity.class, started).setup().get();
        assertEquals(page.getString(R.string.wd_serve_items), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // Same web view lookup as the first test: the first child of fl_webView.
        WDX5WebView web = (WDX5WebView) ((ViewGroup) page.findViewById(R.id.fl_webView)).getChildAt(0);
        assertEquals("https://www.app.example/en/terms-of-services", web.getUrl());
    }
}
