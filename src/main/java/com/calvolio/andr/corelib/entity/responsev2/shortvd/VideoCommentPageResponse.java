/*
 * Holds one page of video comments: a last-page flag, a total count and the items. Each item is a
 * comment with threading ids, a status, an update time and two publisher views. PublisherInfo
 * serves both the publisher of the comment and lastCommentUserView.
 */
package com.calvolio.andr.corelib.entity.responsev2.shortvd;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class VideoCommentPageResponse extends WDBaseBeanJava {

    public VideoCommentPage result;

    public class VideoCommentPage implements Serializable {
        public boolean lastPage;
        public int totalItemsCount;
        public List<CurrentInfo> items;
    }

    public class CurrentInfo implements Serializable {
        /**
         * commentNum : 0
         * content : 超级炫酷
         * id : b1ab88b4776a4141bb8e19583ffad732
         * parentCommentId : null
         * publisher : 72387e30e40848d7abe9811e1b0bc194
         * resourceId : ea3105ca014a48abad0d741379203251
         * root : null
         * rootCommentId : null
         * status : N
         * toUserId : null
         * updatedAt : 1526280383774
         */

        public int commentNum;
        public String content;
        public String id;
        /**
         * These threading ids are null in the sample, so code reading them must allow null.
         */
        public String parentCommentId;
        public String publisher;
        /**
         * This key is not in the sample; publisher holds only an id, while this object adds the
         * name, avatar and sex.
         */
        public PublisherInfo publisherInfo;
        public String resourceId;
        public String root;
        public String rootCommentId;
        public String status;
        public String toUserId;
        public long updatedAt;

        public PublisherInfo lastCommentUserView;
    }

    public class PublisherInfo implements Serializable {
        /**
         * sex : {"id":"male","name":"男"}
         */

        public String avatar;
        public String name;
        public WDIdentify sex;
        public String id;
    }

}
