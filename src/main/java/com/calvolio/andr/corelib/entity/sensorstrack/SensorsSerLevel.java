/*
 * Same shape as the apply-level payload: string level and progress plus page fields.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsSerLevel extends BaseSensorsModel {
    public String level;
    public String progress;
}
