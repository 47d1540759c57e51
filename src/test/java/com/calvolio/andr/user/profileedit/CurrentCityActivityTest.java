package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.calvolio.andr.user.profilecurrentcity.CurrentCityFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentCityActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /**
     * No screen of the app opens it: started by its manifest entry it only shows the region picker of its layout,
     * which has no presenter or listener here (UserApplyChooseCountryActivity gives it those), so no region list is
     * asked for, no failure is shown, and back closes it handing nothing back.
     */
    @Test
    public void showsTheIdlePickerAndHandsNothingBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentCityActivity.class);
        CurrentCityActivity activity = Robolectric.buildActivity(CurrentCityActivity.class, intent).setup().get();
        idle();
        CurrentCityFragment picker = (CurrentCityFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_current_city);
        View failure = picker.getView().findViewById(R.id.tv_load_fail);
        assertFalse(failure.isShown());
        assertEquals(0, ((RecyclerView) picker.getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(api.requests("/calvolio_uaas_api/v1/tag/regions").isEmpty());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
