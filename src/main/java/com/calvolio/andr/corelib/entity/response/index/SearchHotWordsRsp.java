/*
 * Holds the list of hot search words. Each entry's sort is a String, so text ordering would place
 * "10" before "9".
 */
package com.calvolio.andr.corelib.entity.response.index;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class SearchHotWordsRsp extends WDBaseBeanJava {

    public List<SearchHotWords> result;


    public class SearchHotWords {

        public String id;
        public String type;
        public String typeName;
        public String name;
        public String sort;
    }

}
