/*
 * Draws a filled shape covering the whole view except a rounded notch dipping down from the middle
 * of the top edge. onMeasure takes the spec sizes as given, and on the first pass only, initPoints
 * turns the dp constants into pixel points around centerX. onDraw rebuilds the path from those
 * points on every draw. The notch is three quadratic curves joined by straight lines, mirrored
 * about the centre, after which the outline runs around the right, bottom and left edges and
 * closes.
 */
package com.calvolio.andr.popon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.popon.R;

/**
 * Desc: 3点贝塞尔曲线绘制View
 */

public class BazierView extends View {
    private Context context;
    Paint paint;
    private Canvas cachedCanvas;
    Path path;
    int centerX;
    /**
     * Notch sizes in dp, converted with ScreenUtils.dp2px in initPoints; changing them after the
     * first measure has no effect until initPoints runs again.
     */
    int notchWidthDp = 34;
    int notchDepthDp = 50;
    int notchGapDp = 15;
    int notchSpacingDp = 5;
    float strokeWidth = 5;
    float shadowOffset = 10;

    public ValueAnimator animator = ValueAnimator.ofInt(0, 100);

    Point topLeft, topRight, bottomRight, bottomLeft;
    Point leftNotchStart, leftNotchInner, leftNotchBottom;
    Point rightNotchInner, rightNotchBottom, rightNotchStart;
    Point leftControl, rightControl, notchControl;

    private boolean measured;
    private int viewWidth;
    private int viewHeight;

    public BazierView(Context context) {
        this(context, null);
    }

    public BazierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BazierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cachedCanvas == null)
            cachedCanvas = canvas;

        drawBezier(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes are used whatever the mode, so wrap_content gets the full size the parent
        // offers.
        this.viewWidth = widthSize;
        this.viewHeight = heightSize;

        setMeasuredDimension(viewWidth, viewHeight);//强制view宽高

        centerX = viewWidth / 2;

        // Points are fixed from the first measured size; a later resize updates centerX but not
        // the points unless initPoints is called again.
        if (!measured) {
            measured = true;

            initPoints();
        }
    }

    /**
     * The paint keeps the default fill style, so the path is filled with the colour resource;
     * anti-aliasing smooths the curves.
     */
    private void initPaint() {
        paint = new Paint();
        path = new Path();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, R.color.clr_66000000));
        paint.setAntiAlias(true);  // 画笔防锯齿
    }

    /**
     * Public, and reads viewWidth, viewHeight and centerX, so it only gives a sensible shape after
     * onMeasure has set them.
     */
    public void initPoints() {
        topLeft = new Point(0, 0);
        topRight = new Point(viewWidth, 0);
        bottomRight = new Point(viewWidth, viewHeight);
        bottomLeft = new Point(0, viewHeight);

        // Outer ends of the notch on the top edge, 89 dp (depth + spacing + width) either side of
        // centre.
        leftNotchStart = new Point(centerX - ScreenUtils.dp2px(context, notchDepthDp + notchSpacingDp + notchWidthDp), 0);
        rightNotchStart = new Point(centerX + ScreenUtils.dp2px(context, notchDepthDp + notchSpacingDp + notchWidthDp), 0);

        // Where the side curves end: 39 dp from centre and 15 dp down.
        leftNotchInner = new Point(centerX - ScreenUtils.dp2px(context, notchSpacingDp + notchWidthDp), ScreenUtils.dp2px(context, notchGapDp));
        rightNotchInner = new Point(centerX + ScreenUtils.dp2px(context, notchSpacingDp + notchWidthDp), ScreenUtils.dp2px(context, notchGapDp));

        // Lower ends of the straight notch walls: 5 dp from centre and 49 dp down.
        leftNotchBottom = new Point(centerX - ScreenUtils.dp2px(context, notchSpacingDp), ScreenUtils.dp2px(context, notchGapDp + notchWidthDp));
        rightNotchBottom = new Point(centerX + ScreenUtils.dp2px(context, notchSpacingDp), ScreenUtils.dp2px(context, notchGapDp + notchWidthDp));

        // Control points on the top edge, 1.5 times 39 dp from centre. The halving is integer
        // division done first, so if dp2px gives 77 px the offset is 38 * 3 = 114, not 115.5.
        leftControl = new Point(centerX - ScreenUtils.dp2px(context, notchSpacingDp + notchWidthDp) / 2 * 3, 0);
        rightControl = new Point(centerX + ScreenUtils.dp2px(context, notchSpacingDp + notchWidthDp) / 2 * 3, 0);

        // Control for the bottom curve sits 54 dp down, below the 49 dp wall ends, so the notch
        // floor bulges downward.
        notchControl = new Point(centerX, ScreenUtils.dp2px(context, notchGapDp + notchWidthDp + notchSpacingDp));

    }

    private void drawBezier(Canvas canvas) {
        // The same Path object is reused, so it must be cleared before each rebuild or old
        // segments would be drawn again.
        path.reset();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(leftNotchStart.x, leftNotchStart.y);
        // Curves from the top edge down to the inner point, with leftControl pulling the curve
        // toward the top edge.
        path.quadTo(leftControl.x, leftControl.y, leftNotchInner.x, leftNotchInner.y);
        path.lineTo(leftNotchBottom.x, leftNotchBottom.y);
        path.quadTo(notchControl.x, notchControl.y, rightNotchBottom.x, rightNotchBottom.y);
        path.lineTo(rightNotchInner.x, rightNotchInner.y);
        path.quadTo(rightControl.x, rightControl.y, rightNotchStart.x, rightNotchStart.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.close();

        canvas.drawPath(path, paint);
    }

}
