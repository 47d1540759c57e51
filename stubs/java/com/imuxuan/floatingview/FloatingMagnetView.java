// Stand-in for the FloatingView library (com.imuxuan:floatingview), not served by Maven Central:
// the floating button itself, a small frame holding one icon (R.id.icon) that reports clicks.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Has no touch handling beyond the click, unlike the library's view, which follows a drag and
 * snaps to the nearer screen edge when let go.
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.floatingview_magnet, this, true);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    /**
     * Tells the listener the view is going away; FloatingView.remove calls this before it takes
     * the view off the screen.
     */
    void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }
}
