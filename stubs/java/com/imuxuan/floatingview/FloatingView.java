// Stand-in for the FloatingView library (com.imuxuan:floatingview), not served by Maven Central:
// one app-wide floating button that follows the user from activity to activity. It is created by
// add(), shown in the content frame of the activity last attached, and taken away by remove().
package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatingView {

    private static volatile FloatingView mInstance;

    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    private MagnetViewListener mMagnetViewListener;
    private ViewGroup.LayoutParams mLayoutParams = getDefaultLayoutParams();

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the floating view once; it shows at once if an activity is attached, otherwise at
     * the next attach.
     */
    public FloatingView add() {
        synchronized (this) {
            if (mEnFloatingView != null) {
                return this;
            }
            mEnFloatingView = new FloatingMagnetView(applicationContext());
            mEnFloatingView.setLayoutParams(mLayoutParams);
            mEnFloatingView.setMagnetViewListener(mMagnetViewListener);
            addViewToContainer(mEnFloatingView);
        }
        return this;
    }

    /**
     * Takes the view off at once on the calling thread, where the library posts the removal to the
     * main looper.
     */
    public FloatingView remove() {
        synchronized (this) {
            if (mEnFloatingView == null) {
                return this;
            }
            mEnFloatingView.onRemove();
            FrameLayout container = getContainer();
            if (container != null && mEnFloatingView.getParent() == container) {
                container.removeView(mEnFloatingView);
            }
            mEnFloatingView = null;
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout container = activityContainer(activity);
        if (container == null) {
            return this;
        }
        if (mEnFloatingView != null && mEnFloatingView.getParent() == container) {
            return this;
        }
        if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        if (mEnFloatingView != null) {
            addViewToContainer(mEnFloatingView);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout container = activityContainer(activity);
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    private void addViewToContainer(FloatingMagnetView view) {
        FrameLayout container = getContainer();
        if (container == null) {
            return;
        }
        container.addView(view);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private static FrameLayout activityContainer(Activity activity) {
        if (activity == null) {
            return null;
        }
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private static FrameLayout.LayoutParams getDefaultLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        return params;
    }

    /**
     * add() takes no context, so the view is built on the application the process runs.
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("FloatingView needs a running application", e);
        }
    }
}
