/*
 * Publishes a post with an uploaded picture. The editor page is marked loaded, a title is set, and
 * a picture file comes back as an album result. The upload goes to the API server, prepared by
 * QiniuStore for bucket tribebucket. The picture's URL must then appear in the editor's script and
 * in the published content items. The shadow WebView runs no page script, so the test plays the
 * page's part by calling the WebViewClient callbacks itself.
 */
package com.calvolio.andr.tribe.tribepost;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TribePostPublishTest {

    private static final String CREUP = "calvolio_clan2c_api/v1/tribe/post/creup";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        QiniuStore.standIn(api, "tribebucket");
        api.setResponse(CREUP, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A titled post with a picture from the album: the picture goes to the store, lands in the text and the post is published. */
    @Test
    public void aPostWithAnUploadedPictureIsPublished() throws Exception {
        // Four bytes are enough here: the screen is given only the file's path.
        File picture = folder.newFile("tea.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribePostEditActivity.start(from, "t1");
        TribePostEditActivity activity = openStarted(TribePostEditActivity.class);
        // The screen binds its editor to webview_editor.
        YHRichEditor editor = activity.findViewById(R.id.webview_editor);
        ShadowWebView page = shadowOf(editor);
        // Calls the page-finished callback by hand, since the shadow WebView loads no page.
        page.getWebViewClient().onPageFinished(editor, "file:///android_asset/");

        EditText title = activity.findViewById(R.id.et_title);
        title.setText("Tea words");
        // Tapping into the text moves focus from the title to the page; Robolectric's WebView takes no focus.
        title.getOnFocusChangeListener().onFocusChange(title, false);
        // The image button starts an album activity; its intent is answered with a result listing
        // the file's path under EXTRA_CHOOSE_PHONE.
        activity.findViewById(R.id.img_image).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra(WDBaseActivity.EXTRA_CHOOSE_PHONE,
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, picked);

        // The upload's progress dialog closing marks the upload as finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The upload is a multipart form sent to the root path; the pattern skips the key part's
        // header lines and captures its value after the blank line.
        Matcher key = Pattern.compile("name=\"key\"(?:\r\n[^\r\n]+)*\r\n\r\n(\\S+)").matcher(api.requests("/").get(0).body);
        assertTrue(key.find());
        // The picture's URL is built from the captured key, and the insert and the post are
        // checked against it.
        String url = "https://image1.cdn.example/" + key.group(1);
        // The picture goes in through evaluated JavaScript, so the last script must carry an img
        // tag with that URL.
        assertTrue(page.getLastEvaluatedJavascript().contains("<img src=\"" + url));
        // The editor's page reports its content back, as its script does after each change.
        String html = "Green tea<img src=\"" + url + "\" alt=\"\"><br>";
        // The editor takes its content from re-callback URLs that carry URL-encoded HTML, and this
        // call hands it the text followed by the image.
        page.getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8"));

        activity.findViewById(R.id.tv_publish).performClick();
        Map<String, String> post = awaitForm(api, CREUP, 1);
        assertEquals("t1", post.get("tribeId"));
        assertEquals("Tea words", post.get("title"));
        // Item 0 holds the text before the image, so the picture is item 1.
        JSONObject image = new JSONObject(post.get("contentItems")).getJSONArray("contentItems").getJSONObject(1);
        assertEquals(url, image.getString("url"));
        waitFor(activity::isFinishing);
    }
}
