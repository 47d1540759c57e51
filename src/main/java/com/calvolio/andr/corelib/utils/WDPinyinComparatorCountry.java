/*
 * Orders WDTagBean items by getCharacter with "@" first, "#" last and other strings by
 * String.compareTo; o1's getCharacter must not be null, or the first equals call throws.
 */
package com.calvolio.andr.corelib.utils;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;

import java.util.Comparator;

public class WDPinyinComparatorCountry implements Comparator<WDTagBean> {
    @Override
    public int compare(WDTagBean o1, WDTagBean o2) {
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
