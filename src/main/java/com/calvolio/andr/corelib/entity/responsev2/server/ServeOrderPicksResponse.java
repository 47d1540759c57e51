/*
 * The result is a list of picks, each an id plus a string-to-string contents map whose keys are
 * not fixed here.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 选词
 */
public class ServeOrderPicksResponse extends WDBaseBeanJava{
    public List<ServeorderPicks> result;

    public class ServeorderPicks implements Serializable{
        public String id;
       public Map<String,String> contents;
    }
}
