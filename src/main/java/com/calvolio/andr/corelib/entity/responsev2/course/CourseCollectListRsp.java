/*
 * Each collected entry reuses CourseDetailRsp.CourseDetailBean for its course and adds courseId,
 * userId and createdAt. result wraps the entries in the same paging fields as the other lists.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 课程收藏用列表实体类
 */

public class CourseCollectListRsp extends WDBaseBeanJava {

    public CourseListBean result;

    public class CourseListBean {
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
        public List<ColletItemBean> items;
    }

    public class ColletItemBean{
        public CourseDetailRsp.CourseDetailBean course;
        public String courseId;
        public String createdAt;
        public String userId;
    }
}
