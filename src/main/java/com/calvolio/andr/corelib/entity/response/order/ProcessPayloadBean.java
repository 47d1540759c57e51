/*
 * Plain data holder: a list c of items, each carrying five string fields, with no behaviour of its
 * own.
 */
package com.calvolio.andr.corelib.entity.response.order;

import java.util.List;

/**
 * 处理过的信息
 */
public class ProcessPayloadBean {
    public List<ItemPayload> c;

    public static class ItemPayload {
        public String du;
        public String t;
        public String c;
        public String url;
        public String ft;
    }
}
