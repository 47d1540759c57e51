// Stand-in for the marquee library's com.gongwen.marqueen.MarqueeView (not served by Maven
// Central): the callers only bind it as a view; it holds its child views in one frame.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
