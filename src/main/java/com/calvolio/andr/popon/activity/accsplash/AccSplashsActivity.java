/*
 * Splash activity opened by the route "/po/accsplash" that reuses PoSplashsMainActivity but
 * overrides initConfigs and handleLoginRedirect with empty bodies, so those steps do nothing here.
 * It copies the "mSuccTutor" extra (default false) into succTutor and shows a web view through
 * Shadow.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.shadow.lib.Shadow;

@Route(path = "/po/accsplash")
public class AccSplashsActivity extends PoSplashsMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        succTutor = getIntent().getBooleanExtra("mSuccTutor", false);
        Shadow.sharedInstance().showWebView(this);
    }

    @Override
    public void initConfigs() {
    }

    @Override
    public void handleLoginRedirect() {
    }
}
