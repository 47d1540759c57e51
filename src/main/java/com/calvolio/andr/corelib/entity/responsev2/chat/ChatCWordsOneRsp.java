/*
 * Returns a single quick-reply phrase with the same six String fields as one ChatCWordsListRsp
 * item, declared as a separate class.
 */
package com.calvolio.andr.corelib.entity.responsev2.chat;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ChatCWordsOneRsp extends WDBaseBeanJava {

    public ChatCWordsOne result;

    public class ChatCWordsOne {
        public String createdAt;
        public String content;
        public String id;
        public String status;
        public String updatedAt;
        public String userId;
    }
}
