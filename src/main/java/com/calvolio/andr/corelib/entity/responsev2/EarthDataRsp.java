/*
 * Groups map points into four lists for users, serves, tribes and video courses. Every list uses
 * the same EarthDataInfo shape with owner, name, cover and position.
 */
package com.calvolio.andr.corelib.entity.responsev2;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class EarthDataRsp extends WDBaseBeanJava {

    public EarthData result;

    public class EarthData {
        public List<EarthDataInfo> userItems;
        public List<EarthDataInfo> serveItems;
        public List<EarthDataInfo> tribeItems;
        public List<EarthDataInfo> videoCourseItems;
    }

    public class EarthDataInfo implements Serializable {
        public String id;
        public String userId;
        public String userNickName;
        public String userAvatar;
        public String cover;
        public String name;
        /**
         * Latitude and longitude are kept as String, so callers must parse them before any numeric
         * use.
         */
        public String locationLat;
        public String locationLon;
        public int t;// "t": "1" -私教 2部落 3- 直播课程
    }
}
