/*
 * An ARouter service contract with a single changeEarth call that takes a key and a Context.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WDEarthIProvider extends IProvider {
    void changeEarth(String key, Context context);
}
