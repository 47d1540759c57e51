/*
 * Holds a single booked order as its result, reusing the order detail type declared inside
 * BookingOrderListRsp.
 */
package com.calvolio.andr.corelib.entity.response.course.softcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * BookingOrderIndexRsp
 * <p>
 */
public class BookingOrderIndexRsp extends WDBaseBeanJava{
    public BookingOrderListRsp.OrderCourseDetail result;

}
