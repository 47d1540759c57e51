/*
 * The result is a list that pairs a video id, held as a string although the sample shows a number,
 * with an int purchase count.
 */
package com.calvolio.andr.corelib.entity.responsev2.shortvd;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ShortVdPayloadsRsp extends WDBaseBeanJava {


    public List<ShortVdPayloads> result;

    public class ShortVdPayloads {
        //获取作品的购买次数
        //    "videoId": 123456789,
        //    "userSoftCourseNum": 4
        public String videoId;
        public int userSoftCourseNum;
    }
}
