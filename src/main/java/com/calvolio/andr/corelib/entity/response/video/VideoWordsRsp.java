/*
 * Returns word lookups for a video. Each entry gives a word with US and UK phonetics, a playable
 * URL per accent and a list of explanations. isPlaying starts false and holds view state.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class VideoWordsRsp extends WDBaseBeanJava {

    public List<VideoWordsInfo> result;

    public class VideoWordsInfo {
        public String word;
        public String usPhonetic;  // 美式音标
        public String ukPhonetic;  // 英式音标
        public String usPronounceUrl; // 可播放的语音地址 美式发音
        public String ukPronounceUrl; // 可播放的语音地址 英式发音
        public List<String> explain; // 解释
        // add
        public boolean isPlaying; // 是否播放标志
    }
}
