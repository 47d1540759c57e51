/*
 * Checks what the share helpers hand to Android and what the QR code screen draws. Sharing ends in
 * a system chooser whose EXTRA_INTENT is the send intent, so each test unwraps it and reads the
 * subject and text. The video test depends on call order: showShareVideo takes no activity, yet it
 * starts its chooser on the activity given to the earlier showShareShortvd. The QR test decodes
 * the drawn bitmap with ZXing instead of comparing pixels.
 */
package com.calvolio.andr.popon.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

public class ShareTest extends PoponTestBase {

    /** A page shared to a platform goes out with its title, text and a fresh link. */
    @Test
    public void sharingAPageSendsItsTitleTextAndLink() {
        WDShareBean page = new WDShareBean();
        page.setTitle("Spanish camp");
        page.setContent("Join us");
        page.setShareUrl("https://langapp.example/camp/7");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shares through OneKeyShareHelper directly to the Wechat platform name, without the
        // /po/share provider.
        new OneKeyShareHelper().share(activity, Wechat.NAME, page);

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spanish camp", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join us https://langapp.example/camp/7?t="));
    }

    /** A video shared through /po/share after a page goes out with the video's title, text and link. */
    @Test
    public void sharingAVideoAfterAPageSendsTheVideo() {
        WDShareBean page = new WDShareBean();
        page.setTitle("Spanish camp");
        page.setContent("Join us");
        page.setShareUrl("https://langapp.example/camp/7");
        WDShareBean video = new WDShareBean();
        video.setTitle("My reading");
        video.setContent("Hear me read");
        video.setShareUrl("https://langapp.example/video/3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WDShareIProvider share = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
        // The page share comes first and supplies the activity on which the later video share
        // starts its chooser.
        share.showShareShortvd(page, 2, activity, "C_TP", null);
        // Drops the page's chooser, so the next started intent read below is the video's.
        Shadows.shadowOf(activity).getNextStartedActivity();
        share.showShareVideo(video, 2);

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My reading", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hear me read https://langapp.example/video/3?t="));
    }

    /** The QR code page shows the shared item's link as a QR code; without a link it only says so. */
    @Test
    public void qrCodePageShowsTheLinkAsACode() throws Exception {
        WDShareUiInfo shared = new WDShareUiInfo();
        shared.title = "Spanish camp";
        shared.url = "https://langapp.example/camp/7";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start takes the item as JSON; the intent it starts on the caller is then used to build
        // the QR screen itself.
        PoShareQRCodeActivity.start(caller, new Gson().toJson(shared));
        Activity page = Robolectric.buildActivity(PoShareQRCodeActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        // The ARGB pixels are read row by row, with the bitmap's width as the stride, and feed
        // ZXing's luminance source; the binarizer and reader then decode them back to the text.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("https://langapp.example/camp/7", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        assertEquals(page.getString(R.string.po_qrcode_tips), ((TextView) page.findViewById(R.id.tv_qrcode_tips)).getText().toString());

        // An empty string in place of JSON leaves the image without a drawable and switches the
        // tip to po_qrcode_none.
        PoShareQRCodeActivity.start(caller, "");
        Activity empty = Robolectric.buildActivity(PoShareQRCodeActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        assertNull(((ImageView) empty.findViewById(R.id.img_qrcode)).getDrawable());
        assertEquals(empty.getString(R.string.po_qrcode_none), ((TextView) empty.findViewById(R.id.tv_qrcode_tips)).getText().toString());
    }
}
