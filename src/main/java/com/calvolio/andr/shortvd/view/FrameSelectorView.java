/*
 * Horizontal LinearLayout of handle, body and handle that is placed in a FrameLayout by its left
 * margin. Touch on a handle turns into a change of that margin and of the body's width. Dragging
 * the left handle changes both, so the right edge holds still; dragging the right handle changes
 * only the width. The listeners are told once, when the finger lifts or the gesture is cancelled.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvolio.andr.shortvd.R;

/**
 * The trim range over the frame strip: a left handle, the body and a right handle in a row. Dragging the
 * left handle moves the start (the view's left margin, not below the minimum margin) and dragging the right
 * one the end; the body is never wider than the maximum width. The listeners hear when a handle is let go.
 */
public class FrameSelectorView extends LinearLayout {

    public interface OnLeftHandlerListener {
        void onLeftHandlerChanged();
    }

    public interface OnRightHandlerListener {
        void onRightHandlerChanged();
    }

    /** Told nothing yet; kept for the body's drag. */
    public interface OnBodyListener {
    }

    private final ImageView handlerLeft;
    private final ImageView handlerRight;
    private final MyTopBottBorderView bodyView;
    /**
     * Unbounded until setMaxBodyWidth is called. minLeftMargin starts at 0.
     */
    private int maxBodyWidth = Integer.MAX_VALUE;
    private int minLeftMargin;
    private OnLeftHandlerListener leftListener;
    private OnRightHandlerListener rightListener;
    private OnBodyListener bodyListener;
    /**
     * Shared by both handles. It holds the screen x of the last event, and each move uses the
     * difference from it.
     */
    private float lastRawX;

    public FrameSelectorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.shortvd_view_frame_selector, this);
        handlerLeft = (ImageView) findViewById(R.id.img_handler_left);
        bodyView = (MyTopBottBorderView) findViewById(R.id.v_body);
        handlerRight = (ImageView) findViewById(R.id.img_handler_right);
        handlerLeft.setOnTouchListener(new HandleTouch(true));
        handlerRight.setOnTouchListener(new HandleTouch(false));
    }

    public void setMaxBodyWidth(int width) {
        maxBodyWidth = width;
    }

    public void setMinLeftMargin(int margin) {
        minLeftMargin = margin;
    }

    public ImageView getHandlerLeftView() {
        return handlerLeft;
    }

    public MyTopBottBorderView getBodyView() {
        return bodyView;
    }

    /** Left edge of the body in the parent's coordinates. */
    public int getBodyLeft() {
        return getLeft() + bodyView.getLeft();
    }

    public int getBodyRight() {
        return getBodyLeft() + getBodyWidth();
    }

    public int getBodyWidth() {
        // A positive layout width is the one last set by a drag and holds even before the next
        // layout pass. Otherwise, for example with MATCH_PARENT or WRAP_CONTENT, it falls back to
        // the measured width.
        return bodyView.getLayoutParams().width > 0 ? bodyView.getLayoutParams().width : bodyView.getWidth();
    }

    public void setIHandlerLeft(OnLeftHandlerListener l) {
        leftListener = l;
    }

    public void setIHandlerRight(OnRightHandlerListener l) {
        rightListener = l;
    }

    public void setIHandlerBody(OnBodyListener l) {
        bodyListener = l;
    }

    /** Moves the left edge by dx, keeping the right edge, the minimum margin and the maximum width. */
    void dragLeft(int dx) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without a FrameLayout parent there is no margin to move, so the drag does nothing.
        if (!(lp instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
        int width = getBodyWidth();
        // Example: with minLeftMargin 10, margin 40, width 200 and dx -50, the margin becomes 10
        // and the width 230. If maxBodyWidth is 220, the whole step is dropped rather than cut
        // short. The width changes by exactly what the margin gave up, so the right edge stays
        // where it was.
        int newMargin = Math.max(minLeftMargin, flp.leftMargin + dx);
        int newWidth = width - (newMargin - flp.leftMargin);
        if (newWidth <= 0 || newWidth > maxBodyWidth) return;
        flp.leftMargin = newMargin;
        setBodyWidth(newWidth);
        setLayoutParams(flp);
    }

    /** Moves the right edge by dx, up to the maximum width. */
    void dragRight(int dx) {
        // The width is capped at maxBodyWidth instead of being rejected. A step that would leave
        // no width is ignored.
        int newWidth = Math.min(maxBodyWidth, getBodyWidth() + dx);
        if (newWidth <= 0) return;
        setBodyWidth(newWidth);
    }

    private void setBodyWidth(int width) {
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) bodyView.getLayoutParams();
        blp.width = width;
        bodyView.setLayoutParams(blp);
    }

    private class HandleTouch implements OnTouchListener {
        private final boolean left;

        HandleTouch(boolean left) {
            this.left = left;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are on the screen, so the handle moving under the finger
                    // does not distort dx the way view-relative x would. Returning true on DOWN is
                    // needed to receive the later MOVE and UP events.
                    lastRawX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // dx is truncated to whole pixels and measured from the last event, not from
                    // the first, so any fraction below a pixel is lost at each step.
                    int dx = (int) (event.getRawX() - lastRawX);
                    lastRawX = event.getRawX();
                    if (left) dragLeft(dx);
                    else dragRight(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (left && leftListener != null) leftListener.onLeftHandlerChanged();
                    if (!left && rightListener != null) rightListener.onRightHandlerChanged();
                    return true;
                default:
                    return false;
            }
        }
    }
}
