/*
 * An ARouter service contract with a single changeJPush call that takes a key and a Context.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WDJPushIProvider extends IProvider {
    void changeJPush(String key, Context context);
}
