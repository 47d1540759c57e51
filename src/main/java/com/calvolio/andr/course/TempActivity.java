/*
 * Shows the course_activity_details layout and binds its views, adding nothing beyond the base
 * activity.
 */
package com.calvolio.andr.course;

import android.os.Bundle;

import butterknife.ButterKnife;

public class TempActivity extends CourseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_details);
        ButterKnife.bind(this);
    }
}
