/*
 * An ARouter service contract for showing share options. The general share takes a share type, a
 * FragmentManager, a title and a message, the short-video share takes a list position, and the
 * video share takes only the bean and an int type.
 */
package com.calvolio.andr.corelib.iprovider;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;

public interface WDShareIProvider extends IProvider {
    void showShare(WDShareBean mShareBean, String shareType, FragmentManager fm, Context context, String calvolioTitle, WDShareMsgInfo msgInfo);

    void showShareVideo(WDShareBean mShareBean, int type);

    void showShareShortvd(WDShareBean mShareBean, int postion, Context context, String calvolioTitle, WDShareMsgInfo msgInfo);
}
