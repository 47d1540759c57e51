/*
 * Converts a string to pinyin one char at a time through pinyin4j. The output format is set to
 * lower case without tones and held by a lazily created singleton. A char with several readings
 * gets its first reading, and a char with no reading is copied unchanged.
 */
package com.calvolio.andr.corelib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音: Chinese characters become their pinyin (lower case, no tones); other characters are
 * kept as they are.
 */
public class WDCharacterParser {

    private static WDCharacterParser instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private WDCharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized so two threads cannot both create the instance.
     */
    public static synchronized WDCharacterParser getInstance() {
        if (instance == null) {
            instance = new WDCharacterParser();
        }
        return instance;
    }

    /**
     * 词组解析
     */
    public String getSelling(String chs) {
        // null gives an empty string instead of throwing.
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            // Chars up to 128 are never looked up and are copied as they are.
            if (c > 128) {
                try {
                    // The lookup gives null for a char with no pinyin, such as punctuation; both
                    // that case and a format error fall through to copying the char.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyins = null;
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is used: a result of {a, b} appends a.
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
