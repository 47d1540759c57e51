/*
 * Clips the image drawing to a rounded rectangle the size of the view. The corner radius is
 * converted from dp once, in the constructor.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An ImageView whose image is clipped to rounded corners (6 dp).
 */
public class WDRoundAngleImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public WDRoundAngleImageView(Context context) {
        this(context, null);
    }

    public WDRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows size changes. The background is drawn
        // by View.draw before onDraw, so it is not clipped.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip before anything else draws on this canvas.
        canvas.restoreToCount(save);
    }
}
