/*
 * Carries pronunciation recordings for a video subtitle. myPronunciation holds the current user's
 * own entry, and pronunciationPages holds one page of entries with a total count and last-page
 * flag. Each entry has l_-prefixed audio fields, like and pronunciation counts, a liked flag and a
 * nested user summary.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class VideoLearnedPronunciationRsp extends WDBaseBeanJava {

    public VideoLearnedPronunciation result;

    public class VideoLearnedPronunciation {
        public PronunciationInfo myPronunciation;
        public PronunciationPages pronunciationPages;
    }

    public class PronunciationPages {
        public int totalItemsCount;
        public boolean lastPage;
        public List<PronunciationInfo> items;
    }

    public class PronunciationInfo {
        public String id;
        public String updatedAt;
        public String videoCourseId;
        public String subtitleId;
        public String userId;
        public int likeCount;
        public int proCount;
        public int l_audioDuration;
        public String l_audioUrl;
        public String l_audioFormat;
        /**
         * l_score is text, so any numeric comparison must parse it first.
         */
        public String l_score;
        public boolean liked;
        // add
        public boolean isPlaying;
        public PronunciationUserInfo userInfo; // 用户信息
    }

    public class PronunciationUserInfo {
        public String name;
        public String avatar;
        public String userId;
    }

}
