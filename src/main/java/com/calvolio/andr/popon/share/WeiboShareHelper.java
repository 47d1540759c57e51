/*
 * Shares a WDShareBean to Sina Weibo through ShareSDK's OnekeyShare, with no platform picker.
 * Unless the bean is image-only, its content is cut to fit beside the share URL, and the
 * timestamped link is appended to the single text field. Any image URL or path is added before the
 * dialog shows.
 */
package com.calvolio.andr.popon.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.popon.R;

public class WeiboShareHelper {
    /**
     * Character budget that the content and the share URL together are fitted against.
     */
    private final int weiboMaxLength = 140;

    public void shareToWeibo(Context context, WDShareBean shareBean) {
        if (shareBean == null) {
            WDToastUtils.instance().showToastByID(context, R.string.ssdk_oks_share_failed);
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        //指定使用哪个分享组件，而不弹出七宫格
        oks.setPlatform(SinaWeibo.NAME);
        // 授权时不使用SSO
        oks.disableSSOWhenAuthorize();
        if (!shareBean.ismShareOnlyImage()) {
            String text = shareBean.getContent();
            // With a 40-character URL the content keeps at most 100 characters. A URL of 140
            // characters or more makes the limit 0, so non-empty content becomes empty.
            text = truncate(text, Math.max(0, weiboMaxLength - shareBean.getShareUrl().length()));
            if (shareBean.getShareUrl().contains("?")) {
                // Appends a space, the URL and &t= or ?t= with the current epoch seconds,
                // depending on whether the URL already has a query.
                text += " " + shareBean.getShareUrl() + "&t=" + System.currentTimeMillis() / 1000;
            } else {
                text += " " + shareBean.getShareUrl() + "?t=" + System.currentTimeMillis() / 1000;
            }
            oks.setText(text);
        }
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            oks.setImageUrl(shareBean.getImageUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getImagePath())) {
            oks.setImagePath(shareBean.getImagePath());
        }
        oks.show(context);
    }

    private String truncate(String source, int maxLength) {
        if (source != null && source.length() > maxLength) {
            return source.substring(0, maxLength);
        }
        return source;
    }
}
