/*
 * Lists learning actions for a video, one entry per action type with a yes or no status. Both
 * fields are strings, so callers compare text rather than booleans.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class VideoLearnStatusRsp extends WDBaseBeanJava {

    public List<VideoLearnStatus> result;

    public class VideoLearnStatus {
        public String status; // yes:用户完成学习动作; no:用户未完成学习动作
        public String type; // userLike:点赞；playCount:播放;commentCount:评论;prociencyLevel:发音;reading:用户朗读,soundRest:人声复原
    }
}
