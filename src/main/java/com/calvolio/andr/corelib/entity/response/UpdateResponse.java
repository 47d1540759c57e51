/*
 * Holds a version-update reply: the inherited status fields plus an update info whose content is a
 * list of strings.
 */
package com.calvolio.andr.corelib.entity.response;

import java.util.List;

/**
 * 描述：版本更新相关属性信息
 */
public class UpdateResponse extends WDBaseBeanJava {

    public UpdateInfo result;

    public class UpdateInfo {
        public List<String> content;
    }

}
