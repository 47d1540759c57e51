/*
 * Carries one page of quick-reply phrases. result holds the total count, a last-page flag and the
 * items. Each item has content, owner id, status, and created and updated times as String.
 */
package com.calvolio.andr.corelib.entity.responsev2.chat;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ChatCWordsListRsp extends WDBaseBeanJava {

    public ChatCWordsList result;

    public class ChatCWordsList {
        //总共条数
        public int totalItemsCount;
        //是否最后一页
        public boolean lastPage;
        public List<ChatCWordsInfo> items;
    }

    public class ChatCWordsInfo {
        //快捷回复内容
        public String content;
        public String createdAt;
        public String id;
        public String status;
        public String updatedAt;
        //用户id
        public String userId;
    }
}
