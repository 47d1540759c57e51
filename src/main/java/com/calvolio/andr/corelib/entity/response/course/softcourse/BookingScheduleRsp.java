/*
 * Describes a provider's booking schedule: an effective date range held as text plus a list of
 * booking slots. Each slot has a course name, a slot label and a long slot stamp. Only plain
 * public fields are present, with no checks on the range or the slots.
 */
package com.calvolio.andr.corelib.entity.response.course.softcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * BookingScheduleRsp
 * <p>
 * 预约安排
 */
public class BookingScheduleRsp extends WDBaseBeanJava {

    public BookingScheduleInfo result;

    public class BookingScheduleInfo {
        public String id;

        public String providerId;
        public String effectiveStartDate;
        public String effectiveEndDate;

        public String createdAt;
        public String updatedAt;

        public List<BookingDetailVTO> bookingRecordDetailVTOList;
    }

    /**
     * This type is static nested, so it can be created on its own; the slot is held both as a
     * String (timeslot) and as a long (timeslotStamp).
     */
    public static class BookingDetailVTO {

        /**
         * courseName : Chinese
         * providerId : 1ce
         * timeslot : 1
         * timeslotStamp : 1560470414000
         */

        public int booking;
        public String courseName;
        public String providerId;
        public String timeslot;
        public long timeslotStamp;
    }


}
