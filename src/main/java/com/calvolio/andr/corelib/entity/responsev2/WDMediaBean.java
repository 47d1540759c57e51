/*
 * Describes one media file by address, thumbnail, size and duration; the course beans use it as a
 * field type.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import java.io.Serializable;

public class WDMediaBean implements Serializable {
    public String n; //normal
    public String ft;
    public String vrat;
    public String mrat;
    public String t; // thumbnail
    public String murl;
    public String sz; //fileSize
    public String url;  //filePath
    public long du; // duration
}
