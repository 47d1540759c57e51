/*
 * Response beans for a paged list of service providers: result wraps the last-page flag, a total
 * count and provider entries. Each entry gives identity, avatar, expertise areas, languages,
 * service level, average stars, points and attendance.
 */
package com.calvolio.andr.corelib.entity.response.subscribe;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 服务者响应类
 */
public class ProvidersRsp extends WDBaseBeanJava {
    public Providers result;

    public class Providers {
        public boolean lastPage;
        public int totalItemsCount;
        public List<ProviderInfo> items;
    }

    public class ProviderInfo {
        public String id;
        public String userId;
        public String userAvatar;
        public List<WDIdentify> expertiseArea;
        public WDIdentify homeCountry;
        public WDIdentify nativeLanguage;
        public WDIdentify serviceLevelDefined;
        public String starsAvg;
        public String nickName;
        public int points;
        public int attendance;

        public boolean hasLiteCourse;//支持精品课

        /**
         * Marked deprecated, so the compiler warns on any use of this field.
         */
        @Deprecated
        public WDIdentify secNativeLanguage;//第二母语
    }
}
