/*
 * A progress ring drawn as an arc whose angle a ValueAnimator moves linearly from 0 to 360 over
 * the given seconds, redrawing on every frame. Apart from mIsOpen, mSweepAngle is the only state
 * onDraw reads. setPercent and setPercentZore both cancel the running animator first, so only one
 * animator ever drives the angle. Detaching from the window cancels it as well. The ring is a 3dp
 * stroke with round caps in a fixed orange.
 */
package com.calvolio.andr.corelib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise from the top as time passes, e.g. around a record or play button:
 * setPercent(seconds) fills the full circle in that many seconds; setPercentZore empties it and
 * stops. Nothing is drawn until setmIsOpen(true).
 */
public class WDCirclePercentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStrokeWidth;
    /**
     * Swept angle, 0 to 360.
     */
    private float mSweepAngle = 0;
    private boolean mIsOpen = false;
    private ValueAnimator mAnimator;

    public WDCirclePercentView(Context context) {
        this(context, null);
    }

    public WDCirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 3dp to pixels for the current screen density.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.parseColor("#FF6A3D"));
    }

    public void setmIsOpen(boolean isOpen) {
        this.mIsOpen = isOpen;
        invalidate();
    }

    /**
     * Starts filling the ring from empty; it is full after the given number of seconds.
     */
    public void setPercent(int seconds) {
        stopAnimator();
        mSweepAngle = 0;
        // For example, setPercent(10) gives a 10000 ms animation, so after 5s the angle is 180. A
        // negative count is clamped to 0 ms.
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(Math.max(seconds, 0) * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops the filling and empties the ring.
     */
    public void setPercentZore() {
        stopAnimator();
        mSweepAngle = 0;
        invalidate();
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animator keeps running while the ring is closed, so opening it midway shows the
        // current angle.
        if (!mIsOpen || mSweepAngle <= 0) {
            return;
        }
        float half = mStrokeWidth / 2;
        // Insetting by half the stroke width keeps the outer edge of the stroke inside the view.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // -90 degrees starts the arc at 12 o'clock, and a positive sweep runs clockwise. useCenter
        // false draws only the ring, not a wedge.
        canvas.drawArc(mRect, -90, mSweepAngle, false, mPaint);
    }
}
