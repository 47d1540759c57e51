/*
 * Detail of one dynamic: DynamicDetailBean inherits every Payload field and getImage, and adds the
 * users who liked it.
 */
package com.calvolio.andr.corelib.entity.response.dynamic;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailJavaResponse extends WDBaseBeanJava {

    public DynamicDetailBean result;

    public static class DynamicDetailBean extends DynamicsJavaResponse.Payload implements Serializable {
        public List<LikeList> likeUsers;
    }

    /**
     * Has the same fields as PublisherInfo but is a separate type, so values must be copied field
     * by field.
     */
    public static class LikeList implements Serializable {
        public String userId;
        public String userNickName;
        public String userAvatar;
        public boolean followed;
    }
}
