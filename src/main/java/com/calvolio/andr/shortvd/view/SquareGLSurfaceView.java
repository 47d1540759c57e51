/*
 * GLSurfaceView whose height is measured from the width.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The camera / video surface: as tall as it is wide, so the picture keeps a square frame.
 */
public class SquareGLSurfaceView extends GLSurfaceView {

    public SquareGLSurfaceView(Context context) {
        super(context);
    }

    public SquareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the superclass measures the height
        // under the same constraint and the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
