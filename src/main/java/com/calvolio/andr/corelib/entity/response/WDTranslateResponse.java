/*
 * Translation reply whose result names the channel and language pair and holds either a list of
 * source and target text pairs or a raw Youdao result string. YoudaoTransInfo and BasicInfo
 * describe a structured Youdao result, but no field here has those types.
 */
package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * @Description: AI服务翻译信息实体
 */
public class WDTranslateResponse extends WDBaseBeanJava {

    public TranslateInfo result;

    /**
     * channel in TranslateInfo is a plain String, so it relates to this enum only through
     * getValue(); TRANS_CHANNEL_BAIDU gives "Baidu".
     */
    public enum TransChannel {
        TRANS_CHANNEL_YOUDAO("Youdao"),
        TRANS_CHANNEL_BAIDU("Baidu");

        private String value;

        TransChannel(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public class TranslateInfo {

        public String channel;
        public String from;
        public String to;

        public List<TransInfo> trans_result;
        public String youdaoResult;
    }

    public class TransInfo {

        public String dst;
        public String src;
    }

    public class YoudaoTransInfo {
        public BasicInfo basic;
        public String query;
        public List<String> translation;
    }

    public class BasicInfo {
        public List<String> explains;
        public String phonetic;
    }

}
