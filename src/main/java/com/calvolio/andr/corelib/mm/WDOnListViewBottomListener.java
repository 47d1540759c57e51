/*
 * Lets a caller ask whether a list view is scrolled to its bottom.
 */
package com.calvolio.andr.corelib.mm;

public interface WDOnListViewBottomListener {
    boolean getIsListViewToBottom();
}
