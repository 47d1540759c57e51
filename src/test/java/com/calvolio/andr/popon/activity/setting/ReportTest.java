/*
 * Exercises the report screen, reached through the ARouter path /po/report with the reported
 * item's id and type as string extras. openReport builds the screen from the intent that
 * navigation records on a caller. reportSpam picks the first listed reason, types a text and
 * submits. The tests check the form posted to the report endpoint, the toast on a refusal, and
 * that nothing is sent without a reason.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class ReportTest extends PoponTestBase {
    private static final String REPORT = "/calvolio_uaas_api/v1/user/report/create";

    private static Activity openReport() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation(caller) starts the routed activity from the caller, so the intent is read
        // back from the caller's shadow rather than built by hand; key_id and type come back in
        // the form as keyId and type.
        ARouter.getInstance().build("/po/report").withString("key_id", "post-9").withString("type", "6").navigation(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PoReportActivity.class, started).setup().get();
    }

    /** Picks the first reason shown, writes "Spam links" and sends the report. */
    private static void reportSpam(Activity activity) {
        RecyclerView reasons = activity.findViewById(R.id.rv_report);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition(0) has no row to click.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        click(reasons.findViewHolderForAdapterPosition(0).itemView);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Spam links");
        click(activity.findViewById(R.id.tv_commit));
    }

    /** A report names its reason (the first one shown is "harass", id 2) and says why. */
    @Test
    public void reportSendsReasonAndTextThenCloses() throws Exception {
        api.setResponse(REPORT, ApiServer.SUCCESS_JSON);
        Activity activity = openReport();
        reportSpam(activity);

        Map<String, String> form = awaitRequests(REPORT, 1).get(0).form();
        assertEquals("post-9", form.get("keyId"));
        assertEquals("6", form.get("type"));
        assertEquals("2", form.get("enumId"));
        assertEquals("Spam links", form.get("content"));
        await(activity::isFinishing);
    }

    /** A report the server refuses says why and keeps the screen open to send it again. */
    @Test
    public void refusedReportStaysOpen() throws Exception {
        // A non-200 code with a codemsg is a refusal, and the codemsg is the text the screen shows
        // as its toast.
        api.setResponse(REPORT, "{\"code\":500,\"codemsg\":\"Try again later\"}");
        Activity activity = openReport();
        reportSpam(activity);

        awaitRequests(REPORT, 1);
        // The toast only appears once the reply is handled, so it is polled rather than read once.
        await(() -> "Try again later".equals(latestToastOrNull()));
        assertFalse(activity.isFinishing());
    }

    /** Without a reason nothing is sent and the screen asks for one. */
    @Test
    public void reportWithoutReasonAsksForOne() {
        Activity activity = openReport();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Spam links");
        click(activity.findViewById(R.id.tv_commit));
        assertEquals(activity.getString(R.string.po_report_reason_pl_select), latestToast());
        assertEquals(0, requests(REPORT).size());
        assertFalse(activity.isFinishing());
    }
}
