/*
 * Holds one page of a comment query. result carries the total count, a last-page flag and the
 * CommnetQueryInfo entries. Each entry keeps its own content, image, voice and publisher fields.
 * Beside them sit matching fields prefixed parent and root, so one object can describe the comment
 * together with the items it hangs under.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class CommnetQueryRsp extends WDBaseBeanJava {
    public CommnetQuery result;

    /**
     * Paging wrapper: lastPage marks the final page of the query, and totalItemsCount counts all
     * items, not just this page.
     */
    public class CommnetQuery {
        public int totalItemsCount;
        public boolean lastPage;
        public List<CommnetQueryInfo> items;
    }

    public class CommnetQueryInfo {
        public String id;
        public String content;
        public String image;
        public String rootImage;
        public String contentItems;
        public String rootContentItems;
        public String voice;
        public String voiceTime;
        public String rootVoice;
        public String rootVoiceTime;
        public String rootVoCoverUrl;
        public String rootVoCoverHigherUrl;
        public String rootVoCoverStaticUrl;
        public String rootVoCoverStaticRatio;
        public String parentId;
        public String rootId;

        /**
         * The stamps are long, so values beyond the int range still fit.
         */
        public long createdAtStamp;
        public int type;
        public String publisher;
        public String publisherName;
        public String publisherAvatar;
        public String rootPublisher;
        public String rootPublisherName;
        public String rootPublisherAvatar;
        public String parentUserId;
        public String parenUsertName;
        public String rootVideo;
        public String rootContent;
        public long parentCreatedAtStamp;
        public String parentContent;
        public String parentImage;
        public String parentVoice;
        public String parentVoiceTime;
        public String rootTitle;

        /**
         * isPlaying is a plain flag, false on each new entry until set.
         */
        public boolean isPlaying;
    }
}
