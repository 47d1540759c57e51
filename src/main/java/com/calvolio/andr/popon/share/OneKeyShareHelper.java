/*
 * Opens a ShareSDK OnekeyShare dialog aimed at one given platform, with no platform picker, and
 * fills it from a WDShareBean. share first checks its inputs. Unless the bean is image-only, it
 * passes the title and text through truncate and appends a timestamp query parameter to the link.
 * It then adds any image URL or local image path before showing the dialog.
 */
package com.calvolio.andr.popon.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.popon.R;

public class OneKeyShareHelper {
    /**
     * Longest title and text, in characters, that are passed on; longer strings are cut by
     * truncate.
     */
    private final int titleMaxLength = 200;
    private final int contentMaxLength = 500;

    public void share(Context context, String platform, WDShareBean shareBean) {
        if (TextUtils.isEmpty(platform) || shareBean == null) {
            WDToastUtils.instance().showToastByID(context, R.string.ssdk_oks_share_failed);
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        //指定使用哪个分享组件，而不弹出七宫格
        oks.setPlatform(platform);
        // 授权时不使用SSO
        oks.disableSSOWhenAuthorize();
        if (!shareBean.ismShareOnlyImage()) {
            String title = truncate(shareBean.getTitle(), titleMaxLength);
            String text = truncate(shareBean.getContent(), contentMaxLength);
            // For WeChat Moments the truncated text, not the title, goes into the title slot.
            if (WechatMoments.NAME.equals(platform)) {
                oks.setTitle(text);
            } else {
                oks.setTitle(title);
            }
            oks.setText(text);
            // A link like .../p?id=3 gets &t=<epoch seconds> and one without a query gets
            // ?t=<epoch seconds>, so the shared link changes from second to second.
            if (shareBean.getShareUrl().contains("?")) {
                oks.setUrl(shareBean.getShareUrl() + "&t=" + System.currentTimeMillis() / 1000);
            } else {
                oks.setUrl(shareBean.getShareUrl() + "?t=" + System.currentTimeMillis() / 1000);
            }

        }
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            oks.setImageUrl(shareBean.getImageUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getImagePath())) {
            oks.setImagePath(shareBean.getImagePath());
        }
        oks.show(context);
    }

    /**
     * Returns the first maxLength characters when the source is longer, otherwise the input
     * unchanged, null included; a 250-character title becomes its first 200.
     */
    private String truncate(String source, int maxLength) {
        if (source != null && source.length() > maxLength) {
            return source.substring(0, maxLength);
        }
        return source;
    }
}
