/*
 * Declares an ARouter-provided service that sends a share message for short videos, given the
 * message and a Context.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;

public interface WDShortVdIProvider extends IProvider {
    void sendMsg(WDShareMsgInfo wdShareMsgInfo, Context context);
}
