/*
 * Lets a caller ask whether a list view is scrolled to its top.
 */
package com.calvolio.andr.corelib.mm;

public interface WDOnListViewTopListener {
    boolean getIsListViewToTop();
}
