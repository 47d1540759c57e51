/*
 * Holds int values for one new-user guide page; Serializable so the whole page can be passed as
 * one object.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * 新手引导说明图片
 */
public class GuideNewIntroduceInfo implements Serializable {
    public int resourceId;
    public int resource2Id;
    public int introduce;
    public int title;
    public int indicator;//指示圆点UI
}
