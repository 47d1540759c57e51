/*
 * Holds the current index and turns drags along the axis, read through the abstract position
 * methods, into index steps. Each step goes through setCurrentItem, which does the range and wrap
 * checks and notifies listeners. mScrollingOffset carries the leftover drag between touch events,
 * and subclasses read it to draw items shifted mid-drag. A touch sequence must start with
 * ACTION_DOWN, which resets the offset and the last position that each move is measured from.
 */
package com.calvolio.andr.corelib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvolio.andr.corelib.widget.adapter.NumericWheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items, one of them current. Dragging along the wheel's axis moves the current item
 * one step per item size dragged; a cyclic wheel wraps past its ends, a plain one stops at them.
 * Subclasses give the axis and draw the items.
 */
public abstract class AbstractWheel extends View {

    /**
     * setCurrentItem only ever stores an index from 0 to item count minus one.
     */
    protected int mCurrentItem = 0;
    protected int mVisibleItems = 4;
    protected boolean mIsCyclic = false;
    protected NumericWheelAdapter mViewAdapter;
    /**
     * Distance dragged since the current item last changed, in px along the axis.
     */
    protected int mScrollingOffset;

    /**
     * Listeners are called in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private float mLastTouch;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Size of one item along the axis, in px.
     */
    protected abstract int getItemDimension();

    /**
     * The touch position along the axis.
     */
    protected abstract float getMotionEventPosition(MotionEvent event);

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.mViewAdapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        // The vertical wheel's measured height depends on this count, so a new layout is
        // requested.
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes item index current and tells the listeners. Without items nothing happens; an index
     * outside the items wraps round on a cyclic wheel and is ignored on a plain one.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = mViewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (mIsCyclic) {
                // Example with 5 items: -1 becomes 4, and 7 becomes 2 after the modulo.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // Re-selecting the current index notifies no one.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            // Touches are still consumed while disabled or without an adapter, so the event goes
            // no further.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = getMotionEventPosition(event);
                mScrollingOffset = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float position = getMotionEventPosition(event);
                // Each move's delta is cut to whole px before it is added, so sub-pixel moves are
                // lost.
                mScrollingOffset += (int) (position - mLastTouch);
                mLastTouch = position;
                doScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap: more than half an item dragged counts as one more step.
                int itemDimension = getItemDimension();
                if (itemDimension > 0 && Math.abs(mScrollingOffset) > itemDimension / 2) {
                    // Example with 40 px items: an offset of +25 on release is over 20, so the
                    // wheel steps back one more item; an offset of +15 just springs back.
                    stepBy(mScrollingOffset > 0 ? -1 : 1);
                }
                mScrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Dragging towards the start (up or left) brings later items in.
     */
    private void doScroll() {
        int itemDimension = getItemDimension();
        if (itemDimension <= 0) {
            return;
        }
        // Example with 40 px items: a drag of +95 px steps back twice and leaves +15 px to draw
        // with.
        while (Math.abs(mScrollingOffset) >= itemDimension) {
            int step = mScrollingOffset > 0 ? -1 : 1;
            if (!stepBy(step)) {
                // A plain wheel at its end keeps no offset past it.
                mScrollingOffset = 0;
                return;
            }
            // Moves the offset one item toward zero, matching the step just taken.
            mScrollingOffset += step * itemDimension;
        }
    }

    private boolean stepBy(int step) {
        int before = mCurrentItem;
        setCurrentItem(mCurrentItem + step);
        // True only when the index actually moved; this fails at either end of a plain wheel.
        return before != mCurrentItem;
    }
}
