/*
 * Holds the result of publishing a video comment: its id and content, per the sample JSON in the
 * class comment.
 */
package com.calvolio.andr.corelib.entity.responsev2.shortvd;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class VideoCommentPublishResponse extends WDBaseBeanJava{

    /**
     * result : {"id":"81c8d20a44a84f01936681f6e15d4041","content":"评论内容"}
     */

    public VideoCommentPublish result;

    public class VideoCommentPublish{
        /**
         * id : 81c8d20a44a84f01936681f6e15d4041
         * content : 评论内容
         */

        public String id;
        public String content;
    }
}
