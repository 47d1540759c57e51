/*
 * Service payload: target ID, type, and the int fields duration and errDuration.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsService {
    public String targetId; // 对象id
    public String type;
    public int duration; // 服务时长
    public int errDuration;
}
