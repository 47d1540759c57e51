/*
 * Event object whose type string is assigned directly. The three constants here name the values it
 * can take, including BE_TUTOR_SUCCESS.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:主页广播
 */

public class MainAtyData {

    public static final String SELECT_TRIBE_2 = "SELECT_TRIBE_2";

    public static final String SELECT_TRIBE_3 = "SELECT_TRIBE_3";

    // 成为导师审核成功之后，Push修改UI
    public static final String BE_TUTOR_SUCCESS = "be_tutor_succ";

    public String type;
}
