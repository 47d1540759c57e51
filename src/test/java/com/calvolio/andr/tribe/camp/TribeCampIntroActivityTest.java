/*
 * Tests that the camp intro screen fetches the camp by id and writes its HTML description into a
 * WebView editor. Robolectric's WebView does not load pages, so the test fires onPageFinished by
 * hand. It then polls the last JavaScript the screen evaluated for the encoded description.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TribeCampIntroActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/camp/detail";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Only the id and an HTML description are stubbed, because the intro screen uses nothing
        // else from the camp.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"camp\":{\"id\":\"c3\",\"description\":\"<p>Ten days</p>\"}}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A camp's intro page asks for the camp and puts its description into the reader once the page is ready. */
    @Test
    public void theCampsDescriptionIsShown() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampIntroActivity.start(from, "c3");
        TribeCampIntroActivity activity = openStarted(TribeCampIntroActivity.class);

        // The id given to start goes out as campId in the detail request.
        assertEquals("c3", awaitForm(api, DETAIL, 1).get("campId"));
        WebView reader = activity.findViewById(R.id.richeditor);
        ShadowWebView page = shadowOf(reader);
        // The page never loads under Robolectric, so the test calls the screen's own WebViewClient
        // with the editor asset URL. The description is written only once the page is ready.
        page.getWebViewClient().onPageFinished(reader, "file:///android_asset/editor.html");
        // The HTML reaches the script form-encoded inside RE.setHtml: "<" becomes %3C, "/" becomes
        // %2F and a space becomes "+".
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).equals("RE.setHtml('%3Cp%3ETen+days%3C%2Fp%3E');"));
    }
}
