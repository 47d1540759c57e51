/*
 * MVP presenter contract with a single start() entry point.
 */
package com.calvolio.andr.corelib.base.mvp;

public interface WDBasePresenter {

    void start();

}
