/*
 * Checks that an event's creator can show the QR code guests scan to sign in. The detail reply
 * names creator u1, and the test waits for the fra_showqr area to appear. Tapping it starts
 * TribeEventSignInQRActivity, which is built from the captured intent. The test takes the image's
 * bitmap, decodes it with ZXing, and compares the text with the string the scan tests pass to
 * QrManager. The QR screen is destroyed at the end of the test and the event screen in tearDown.
 */
package com.calvolio.andr.tribe.event;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeEventSignInQRActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/activity/detail";

    private ApiServer api;
    /**
     * Kept in a field so that tearDown can pause, stop and destroy it after the test.
     */
    private ActivityController<TribeEventActivity> event;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // The creator here is u1, against u2 in the guest tests, and this reply is the one
        // expected to show the fra_showqr area.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"e5\",\"creator\":\"u1\",\"title\":\"Tea and talk\","
                + "\"processStatus\":1,\"joinStatus\":0,\"joinNum\":4}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe/activity/activityMembers", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        event.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** The event's creator shows its sign-in code: a QR image carrying what the guests' scanner signs in with. */
    @Test
    public void creatorShowsTheCodeGuestsScanToSignIn() throws Exception {
        ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", "e5").navigation();
        event = Robolectric.buildActivity(TribeEventActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("e5", awaitForm(api, DETAIL, 1).get("activityId"));
        waitFor(() -> event.get().findViewById(R.id.fra_showqr).getVisibility() == View.VISIBLE);

        event.get().findViewById(R.id.tv_showqr).performClick();
        Intent open = shadowOf(event.get()).getNextStartedActivity();
        assertEquals(TribeEventSignInQRActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<TribeEventSignInQRActivity> qr = Robolectric.buildActivity(TribeEventSignInQRActivity.class, open).setup();
        // The QR screen shows the title from the event's detail reply.
        assertEquals("Tea and talk", text(qr.get().getWindow().getDecorView(), R.id.tv_title));

        // The casts assume the ImageView holds a BitmapDrawable; any other drawable type throws a
        // ClassCastException and fails the test.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.get().findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        // The pixels are copied row by row into one int array of width times height, the packed
        // ARGB layout that RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes. decode
        // throws if no code is found, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // This is the same string the scan tests feed to QrManager, so the code shown and the code
        // accepted agree.
        assertEquals("calvolio_to_c_activityId=e5", read);
        qr.pause().stop().destroy();
    }
}
