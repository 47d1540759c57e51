/*
 * Focus frame driven by the camera code: focus shows the in-progress look, and focusSuccess or
 * focusFail switches the look and hides it 800 ms later. focusCancel hides it at once.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvolio.andr.shortvd.R;

/**
 * The square shown where the camera focuses: visible while focusing, its colour telling success or
 * failure, then hidden after a moment.
 */
public class FocusIndicatorView extends View {
    private static final long HIDE_DELAY_MS = 800;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusIndicatorView(Context context) {
        this(context, null);
    }

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void focus() {
        // Drops any pending hide from an earlier result so that a new focus is not hidden partway
        // through.
        removeCallbacks(hide);
        setBackgroundResource(R.drawable.shortvd_focus_focusing);
        setVisibility(VISIBLE);
    }

    public void focusSuccess() {
        setBackgroundResource(R.drawable.shortvd_focus_succeed);
        hideLater();
    }

    public void focusFail() {
        setBackgroundResource(R.drawable.shortvd_focus_failed);
        hideLater();
    }

    public void focusCancel() {
        removeCallbacks(hide);
        setVisibility(INVISIBLE);
    }

    private void hideLater() {
        // Makes the frame visible even if no focus call came first. The old pending hide is
        // replaced, so the 800 ms always counts from the latest result.
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY_MS);
    }
}
