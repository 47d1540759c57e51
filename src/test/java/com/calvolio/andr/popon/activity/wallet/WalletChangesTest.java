/*
 * Covers the list of wallet changes shown under the month's totals. The monthly summary reply
 * supplies monthDate, and each logs request carries that month, the user id and a page number pn
 * starting at 1. The tests stub the replies, read the posted forms, and lay the list out by hand
 * before reading rows. firstType reads the first row's description, and awaitList finds the list
 * inside the fragment container.
 */
package com.calvolio.andr.popon.activity.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class WalletChangesTest extends PoponTestBase {
    private static final String LOGS = "/calvolio_uaas_api/v1/user/wallet/pages_wallet_logs";

    /**
     * Under the month's totals the wallet lists that month's changes, an income in red; scrolled
     * to the end it asks for the next page of the same month.
     */
    @Test
    public void changesOfTheMonthShowAndPageOnAtTheEnd() throws Exception {
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/detail", "{\"code\":200,\"result\":{\"vcurrencyTotal\":\"50\"}}");
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/monthly/summary",
                "{\"code\":200,\"result\":{\"monthDate\":\"2026-11\",\"monthIncomeCoins\":\"12\",\"monthExpensesCoins\":\"3\"}}");
        // Twenty items: one SVE income of +12, then nineteen CSP spends of -1. With
        // totalItemsCount 21 and lastPage false, another page remains to be asked for.
        StringBuilder items = new StringBuilder("{\"description\":\"Course income\",\"vcurrency\":\"+12\",\"transmode\":\"SVE\"}");
        for (int i = 1; i < 20; i++) {
            items.append(",{\"description\":\"Gift ").append(i).append("\",\"vcurrency\":\"-1\",\"transmode\":\"CSP\"}");
        }
        api.setResponse(LOGS, "{\"code\":200,\"result\":{\"totalItemsCount\":21,\"lastPage\":false,\"items\":[" + items + "]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoWalletActivity.start(caller);
        ActivityController<PoWalletActivity> wallet = Robolectric.buildActivity(PoWalletActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup();

        Map<String, String> first = awaitRequests(LOGS, 1).get(0).form();
        assertEquals("1", first.get("pn"));
        assertEquals("2026-11", first.get("monthDate"));
        assertEquals("u1", first.get("userId"));
        RecyclerView list = wallet.get().findViewById(R.id.fra_container).findViewById(R.id.recycler_view);
        // The adapter counts one row more than the items returned: 20 items give 21 here, and 1
        // item gives 2 in the next test.
        await(() -> list.getAdapter().getItemCount() == 21);
        list.measure(0, 0);
        // A 300-pixel-tall layout shows only the first rows, so the scroll below has far to go to
        // reach the end.
        list.layout(0, 0, 1000, 300);
        TextView amount = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_popcoin);
        assertEquals("+12", amount.getText().toString());
        // An income amount is drawn in clr_tips_red.
        assertEquals(wallet.get().getColor(R.color.clr_tips_red), amount.getCurrentTextColor());
        assertEquals("Course income", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_type)).getText().toString());

        // Scrolling far past the end asks for the next page, which must be pn 2 of the same month
        // the first page used.
        list.scrollBy(0, 100000);
        Map<String, String> second = awaitRequests(LOGS, 2).get(1).form();
        assertEquals("2", second.get("pn"));
        assertEquals("2026-11", second.get("monthDate"));
        wallet.pause().stop().destroy();
    }

    /** Back on the wallet after a withdrawal, this month's changes load again from the first page. */
    @Test
    public void changesReloadFromTheFirstPageAfterAWithdrawal() throws Exception {
        // The summary reply names the current month, so the reloaded request can be compared
        // against it.
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/monthly/summary",
                "{\"code\":200,\"result\":{\"monthDate\":\"" + month + "\",\"monthIncomeCoins\":\"0\",\"monthExpensesCoins\":\"0\"}}");
        api.setResponse(LOGS, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,\"items\":[{\"description\":\"Old\"}]}}");
        // The load flag is false while the wallet opens and set true before it resumes; the resume
        // with it true sends the second, first-page request.
        WDAppConfigsInfo.getInstance().setLoadWdc(false);
        ActivityController<PoWalletActivity> wallet = Robolectric.buildActivity(PoWalletActivity.class).setup();
        RecyclerView list = awaitList(wallet.get());
        await(() -> list.getAdapter().getItemCount() == 2);

        api.setResponse(LOGS, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,"
                + "\"items\":[{\"description\":\"Withdrawal\",\"vcurrency\":\"-30\",\"transmode\":\"W2R\"}]}}");
        WDAppConfigsInfo.getInstance().setLoadWdc(true);
        // A pause then a resume stands for coming back to the wallet after the withdrawal screen.
        wallet.pause().resume();
        Map<String, String> again = awaitRequests(LOGS, 2).get(1).form();
        assertEquals("1", again.get("pn"));
        assertEquals(month, again.get("monthDate"));
        await(() -> "Withdrawal".equals(firstType(list)));
        // Still 2 rows, so the reload replaced the old change rather than appending to it.
        assertEquals(2, list.getAdapter().getItemCount());
        wallet.pause().stop().destroy();
    }

    /** Tapping a withdrawal in the list opens its result, which asks the server for that withdrawal. */
    @Test
    public void tappedWithdrawalOpensItsResult() throws Exception {
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/monthly/summary", "{\"code\":200,\"result\":{\"monthDate\":\"2026-11\"}}");
        api.setResponse(LOGS, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,\"items\":[{\"description\":\"Withdrawal\","
                + "\"vcurrency\":\"-30\",\"transmode\":\"W2R\",\"orderid\":\"w7\",\"canClick\":true}]}}");
        ActivityController<PoWalletActivity> wallet = Robolectric.buildActivity(PoWalletActivity.class).setup();
        RecyclerView list = awaitList(wallet.get());
        await(() -> "Withdrawal".equals(firstType(list)));
        // The tapped item carries orderid w7 and canClick true, and the result screen sends w7 as
        // applyId.
        click(list.findViewHolderForAdapterPosition(0).itemView);

        // Built from the intent the tap recorded on the wallet, so it carries the id the wallet
        // put there.
        ActivityController<PoWalletWithdrawResultActivity> result = Robolectric.buildActivity(PoWalletWithdrawResultActivity.class,
                Shadows.shadowOf(wallet.get()).getNextStartedActivity()).setup();
        assertEquals("w7", awaitRequests("/calvolio_uaas_api/v1/user/wallet/withdraw_detail", 1).get(0).form().get("applyId"));
        result.pause().stop().destroy();
        wallet.pause().stop().destroy();
    }

    /** The first row's description once the list is laid out again after a change. */
    private static String firstType(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null instead of throwing while the row or its text view is not there yet, so it
        // can be polled inside await.
        TextView type = row == null ? null : row.itemView.findViewById(R.id.tv_type);
        return type == null ? null : type.getText().toString();
    }

    private RecyclerView awaitList(Activity wallet) throws Exception {
        // The list sits in a fragment inside fra_container that may attach after setup, so the
        // test waits until it can be found and then looks it up again.
        await(() -> wallet.findViewById(R.id.fra_container).findViewById(R.id.recycler_view) != null);
        return wallet.findViewById(R.id.fra_container).findViewById(R.id.recycler_view);
    }
}
