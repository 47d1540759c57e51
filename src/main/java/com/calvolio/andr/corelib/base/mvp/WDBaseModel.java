/*
 * MVP model contract: the model receives its presenter through setPresenter.
 */
package com.calvolio.andr.corelib.base.mvp;

public interface WDBaseModel<T> {

    void setPresenter(T presenter);

}
