/*
 * A ViewPager page transformer in which the page being left fades and shrinks in place while the
 * next page slides over it.
 */
package com.calvolio.andr.popon.view;

import android.view.View;

/**
 * Desc:深度动画
 */

public class DepthPageTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0.0f) {
            view.setTranslationX(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else if (position <= 1.0f) {
            // At position 0.5 the scale is 0.875 and the alpha 0.5; at 1 they reach 0.75 and 0.
            float scaleFactor = (1.0f - Math.abs(position)) * 0.25f + 0.75f;

            view.setAlpha(1.0f - position);
            view.setPivotY(0.5f * view.getHeight());
            // Offsets the pager's own scroll so the page stays where it is instead of sliding
            // away.
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean isReversedDrawing() {
        return true;
    }
}
