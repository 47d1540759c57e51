/*
 * Pairs a string key with a boolean enable flag, which defaults to false when unset.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * 功能配置
 */

public class WDKeyEnableBean {
    public String key;
    public boolean enable;
}
