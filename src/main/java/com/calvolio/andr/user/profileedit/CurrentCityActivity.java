/*
 * Screen that only inflates the current-city layout when created, adding nothing to its base
 * activity.
 */
package com.calvolio.andr.user.profileedit;

import android.os.Bundle;

import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

public class CurrentCityActivity extends UserBaseActivity {
    private static final String TAG ="CurrentCityActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_current_city);
    }
}
