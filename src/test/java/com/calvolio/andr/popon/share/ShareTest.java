package com.calvolio.andr.popon.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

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
        new OneKeyShareHelper().share(activity, Wechat.NAME, page);

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spanish camp", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join us https://langapp.example/camp/7?t="));
    }

    /** The QR code page shows the link as a QR code; without a link it only says so. */
    @Test
    public void qrCodePageShowsTheLinkAsACode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoShareQRCodeActivity.start(caller, "https://langapp.example/u/1");
        Activity page = Robolectric.buildActivity(PoShareQRCodeActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView code = page.findViewById(R.id.img_qrcode);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals(page.getString(R.string.po_qrcode_tips), ((TextView) page.findViewById(R.id.tv_qrcode_tips)).getText().toString());

        PoShareQRCodeActivity.start(caller, "");
        Activity empty = Robolectric.buildActivity(PoShareQRCodeActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        assertNull(((ImageView) empty.findViewById(R.id.img_qrcode)).getDrawable());
        assertEquals(empty.getString(R.string.po_qrcode_none), ((TextView) empty.findViewById(R.id.tv_qrcode_tips)).getText().toString());
    }
}
