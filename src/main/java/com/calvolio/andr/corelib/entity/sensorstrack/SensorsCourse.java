/*
 * Tracking payload with a search keyword, target ID and integer channel.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsCourse extends BaseSensorsModel {
    public String searchKey; // 搜索关键词
    public String targetId; // 对象id
    public int channel;
}
