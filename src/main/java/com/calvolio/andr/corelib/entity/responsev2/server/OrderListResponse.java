/*
 * Holds one page of orders: a total item count, a last-page flag and the items, reusing
 * OrderDetailResponse's order detail type.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class OrderListResponse extends WDBaseBeanJava {
    public OrdersList result;

    public class OrdersList {


        public int totalItemsCount;
        public boolean lastPage;

        public List<OrderDetailResponse.OrderDetail> items;
    }
}
