/*
 * Event object with public string fields for a tribe id and for an announcement's id, title,
 * content and image.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class TribeAnnounData {

    public String type;
    public String tribeId;

    public String announId;
    /**
     * Starts at -1 rather than 0.
     */
    public int position = -1;
    public String announTitle;
    public String announContent;
    public String announImg;

}
