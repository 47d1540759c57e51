/*
 * Tests top-up and withdrawal. Top-up tests stub the charge configs so one amount row appears,
 * select it, and follow the transfer_payment form: a failure toast on the default channel, or a
 * PayPal payment launch on the paypal channel. Withdrawal tests open the form through
 * startWithdraw, fill its three fields with fill, then check the withdraw_oper form, the toasts,
 * and whether the screen closes.
 */
package com.calvolio.andr.popon.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.wallet.topup.WalletTopUpActivity;
import com.paypal.android.sdk.payments.PayPalPayment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletTest extends PoponTestBase {
    private static final String CONFIGS = "/calvolio_uaas_api/v1/user/charge/configs";
    private static final String TRANSFER = "/calvolio_uaas_api/v1/user/charge/transfer_payment";
    private static final String WITHDRAW = "/calvolio_uaas_api/v1/user/wallet/withdraw_oper";

    /**
     * Top up: the amounts come from the server, the bill is made there, and the payment service
     * (a stand-in that never takes money) answers unpaid, so the screen reports the failure.
     */
    @Test
    public void topUpMakesTheBillAndReportsTheUnpaidPayment() throws Exception {
        api.setResponse(CONFIGS, "{\"code\":200,\"result\":[{\"id\":\"c1\",\"amount\":\"60\",\"fee\":\"6\",\"vt\":\"PopCoin\"}]}");
        api.setResponse(TRANSFER, "{\"code\":200,\"result\":{\"title\":\"60 PopCoins\",\"fee_type\":\"CNY\",\"fee\":6.0,\"billno\":\"B1\"}}");
        WalletTopUpActivity activity = Robolectric.buildActivity(WalletTopUpActivity.class).setup().get();
        final RecyclerView amounts = activity.findViewById(R.id.recycler_view);
        // The amount rows come from the configs reply after setup, so the count is awaited first;
        // measuring and laying out the list then creates the view holders that get clicked.
        await(() -> amounts.getAdapter().getItemCount() == 1);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        TextView topUp = activity.findViewById(R.id.tv_topup);
        // No amount is selected yet, so top-up starts disabled; selecting the row enables it.
        assertTrue(!topUp.isEnabled());

        click(amounts.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(topUp.isEnabled());
        click(topUp);

        Map<String, String> bill = awaitRequests(TRANSFER, 1).get(0).form();
        // With no channel chosen, the form names alipay; wdc carries the selected amount, 60.
        assertEquals("alipay", bill.get("channel"));
        assertEquals("60", bill.get("wdc"));
        assertEquals("CNY", bill.get("currency"));
        await(() -> activity.getString(R.string.topup_failed).equals(latestToastOrNull()));
    }

    /** A PayPal top-up pays the bill the server made, cents included. */
    @Test
    public void payPalTopUpPaysTheBillWithItsCents() throws Exception {
        api.setResponse(CONFIGS, "{\"code\":200,\"result\":[{\"id\":\"c1\",\"amount\":\"60\",\"fee\":\"6\",\"vt\":\"PopCoin\"}]}");
        api.setResponse(TRANSFER, "{\"code\":200,\"result\":{\"title\":\"60 PopCoins\",\"fee_type\":\"USD\",\"fee\":9.99,\"billno\":\"B2\"}}");
        WalletTopUpActivity activity = Robolectric.buildActivity(WalletTopUpActivity.class).setup().get();
        final RecyclerView amounts = activity.findViewById(R.id.recycler_view);
        await(() -> amounts.getAdapter().getItemCount() == 1);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        click(amounts.findViewHolderForAdapterPosition(0).itemView);
        // rela_channel opens the channel sheet as a DialogFragment tagged dialog; its third child
        // in ll_content picks paypal, as the posted channel below confirms.
        click(activity.findViewById(R.id.rela_channel));
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        click(((ViewGroup) sheet.findViewById(R.id.ll_content)).getChildAt(2));
        click(activity.findViewById(R.id.tv_topup));

        assertEquals("paypal", awaitRequests(TRANSFER, 1).get(0).form().get("channel"));
        // The PayPal activity starts only after the bill reply, so the test peeks until it exists
        // and then takes the intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PayPalPayment payment = shadowOf(activity).getNextStartedActivity().getParcelableExtra("com.paypal.android.sdk.payment");
        // The fee 9.99 in the reply must come out as the string 9.99 in the payment's JSON.
        assertEquals("9.99", payment.toJSONObject().getString("amount"));
    }

    /** A custom amount that is only a decimal point is no amount yet. */
    @Test
    public void customAmountOfOnlyAPointIsNoAmount() {
        WalletTopUpActivity activity = Robolectric.buildActivity(WalletTopUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_amount)).setText(".");
        // setText notifies text watchers before it returns, so the button state can be read
        // straight away.
        assertTrue(!activity.findViewById(R.id.tv_topup).isEnabled());
    }

    /** Withdraw: the form goes to the server and the screen closes with the success tip. */
    @Test
    public void withdrawSendsTheFormAndCloses() throws Exception {
        api.setResponse(WITHDRAW, ApiServer.SUCCESS_JSON);
        Activity activity = startWithdraw();
        // fill also asserts that the submit button became enabled once all three fields have text.
        fill(activity, "30", "ann@example.com", "Ann Lee");
        click(activity.findViewById(R.id.tv_commit_apply));

        Map<String, String> form = awaitRequests(WITHDRAW, 1).get(0).form();
        assertEquals("30", form.get("withdrawVCurrency"));
        assertEquals("ann@example.com", form.get("account"));
        assertEquals("Ann Lee", form.get("accountRealName"));
        // alipay is the payment type sent when none is chosen.
        assertEquals("alipay", form.get("paymentType"));
        assertEquals("u1", form.get("userId"));
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.withdraw_success_tip), latestToast());
    }

    /** More than the balance is refused on the spot; a refusal by the server keeps the form open. */
    @Test
    public void withdrawOverTheBalanceOrRefusedStaysOnTheForm() throws Exception {
        Activity activity = startWithdraw();
        fill(activity, "150", "ann@example.com", "Ann Lee");
        click(activity.findViewById(R.id.tv_commit_apply));
        // idle runs the pending main-looper work, so the over-balance toast is shown before it is
        // read.
        idle();
        // 150 is above the 100 passed to startWithdraw, so the screen refuses it before any
        // request is made.
        assertEquals(activity.getString(R.string.withdraw_cash_over), latestToast());
        assertEquals(0, requests(WITHDRAW).size());

        api.setResponse(WITHDRAW, "{\"code\":5001,\"codemsg\":\"Too many withdrawals\"}");
        ((EditText) activity.findViewById(R.id.edt_money)).setText("20");
        Thread.sleep(900); // the button ignores a second tap within 800 ms
        click(activity.findViewById(R.id.tv_commit_apply));
        awaitRequests(WITHDRAW, 1);
        // A refusal code with a codemsg shows that codemsg and leaves the form open for another
        // try.
        await(() -> "Too many withdrawals".equals(latestToastOrNull()));
        assertTrue(!activity.isFinishing());
    }

    private Activity startWithdraw() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 100 is the balance that amounts are checked against; the recorded intent is read back
        // from the caller's shadow and replayed.
        PoWalletWithdrawActivity.start(caller, "100", "3");
        android.content.Intent started = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PoWalletWithdrawActivity.class, started).setup().get();
    }

    private static void fill(Activity activity, String amount, String account, String name) {
        ((EditText) activity.findViewById(R.id.edt_money)).setText(amount);
        ((EditText) activity.findViewById(R.id.edt_acount)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        // Checked here so each test knows the form accepted its three fields before it submits.
        assertTrue(activity.findViewById(R.id.tv_commit_apply).isEnabled());
    }
}
