/*
 * Response beans for the earth index: result holds a list of serve-provider entries. Each entry
 * describes a user or an activity with profile data, languages, interests, a recommend flag and a
 * latitude and longitude pair.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class EarthIndexResponse extends WDBaseBeanJava {

    public EarthIndexInfo result;

    public static class EarthInfo {
        public String userId;
        @Deprecated
        public WDIdentify secNativeLanguage;//第二母语
        public WDIdentify nativeLanguage;//母语
        public List<WDIdentify> interests;// 兴趣
        public String resourceId;//资源id(被约人id，活动id)
        /**
         * Starts as "1", the user kind, so an entry stays a user unless a value overrides it.
         */
        public String type = "1";//1、用户 2、活动
        public WDIdentify serviceLevel;
        public String signature;//签名
        public boolean recommend;
        public WDIdentify sex;
        public String userAvatar;
        public String userNickName;
        /**
         * Both coordinates are strings and need parsing before numeric use.
         */
        public String latitude;//纬度
        public String longitude;//经度
        public WDIdentify learningLanguage;// 学习语言
    }


    public class EarthIndexInfo {
        public List<EarthInfo> serveProviders;
    }
}
