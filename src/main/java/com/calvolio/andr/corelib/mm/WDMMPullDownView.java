/*
 * Lays its children out vertically and can insert a ProgressBar at index 0 with a negative top
 * margin equal to its height. The bar therefore sits above the visible area until the container's
 * own scroll offset goes negative. onInterceptTouchEvent uses the gesture direction and the top
 * and bottom listeners to decide whether to take over the gesture. onTouchEvent then moves the
 * scroll offset with the finger and, on release, may call refreshData before springing back to 0.
 * The spring runs through smoothScrollTo, the Scroller and computeScroll. mDownY and mIsDragging
 * carry the gesture state between the two touch methods.
 */
package com.calvolio.andr.corelib.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

/**
 * Vertical container around a chat list. When the list is at its top, pulling down shows a
 * loading view above it; letting go far enough asks for older data (refreshData) and the view
 * springs back. startTopScroll does the same on its own once the list rests at the top. Whether
 * the list is at its top or bottom is asked from the top and bottom listeners.
 */
public class WDMMPullDownView extends LinearLayout {
    /**
     * Milliseconds for every spring animation started by smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * Milliseconds the loading view stays open in startTopScroll before it is closed again.
     */
    private static final int TOP_SHOW_DURATION = 600;

    private final Scroller mScroller;
    /**
     * Minimum finger travel in pixels before a vertical move counts as a pull, so taps and small
     * jitters still reach the list.
     */
    private final int mTouchSlop;

    private ProgressBar mTopView;
    /**
     * Height in pixels of the loading view, 48 dp times density (144 px at density 3). A scroll
     * offset at or below its negative is the refresh threshold.
     */
    private int mTopViewHeight;

    /**
     * False turns off the refresh from the top view until the list comes to rest at the top
     * again (startTopScroll).
     */
    private boolean mIsCloseTopAllowRefersh = true;
    /**
     * True lets the list be pulled up past its bottom and spring back.
     */
    private boolean mHasbottomViewWithoutscroll = true;

    private WDOnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
    private WDOnListViewTopListener mOnListViewTopListener;
    private WDOnListViewBottomListener mOnListViewBottomListener;

    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; every later drag distance is
     * measured from it.
     */
    private float mDownY;
    /**
     * Set once a pull is recognized and cleared on down and on release; while it is true this view
     * owns the gesture instead of the list.
     */
    private boolean mIsDragging;

    public WDMMPullDownView(Context context) {
        this(context, null);
    }

    public WDMMPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True adds the loading view above the list (once); it stays out of sight until pulled down.
     */
    public void setTopViewInitialize(boolean initialize) {
        if (!initialize || mTopView != null) {
            return;
        }
        // The height is computed before the bar is created so that the negative margin matches the
        // bar's height exactly.
        mTopViewHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mTopView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mTopViewHeight);
        // The negative margin lays the bar out entirely above the container's top edge, so it
        // appears only when scrollY goes negative.
        params.topMargin = -mTopViewHeight;
        addView(mTopView, 0, params);
    }

    public void setIsCloseTopAllowRefersh(boolean isCloseTopAllowRefersh) {
        mIsCloseTopAllowRefersh = isCloseTopAllowRefersh;
    }

    public void setHasbottomViewWithoutscroll(boolean hasbottomViewWithoutscroll) {
        mHasbottomViewWithoutscroll = hasbottomViewWithoutscroll;
    }

    public void setOnRefreshAdapterDataListener(WDOnRefreshAdapterDataListener onRefreshAdapterDataListener) {
        mOnRefreshAdapterDataListener = onRefreshAdapterDataListener;
    }

    public void setOnListViewTopListener(WDOnListViewTopListener onListViewTopListener) {
        mOnListViewTopListener = onListViewTopListener;
    }

    public void setOnListViewBottomListener(WDOnListViewBottomListener onListViewBottomListener) {
        mOnListViewBottomListener = onListViewBottomListener;
    }

    /**
     * The list came to rest at its top: the loading view is shown, older data is asked for, and
     * the view closes again shortly after.
     */
    public void startTopScroll() {
        // Nothing happens without a loading view, or when the top listener is missing or reports
        // false.
        if (mTopView == null || !isListViewToTop()) {
            return;
        }
        // Re-enables pull refresh that setIsCloseTopAllowRefersh(false) may have turned off.
        mIsCloseTopAllowRefersh = true;
        // A negative scroll offset moves the content down, revealing the whole loading view.
        smoothScrollTo(-mTopViewHeight);
        refreshData();
        // The close is posted separately, so it starts 600 ms after this call, by which time the
        // 300 ms open animation has finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
            }
        }, TOP_SHOW_DURATION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, because mIsDragging was just cleared. The child list
                // therefore gets the gesture until a pull is recognized.
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger has moved down since ACTION_DOWN.
                float dy = ev.getY() - mDownY;
                // A pull down is taken only past the slop, with a loading view, and when the list
                // reports it is at its top. With a slop of 24 px, dy must exceed 24.
                if (dy > mTouchSlop && mTopView != null && isListViewToTop()) {
                    mIsDragging = true;
                } else if (dy < -mTouchSlop && mHasbottomViewWithoutscroll && isListViewToBottom()) {
                    mIsDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the framework cancels the gesture for the child and sends its
        // later events to onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down so that later move and up events reach this view when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is the negated half distance: a 200 px pull down gives scrollY -100,
                // and a pull up gives a positive scrollY.
                if (mIsDragging) {
                    // The content follows the finger at half its speed.
                    scrollTo(0, (int) -((event.getY() - mDownY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so an interrupted pull still springs back.
                if (mIsDragging) {
                    mIsDragging = false;
                    // Refresh needs scrollY at or past the bar's full height. With a 144 px bar
                    // the finger must travel 288 px down. A pull up gives a positive scrollY and
                    // never refreshes.
                    if (mTopView != null && getScrollY() <= -mTopViewHeight && mIsCloseTopAllowRefersh) {
                        refreshData();
                    }
                    // The view springs back to 0 whether or not a refresh was requested.
                    smoothScrollTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        // Scroller only computes positions. This hook, called while drawing, applies each position
        // and asks for another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation so two never compete; the new one starts from the current
        // offset.
        mScroller.forceFinished(true);
        // Only Y is animated: the X start and dx are both 0.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        // The redraw it requests is what drives computeScroll.
        invalidate();
    }

    private void refreshData() {
        if (mOnRefreshAdapterDataListener != null) {
            mOnRefreshAdapterDataListener.refreshData();
        }
    }

    private boolean isListViewToTop() {
        // A missing listener counts as not at the top, which disables both pull down and
        // startTopScroll.
        return mOnListViewTopListener != null && mOnListViewTopListener.getIsListViewToTop();
    }

    private boolean isListViewToBottom() {
        // A missing listener counts as not at the bottom, so the pull up is never taken.
        return mOnListViewBottomListener != null && mOnListViewBottomListener.getIsListViewToBottom();
    }
}
