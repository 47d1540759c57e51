/*
 * Limits and status codes for dynamic posts: text, audio, picture and comment sizes, a deleted or
 * normal flag, publish progress states, and a visibility scope enum that carries server keys.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class DynamicConstants {

    public static final int DYNAMIC_WORD_MAX_LG = 600;
    public static final int DYNAMIC_AUDIO_MAX_LG = 180;
    public static final int DYNAMIC_AUDIO_MAX_NUM = 1;
    public static final int DYNAMIC_PIC_MAX_NUM = 9;
    public static final int DYNAMIC_COMMENT_WORD_MAX_LG = 200;
    public static final int DYNAMIC_COMMENT_AUDIO_MAX_LG = 60;

    public static final int DYNAMIC_DELETE = 0;
    public static final int DYNAMIC_NORNAML = 1;

    public static final int PUBLISH_SUCCESS = 0;
    public static final int PUBLISH_ING = 1;
    public static final int PUBLISH_FAILURE = 2;

    //发表是要否公开  1公开 0不公开  2我的群组/关注我的
    public enum DynamicScope {
        Close("0", "不公开"),
        Open("1", "公开"),
        Group("2", "我的群组"),
        Follow("2", "关注我的");
        private String key;
        private String value;

        DynamicScope(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getkey() {
            return key;
        }
    }
}
