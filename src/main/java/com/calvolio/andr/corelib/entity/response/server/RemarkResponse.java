/*
 * Response bean whose result is a list of remark items, each with a description, an integer star
 * value, a type string and a list of tags.
 */
package com.calvolio.andr.corelib.entity.response.server;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class RemarkResponse extends WDBaseBeanJava {
    public List<Items> result;

    public class Items implements Serializable {
        public String desc;
        public int star;
        public String type;
        public List<WDIdentify> tags;
    }
}
