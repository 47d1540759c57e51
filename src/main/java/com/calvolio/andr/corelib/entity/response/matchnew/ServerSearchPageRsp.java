/*
 * Response bean for one page of server-search results, wrapping a last-page flag, a total item
 * count and a list of user views in result.
 */
package com.calvolio.andr.corelib.entity.response.matchnew;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServeHistoryUserResponse;

import java.util.List;

public class ServerSearchPageRsp extends WDBaseBeanJava {

    public ServerSearchPage result;

    public class ServerSearchPage {
        public boolean lastPage;
        public int totalItemsCount;
        public List<ServeHistoryUserResponse.ServeUserView> items;

    }
}
