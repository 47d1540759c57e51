/*
 * Holds one public string id and nothing else.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDTribeIdBean {
    public String id;
}
