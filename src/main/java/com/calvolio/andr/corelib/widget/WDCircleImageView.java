/*
 * Draws the view itself in onDraw: the drawable's bitmap is painted through a BitmapShader, and a
 * stroked ring goes on top. The two setters only store a value and invalidate. All geometry is
 * worked out again on each draw from the view size minus padding.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Shows its image cropped to a circle (centre-crop), with an optional ring around it. The border
 * is off (width 0) until setBorderWidth is called.
 */
public class WDCircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private int mBorderColor = Color.WHITE;
    private int mBorderWidth = 0;

    public WDCircleImageView(Context context) {
        super(context);
        init();
    }

    public WDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WDCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The border paint draws outlines only, so the ring is a stroke centred on its radius.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(@ColorInt int borderColor) {
        // An unchanged value returns early and skips a redraw.
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        invalidate();
    }

    /**
     * @param borderWidth ring width in px
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: 100x80 content with a 4 px border gives outerRadius 40 and imageRadius 36.
        float outerRadius = Math.min(width, height) / 2f;
        float imageRadius = outerRadius - mBorderWidth;

        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        // If the border is as thick as the radius, only the ring is drawn.
        if (bitmap != null && imageRadius > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre-crop the bitmap into the circle's square.
            float side = imageRadius * 2;
            // The larger scale makes the bitmap fill the square. A 200x100 bitmap in a 72 px side
            // gets max(0.36, 0.72) = 0.72 and becomes 144x72. The translate then shifts it 72 px
            // left of the centre, so its middle shows.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            mShaderMatrix.reset();
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // Drawn at outerRadius minus half the stroke so the ring runs from imageRadius to
            // outerRadius. With width 4 and radius 40, the stroke sits at 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable is drawn into a 2x2 bitmap, which the shader scales up to fill the
        // circle.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size are drawn at the view's size, at least 1x1, so
        // createBitmap gets a valid size.
        if (w <= 0 || h <= 0) {
            w = Math.max(getWidth(), 1);
            h = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
