/*
 * Response bean whose result carries share data: a link, a text, a content string and an image
 * reference, all kept as plain strings.
 */
package com.calvolio.andr.corelib.entity.response.share;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ShareResponse extends WDBaseBeanJava {
    public ShareBean result;

    public static class ShareBean {
        public String url;
        public String text;
        public String content;
        public String image;
    }
}
