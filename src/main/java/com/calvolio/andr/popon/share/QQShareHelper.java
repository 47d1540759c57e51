/*
 * Builds a ShareSDK OnekeyShare aimed at QQ, fills it from a WDShareBean and opens it. Title, text
 * and a timestamped link are added only for beans that are not image-only. The image URL and local
 * path are each added when present. A null bean shows the failure toast instead.
 */
package com.calvolio.andr.popon.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.popon.R;

/**
 * Shares to QQ with title, text, link and image. Title is capped at 200 chars and content at 500, as OneKeyShareHelper does.
 */
public class QQShareHelper {
    private final int titleMaxLength = 200;
    private final int contentMaxLength = 500;

    public void share(Context context, WDShareBean shareBean) {
        if (TextUtils.isEmpty(QQ.NAME) || shareBean == null) {
            WDToastUtils.instance().showToastByID(context, R.string.ssdk_oks_share_failed);
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        // Not silent, so QQ's share editor is shown before anything is sent.
        oks.setSilent(false);
        oks.setPlatform(QQ.NAME);
        oks.disableSSOWhenAuthorize();
        if (!shareBean.ismShareOnlyImage()) {
            oks.setTitle(truncate(shareBean.getTitle(), titleMaxLength));
            oks.setText(truncate(shareBean.getContent(), contentMaxLength));
            // A link that already has a query gets "&t=" and one without gets "?t=", followed by
            // the current time in whole seconds.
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

    private String truncate(String source, int maxLength) {
        // Cuts text longer than maxLength to its first maxLength characters, for example 600
        // characters of content down to 500. Null is returned as is.
        if (source != null && source.length() > maxLength) {
            return source.substring(0, maxLength);
        }
        return source;
    }
}
