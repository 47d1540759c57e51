package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.content.Intent;

/**
 * Main settings screen; it clears no local data of its own on logout (clearLocalData is a no-op).
 */
public class PoSettingActivity extends PoUserSettingMainActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, PoSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void clearLocalData() {

    }
}
