/*
 * Opens the wallet with stubbed wallet-detail and monthly-summary replies and checks how their
 * numbers are formatted on screen. The total gets a thousands separator and two decimals, the
 * cashable amount gets two decimals, and the month's income is placed inside the in_x_popcoin
 * string.
 */
package com.calvolio.andr.popon.activity.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class WalletBalanceTest extends PoponTestBase {

    /** The wallet shows the signed-in user's balance and what can be cashed, and this month's income. */
    @Test
    public void walletShowsTheBalanceAndTheMonth() throws Exception {
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/detail",
                "{\"code\":200,\"result\":{\"vcurrencyTotal\":\"1234.5\",\"vcurrencyEarning\":\"20\",\"withdrawTimesLeave\":2}}");
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/monthly/summary",
                "{\"code\":200,\"result\":{\"monthIncomeCoins\":\"10\",\"monthPayCoins\":\"3\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoWalletActivity.start(caller);
        Activity wallet = Robolectric.buildActivity(PoWalletActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();

        TextView balance = wallet.findViewById(R.id.tv_balance);
        // 1234.5 from the reply becomes 1,234.50 and 20 becomes 20.00; the balance is awaited
        // because the reply is handled after setup returns.
        await(() -> "1,234.50".equals(balance.getText().toString()));
        assertEquals("20.00", ((TextView) wallet.findViewById(R.id.tv_cash_popcoin)).getText().toString());
        assertEquals("u1", awaitRequests("/calvolio_uaas_api/v1/user/wallet/detail", 1).get(0).form().get("userId"));
        TextView income = wallet.findViewById(R.id.tv_mouth_income);
        // The income 10 is formatted as 10.00 before it goes into the resource string.
        await(() -> wallet.getString(R.string.in_x_popcoin, "10.00").equals(income.getText().toString()));
    }
}
