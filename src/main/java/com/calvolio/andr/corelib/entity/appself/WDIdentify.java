/*
 * Serializable value object with public mutable fields and no accessors; all three fields start
 * null and are read and written directly.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * An item known by an id, shown as display text; name is the item's own name where it has one
 * (tags, flags, languages, regions and the like build on it).
 */
public class WDIdentify implements Serializable {
    public String id;
    public String display;
    public String name;
}
