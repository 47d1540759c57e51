/*
 * Generic payload of type, code, target ID, source and channel strings over the page fields.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsType extends BaseSensorsModel {
    public String type;
    public String code;
    public String targetId; // 对象id
    public String from;
    public String channelStr;
}
