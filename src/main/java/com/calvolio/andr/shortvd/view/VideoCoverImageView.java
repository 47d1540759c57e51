/*
 * ImageView subclass that adds no behaviour. Its three constructors only pass through to the
 * matching superclass ones, so it can be created in code or inflated from XML, with or without a
 * style.
 */
package com.calvolio.andr.shortvd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The still cover shown over a short video until its first frame plays.
 */
public class VideoCoverImageView extends ImageView {

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
