/*
 * Tracking payload identifying a post, its author and an integer channel.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsClanBlocks extends BaseSensorsModel {
    public String targetId; // 帖子id
    public String userId; // 发帖用户ID
    public int channel; // 发帖频道
}
