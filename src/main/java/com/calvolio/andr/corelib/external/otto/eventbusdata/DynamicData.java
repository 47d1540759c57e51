/*
 * Mutable event object whose public fields the sender fills in directly. The five DYNAMIC_*
 * constants are the type values defined here, and every field starts null or zero.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class DynamicData {
    public static final String DYNAMIC_LIKE = "dynamic_like";
    public static final String DYNAMIC_COMMENT = "dynamic_comment";
    public static final String DYNAMIC_COMMENT_LIKE = "dynamic_comment_like";
    public static final String DYNAMIC_COMMENT_COMMENT = "dynamic_comment_comment";
    public static final String DYNAMIC_COMMENT_DELETE = "dynamic_comment_delete";

    public String dyId;
    public String type;
    public String commId;
    public int posiiton;
}
