package com.calvolio.andr.corelib.activity.utilsactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;

/**
 * Target of the app's notifications: it opens the main screen ("/po/main") with the
 * notification's extras and closes itself. The notification kind, stored under
 * WDNotificationUtils.WD_PUSH_KEY, is also passed as an extra named after its own value, which is
 * how the main screen asks for it (e.g. "wd_push_value_request" opens the earth tab).
 */
public class WDNoticeTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String pushValue = extras.getString(WDNotificationUtils.WD_PUSH_KEY);
        if (!TextUtils.isEmpty(pushValue)) {
            extras.putString(pushValue, pushValue);
        }
        ARouter.getInstance()
                .build("/po/main")
                .with(extras)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
        finish();
    }
}
