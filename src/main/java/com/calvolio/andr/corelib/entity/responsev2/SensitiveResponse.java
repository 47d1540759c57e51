/*
 * The result pairs the filtered and original message with the matched bad words and their level,
 * all kept as String.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 微聊发送内容存在敏感词
 */
public class SensitiveResponse extends WDBaseBeanJava {
    public SensitiveInfo result;

    public class SensitiveInfo {
        //过滤之后的消息
        public String filteredContent;
        //原始的消息
        public String originalContent;
        //敏感词
        public String badWords;
        //敏感词等级
        public String level;
    }
}
