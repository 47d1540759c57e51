/*
 * Reply to a check made before creating a clan: whether creation is allowed, the user's GCP value
 * as formatted text, a list of GCP tiers with whether the user meets each, and the user's channel
 * identity with a send flag.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @Description: 社群创建校验
 */
public class ClanCreateChecResponse extends WDBaseBeanJava {

    public ClanCreateChecInfo result;

    public class ClanCreateChecInfo {
        public boolean canCreate;
        public List<UserClanScales> userClanScales;
        public String userGcp;//用户GCP值，格式化的数字
        public WDIdentify userChannelIdentify;//用户载入频道
        public boolean canSenChannel;//是否可以发送频道
    }

    public class UserClanScales {
        public String gcpPoints; // GCP点数
        public boolean valid;//是否满足
        /**
         * scale is an int percentage, so the 10% in the note arrives as 10.
         */
        public int scale;//比例 10%
    }
}
