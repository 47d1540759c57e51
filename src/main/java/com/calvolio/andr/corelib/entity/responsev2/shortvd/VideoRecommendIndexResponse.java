/*
 * Models pages of recommended short videos and pages of dubbing entries. VideoRecommendPage
 * carries a video's media, cover, audit and location strings with nested statistics, uploader,
 * audio and act objects. getIsLike scans the act list for a like, and UploaderVtoInfo.getServerLng
 * takes the language id from the first service level. PopDubbingPage items reuse VideoVto and
 * DubbingUserVto for the dubbed video and the dubbing user. Some nested classes are static and
 * others are inner, so only the static ones can be created without an enclosing response instance.
 */
package com.calvolio.andr.corelib.entity.responsev2.shortvd;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class VideoRecommendIndexResponse extends WDBaseBeanJava {

    public VideoRecommendIndexPage result;

    /**
     * Uses the same paging shape as the comment page: lastPage, totalItemsCount and items.
     */
    public class VideoRecommendIndexPage {
        public boolean lastPage;
        public int totalItemsCount;
        public List<VideoRecommendPage> items;
    }

    public class VideoRecommendPage implements Serializable {
        /**
         * auditStatus : N
         * auditor : null
         * content : Love you
         * coverHeight : 720
         * coverStaticRatio : null
         * coverStaticUrl : null
         * coverWidth : 405
         * createdAt : 1526200715591
         * duration : 00:59
         * id : 99267974783e42e0b7788808c966ea25
         * mediaFormat : mp4
         * mediaSize : 10503184
         * status : P
         * statisticsVto : {"commentNum":0,"dubbingNum":0,"giftNum":0,"id":"99267974783e42e0b7788808c966ea25","playNum":0,"praiseNum":0,"referenceNum":0,"shareNum":0}
         * tribeId : ea3105ca014a48abad0d741379203251
         * uploader : 72387e30e40848d7abe9811e1b0bc194
         * dubbingStatus : N
         */

        public String auditDesc;
        public String auditStatus;
        public String auditor;
        public String content;
        public int coverHeight;
        public String coverStaticRatio;
        public String coverStaticUrl;
        public String coverUrl;
        public int coverWidth;
        public long createdAt;
        /**
         * duration and mediaSize are strings, with duration formatted like 00:59 in the sample, so
         * sorting or summing them needs parsing.
         */
        public String duration;
        public String id;
        public String mediaFormat;
        public String mediaSize;
        public String status;
        public StatisticsVtoInfo statisticsVto;
        public String tribeId;
        public String scopeType;
        public String uploader;
        public UploaderVtoInfo uploaderVto;
        public String url;
        public AudioVtoInfo audioVto;
        public String dubbingStatus;
        public List<ActVtosInfo> actVtos;
        public boolean isSelect;
        public String recommendStatus;
        public String dubbingContent;

        public String location;
        /**
         * The coordinates are kept as strings, so numeric use must parse them and handle null.
         */
        public String lat;
        public String lon;


        /**
         * Returns true as soon as any act entry equals "1", and returns false for a null or empty
         * actVtos. TextUtils.equals tolerates a null act, which simply fails to match. Order is
         * ignored: acts ["U", "1"] return true at index 1, and ["1", "U"] return true at index 0.
         */
        public boolean getIsLike() {
            if (actVtos == null || actVtos.size() <= 0)
                return false;
            for (int i = 0; i < actVtos.size(); i++) {
                if (TextUtils.equals("1", actVtos.get(i).act)) {//U 取消点赞（或吐槽），1为点赞（或吐槽）
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * This class is static, unlike VideoRecommendPage, so it can be built on its own; getIsLike
     * reads only its act field.
     */
    public static class ActVtosInfo implements Serializable {
        /**
         * act : 1
         * id : 91d64fcd187a4cfda191413c7be3a915
         * updatedAt : 1525831697334
         * videoId : ea3105ca014a48abad0d741379203251
         */

        public String act;
        public String id;
        public long updatedAt;
        public String userId;
        public String videoId;
    }


    public static class AudioVtoInfo implements Serializable {
        /**
         * createdAt : null
         * duration : 00:00
         * id : 91fb028ca07e4c7b814ba96b748d1733
         * mediaFormat : mp4
         * mediaSize : null
         * nameHL : null
         * name : 13
         * referenceNum : null
         * singerName : null
         * status : N
         * type : F
         * uploader : null
         */


        public boolean icCutVisible;
        public boolean isPlaying;
        public boolean isLocalAudio;
        public String coverUrl;
        public long createdAt;
        public String duration;
        public String id;
        public String mediaFormat;
        /**
         * mediaSize and referenceNum are strings and so can hold the null values the sample shows
         * for them.
         */
        public String mediaSize;
        public String name;
        public String nameHL;
        public String referenceNum;
        public String singerName;
        public String status;
        public String type;
        public String uploader;
        public String url;
    }

    public class StatisticsVtoInfo implements Serializable {
        /**
         * commentNum : 0
         * dubbingNum : 0
         * giftNum : 0
         * id : 99267974783e42e0b7788808c966ea25
         * playNum : 0
         * praiseNum : 0
         * referenceNum : 0
         * shareNum : 0
         */

        public int commentNum;
        public int dubbingNum;
        public int giftNum;
        public String id;
        public int playNum;
        public int praiseNum;
        public int referenceNum;
        public int shareNum;
    }

    public static class UploaderVtoInfo implements Serializable {
        /**
         * homeCountry : {"code":"cn","id":"cn","name":"中国"}
         * id : 72387e30e40848d7abe9811e1b0bc194
         * nativeLan : {"code":"zh-CN","id":"zh-CN","name":"中文"}
         * sex : {"id":"male","name":"男"}
         */

        public String avatar;
        public WDIdentify homeCountry;
        public String id;
        public WDIdentify learningLanguage;
        public String name;
        public WDIdentify nativeLanguage;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
        public WDIdentify sex;

        /**
         * Returns the id of serviceLan in the first service level only, ignoring later levels. It
         * returns null when serviceLevels is null or empty, when its first entry is null, or when
         * that entry has no serviceLan, so callers must check for null.
         */
        public String getServerLng() {
            if (serviceLevels != null && serviceLevels.size() > 0) {
                if (serviceLevels.get(0) != null) {
                    if (serviceLevels.get(0).serviceLan != null) {
                        return serviceLevels.get(0).serviceLan.id;
                    }
                }
            }
            return null;
        }
    }


    /**
     * Used by PopDubbingPageInfo for the dubbing user; services is a list of identify objects, and
     * cpServeNum and videoOn are ints.
     */
    public static class DubbingUserVto implements Serializable {
        public String id;
        public String name;
        public String job;
        public String email;
        public String mobile;
        public String avatar;
        public WDIdentify homeCountry;
        public WDIdentify nativeLanguage;
        public WDIdentify learningLanguage;
        public List<WDIdentify> services;
        public WDIdentify sex;
        public boolean followed;
        public int cpServeNum;
        public int videoOn;
    }

    public class VideoVto implements Serializable {
        public String id;
        public String content;
        public String coverUrl;
        public String coverStaticUrl;
        public String mediaFormat;
        public String uploader;
        public long createdAt;
        public String duration;
        public String url;
        public String status;
        public String auditStatus;
    }

    /**
     * One dubbing of a video: ids, media fields as strings, praise and comment counts, two times,
     * a praised flag, and nested views of the original video and the dubbing user.
     */
    public class PopDubbingPageInfo implements Serializable {
        public String id;
        public String videoId;
        public String dubbingUserId;
        public String dubbingUrl;
        public String dubbingMediaSize;
        public String dubbingMediaFormat;
        public String dubbingDuration;
        public String status;
        public String auditor;
        public int dubbingPraiseNum;
        public int dubbingCommentNum;
        public long createdAt;
        public long updatedAt;
        public boolean praised;
        public VideoVto videoVto;
        public DubbingUserVto dubbingUserVto;
        public String auditStatus;
    }

    /**
     * Uses the same paging shape as VideoRecommendIndexPage, but lists dubbing entries instead of
     * videos.
     */
    public class PopDubbingPage implements Serializable {
        public boolean lastPage;
        public int totalItemsCount;
        public List<PopDubbingPageInfo> items;
    }
}
