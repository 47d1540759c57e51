/*
 * Implements ViewPager's page transformer as a template method. transformPage first clears
 * rotation, scale, pivot and translation through onPreTransform, then hands the page to the
 * subclass's onTransform. Every effect therefore starts from the same state on each frame, and
 * subclasses may override isReversedDrawing and onPreTransform.
 */
package com.calvolio.andr.popon.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page animations: resets a page to plain before each frame (shown only from one
 * page away), then lets the subclass move it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    /**
     * Whether the pager should draw pages in reverse order (the page on the left on top).
     */
    protected boolean isReversedDrawing() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Cancels the pager's own horizontal scroll so the page stays put for the subclass to
        // move. Example: width 1080 at position 0.5 gives translationX -540. With reversed drawing
        // the shift stays 0.
        page.setTranslationX(isReversedDrawing() ? 0f : -width * position);
        // Fully transparent at one page away or further, fully opaque anywhere in between.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
