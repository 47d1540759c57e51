/*
 * Plain mutable holder with no validation: each getter returns what its setter last stored, and
 * every part stays null until it is set.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * A date picked in the time dialog: year, month and day as text.
 */
public class WDAlertDialogTimeBean {
    private String year;
    /**
     * Month part, kept as text like the others, so no range or zero padding is enforced here.
     */
    private String mon;
    private String day;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
