package com.calvolio.andr.corelib.widget.wheelview;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel that changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
