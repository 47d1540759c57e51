/*
 * Mutable holder for one entry of a region list, with plain getters and setters and no validation;
 * all four fields start null.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * A country or region in the calling-code list: name, calling code, abbreviation and the first
 * letter it is sorted under.
 */
public class WDRegionBean {
    private String name;
    /**
     * Calling code kept as text, so any prefix or leading zeros are stored unchanged.
     */
    private String code;
    private String abbreviation;
    /**
     * Sort letter held as a String rather than a char, so it may be null or longer than one
     * character; nothing here checks it.
     */
    private String character;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
