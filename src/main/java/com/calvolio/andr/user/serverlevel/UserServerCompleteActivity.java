/*
 * Shows the last screen of a tutor application: the level label from the intent, and one of two
 * tips chosen by the justApplied flag. The toolbar's back arrow and the bottom button both just
 * finish the screen, so nothing is sent from here.
 */
package com.calvolio.andr.user.serverlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * The end of a tutor application: tells the user the application for the level was sent (just
 * now, or earlier when opened from the level page) and is being reviewed.
 */
public class UserServerCompleteActivity extends UserBaseActivity {
    private static final String EXTRA_APPLYTOLV_ID = "extra_applytolv_id";
    private static final String EXTRA_APPLYTOLV_DISPLAY = "extra_applytolv_dispaly";
    private static final String EXTRA_JUST_APPLIED = "extra_just_applied";

    public static void start(Activity activity, String applyToLvId, String applyToLvDisplay, boolean justApplied) {
        Intent intent = new Intent(activity, UserServerCompleteActivity.class);
        intent.putExtra(EXTRA_APPLYTOLV_ID, applyToLvId);
        intent.putExtra(EXTRA_APPLYTOLV_DISPLAY, applyToLvDisplay);
        intent.putExtra(EXTRA_JUST_APPLIED, justApplied);
        activity.startActivity(intent);
    }

    /**
     * Only forwards to start, so both entry points build the same intent.
     */
    public static void launch(Activity activity, String applyToLvId, String applyToLvDisplay, boolean justApplied) {
        start(activity, applyToLvId, applyToLvDisplay, justApplied);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_server_complete);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.user_apply_server));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView tvLevel = findViewById(R.id.tv_level);
        TextView tvTips = findViewById(R.id.tv_tips);
        // Shows empty text if the extra is missing, since getStringExtra then returns null.
        tvLevel.setText(getIntent().getStringExtra(EXTRA_APPLYTOLV_DISPLAY));
        // The flag defaults to false, so an intent without it shows the reviewing tip.
        // UserServerCertificateActivity passes true after a successful submit.
        tvTips.setText(getString(getIntent().getBooleanExtra(EXTRA_JUST_APPLIED, false)
                ? R.string.user_apply_submitted : R.string.user_apply_reviewing));
        // The bottom button closes the screen the same way the back arrow does.
        findViewById(R.id.tv_submit).setOnClickListener(v -> finish());
    }
}
