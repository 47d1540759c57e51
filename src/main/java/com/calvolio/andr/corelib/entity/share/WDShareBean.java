/*
 * Serializable value object describing one share: title, content, an image by URL and by local
 * path, the link to share, and two boolean flags. Callers fill it through the setters and read it
 * back through the getters, and no value is checked on the way in.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

public class WDShareBean implements Serializable {
    /**
     * Title and content start as empty strings, so their getters return non-null until a setter
     * stores null; the image fields and share URL start as null.
     */
    private String mTitle = "";
    private String mContent = "";
    private String mImageUrl;
    private String mImagePath;
    private String mShareUrl;
    private boolean mShareOnlyImage;
    private boolean mShareWeChatMin;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    /**
     * These boolean accessors keep the field's m prefix in their names, unlike the other getters.
     */
    public boolean ismShareOnlyImage() {
        return mShareOnlyImage;
    }

    public void setmShareOnlyImage(boolean mShareOnlyImage) {
        this.mShareOnlyImage = mShareOnlyImage;
    }

    public boolean ismShareWeChatMin() {
        return mShareWeChatMin;
    }

    public void setmShareWeChatMin(boolean mShareWeChatMin) {
        this.mShareWeChatMin = mShareWeChatMin;
    }
}
