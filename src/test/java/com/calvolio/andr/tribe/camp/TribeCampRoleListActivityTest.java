/*
 * Tests role management for a camp, starting from the settings screen. The test grants
 * RoleManagement and opens the role list from its row. It checks that the creator's role shows no
 * arrow and opens nothing, while the other role opens its members. On a member it opens the
 * operation sheet and removes the role, which must post that role and the member to the assign
 * endpoint and show a toast.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeCampRoleListActivityTest {

    private static final String ROLES = "calvolio_clan2c_api/v1/camp/role/list";
    private static final String MEMBERS = "calvolio_clan2c_api/v1/camp/member/pages";
    private static final String ASSIGN = "calvolio_clan2c_api/v1/camp/role/assign";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // There are two roles, distinguished by defaultKey: the creator's CT, and MB for the role
        // under test.
        api.setResponse(ROLES, "{\"code\":200,\"result\":[{\"roleId\":\"r0\",\"name\":\"Creator\",\"defaultKey\":\"CT\"},"
                + "{\"roleId\":\"r2\",\"name\":\"Coach\",\"defaultKey\":\"MB\"}]}");
        // One member with an empty avatar, so its row can bind without an image to load.
        api.setResponse(MEMBERS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"userId\":\"u8\","
                + "\"nickName\":\"Mei\",\"brief\":{\"userId\":\"u8\",\"userAvatar\":\"\"}}]}}");
        // The assign reply carries needHint false and a roleId different from the one removed. The
        // test checks only the request and the toast.
        api.setResponse(ASSIGN, "{\"code\":200,\"result\":{\"needHint\":false,\"roleId\":\"r0\"}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Role management lists the camp's roles; the creator's is fixed, another opens its members, whose role can be taken back. */
    @Test
    public void aRolesMembersOpenFromTheListAndOneIsTakenOffIt() {
        // RoleManagement is granted with extra "true", so the settings screen shows the
        // rl_role_manage row this test clicks.
        WDTagBean manage = new WDTagBean();
        manage.id = "RoleManagement";
        manage.extra = "true";
        ArrayList<WDTagBean> privileges = new ArrayList<>();
        privileges.add(manage);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampDetailRsp.CampBean camp = new TribeCampDetailRsp.CampBean();
        camp.campId = "c9";
        // The camp id is passed both as an argument and inside the camp bean.
        TribeCampSettingActivity.start(from, privileges, "c9", camp);
        openStarted(TribeCampSettingActivity.class).findViewById(R.id.rl_role_manage).performClick();
        TribeCampRoleListActivity roles = openStarted(TribeCampRoleListActivity.class);

        assertEquals("c9", awaitForm(api, ROLES, 1).get("campId"));
        RecyclerView list = roles.findViewById(R.id.recycler_view);
        // Position 2 is waited for because position 1 holds the first role, the creator, and
        // position 2 the second.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        View creator = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Creator", text(creator, R.id.tv_name));
        // The creator's row hides its more arrow.
        assertEquals(View.GONE, creator.findViewById(R.id.img_more).getVisibility());
        creator.performClick();
        // A click on the creator's row starts nothing, so the application's next started intent is
        // null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second role's row opens its member list, which asks for that role's members in this
        // camp.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TribeCampRoleMemberListActivity members = openStarted(TribeCampRoleMemberListActivity.class);
        Map<String, String> asked = awaitForm(api, MEMBERS, 1);
        assertEquals("c9", asked.get("campId"));
        assertEquals("r2", asked.get("roleId"));
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "Mei".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_nickname)));

        // The operation icon shows a DialogFragment tagged "dialog". Showing it commits a fragment
        // transaction, so the lookup waits until TribeTesting.idle has run.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_operate).performClick();
        TribeTesting.idle();
        DialogFragment sheet = (DialogFragment) members.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewGroup items = sheet.getDialog().findViewById(R.id.ll_content);
        // The sheet's first entry names the role it would take back.
        assertEquals("Remove the role Coach?", text(items.getChildAt(0), R.id.tv_name));
        items.getChildAt(0).performClick();
        // Removing the role posts the same roleId together with the member's id as memberUserId.
        Map<String, String> assigned = awaitForm(api, ASSIGN, 1);
        assertEquals("r2", assigned.get("roleId"));
        assertEquals("u8", assigned.get("memberUserId"));
        waitFor(() -> "Done".equals(latestToast()));
    }
}
