/*
 * Each call to addLoveView adds a new ImageView heart, sized and placed from the touch, and gives
 * it one of five tilts. It then runs one sequential AnimatorSet on it: a fast shrink with fade-in,
 * a short settle to full size, then, after a pause, a rise while growing and fading out. The
 * finished set removes its own view, so hearts from quick repeated taps animate side by side and
 * never pile up as children.
 */
package com.calvolio.andr.corelib.widget.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvolio.andr.corelib.R;

import java.util.Random;

/**
 * Overlay for the double-tap like: each addLoveView puts a heart where the finger was, tilted a
 * little at random, pops it in, floats it up while it grows and fades, then removes it.
 */
public class LoveLayout extends RelativeLayout {

    /**
     * Tilt in degrees for each heart. One is picked uniformly per call, so an upright heart comes
     * one time in five.
     */
    private static final float[] ANGLES = {-30f, -15f, 0f, 15f, 30f};
    private final Random random = new Random();

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param itemW  heart width in px
     * @param itemH  heart height in px
     * @param touchX touch x in this layout, px
     * @param touchY touch y in this layout, px
     */
    public void addLoveView(int itemW, int itemH, int touchX, int touchY) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.wd_ic_praise_love);
        LayoutParams params = new LayoutParams(itemW, itemH);
        // The heart is centred on the touch point, a little above it.
        params.leftMargin = touchX - itemW / 2;
        // Example: a 60 by 60 heart touched at (200, 300) gets left margin 170 and top margin 240,
        // so its bottom edge lies on the touch y.
        params.topMargin = touchY - itemH;
        imageView.setLayoutParams(params);
        imageView.setRotation(ANGLES[random.nextInt(ANGLES.length)]);
        addView(imageView);

        AnimatorSet popIn = new AnimatorSet();
        popIn.playTogether(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 2f, 0.9f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 2f, 0.9f),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f));
        popIn.setDuration(150);

        AnimatorSet settle = new AnimatorSet();
        settle.playTogether(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.9f, 1f));
        settle.setDuration(50);

        AnimatorSet floatAway = new AnimatorSet();
        floatAway.playTogether(
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0f, -itemH * 2f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 1.8f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 1.8f),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f));
        floatAway.setDuration(700);
        floatAway.setStartDelay(150);

        AnimatorSet all = new AnimatorSet();
        // The three sets run one after another: 150 ms pop-in, 50 ms settle, then floatAway's 150
        // ms delay and 700 ms rise, about 1050 ms in all. A 60 px heart rises 120 px.
        all.playSequentially(popIn, settle, floatAway);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the whole sequence ends, so the view leaves the layout only after the
                // last fade.
                removeView(imageView);
            }
        });
        all.start();
    }
}
