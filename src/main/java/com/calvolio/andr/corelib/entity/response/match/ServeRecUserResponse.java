/*
 * Paged list of users that reuses ServeHistoryUserResponse.ServeUserView, so getServerLng and
 * getServerLevel work on each item.
 */
package com.calvolio.andr.corelib.entity.response.match;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class ServeRecUserResponse extends WDBaseBeanJava {

    public ServeRecUser result;

    public class ServeRecUser {
        public int totalItemsCount;
        public boolean lastPage;
        public List<ServeHistoryUserResponse.ServeUserView> items;
    }

}
