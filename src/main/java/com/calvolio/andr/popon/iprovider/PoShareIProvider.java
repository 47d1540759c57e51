/*
 * Carries out the app's share actions for other modules, reached by route path. showShare stores
 * the bean, source, QR URL and message info in fields, then opens a PoShareDialogFragment whose
 * callback runs handleShareAction later against those stored fields. showShareShortvd stores the
 * same fields except the QR URL and shares straight to one channel. showShareVideo shares a passed
 * bean without storing it. Channel helpers are built on first use and reused: Facebook and Twitter
 * share one GenericShareHelper, and both WeChat targets share one OneKeyShareHelper.
 */
package com.calvolio.andr.popon.iprovider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareConst;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.share.GenericShareHelper;
import com.calvolio.andr.popon.share.OneKeyShareHelper;
import com.calvolio.andr.popon.share.PoShareDialogFragment;
import com.calvolio.andr.popon.share.PoShareQRCodeActivity;
import com.calvolio.andr.popon.share.QQShareHelper;
import com.calvolio.andr.popon.share.QZoneShareHelper;
import com.calvolio.andr.popon.share.WeiboShareHelper;
import com.calvolio.andr.user.follow.FollowActivity;

/**
 * path = "/po/share" 字段可以自己定义，但是注意和引用的时候使用的一致
 */

@Route(path = "/po/share")
public class PoShareIProvider implements WDShareIProvider {

    /**
     * State from the last showShare or showShareShortvd call; the dialog callback reads it
     * later, so a newer call replaces what a pending dialog will share.
     */
    private WDShareBean shareBean;
    /**
     * Message metadata from the last show call. It gives the publisher id shown to the dialog, the
     * resource id used by reports and the JSON handed to FollowActivity; it may be null.
     */
    private WDShareMsgInfo shareMsgInfo;
    /**
     * Source label passed to the dialog and to FollowActivity.
     */
    private String shareFrom;
    /**
     * Helpers below are created lazily by the first case that needs them and kept for later calls;
     * this one serves both WeChat chat and Moments.
     */
    private OneKeyShareHelper wechatShare;
    private WeiboShareHelper weiboShare;
    private QQShareHelper qqShare;
    private QZoneShareHelper qzoneShare;
    /**
     * Used by both the Facebook and Twitter cases, which differ only in the platform name passed
     * to share.
     */
    private GenericShareHelper thirdPartyShare;
    /**
     * Context used by every helper, the clipboard and toasts. init sets it, and each showShare or
     * showShareShortvd call overwrites it with the caller's context.
     */
    private Context appContext;
    /**
     * URL opened by the QR code action; only showShare sets it, so other calls leave the previous
     * value in place.
     */
    private String qrCodeUrl;

    @Override
    public void init(Context context) {
        // Gives showShareVideo a context even if no show call has run yet.
        this.appContext = context;
    }

    @Override
    public void showShare(WDShareBean shareBean, String shareFrom, FragmentManager fragmentManager, Context context, String qrCodeUrl, WDShareMsgInfo shareMsgInfo) {
        // A null bean returns before any field changes, so state from an earlier call stays as it
        // was.
        if (shareBean == null)
            return;
        this.shareBean = shareBean;
        this.appContext = context;
        this.shareFrom = shareFrom;
        this.qrCodeUrl = qrCodeUrl;
        this.shareMsgInfo = shareMsgInfo;
        // Fields are assigned before the dialog opens, because its callback reads them only when
        // the user taps an action.
        showShareDialog(fragmentManager);
    }

