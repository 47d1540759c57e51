/*
 * Callback with no arguments, invoked to signal that some work has finished.
 */
package com.calvolio.andr.corelib.mm;

public interface WDOnCompleteListener {
    void onComplete();
}
