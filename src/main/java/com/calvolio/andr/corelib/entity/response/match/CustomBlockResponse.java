/*
 * Lists custom content blocks. Each CustomBlockInfo carries two BlockInfo slots, block and
 * contentBlock, and both hold roles and course block details from LearnnerCourseDetailRsp.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.learnnercourse.LearnnerCourseDetailRsp;

import java.io.Serializable;
import java.util.List;

public class CustomBlockResponse extends WDBaseBeanJava implements Serializable {

    public List<CustomBlockInfo> result;

    /**
     * ServeOrderDetailResponse reuses this type for its customContent and courseContent fields.
     */
    public static class CustomBlockInfo implements Serializable {
        public String id;
        public String type;
        public String tag;
        public String language;
        public BlockInfo block;
        public String contentType;
        public BlockInfo contentBlock;
        public boolean select;
    }

    public static class BlockInfo implements Serializable {
        public List<String> roles;
        public List<LearnnerCourseDetailRsp.BlockDetailInfo> blockDetail;
    }
}
