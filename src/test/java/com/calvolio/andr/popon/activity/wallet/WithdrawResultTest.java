/*
 * Builds the withdrawal result screen straight from an intent carrying EXTRA_WITHDRAW_ID and stubs
 * a withdraw_detail reply with status WDF. The test checks that the id goes out as applyId and
 * that the reply's fields fill the step rows. The controller is torn down at the end so the screen
 * does not outlive the test.
 */
package com.calvolio.andr.popon.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WithdrawResultTest extends PoponTestBase {
    private static final String DETAIL = "/calvolio_uaas_api/v1/user/wallet/withdraw_detail";

    /**
     * The result of a withdrawal asks the server for its state; a failed one shows when it was
     * applied for, "Failed" and the server's remark as its last step; confirm closes it.
     */
    @Test
    public void failedWithdrawalShowsItsRemark() throws Exception {
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"withdrawStatus\":\"WDF\","
                + "\"appliedAt\":\"2026-12-01 09:30\",\"remark\":\"Account name does not match\"}}");
        ActivityController<PoWalletWithdrawResultActivity> controller = Robolectric.buildActivity(PoWalletWithdrawResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoWalletWithdrawResultActivity.class)
                        .putExtra("EXTRA_WITHDRAW_ID", "w9")).setup();
        PoWalletWithdrawResultActivity screen = controller.get();

        // The id from the extra, w9, is posted as applyId.
        assertEquals("w9", awaitRequests(DETAIL, 1).get(0).form().get("applyId"));
        TextView remark = screen.findViewById(R.id.tv_third_content);
        // The rows fill once the reply is handled, so the remark is awaited first and the other
        // fields are read after it.
        await(() -> "Account name does not match".equals(remark.getText().toString()));
        assertEquals(screen.getString(R.string.wallet_flow_failure), ((TextView) screen.findViewById(R.id.tv_third_title)).getText().toString());
        assertEquals("2026-12-01 09:30", ((TextView) screen.findViewById(R.id.tv_first_content)).getText().toString());
        // The content layout must be visible once the detail has loaded.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_content).getVisibility());

        click(screen.findViewById(R.id.tv_confirm));
        // Confirm finishes the screen during the click, so isFinishing is true right after it.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
