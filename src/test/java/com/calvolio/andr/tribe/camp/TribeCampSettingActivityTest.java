/*
 * Tests that the camp settings screen shows only the rows its role's privileges grant. privilege
 * builds a tag from a privilege id and a granted flag held as text in extra. open starts the
 * screen with those tags for camp c9 and builds it from the queued intent. The test covers a mixed
 * grant list and an empty one, and checks that the base-info row opens its screen with the camp
 * id.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvolio.andr.tribe.R;

@RunWith(RobolectricTestRunner.class)
public class TribeCampSettingActivityTest {

    private static WDTagBean privilege(String id, String granted) {
        WDTagBean tag = new WDTagBean();
        tag.id = id;
        tag.extra = granted;
        return tag;
    }

    /**
     * The screen is built from the intent start queued, so it receives exactly the extras start
     * puts in.
     */
    private static TribeCampSettingActivity open(List<WDTagBean> privileges) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampSettingActivity.start(from, privileges, "c9", new TribeCampDetailRsp.CampBean());
        return Robolectric.buildActivity(TribeCampSettingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A role's privileges decide the rows: only those granted ("true", any case) show; the nickname row always does. */
    @Test
    public void onlyGrantedPrivilegesShowTheirRows() {
        List<WDTagBean> privileges = new ArrayList<>();
        // Upper-case "TRUE" is expected to count as granted, so the grant check ignores case.
        privileges.add(privilege("InformationMaintenance", "TRUE"));
        // "false" hides the role management row even though the privilege is present.
        privileges.add(privilege("RoleManagement", "false"));
        TribeCampSettingActivity activity = open(privileges);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_base_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_role_manage).getVisibility());
        // The nickname row is shown with no privilege at all.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_change_nickname).getVisibility());

        activity.findViewById(R.id.rl_base_info).performClick();
        // The base-info row starts its screen with the camp id as the "id" extra.
        assertEquals("c9", openStarted(TribeCampBaseInfoActivity.class).getIntent().getStringExtra("id"));

        // An empty privilege list hides every privilege row.
        TribeCampSettingActivity none = open(new ArrayList<>());
        assertEquals(View.GONE, none.findViewById(R.id.rl_base_info).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rl_role_manage).getVisibility());
    }
}
