/*
 * Describes one video course in detail. result bundles the course record, a list of user action
 * strings and the list of timed subtitles. Each subtitle covers a seekStart to seekEnd stretch and
 * carries the current user's recording fields plus mutable flags for selection, playback and
 * recording. SubtitleWords and ImportantWords point into text through WordsPosition mark ranges,
 * but no field of VideoDetailInfo holds them. Every type is a plain public-field holder with no
 * logic.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class VideoDetailRsp extends WDBaseBeanJava {

    public VideoDetailInfo result;

    public class VideoDetailInfo {
        public VideoCourse videoCourse;
        public List<String> userActs;

        /**
         * 字幕列表
         */
        public List<VideoCourseSubtitles> videoCourseSubtitles;
    }

    /**
     * Course metadata. The durations and counts here are read straight from the fields, and
     * auditStatus is a String. VideoListRsp.VideoBean stores auditStatus and the durations as int,
     * so code copying between the two must convert.
     */
    public class VideoCourse implements Serializable {
        public String id;
        public UserDetailResponse.UserDetailInfo creatorView;
        public String title;
        public String coverUrl;
        public String audioUrl;
        public String audioFormat;
        public long audioDuration;
        public String videoUrl;
        public String videoLowUrl;
        public String videoFormat;
        public long videoDuration;
        public String videoRatio;
        public String videoLowRatio;
        public int playCount;
        public int commentCount;
        public int shareCount;
        public int likeCount;
        public int collectCount;
        public int learnCount;
        public boolean status;
        public long createdAtStamp;
        public WDIdentify categoryId;
        public WDIdentify language;
        public String auditStatus;
        public String creator;
    }

    /**
     * Like the other nested classes here, this one is non-static, so an instance needs an
     * enclosing VideoDetailRsp.
     */
    public class VideoCourseSubtitles implements Serializable {
        public String id;
        public String videoCourseId;
        public String sourceContent;
        public String adaptiveContent;
        /**
         * seekStart and seekEnd bound the stretch of playback this subtitle covers.
         */
        public long seekStart;
        public long seekEnd;
        /**
         * The myAudio fields describe a recording tied to this subtitle: a remote URL, a duration,
         * a mark and a local path.
         */
        public String myAudioUrl;  // 语音地址
        public int myAudioDurtion; // 语音时长
        public String myAudioMark;
        public String myAudioLocal; // 本地路径
        public int peoAudioNum; // 多少人发音
        public int playNum; // 多少人播放
        // add
        public boolean isSelect;  // 是否选中
        public boolean isPlaying; // 正在播放
        public boolean isRecording; // 正在录音
        public boolean isPlayVideo; // 当前canvas是否正在播放video
        public boolean isGetPeoAudioNum; // 是否调了人声机器
    }

    public class SubtitleWords implements Serializable {
        public String word;
        /**
         * A word can appear at several mark ranges, hence a list of positions.
         */
        public List<WordsPosition> positions;
    }

    public class ImportantWords implements Serializable {
        public WordsPosition position; // 需要知道在哪条字幕内，当前重点词汇的字幕时间区间
        public String word;
        public String vocabularyId;
    }

    /**
     * markStart and markEnd delimit a range. SubtitleWords holds several of these ranges, while
     * ImportantWords holds exactly one.
     */
    public class WordsPosition implements Serializable {
        public long markStart;
        public long markEnd;
    }

}
