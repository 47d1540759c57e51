/*
 * Response beans for a paged list of courses: result holds the page flags and the items, each item
 * describing one course with its creator summary, statistics and extension entries. The course
 * info type is also the result of the single-course detail response. The only logic is
 * getServerLevel on the creator summary, which reads just the first service level entry.
 */
package com.calvolio.andr.corelib.entity.response.subscribe;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class CoursesSoftRsp extends WDBaseBeanJava {
    public Providers result;

    /**
     * One page of courses, with lastPage flagging the final page.
     */
    public class Providers {
        public boolean lastPage;
        public int totalItemsCount;
        public List<CourseSoftInfo> items;
    }

    public class CourseSoftInfo implements Serializable {
        public String id;
        public String name;
        public String creator;
        public SimpleInfo creatorInfo;
        public String auditStatus;
        public String introduction;
        public String language;
        public String price;
        public String cover;
        public String mainCover;
        public String valid;
        public String createdAt;
        /**
         * Selection flag kept beside the server fields; it is false unless something sets it.
         */
        public boolean isSelect;
        public String updatedAt;
        public int duration;
        public StasticsInfo stastics;
        public List<ExTensionContent> extension_content;
        public List<WDIdentify> tagsEle;
    }


    public class SimpleInfo implements Serializable {
        public String userId;
        public String name;
        public String avatar;
        public boolean followed;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;//服务水平

        /**
         * Returns the id of the first service level's defined level, or null when the list is null
         * or empty, its first entry is null, or that entry has no defined level; later entries are
         * never read, so [null, X] gives null.
         */
        public String getServerLevel() {
            if (null != serviceLevels && serviceLevels.size() > 0
                    && null != serviceLevels.get(0)
                    && null != serviceLevels.get(0).serviceLevelDefined) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }
    }

    public class ExTensionContent implements Serializable {
        public String url;
        public String ft;
        public String t;
        public String n;
        public String mrat;
    }

    public class StasticsInfo implements Serializable {
        public String id;
        public String avgStar;
        public String creatorEarning;
        public String updatedAt;
        public String createdAt;
        public int practiceNum;
        public int eveNum;
        public int purchaseNum;
        public int evalStar1;
        public int evalStar2;
        public int evalStar3;
        public int evalStar4;
        public int evalStar5;
    }
}
