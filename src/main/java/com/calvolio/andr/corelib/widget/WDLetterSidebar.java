/*
 * Draws the 27 entries of LETTERS in equal bands down the view and maps a touch's y position to
 * one of those bands. choose links touch handling and drawing: dispatchTouchEvent sets it and
 * calls invalidate, and onDraw highlights that index. The listener is optional and is called only
 * from the touch path.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index strip beside a list. Touching or sliding over it reports the letter under the
 * finger, once each time the letter changes.
 */
public class WDLetterSidebar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WDLetterSidebar(Context context) {
        super(context);
    }

    public WDLetterSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDLetterSidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal band; for example, a 540 px view gives 20 px per letter.
        float singleHeight = (float) height / LETTERS.length;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            // The touched letter is drawn bold in the accent colour.
            paint.setColor(i == choose ? Color.parseColor("#FF6A3D") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // yPos is the text baseline, placed at the bottom of band i: 20 for A and 540 for # in
            // the 540 px example.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // The strip is split into equal bands, one per letter, top to bottom.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the highlight without calling the listener.
                choose = -1;
                invalidate();
                break;
            default:
                // Repeated moves inside the same band change nothing. An index outside 0..26, for
                // example from a finger dragged below the strip, fails the range test and leaves
                // the last letter chosen.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Because super is never called, the view's onTouchEvent and any OnTouchListener never
        // run. Returning true keeps the whole gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
