/*
 * Detects the soft keyboard on every global layout by comparing the root view's height with the
 * visible window frame. It calls the registered listeners only when the open or closed state
 * changes. The constructor registers the instance with the view tree observer, so detection starts
 * as soon as the object is built. isSoftKeyboardOpened holds the last reported state, so repeated
 * layouts don't repeat callbacks.
 */
package com.calvolio.andr.corelib.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘弹出/收起监听: watches the layout of the given root view and reports when the visible
 * height shrinks by more than 100dp (keyboard opened) or grows back (closed).
 */
public class WDSoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public WDSoftKeyBroadManager(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // For example, a 2000px root with a visible frame 1200px tall gives 800, which is reported
        // as the keyboard height.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        final int threshold = WDDensityUtil.getInstance(activityRootView.getContext()).dip2px(100);
        // A difference exactly equal to the threshold changes nothing, whichever state is current.
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
