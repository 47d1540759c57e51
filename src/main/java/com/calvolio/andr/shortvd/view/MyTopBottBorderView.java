/*
 * View that paints a strip across the top and a strip across the bottom in the main colour. onDraw
 * leaves the sides and the middle unpainted.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.shortvd.R;

/**
 * The body of the trim selector: a clear area with a line along its top and bottom edges.
 */
public class MyTopBottBorderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;

    public MyTopBottBorderView(Context context) {
        this(context, null);
    }

    public MyTopBottBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp converted to pixels, so the lines look equally thick at any screen density.
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        paint.setColor(getResources().getColor(R.color.clr_main));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), borderWidth, paint);
        // The bottom strip is measured up from the bottom edge so it stays inside the view at any
        // height.
        canvas.drawRect(0, getHeight() - borderWidth, getWidth(), getHeight(), paint);
    }
}
