/*
 * Defines the course beans used by the course responses. These are a paged result of
 * CourseDetailSimple summaries, a paged CourseListInfo of full CourseDetailInfo records, and the
 * pieces those records hold: service counters, config, package options, statistics and user
 * profiles. Other responses reuse CourseDetailInfo, CourseDetailSimple and ServeUserInfo for their
 * item lists. The two course record types are static nested classes. The other nested types are
 * inner classes, so each instance is bound to an enclosing LearnnerCourseListRsp.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

import java.io.Serializable;
import java.util.List;

/***
 * 课程列表
 */

public class LearnnerCourseListRsp extends WDBaseBeanJava {

    public LearnnerCourseListInfo result;

    /**
     * Result page whose items use the short CourseDetailSimple form; CourseListInfo below has the
     * same paging fields but holds full CourseDetailInfo items.
     */
    public class LearnnerCourseListInfo {

        public int totalItemsCount;
        public boolean lastPage;
        public List<CourseDetailSimple> items;
        public boolean empty;
    }

    public class CourseListInfo {

        public int totalItemsCount;
        public boolean lastPage;
        public List<CourseDetailInfo> items;
        public boolean empty;
    }

    /**
     * Static, so an instance can be created without an enclosing LearnnerCourseListRsp. Holds only
     * the listing fields plus purchase state, progress percent and the serving user.
     */
    public static class CourseDetailSimple implements Serializable {
        public String id;
        public String type;
        public String name;
        public String cover;
        public String introduction;
        public List<WDIdentify> clan;
        public String practiceAmount;
        public ServeUserInfo serveUser;
        public boolean purchase;
        public int progressPercent;
        public CoursesPlatService coursesPlatService;
    }

    /**
     * Static full course record. Tags and difficulty each appear twice: as WDIdentify lists in
     * tagss and difficultys, and as plain strings in tags and difficulty. These are separate
     * fields, and nothing here keeps the two forms in step.
     */
    public static class CourseDetailInfo implements Serializable {
        public String id;
        public String creator;
        public ServeUserInfo creatorInfo;
        public ServeUserInfo courseCreator;
        public ServeUserInfo courseProvder;
        public ServeUserInfo courseSrcCreator;
        public ServeUserInfo srcCourseCreatorInfo;
        public boolean clanCourse;
        public boolean hasTrial;
        public String type;
        public String name;
        public String cover;
        public String introduction;
        public String coursePrice;
        public String chapterNum;
        public String sectionNum;
        public String practiceAmount;
        public String refTimes;
        public List<WDIdentify> tagss;
        public List<WDIdentify> difficultys;
        public String difficulty;
        public String tags;
        public String advise;
        public String status;
        public List<CoursePkgInfo> coursePkg;
        public int auditStatus;
        public String auditDesc;
        public boolean hasListening;
        public boolean hasPracticing;
        public StatisticsInfo statistics;
        public String updatedAt;
        public ClanIndexResponse.ClanListInfo clan;
        public String processPrice;
        public boolean purchase;
        public String referenceCourseId;
        public String referenceCourseCreator;
        public String srcCourseId;
        public String srcCourseCreator;
        public int progress;//当前课程的进度
        public ServeUserInfo serveUser;
        public CoursesPlatService coursesPlatService;
        /**
         * Separate from progress above; nothing in this class derives one value from the other.
         */
        public int progressPercent;
        public String draftStatus;
        public CoursesConfig coursesConfig;
        public boolean directSale;
        public String createdAt;
    }

    /**
     * Counters for calls, revisions and corrections, each given as remaining, used and total
     * strings. Code doing arithmetic on them must parse them first, while duration is already an
     * int.
     */
    public class CoursesPlatService implements Serializable {
        public String remainCallingTimes;
        public String usedCallingTimes;
        public String totalCallingTimes;
        public String remainRevisionTimes;
        public String usedRevisionTimes;
        public String totalRevisionTimes;
        public String remainCorrectTimes;
        public String usedCorrectTimes;
        public String totalCorrectTimes;
        public String serverMinLevel;
        public int duration;
    }

    public class CoursesConfig implements Serializable {
        public String serverMinLevel;
        public int duration;
        public String price;
    }

    /**
     * One package option for a course. Prices come as strings, and checked is a separate mutable
     * flag next to defaultOption, not derived from it.
     */
    public class CoursePkgInfo implements Serializable {
        public String id;
        public String sortNo;
        public String corrTimes;
        public String serveTimes;
        public String revisionTimes;
        public int duration;
        public String pkgPrice;
        public String courseId;
        public boolean defaultOption;
        public boolean checked;
        public String realPrice;
        public String totalPrice;
        public int serverMinLevel;
    }

    /**
     * avgStar is a string, while evalStar1 to evalStar5 are ints that read as 0 when never set.
     */
    public class StatisticsInfo implements Serializable {
        public String id;
        public String practiceNum;
        public String purchaseNum;
        public String clanUseNum;
        public String earning;
        public String creatorEarning;
        public String serveEarning;
        public String avgStar;
        public int evalStar1;
        public int evalStar2;
        public int evalStar3;
        public int evalStar4;
        public int evalStar5;
    }

    /**
     * Profile of a user attached to a course. Several attributes appear both as an identifier and
     * as a name form: sex and sexName, nativeLanguage and nativeLanguageName, homeCountry and
     * homeCountryName. select is a plain mutable flag.
     */
    public class ServeUserInfo implements Serializable {
        public String userId;
        public String userNickName;
        public String userAvatar;
        public String rank;
        public String rankName;
        public String avatar;
        public String level;
        public String name;
        public String gcp;
        public String lvAvatar;
        public WDIdentify sex;
        public WDIdentify sexName;
        public WDTagBean nativeLanguageName;
        public WDTagBean secNativeLanguageName;
        public WDTagBean learningLanguageName;
        public String learningLanguageLevel;
        public WDTagBean homeCountryName; //国家
        public WDIdentify nativeLanguage;
        public WDIdentify homeCountry;
        public boolean select;
        public String courseAmount;

        /**
         * secNativeLanguageName, which is not deprecated, sits alongside this field.
         */
        @Deprecated
        public WDIdentify secNativeLanguage;
    }
}
