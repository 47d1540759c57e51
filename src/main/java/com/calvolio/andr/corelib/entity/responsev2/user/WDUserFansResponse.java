/*
 * Wraps a paged user list reply: a total count, last-page and empty flags, and the page's items as
 * UserSimpleInfo records.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName WDUserFansResponse
 * @Description 用户粉丝列表
 */

public class WDUserFansResponse extends WDBaseBeanJava{
    public UserFansInfo result;

    public class UserFansInfo
    {
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
        public List<UserSimpleInfo> items;
    }


}
