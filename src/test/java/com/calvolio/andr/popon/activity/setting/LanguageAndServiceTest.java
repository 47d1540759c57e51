/*
 * Covers two settings screens. The language screen stores the chosen language on the shared user
 * info, sends it with the user id, and restarts from the splash. The service operation screen
 * lists call-in levels from the provider config, and ticking one saves the full choice. Both tests
 * set fields on the shared WDApplication user info and reset them at the end, because later tests
 * see the same object. row() lays the list out and gives null until the position is bound, so it
 * can be polled.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LanguageAndServiceTest extends PoponTestBase {

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null means the holder is not bound yet; callers poll with await until a row appears.
        return holder == null ? null : holder.itemView;
    }

    /** Choosing Chinese as the app language stores it, tells the server and restarts from the splash. */
    @Test
    public void chosenLanguageIsStoredSentAndTheAppRestarts() throws Exception {
        api.setResponse("/calvolio_uaas_api/v1/account/upd_profile", ApiServer.SUCCESS_JSON);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoUserAppLngActivity.start(caller);
        ActivityController<PoUserAppLngActivity> screen = Robolectric.buildActivity(PoUserAppLngActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        await(() -> row(list, 1) != null);
        // The row at position 1 is the one that sends "Chinese", as the checks below show.
        click(row(list, 1));

        Map<String, String> sent = awaitRequests("/calvolio_uaas_api/v1/account/upd_profile", 1).get(0).form();
        assertEquals("Chinese", sent.get("appLanguage"));
        assertEquals("u1", sent.get("userId"));
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        assertEquals("Chinese", user.currentLanguage);
        // The restart is started from the language screen itself, so the intent is read from its
        // shadow.
        Intent restart = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AccSplashsActivity.class.getName(), restart.getComponent().getClassName());
        // Clearing the language keeps later tests from starting with Chinese already chosen.
        user.currentLanguage = null;
        screen.pause().stop().destroy();
    }

    /** A server with a level sees the levels that may call in; ticking one saves the whole choice. */
    @Test
    public void tickedLevelIsSaved() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        // Gson needs a TypeToken subclass to keep the list's element type; this gives the user one
        // service level with id "L2".
        user.serviceLevels = new Gson().fromJson("[{\"serviceLevelDefined\":{\"id\":\"L2\"}}]",
                new TypeToken<List<UserDetailResponse.ServiceLevelsInfo>>() { }.getType());
        // The config enables business type "1", names the user's rank L2, and lists L1 as enabled
        // but not callable and L9 as not enabled; the list's first row turns out to be L1.
        api.setResponse("/calvolio_serveprovider2c_api/v1/provider/callInConfigV2", "{\"code\":200,\"result\":{"
                + "\"butypeConfig\":[{\"key\":\"1\",\"enable\":true}],\"serviceRankName\":{\"id\":\"L2\",\"display\":\"Silver\"},"
                + "\"enableServiceLevel\":[{\"rankName\":{\"id\":\"L1\",\"display\":\"Bronze\"},\"enable\":true,\"callable\":false},"
                + "{\"rankName\":{\"id\":\"L9\",\"display\":\"Hidden\"},\"enable\":false}]}}");
        api.setResponse("/calvolio_serveprovider2c_api/v1/provider/updValidCallInConfig", ApiServer.SUCCESS_JSON);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoServiceOperationActivity.start(caller);
        ActivityController<PoServiceOperationActivity> screen = Robolectric.buildActivity(PoServiceOperationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        await(() -> row(list, 0) != null && "Bronze".contentEquals(((android.widget.TextView) row(list, 0).findViewById(R.id.tv_id)).getText()));
        // ll_content stays hidden until the config loads, so it is checked only once the first row
        // is shown.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.ll_content).getVisibility());

        click(row(list, 0).findViewById(R.id.img_select));
        Map<String, String> saved = awaitRequests("/calvolio_serveprovider2c_api/v1/provider/updValidCallInConfig", 1).get(0).form();
        // Each id is followed by a comma, the last one too, so one business type "1" is sent as
        // "1," and ticking L1 alone sends "L1,".
        assertEquals("1,", saved.get("serviceButypes"));
        assertEquals("L1,", saved.get("validCallInLevel"));
        // Clearing serviceLevels keeps this level from reaching later tests that share the user
        // info.
        user.serviceLevels = null;
        screen.pause().stop().destroy();
    }
}
