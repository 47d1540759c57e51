/*
 * Draws a dashed ring segment inside a custom view, sized to the view and coloured by a sweep
 * gradient. onSizeChanged builds the square arcRect that sets the arc's size. onDraw centres that
 * square, rebuilds the arc path from sweepAngle, and derives the dash pattern from the path's
 * measured length. It also rebuilds the gradient from gradientColors and strokes the path.
 * setSweepAngle stores a new angle and requests a redraw, so callers change the arc only through
 * it.
 */
package com.calvolio.andr.course.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.course.R;

/**
 * Draws a dashed, gradient-colored arc starting at the top, spanning the given sweep angle.
 */
public class CourseCircleView extends View {

    /**
     * Square of side min(width, height) minus two stroke widths, placed at the origin; onDraw
     * relies on it having been set by a size change before the first draw.
     */
    private RectF arcRect;

    /**
     * Stroke width in pixels; it is subtracted twice from the square side so the stroke has room
     * to stay inside the view.
     */
    private int strokeWidth = 40;

    private Paint paint;

    private Path path;

    /**
     * Degrees of arc drawn clockwise from the top; 360 draws a full ring.
     */
    private int sweepAngle;

    private DashPathEffect dashEffect;

    private SweepGradient sweepShader;

    /**
     * Public and read on every draw, so replacing the colours takes effect on the next redraw.
     */
    public int[] gradientColors;

    private Context context;

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public CourseCircleView(Context context) {
        this(context, null);
    }

    public CourseCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);

        path = new Path();

        gradientColors = new int[]{ContextCompat.getColor(context, R.color.clr_FFB600),
                ContextCompat.getColor(context, R.color.clr_00BC39)};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int realWidth;
        // Example: a 400x300 view gives min 300, minus 80, so the arc square is 220 on each side.
        realWidth = Math.min(w, h);
        realWidth -= 2 * strokeWidth;

        arcRect = new RectF(0, 0, realWidth, realWidth);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        float block = length / 60;
        dashEffect = new DashPathEffect(new float[]{block * 1 / 3f, block * 2 / 3f}, 0);

        sweepShader = new SweepGradient(realWidth / 2f, realWidth / 2f, gradientColors, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Continuing the example, the shift is (400-220)/2 = 90 across and (300-220)/2 = 40 down,
        // which centres the square.
        canvas.translate((getWidth() - arcRect.width()) / 2, (getHeight() - arcRect.height()) / 2);
        canvas.save();

        int realWidth;
        realWidth = Math.min(getWidth(), getHeight());
        realWidth -= 2 * strokeWidth;

        path.reset();
        // Starting at -90 degrees puts the arc's start at 12 o'clock; positive sweeps run
        // clockwise.
        path.addArc(arcRect, -90, sweepAngle);

        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // The arc length is split into 60 equal blocks, each drawn one third on and two thirds
        // off. For a 220 square swept 360 degrees, the length is about 691, each block is about
        // 11.5, and so the dash is about 3.8 on and 7.7 off.
        float block = length / 60;
        dashEffect = new DashPathEffect(new float[]{block * 1 / 3f, block * 2 / 3f}, 0);

        // The gradient is centered on the arc square in translated coordinates. SweepGradient
        // colors run one full turn starting at 3 o'clock, so it is rotated to start at the top.
        sweepShader = new SweepGradient(realWidth / 2f, realWidth / 2f, gradientColors, null);
        Matrix gradientMatrix = new Matrix();
        gradientMatrix.setRotate(-90, realWidth / 2f, realWidth / 2f);
        sweepShader.setLocalMatrix(gradientMatrix);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(dashEffect);
        // Shader and dash effect are replaced on the shared paint each frame, so they always match
        // the current angle and size.
        paint.setShader(sweepShader);
        canvas.drawPath(path, paint);

        canvas.restore();
    }
}
