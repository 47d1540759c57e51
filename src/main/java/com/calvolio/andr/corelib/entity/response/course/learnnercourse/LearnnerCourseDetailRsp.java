/*
 * Holds course detail content as a list of entries, each with a title, content type, roles and a
 * list of BlockDetailInfo blocks. Both the entry type and the block type are Serializable and
 * Cloneable. A block can carry a WDSpannableStringBuilder, so its text and parcelable spans
 * survive Java serialization. Cloning an entry gives the copy its own block list, so a caller can
 * reorder or filter the copy's blocks without changing the original's list.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.WDSpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 课程详情
 */

public class LearnnerCourseDetailRsp extends WDBaseBeanJava implements Serializable {

    public List<LearnnerCourseDetailInfo> result;

    public class LearnnerCourseDetailInfo implements Serializable, Cloneable {
        public boolean learned;
        public String blockId;
        public String title;
        public int contentType;
        public String guide;
        public String duration;
        public List<String> roles;
        public String score;
        public String l_duration;
        public String l_cRole;
        public List<BlockDetailInfo> blockDetail;

        /**
         * Copies the entry with Object.clone, then swaps in a new ArrayList holding the same
         * BlockDetailInfo objects. Editing a block through the copy therefore still shows in the
         * original. A null or empty blockDetail becomes an empty list, never null: an entry with
         * no blocks clones to one whose blockDetail has size 0.
         */
        public Object clone() throws CloneNotSupportedException {
            LearnnerCourseDetailInfo bean = null;
            bean = (LearnnerCourseDetailInfo) super.clone();
            List<BlockDetailInfo> blockList = new ArrayList<>();
            if (bean.blockDetail != null && bean.blockDetail.size() > 0) {
                for (int i = 0; i < bean.blockDetail.size(); i++) {
                    blockList.add(bean.blockDetail.get(i));
                }
            }
            bean.blockDetail = null;
            bean.blockDetail = blockList;
            return bean;
        }
    }

    public static class BlockDetailInfo implements Serializable, Cloneable {
        public String content;
        public String type;
        public String cover;
        public String role;
        public String coverResolution;
        public String duration;
        public String link;

        //临时数据
        public String mylocalVoice;
        public String myRemoteVoice;
        public String suffix;
        public String resolution;
        public boolean reEdit;
        public boolean isPracticePart;
        /**
         * When this object is serialized, the text and its parcelable spans are kept; other spans
         * are not.
         */
        public WDSpannableStringBuilder spContent;
        public boolean choosePracticeType;
        public boolean chooseRole;
        public boolean footResult;
        public boolean mIpracrice;
        public int index;
        public String l_suffix;
        public int l_duration;
        public String l_link;
        public String l_role;
        public int mScore;
        public boolean haveRecord;
        public String practiceRole; //听Role:A/B 说的时候不需要role结果

        /**
         * Field-by-field copy from Object.clone, so spContent and any other object fields are
         * shared with the original; changing the spContent text through one object shows in the
         * other.
         */
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
