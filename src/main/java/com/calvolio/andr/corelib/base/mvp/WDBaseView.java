/*
 * MVP view contract: the view is handed its presenter via setPresenter.
 */
package com.calvolio.andr.corelib.base.mvp;

public interface WDBaseView<T> {

    void setPresenter(T presenter);

}
