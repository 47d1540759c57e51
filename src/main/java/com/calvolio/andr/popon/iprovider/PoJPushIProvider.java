/*
 * Forwards JPush change requests to the JPushManager singleton: changeJPush ignores its type
 * argument and passes on only the context, and init does nothing.
 */
package com.calvolio.andr.popon.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.iprovider.WDJPushIProvider;
import com.calvolio.andr.popon.service.jpush.JPushManager;

/**
 * path = "/po/jpush" 字段可以自己定义，但是注意和引用的时候使用的一致
 */

@Route(path = "/po/jpush")
public class PoJPushIProvider implements WDJPushIProvider {

    @Override
    public void changeJPush(String type, Context context) {
        JPushManager.getInstance().changeJPush(context);
    }

    @Override
    public void init(Context context) {

    }
}