    @Override
    public void showShareShortvd(WDShareBean shareBean, int shareType, Context context, String shareFrom, WDShareMsgInfo shareMsgInfo) {
        if (shareBean == null)
            return;

        this.shareBean = shareBean;
        this.appContext = context;
        this.shareFrom = shareFrom;
        this.shareMsgInfo = shareMsgInfo;

        // Shares directly, with no dialog; QQ, QZone, QR code, copy and report values fall to the
        // default case and do nothing here.
        switch (shareType) {
            case WDShareConst.SHARE_FACEBOOK:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Facebook.NAME, shareBean);
                break;
            case WDShareConst.SHARE_TWITTER:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Twitter.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WECHAT:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, Wechat.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WEIBO:
                if (weiboShare == null) {
                    weiboShare = new WeiboShareHelper();
                }
                weiboShare.shareToWeibo(appContext, shareBean);
                break;
            case WDShareConst.SHARE_WECHAT_MOMENTS:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, WechatMoments.NAME, shareBean);
                break;
            case WDShareConst.SHARE_POPON:
                // Opens FollowActivity for the logged-in user with shareMsgInfo serialized by
                // Gson; a null shareMsgInfo becomes the JSON text null.
                FollowActivity.start(appContext, WDApplication.getInstance().getLoginUserId(), true, "share", shareFrom, new Gson().toJson(shareMsgInfo));
                break;
            default:
                break;
        }
    }

    /**
     * Shares the given shareBean; appContext comes from init or the last showShare or
     * showShareShortvd call.
     */
    @Override
    public void showShareVideo(WDShareBean shareBean, int shareType) {
        // shares the bean passed to this call
        switch (shareType) {
            // The bean is not stored in the field, so a dialog still open from showShare keeps
            // sharing its own bean. Only the five external channels are handled; other values do
            // nothing.
            case WDShareConst.SHARE_WECHAT:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, Wechat.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WECHAT_MOMENTS:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, WechatMoments.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WEIBO:
                if (weiboShare == null) {
                    weiboShare = new WeiboShareHelper();
                }
                weiboShare.shareToWeibo(appContext, shareBean);
                break;
            case WDShareConst.SHARE_FACEBOOK:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Facebook.NAME, shareBean);
                break;
            case WDShareConst.SHARE_TWITTER:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Twitter.NAME, shareBean);
                break;
            default:
                break;
        }
    }

    private void showShareDialog(FragmentManager fragmentManager) {
        // The publisher id given to the dialog is empty when no message info was supplied.
        String loginPeopleId = shareMsgInfo == null ? "" : shareMsgInfo.pubilshUserId;
        final PoShareDialogFragment shareDialog = PoShareDialogFragment.newInstance(shareFrom, loginPeopleId);
        shareDialog.setCancelable(true);
        shareDialog.setCallback(new PoShareDialogFragment.ShareCallback() {
            @Override
            public void onShareAction(int action, String... params) {
                // The action runs before the dismiss and reads the fields as they stand at tap
                // time, not as they were when the dialog opened.
                handleShareAction(action, params);
                shareDialog.dismiss();
            }
        });
        shareDialog.show(fragmentManager, "dialog");
    }

    /**
     * Maps a dialog action to a channel. params holds extra strings from the dialog and is read
     * only by the report case; action values outside the listed cases do nothing.
     */
    private void handleShareAction(int action, String... params) {
        switch (action) {
            case WDShareConst.SHARE_FACEBOOK:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Facebook.NAME, shareBean);
                break;
            case WDShareConst.SHARE_TWITTER:
                if (thirdPartyShare == null) {
                    thirdPartyShare = new GenericShareHelper();
                }
                thirdPartyShare.share(appContext, Twitter.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WECHAT:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, Wechat.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WECHAT_MOMENTS:
                if (wechatShare == null) {
                    wechatShare = new OneKeyShareHelper();
                }
                wechatShare.share(appContext, WechatMoments.NAME, shareBean);
                break;
            case WDShareConst.SHARE_WEIBO:
                if (weiboShare == null) {
                    weiboShare = new WeiboShareHelper();
                }
                weiboShare.shareToWeibo(appContext, shareBean);
                break;
            // QZone and QQ are reachable only through the dialog, not through showShareShortvd or
            // showShareVideo.
            case WDShareConst.SHARE_QZONE:
                if (qzoneShare == null) {
                    qzoneShare = new QZoneShareHelper();
                }
                qzoneShare.share(appContext, shareBean);
                break;
            case WDShareConst.SHARE_QQ:
                if (qqShare == null) {
                    qqShare = new QQShareHelper();
                }
                qqShare.share(appContext, shareBean);
                break;
            case WDShareConst.SHARE_QRCODE:
                // qrCodeUrl is whatever the last showShare call stored.
                PoShareQRCodeActivity.start(appContext, qrCodeUrl);
                break;
            case WDShareConst.SHARE_COPY:
                // Copy needs a bean with a non-empty share URL; otherwise the action ends
                // silently.
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {
                    copyToClipboard(shareBean.getShareUrl());
                }
                break;
            case WDShareConst.SHARE_REPORT:
                if (shareMsgInfo != null && params != null && params.length > 0) {
                    // Report opens the /po/report route only when the first param equals C_TP,
                    // ignoring case, passing the message's resource id and type 6. Missing message
                    // info, empty params or any other first param does nothing.
                    if ("C_TP".equalsIgnoreCase(params[0])) {
                        ARouter.getInstance()
                                .build("/po/report")
                                .withString("key_id", shareMsgInfo.resourceId)
                                .withString("type", "6")
                                .navigation();
                    }
                }
                break;
            case WDShareConst.SHARE_POPON:
                FollowActivity.start(appContext, WDApplication.getInstance().getLoginUserId(), true, "share", shareFrom, new Gson().toJson(shareMsgInfo));
                break;
        }
    }

    private void copyToClipboard(String shareUrl) {
        // Places the URL on the system clipboard as plain text under the label "simple text", then
        // confirms with a short toast from the wd_copy_ed string.
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", shareUrl);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(appContext, appContext.getString(R.string.wd_copy_ed), Toast.LENGTH_SHORT).show();
    }
}
