/*
 * An ARouter service contract with a single searchTribe call that takes a key and a Context.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WDTribeIProvider extends IProvider {
    void searchTribe(String key, Context context);
}
