/*
 * Platform configuration reply: a list of id and value string pairs, each with a show-to-client
 * flag.
 */
package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * @Description: 平台相关配置信息
 */
public class WDSystemConfigsResponse extends WDBaseBeanJava {

    public List<StemConfigsInfo> result;

    public class StemConfigsInfo{
        public String id; // serviceFee ,userLiveTimeout ，homePageTimeout
        /**
         * value stays a string whatever the setting means, so callers parse it.
         */
        public String value;
        public boolean showToClient;
    }
}
