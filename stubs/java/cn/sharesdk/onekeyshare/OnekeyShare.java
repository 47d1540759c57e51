// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served by Maven Central). The
// share services can't be had: show() hands the text and link to Android's own share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String platform;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private boolean silent;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
    }

    /**
     * Image url, image path and silent are ignored and the platform only titles the chooser,
     * unlike ShareSDK, which shares to that platform.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, url == null ? text : (text == null ? url : text + " " + url));
        Intent chooser = Intent.createChooser(send, platform);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
