/*
 * Applies the same ordering to WDRegionBean: "@" compares as smallest, "#" as largest, equal
 * strings give 0, and other strings use String.compareTo, so "#" versus "@" returns 1.
 */
package com.calvolio.andr.corelib.utils;

import com.calvolio.andr.corelib.entity.appself.WDRegionBean;

import java.util.Comparator;

/**
 * Description:地区排序
 */
public class WDPinyinComparatorRegion implements Comparator<WDRegionBean> {
    @Override
    public int compare(WDRegionBean o1, WDRegionBean o2) {
        //根据首字母排序，将字母排前面的置于数据源前列
        if (o1.getCharacter().equals(o2.getCharacter())) {
            return 0;
        } else if (o1.getCharacter().equals("@") || o2.getCharacter().equals("#")) {
            return -1;
        } else if (o1.getCharacter().equals("#") || o2.getCharacter().equals("@")) {
            return 1;
        } else {
            return o1.getCharacter().compareTo(o2.getCharacter());
        }
    }
}
