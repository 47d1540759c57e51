/*
 * Holds a success flag, a level string and a reason string, all public.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDSysMsgServciceLevelInfo {
    public boolean isSuccess;
    public String level;
    public String reason;
}
