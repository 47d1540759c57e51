/*
 * Receives WeChat requests through ShareSDK's WechatHandlerActivity. A get-message request opens
 * this app's launcher screen. A show-message request carrying an app-extend object shows its
 * extInfo as a short toast.
 */
package com.calvolio.andr.popon.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // 启动本应用的入口界面
        Intent iLaunchMySelf = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMySelf);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage
                                               msg) {
        // A missing message, missing media, or any other media type is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
