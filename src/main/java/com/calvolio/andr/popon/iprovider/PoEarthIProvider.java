/*
 * Relays earth-rotation commands to the app's event bus. changeEarth compares the type against
 * three fixed strings and, on a match, posts an EarthInfoData carrying that same string on
 * OttoBus. Any other type, including null, posts nothing.
 */
package com.calvolio.andr.popon.iprovider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.EarthInfoData;
import com.calvolio.andr.corelib.iprovider.WDEarthIProvider;

/**
 * path = "/po/earthipro" 字段可以自己定义，但是注意和引用的时候使用的一致
 */

@Route(path = "/po/earthipro")
public class PoEarthIProvider implements WDEarthIProvider {

    @Override
    public void changeEarth(String type, Context context) {
        if (TextUtils.equals("rotate_start", type)) {
            OttoBus.getInstance().post(new EarthInfoData("rotate_start"));
        } else if (TextUtils.equals("rotate_stop_remove", type)) {
            OttoBus.getInstance().post(new EarthInfoData("rotate_stop_remove"));
        } else if (TextUtils.equals("rotate_stop", type)) {
            OttoBus.getInstance().post(new EarthInfoData("rotate_stop"));
        }
    }

    /**
     * Nothing to set up, because the provider keeps no state between changeEarth calls.
     */
    @Override
    public void init(Context context) {

    }
}
