/*
 * An ARouter service contract with two calls, changeTribe and showUpdata, each of which takes a
 * key and a Context.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WDPoMainIProvider extends IProvider {
    void changeTribe(String key, Context context);

    void showUpdata(String key, Context context);
}
