package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TribeCampDetailActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/camp/detail";
    private static final String JOIN = "calvolio_clan2c_api/v1/camp/member/join/apply/request";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"camp\":{\"campId\":\"c9\",\"name\":\"Spring camp\","
                + "\"allocationSeqName\":\"Spring camp, term 2\",\"scheduleNum\":\"5\",\"appraiseNum\":\"3\","
                + "\"curMemberNum\":\"8\",\"curNavMemberNum\":\"2\",\"observerState\":{\"optCode\":2,\"needPay\":false}}}}");
        api.setResponse("calvolio_clan2c_api/v1/camp/schedule/campSchedulePage", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        api.setResponse("calvolio_clan2c_api/v1/camp/appraise/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A free camp opened by its route is joined after the user confirms. */
    @Test
    public void routeShowsTheCampAndJoiningAFreeOneAsksTheServer() {
        ARouter.getInstance().build("/tribe/campdetail").withString("id", "c9").navigation();
        TribeCampDetailActivity activity = openStarted(TribeCampDetailActivity.class);
        View root = activity.getWindow().getDecorView();

        waitFor(() -> "Spring camp, term 2".equals(text(root, R.id.tv_name)));
        assertEquals("c9", api.requests(DETAIL).get(0).form().get("campId"));
        assertEquals("Join for free", text(root, R.id.tv_btn));

        activity.findViewById(R.id.tv_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        Map<String, String> join = awaitForm(api, JOIN, 1);
        assertEquals("c9", join.get("campId"));
        assertEquals("false", join.get("confirmWithholding"));
    }

    /** Joining with too few coins (code 327) offers a top-up instead. */
    @Test
    public void shortBalanceOffersATopUp() {
        api.setResponse(JOIN, "{\"code\":327,\"codemsg\":\"balance\"}");
        ARouter.getInstance().build("/tribe/campdetail").withString("id", "c9").navigation();
        TribeCampDetailActivity activity = openStarted(TribeCampDetailActivity.class);
        waitFor(() -> "Join for free".equals(text(activity.getWindow().getDecorView(), R.id.tv_btn)));

        activity.findViewById(R.id.tv_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        awaitForm(api, JOIN, 1);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null
                && "Your balance is too low; top up first".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message)));
    }
}
