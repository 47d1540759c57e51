package com.calvolio.andr.popon.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainearth.CouponGiftFrag;
import com.calvolio.andr.popon.activity.mainearth.EarthFragment;
import com.calvolio.andr.popon.activity.mainmessage.MsgMsgFragment;
import com.calvolio.andr.popon.activity.mainmine.UserMineFragment;
import com.calvolio.rongcloud.WDCouponNoticeMsg;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends PoponTestBase {

    private static MainActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startMainActivity(caller, false);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static Object shown(MainActivity main) {
        return ReflectionHelpers.getField(main, "currentFragment");
    }

    /** The bottom tabs switch the main screen between earth, messages and mine. */
    @Test
    public void tabsOpenTheirPages() {
        MainActivity main = open();
        assertTrue(shown(main) instanceof EarthFragment);
        click(main.findViewById(R.id.rela_bottom_4));
        assertTrue(shown(main) instanceof MsgMsgFragment);
        click(main.findViewById(R.id.rela_bottom_5));
        assertTrue(shown(main) instanceof UserMineFragment);
        click(main.findViewById(R.id.rela_bottom_2));
        assertTrue(shown(main) instanceof EarthFragment);
    }

    /** A coupon sent over IM while the main screen is open shows the coupon gift. */
    @Test
    public void couponMessageShowsTheCouponGift() throws Exception {
        MainActivity main = open();
        String coupon = "{\\\"amount\\\":\\\"20\\\",\\\"num\\\":\\\"1\\\",\\\"endTime\\\":" + (System.currentTimeMillis() + 86400000L) + "}";
        Message message = new Message();
        message.setContent(new WDCouponNoticeMsg(("{\"content\":\"" + coupon + "\"}").getBytes(StandardCharsets.UTF_8)));
        main.onMessageReceived(message, 0);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("coupondialogFragment") != null);
        Fragment gift = main.getSupportFragmentManager().findFragmentByTag("coupondialogFragment");
        assertNotNull(gift);
        assertTrue(gift instanceof CouponGiftFrag);
    }
}
