/*
 * Checks the income screen's daily trend charts. A stubbed two-day summary must produce the same
 * number of points in the money and count charts. The x-axis must show each day's date in
 * shortened form. Highlighting a point must copy that day's amount and full date into the sale
 * text views. The request must carry the logged-in user id.
 */
package com.calvolio.andr.user.income;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserIncomeActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Test
    public void weekTrendIsChartedAndATappedDayShowsItsSales() {
        WDApplication.getInstance().getUserInfo().userId = "u2";
        // Each summary item feeds two charts: transAmount goes to the money chart and transNum to
        // the count chart, one point per day at indexes 0 and 1.
        api.setResponse("calvolio_uaas_api/v1/user/wallet/profit/daily/summary", "{\"code\":200,\"result\":["
                + "{\"transDate\":\"2026-12-01\",\"transAmount\":10.5,\"transNum\":2},{\"transDate\":\"2026-12-02\",\"transAmount\":20,\"transNum\":3}]}");
        UserIncomeActivity activity = Robolectric.buildActivity(UserIncomeActivity.class).setup().get();
        Map<String, String> trend = awaitRequest(api, "/calvolio_uaas_api/v1/user/wallet/profit/daily/summary").form();
        assertEquals("u2", trend.get("userId"));
        LineChart money = activity.findViewById(R.id.chart_trend_money);
        LineChart count = activity.findViewById(R.id.chart_trend_num);
        // Both charts get their data only after the asynchronous response arrives, so both are
        // awaited before they are read.
        await(() -> money.getData() != null && count.getData() != null);
        assertEquals(2, money.getData().getEntryCount());
        // Index 1 is the second day, whose transNum of 3 becomes that point's y value.
        assertEquals(3f, count.getData().getDataSets().get(0).getValues().get(1).getY(), 0f);
        // The x formatter maps index 1 back to the second item's transDate with the year part
        // dropped.
        assertEquals("12-02", money.getXAxis().getValueFormatter().getFormattedValue(1));

        // Highlighting index 1 fills tv_sale_money with that day's amount, where the integer 20 is
        // shown as "20.0", and fills the tip with the full transDate plus " sales".
        money.highlightValue(1);
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.tv_sale_money)).getText().toString());
        assertEquals("2026-12-02 sales", ((TextView) activity.findViewById(R.id.tv_sale_money_tip)).getText().toString());
    }
}
