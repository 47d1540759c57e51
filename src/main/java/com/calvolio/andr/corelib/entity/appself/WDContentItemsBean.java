/*
 * A plain holder of eight public string fields, with no behavior or checks.
 */
package com.calvolio.andr.corelib.entity.appself;

public class WDContentItemsBean {
    public String t;
    public String c;
    public String murl;
    public String ft;
    public String url;
    public String mrat;
    public String vrat;
    public String du;
}
