/*
 * Adds one public boolean, flag, to WDIdentify and makes the result Serializable.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

public class WDFlagBean extends WDIdentify implements Serializable {
    public boolean flag;
}
