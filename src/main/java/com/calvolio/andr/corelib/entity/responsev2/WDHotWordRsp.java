/*
 * Here result is a bare list, not a page; each HotWord keeps id, type, name, typeName and sort as
 * String.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class WDHotWordRsp extends WDBaseBeanJava {

    public List<HotWord> result;

    public class HotWord {
        public String id;

        public String type;

        public String name;

        public String typeName;

        public String sort;

    }
}
