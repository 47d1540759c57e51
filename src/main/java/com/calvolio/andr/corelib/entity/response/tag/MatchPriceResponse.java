/*
 * Response beans for match pricing configuration: result holds model and business-type switches,
 * the service levels that can be enabled, a price config and the service rank name. The price
 * config pairs per-level entries with a list of integer time values. Both the level entries and
 * the enable-level entries carry separate enable and callable flags. The provider config response
 * reuses this whole structure unchanged.
 */
package com.calvolio.andr.corelib.entity.response.tag;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDKeyEnableBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class MatchPriceResponse extends WDBaseBeanJava {

    public MatchPriceInfo result;

    public class MatchPriceInfo {
        public List<WDKeyEnableBean> modelConfig;
        public List<WDKeyEnableBean> butypeConfig;
        public List<EnableServiceLevelInfo> enableServiceLevel;
        public PriceConfig config;
        public WDIdentify serviceRankName;
    }

    public class PriceConfig {
        public List<MatchLevelInfo> levelInfo;
        public List<Integer> time;
    }

    public class MatchLevelInfo {
        public String rank;
        public WDIdentify rankName;
        public String heat;//热度
        /**
         * Heat and both prices arrive as strings, so any arithmetic needs parsing first.
         */
        public String corrPrice;//原始价格
        public String price;//价格
        public String level;
        public String levelKey;
        public WDIdentify levelName;
        public boolean enable;
        public boolean callable;
    }

    public class EnableServiceLevelInfo {
        public String key;
        public WDIdentify rankName;
        public WDIdentify rankDesc;
        public boolean enable;
        public boolean callable;
        public boolean selected;
    }
}
