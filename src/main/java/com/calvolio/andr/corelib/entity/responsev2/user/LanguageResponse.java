/*
 * Carries the language list as WDTagBean entries. As the sample shows, an entry's extra may be a
 * list of code objects or null, so check it before iterating.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class LanguageResponse extends WDBaseBeanJava {

    /**
     * result : [{"text":"English","value":"英语","code":"ZK","textOrder":0,"extra":[{"code":"IM"},{"code":"LP"}]},{"text":"Bahasa Indonesia","value":"印度尼西亚语","code":"IN","textOrder":0,"extra":null},{"text":"Nederlands","value":"荷兰语","code":"AS","textOrder":0,"extra":null},{"text":"Français","value":"法语","code":"ES","textOrder":0,"extra":null}]
     */

    public List<WDTagBean> result;

}
