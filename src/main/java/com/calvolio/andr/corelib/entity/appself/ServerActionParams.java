package com.calvolio.andr.corelib.entity.appself;

public class ServerActionParams {
    /**
     * "params": {
     * "level": "G",
     * "levelDisplay": "Asian lion"
     * }
     */
    public String level;
    /**
     * This is the display text for level, and level is the short code shown in the sample above.
     */
    public String levelDisplay;
}
