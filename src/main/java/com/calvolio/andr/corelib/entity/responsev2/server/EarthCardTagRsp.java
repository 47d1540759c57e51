/*
 * Wraps a server response whose result holds card tag data: two int matching values, a default
 * area plus a list of areas as flag beans, and a list of wanted levels, each with a default mark,
 * a level number, a level flag, and display strings for the level and unit price.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 通过地球 发送的名片 标签数据
 */
public class EarthCardTagRsp extends WDBaseBeanJava {
    public EarthCardTag result;

    public class EarthCardTag implements Serializable {
        public int directionalMatching;
        public int retrieveMatching;
        public WDFlagBean defaultArea;
        public List<WDFlagBean> area;
        public List<WantedLevels> wantedLevel;

    }

    public class WantedLevels implements Serializable {
        //        "defaulted": true,
        public boolean defaulted;
        //        "levelnum": 1,
        public int levelnum;
        //        "serverLevel": {
        public WDFlagBean serverLevel;
        //        "serviceLevels": "LEVEL 1（1）",
        public String serviceLevels;

        //        "unitPrice": "0USD"
        public String unitPrice;
    }
}
