/*
 * Supplies the vertical axis to the drag logic of AbstractWheel and measures its height from the
 * visible item count. On each draw it lays out the items around the current one, shifted by the
 * live drag offset, and dims each by its distance from the centre. Item height and text size are
 * fixed in dp and sp at construction.
 */
package com.calvolio.andr.corelib.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * A wheel that turns up and down: the current item sits in the middle between two lines, the
 * neighbours above and below it fade out.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mItemHeight;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    @Override
    protected int getItemDimension() {
        return mItemHeight;
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Example: 40 dp is 80 px at density 2, so 4 visible items want 320 px plus padding.
        // resolveSize caps this by an exact or at-most spec.
        int wanted = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Draws one extra row on each side so items sliding in during a drag are shown: 4 visible
        // items give half 3, so rows -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                // The double modulo keeps the index non-negative: -2 with 5 items gives 3.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = mViewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float itemCenter = centerY + i * mItemHeight + mScrollingOffset;
            // Distance is 0 at the centre and 1 at 3.5 item heights when half is 3. With no drag
            // the next row is 1/3.5, about 0.286, away, so its alpha is 255 × 0.8 = 204. Alpha
            // never falls below 76.
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / (mItemHeight * (half + 0.5f)));
            // setColor resets alpha to the colour's own, so setAlpha has to come after it.
            mTextPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mTextPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            // ascent is negative, so this centres the glyph box on itemCenter rather than placing
            // the baseline there.
            float baseline = itemCenter - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text.toString(), centerX, baseline, mTextPaint);
        }
        // The two lines frame the centre row, half an item above and below the middle.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }
}
