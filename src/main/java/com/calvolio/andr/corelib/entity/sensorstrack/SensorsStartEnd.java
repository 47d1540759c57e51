/*
 * Session payload whose start and exit times are kept as strings, not numeric timestamps.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsStartEnd extends BaseSensorsModel {
    public String startTime; // 启动开始时间
    public String endTime;// 退出时间
}
