/*
 * Lists video tags, each with an id, a name, a display string and extra WDIdentify values.
 * childTags holds plain strings rather than nested tag objects.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class VideoTagsRsp extends WDBaseBeanJava {

    public List<VideoTagsInfo> result;

    public static class VideoTagsInfo {
        public String id;
        public String name;
        public List<WDIdentify> extra;
        public String display;
        public List<String> childTags;
    }
}
