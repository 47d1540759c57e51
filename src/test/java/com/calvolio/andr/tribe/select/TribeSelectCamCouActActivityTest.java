package com.calvolio.andr.tribe.select;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TribeSelectCamCouActActivityTest {

    private static final String CAMPS = "calvolio_clan2c_api/v1/camp/page";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"campId\":\"c1\",\"name\":\"Free camp\",\"seqNo\":\"1\"},"
                + "{\"campId\":\"c2\",\"name\":\"Paid camp\",\"seqNo\":\"2\",\"paymentAmount\":\"12\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Picking a camp to share: the route lists the tribe's camps with their price; a tap asks first. */
    @Test
    public void routeListsTheTribesCampsAndATapAsksBeforeSharing() {
        ARouter.getInstance().build("/tribe/select").withString("extra_tribe_id", "t7").withString("extra_type", "camp").navigation();
        TribeSelectCamCouActActivity activity = openStarted(TribeSelectCamCouActActivity.class);

        assertEquals("t7", awaitForm(api, CAMPS, 1).get("tribeId"));
        assertEquals("Search camps", text(activity.getWindow().getDecorView(), R.id.tv_search));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View free = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Free camp", text(free, R.id.tv_title));
        assertEquals("Join for free", text(free, R.id.tv_join));
        assertEquals("12.0popcoins", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_join));

        free.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Share this camp?", text(ask.getWindow().getDecorView(), R.id.tv_message));
    }
}
