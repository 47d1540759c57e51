/*
 * Drives the share sheet and the WeChat entry screen under Robolectric. The first test opens the
 * sheet for another user's note through the /po/share provider twice, because each tap closes it.
 * One tap copies the note's share URL to the clipboard and the other starts the report screen with
 * the note's resource id. The second test passes WeChat messages straight to the entry activity's
 * callbacks and reads the toast and the started activity.
 */
package com.calvolio.andr.popon.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.popon.activity.setting.PoReportActivity;
import com.calvolio.andr.popon.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShareDialogTest extends PoponTestBase {

    /** Another user's note shared through /po/share: its link can be copied and the note reported. */
    @Test
    public void noteShareDialogCopiesTheLinkAndReportsTheNote() {
        // A plain AppCompatActivity hosts the sheet, because showShare needs both its support
        // fragment manager and a context.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WDShareBean note = new WDShareBean();
        note.setTitle("Verbs");
        note.setShareUrl("https://langapp.example/note/4");
        WDShareMsgInfo info = new WDShareMsgInfo();
        info.pubilshUserId = "u2";
        info.resourceId = "n4";
        WDShareIProvider share = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();

        share.showShare(note, "C_TP", host.get().getSupportFragmentManager(), host.get(), "https://langapp.example/qr/4", info);
        // Idling the main looper lets the fragment transaction commit, so the sheet can then be
        // found by its tag.
        idle();
        View sheet = host.get().getSupportFragmentManager().findFragmentByTag("dialog").getView();
        click(sheet.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) host.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://langapp.example/note/4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(host.get().getString(R.string.wd_copy_ed), ShadowToast.getTextOfLatestToast());
        // Copying also dismisses the sheet, so no fragment is left under the "dialog" tag.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("dialog"));

        // Shown again because the copy closed the first sheet; the same note and info are reused.
        share.showShare(note, "C_TP", host.get().getSupportFragmentManager(), host.get(), "https://langapp.example/qr/4", info);
        idle();
        click(host.get().getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.tv_report));
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoReportActivity.class.getName(), report.getComponent().getClassName());
        // The report carries info.resourceId, not the publishing user's id.
        assertEquals("n4", report.getStringExtra("key_id"));
        assertEquals("6", report.getStringExtra("type"));
        host.destroy();
    }

    /** WeChat hands the app a message: an app message's text is shown; a request opens the app. */
    @Test
    public void weChatEntryShowsAnAppMessageAndOpensTheAppOnARequest() {
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        WXAppExtendObject extra = new WXAppExtendObject();
        // extInfo is the text the entry activity shows as its toast.
        extra.extInfo = "camp/7";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = extra;
        entry.get().onShowMessageFromWXReq(message);
        assertEquals("camp/7", ShadowToast.getTextOfLatestToast());

        // An empty message is enough: the request alone makes the entry screen start the splash
        // activity.
        entry.get().onGetMessageFromWXReq(new WXMediaMessage());
        Intent launch = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(AccSplashsActivity.class.getName(), launch.getComponent().getClassName());
        entry.destroy();
    }
}
