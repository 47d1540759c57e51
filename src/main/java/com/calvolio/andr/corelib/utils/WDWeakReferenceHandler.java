/*
 * Handler base that holds its target only through a WeakReference; a message arriving after the
 * target is collected is dropped, otherwise it is passed with the target to the subclass's
 * two-argument handleMessage.
 */
package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WDWeakReferenceHandler<T> extends Handler {

    private WeakReference<T> mReference;

    public WDWeakReferenceHandler(T reference) {
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mReference.get() == null) {
            return;
        }

        handleMessage(mReference.get(), msg);
    }

    protected abstract void handleMessage(T reference, Message msg);
}
