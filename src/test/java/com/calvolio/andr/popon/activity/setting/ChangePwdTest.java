/*
 * Covers the change-password screen. open(initial) starts it through its starter from a plain
 * activity, and initial true means setting a first password. The tests type into the fields, tap
 * submit, and then check the sent form, the toast and whether the screen is finishing. Empty and
 * mismatched input must stop before any request to CHANGE_PWD is recorded.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class ChangePwdTest extends PoponTestBase {
    private static final String CHANGE_PWD = "/calvolio_uaas_api/v1/account/change_pwd";

    /**
     * With initial true the screen hides the current-password field, as the third test checks.
     */
    private static Activity open(boolean initial) {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PoChangePwdActivity.start(settings, initial);
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(PoChangePwdActivity.class, started).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The current and the new password go to the server; on success the screen closes. */
    @Test
    public void changesThePasswordAndCloses() throws Exception {
        api.setResponse(CHANGE_PWD, ApiServer.SUCCESS_JSON);
        Activity activity = open(false);
        type(activity, R.id.edt_old_pwd, "old-secret");
        type(activity, R.id.edt_new_pwd, "new-secret");
        type(activity, R.id.edt_confirm_pwd, "new-secret");
        click(activity.findViewById(R.id.tv_submit));

        // Only one request is expected; the current password goes as oldPwd and the new one as
        // pwd.
        Map<String, String> form = awaitRequests(CHANGE_PWD, 1).get(0).form();
        assertEquals("old-secret", form.get("oldPwd"));
        assertEquals("new-secret", form.get("pwd"));
        // The screen closes first, then the success toast is read as the latest one.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.wd_operator_success), latestToast());
    }

    /** An empty field or a confirmation that differs is caught before anything is sent. */
    @Test
    public void emptyOrMismatchedFieldsAreNotSent() {
        Activity activity = open(false);
        // Only the new password is typed, so the empty-field toast shows while the current
        // password is still blank.
        type(activity, R.id.edt_new_pwd, "new-secret");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.po_pwd_empty), latestToast());

        type(activity, R.id.edt_old_pwd, "old-secret");
        // The fields are now filled, but the confirmation differs from the new password, so the
        // "not same" toast replaces the empty one.
        type(activity, R.id.edt_confirm_pwd, "other");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.po_pwd_not_same), latestToast());
        assertEquals(0, requests(CHANGE_PWD).size());
        assertFalse(activity.isFinishing());
    }

    /** A first password needs no current one; a refusal shows the server's message. */
    @Test
    public void firstPasswordSkipsTheCurrentOneAndShowsARefusal() throws Exception {
        // A non-200 code with a codemsg is the refusal; its codemsg is what the screen shows.
        api.setResponse(CHANGE_PWD, "{\"code\":4003,\"codemsg\":\"Password too weak\"}");
        Activity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.edt_old_pwd).getVisibility());
        type(activity, R.id.edt_new_pwd, "abc");
        type(activity, R.id.edt_confirm_pwd, "abc");
        click(activity.findViewById(R.id.tv_submit));

        Map<String, String> form = awaitRequests(CHANGE_PWD, 1).get(0).form();
        // For a first password the form carries no oldPwd key at all, not an empty one.
        assertFalse(form.containsKey("oldPwd"));
        // latestToastOrNull is used because the toast may not exist yet while the answer is still
        // on its way.
        await(() -> "Password too weak".equals(latestToastOrNull()));
        assertTrue(!activity.isFinishing());
    }
}
