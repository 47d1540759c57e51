/*
 * Plain string fields for one push message's data, with no parsing or checks.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDJPushDataInfo {
    public String type;
    public String content;
    public String content_id;
    public String tag_id;
    public String extContent;
}
