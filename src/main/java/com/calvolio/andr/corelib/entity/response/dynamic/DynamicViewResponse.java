/*
 * Paged list of dynamics that reuses DynamicsJavaResponse.Payload for each item, with
 * totalItemsCount and lastPage describing the page.
 */
package com.calvolio.andr.corelib.entity.response.dynamic;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class DynamicViewResponse extends WDBaseBeanJava {

    public DynamicView result;

    public class DynamicView {

        public int totalItemsCount;
        public boolean lastPage;
        public List<DynamicsJavaResponse.Payload> items;
    }
}
