/*
 * Tracking payload with string level and progress, plus the inherited page fields.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsApplyLevel extends BaseSensorsModel {
    public String level;//申请等级
    public String progress;//等级进度
}
