/*
 * Returns one page of users: result gives totalItemsCount, lastPage, an empty flag and the
 * UserSimpleInfo items.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 付费咨询-优质服务返回信息
 */
public class QualityServerRsp extends WDBaseBeanJava {
    public QualityServerInfo result;

    public class QualityServerInfo {
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
        public List<UserSimpleInfo> items;
    }
}
