/*
 * Tag tracking payload linking a resource, tag and target, with type, a string display flag, and
 * source.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsTag extends BaseSensorsModel {
    public String resourceId;
    public String tagId;
    public String type;
    public String display;//标签显示与否
    public String targetId;// 对象id
    public String from;
}
