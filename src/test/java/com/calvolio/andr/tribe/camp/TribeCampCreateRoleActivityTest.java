/*
 * Tests the camp role editor against a pre-edit reply of three privileges. Only Info (IMM) and
 * Roles (ROM) end up in the list; Other (XYZ) does not. The first test opens a new role (role id
 * null), switches on the Info row, names it Coach and saves. The saved privileges are IMM,ROM,, so
 * Roles was already on without a tap. The second test opens role r2 and checks that both the
 * pre-edit and save requests carry that id. Each test sends the save through the corelib menu
 * action and reads the posted form.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeCampCreateRoleActivityTest {

    /**
     * The pre-edit request is made for new and edited roles alike. It carries campId, and roleId
     * when one is given.
     */
    private static final String PRE = "calvolio_clan2c_api/v1/camp/role/pre/edit";
    private static final String SAVE = "calvolio_clan2c_api/v1/camp/role/save";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(PRE, "{\"code\":200,\"result\":{\"privileges\":[{\"id\":\"IMM\",\"display\":\"Info\",\"extra\":\"False\"},"
                + "{\"id\":\"XYZ\",\"display\":\"Other\",\"extra\":\"True\"},{\"id\":\"ROM\",\"display\":\"Roles\",\"extra\":\"True\"}]}}");
        // The save reply has hint false. With it, the first test sees the screen finish with
        // RESULT_OK.
        api.setResponse(SAVE, "{\"code\":200,\"result\":{\"hint\":false}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A new camp role offers the two grantable privileges; switching one on and saving sends both granted ones with the name. */
    @Test
    public void aNewRoleIsSavedWithTheSwitchedOnPrivileges() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null role id opens the screen for a new role.
        TribeCampCreateRoleActivity.start(from, "c6", null);
        TribeCampCreateRoleActivity activity = openStarted(TribeCampCreateRoleActivity.class);

        assertEquals("c6", awaitForm(api, PRE, 1).get("campId"));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Waits for both the count of 2 and a bound view at position 1, because the text and
        // switch of both rows are read next.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Info", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_authority));
        assertEquals("Roles", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_authority));

        // Taps the switch of row 0, Info (IMM). Roles is not tapped, yet it is still in the saved
        // list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_switch).performClick();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Coach");
        shadowOf(activity).clickMenuItem(com.calvolio.andr.corelib.R.id.action_text);
        Map<String, String> saved = awaitForm(api, SAVE, 1);
        assertEquals("c6", saved.get("campId"));
        assertEquals("Coach", saved.get("roleName"));
        // Ids are sent in list order, each followed by a comma, so two ids give "IMM,ROM,",
        // trailing comma included.
        assertEquals("IMM,ROM,", saved.get("privileges"));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Saving a role opened for editing names that role, so the server changes it instead of adding another. */
    @Test
    public void anEditedRoleIsSavedUnderItsId() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampCreateRoleActivity.start(from, "c6", "r2");
        TribeCampCreateRoleActivity activity = openStarted(TribeCampCreateRoleActivity.class);

        // The edited role's id travels with the pre-edit request as well as with the save.
        assertEquals("r2", awaitForm(api, PRE, 1).get("roleId"));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Only the count is awaited, since no row's view is touched in this test.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.et_name)).setText("Coach");
        shadowOf(activity).clickMenuItem(com.calvolio.andr.corelib.R.id.action_text);
        Map<String, String> saved = awaitForm(api, SAVE, 1);
        // The save carries roleId r2, which names the role being changed rather than asking for a
        // new one.
        assertEquals("r2", saved.get("roleId"));
        assertEquals("Coach", saved.get("roleName"));
    }
}
