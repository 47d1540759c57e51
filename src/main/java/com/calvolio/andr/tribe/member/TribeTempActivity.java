/*
 * Sets up a screen with the member list layout: it binds the views, turns on the immersive status
 * bar and reads the tribe id from the "extra_tribe_id" extra, the same key
 * TribeMemberActivity.start writes.
 */
package com.calvolio.andr.tribe.member;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

public class TribeTempActivity extends TribeBaseActivity {


    private String tribeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_member);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tribeId = getIntent().getStringExtra("extra_tribe_id");

        init();
    }

    private void init() {

    }

}
