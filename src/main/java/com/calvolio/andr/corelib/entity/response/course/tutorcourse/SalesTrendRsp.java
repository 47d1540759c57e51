/*
 * Holds the sales trend as a plain list whose entries each carry a date string, a transaction
 * count and a float amount; the static entry type can be built on its own.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * SalesTrendRsp
 * <p>
 * 销售趋势
 */
public class SalesTrendRsp extends WDBaseBeanJava {

    public List<SalesTrendItemInfo> result;

    public static class SalesTrendItemInfo {
        public String userId;
        public int transNum;
        public float transAmount;
        public String transDate;
    }
}
