package com.calvolio.andr.corelib.entity.appself;

/**
 * socket收到【student.answer】(续时提示)
 */
public class RenewalInfo {
    public int resourcePackageTimes;//课程包数量
    /**
     * This is in seconds, so divide by 60 to show minutes, for example 150 gives 2.5.
     */
    public int renewalSec;//剩余时长 秒
    public double serviceMinWage;//课程包单位价格
}
