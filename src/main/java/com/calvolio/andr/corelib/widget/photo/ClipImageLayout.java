/*
 * Stacks two full-size children: a ClipZoomImageView that shows the picture through a matrix and
 * takes the touches, and a ClipBorderView above it that shades everything outside the frame. Both
 * inner classes call frameRect(), so the frame is recomputed from the layout's current size and
 * never stored. Each gesture changes the matrix, and keepCovering() then pulls the picture back
 * over the frame.
 */
package com.calvolio.andr.corelib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Avatar cropper: the picture can be dragged and pinched under a fixed square frame (20 dp in from
 * the sides, centred); clip() returns what lies inside the frame. The picture always covers the
 * frame: it cannot be shrunk or moved so that an edge shows inside it.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mClipBorderView;
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        mZoomImageView = new ClipZoomImageView(context);
        mClipBorderView = new ClipBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        // The border is added second, so it draws above the picture. It handles no touches, so
        // events pass on to the picture view below it.
        addView(mClipBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
        // The new picture is fitted at once if the view already has a size; otherwise it is fitted
        // on the next layout.
        mZoomImageView.fitToFrame();
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /**
     * The frame: a square of width - 2 * padding, centred in the layout.
     */
    private RectF frameRect() {
        // Example: a 1080 x 1920 layout with 60 px padding gives a side of 960, a top of 480 and
        // the frame (60, 480, 1020, 1440).
        int side = getWidth() - 2 * mHorizontalPadding;
        float top = (getHeight() - side) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + side, top + side);
    }

    private class ClipZoomImageView extends AppCompatImageView {
        private final Matrix mMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private float mLastX;
        private float mLastY;
        private int mLastPointerCount;
        /**
         * False until fit() has run for the current picture. onLayout checks it, so later layouts
         * do not undo the user's zoom and drag.
         */
        private boolean mFitted;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scaling about the fingers' focus point keeps that point of the picture under
                    // the fingers.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepCovering();
                    return true;
                }
            });
        }

        void fitToFrame() {
            mFitted = false;
            // Before the first layout the width is 0 and fit() would return at once, so the fit is
            // left to onLayout.
            if (getWidth() > 0) {
                fit();
            } else {
                requestLayout();
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!mFitted) {
                fit();
            }
        }

        /**
         * Scales the picture so it just covers the frame and centres it.
         */
        private void fit() {
            Drawable d = getDrawable();
            if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            RectF frame = frameRect();
            // The larger ratio makes the shorter side of the picture fill the frame. Example: a
            // 400 x 300 picture and a 960 px frame give max(2.4, 3.2) = 3.2, so the picture
            // becomes 1280 x 960.
            float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            // Centring in the view also centres the picture on the frame, since the frame is
            // centred in the same area. In the example, the offsets are -100 and 480.
            mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
            setImageMatrix(mMatrix);
            mFitted = true;
        }

        /**
         * Undoes any zoom or move that would leave part of the frame uncovered.
         */
        private void keepCovering() {
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            RectF frame = frameRect();
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            float grow = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            // grow above 1 means the picture is smaller than the frame in at least one direction.
            // Scaling about the frame centre restores at least frame size before the edges are
            // checked.
            if (grow > 1f) {
                mMatrix.postScale(grow, grow, frame.centerX(), frame.centerY());
                rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                mMatrix.mapRect(rect);
            }
            float dx = 0;
            float dy = 0;
            // After the grow step the picture is at least as wide and tall as the frame, so at
            // most one test of each pair matches. Example: a left edge at 80 with the frame at 60
            // gives dx = -20.
            if (rect.left > frame.left) dx = frame.left - rect.left;
            if (rect.right < frame.right) dx = frame.right - rect.right;
            if (rect.top > frame.top) dy = frame.top - rect.top;
            if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            // The drag follows the centre of all fingers.
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // Adding or lifting a finger moves the centre point. Resetting the reference point
            // here keeps the picture from jumping with it.
            if (pointerCount != mLastPointerCount) {
                mLastX = x;
                mLastY = y;
            }
            mLastPointerCount = pointerCount;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepCovering();
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastPointerCount = 0;
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        Bitmap clip() {
            // The bitmap takes the view's size, so clip() needs a laid-out view; a zero width
            // makes Bitmap.createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Only the picture view is drawn, so the border view's shading is not in the result.
            draw(canvas);
            RectF frame = frameRect();
            // Example: the 1080 x 1920 layout above yields a 960 x 960 bitmap cut at (60, 480).
            return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                    (int) frame.width(), (int) frame.height());
        }
    }

    private class ClipBorderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mBorderWidth;

        ClipBorderView(Context context) {
            super(context);
            mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF frame = frameRect();
            // Dims everything outside the frame, then outlines it.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#AA000000"));
            // The top and bottom strips span the full width and the side strips only the frame's
            // height, so no area is shaded twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(frame, mPaint);
        }
    }
}
