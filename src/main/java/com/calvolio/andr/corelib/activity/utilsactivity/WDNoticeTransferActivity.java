/*
 * Relays a notification tap to the main screen and finishes at once, so it never stays in the back
 * stack.
 */
package com.calvolio.andr.corelib.activity.utilsactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Target of the app's notifications: it opens the main screen ("/po/main") with the
 * notification's extras (the kind under WDNotificationUtils.WD_PUSH_KEY) and closes itself.
 */
public class WDNoticeTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification with no extras still routes, with an empty bundle.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ARouter.getInstance()
                .build("/po/main")
                .with(extras)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
        finish();
    }
}
