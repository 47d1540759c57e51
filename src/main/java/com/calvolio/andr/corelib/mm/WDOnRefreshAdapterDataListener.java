/*
 * Callback asking the implementer to reload its adapter's data.
 */
package com.calvolio.andr.corelib.mm;

public interface WDOnRefreshAdapterDataListener {
    void refreshData();
}
