/*
 * Reports progress as a float percent and signals when the work stops.
 */
package com.calvolio.andr.corelib.mm;

public interface WDOnProgressListener {
    void onProgress(float percent);

    void onStop();
}
