/*
 * Response bean whose result is a list of picks, each a plain content string with its id.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class EarthPicksResponse extends WDBaseBeanJava {

    public List<EarthPicksInfo> result;

    public class EarthPicksInfo {
        public String content;
        public String id;
    }
}
