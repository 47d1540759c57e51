/*
 * Drives a one-time data load for pager pages from two triggers: the visibility hint and the end
 * of activity creation. Both end in lazyLoad, and the subclass's flags decide whether it really
 * loads. The class also gives the status bar height for layouts that pad below it.
 */
package com.calvolio.andr.corelib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base for the pages of a ViewPager that load their data only when first shown. A subclass sets
 * mIsprepared once its views are bound and guards lazyLoad with mIsprepared, mIsVisible and
 * mHasLoadedOnce; lazyLoad is called when the page becomes visible and once the view is created.
 */
public abstract class WDBaseLazyFragment extends WDBaseFragment {
    /**
     * True while the pager shows this page to the user.
     */
    protected boolean mIsVisible;
    /**
     * Set by the subclass when its views are bound.
     */
    protected boolean mIsprepared;
    /**
     * Set by the subclass when its one-time load has run.
     */
    protected boolean mHasLoadedOnce;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reads back the value super just stored, so the branch follows
        // isVisibleToUser. onVisible runs on every switch to visible, not only the first, which is
        // why subclasses keep mHasLoadedOnce.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
        }
        // This is called for both directions after mIsVisible has been updated, so an override
        // sees the new value.
        onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager marks its first page visible before the page has a view, so the load for that
        // page is started here.
        lazyLoad();
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Empty hook that runs on every visibility change, whether to visible or hidden.
     */
    public void onVisibilityChangedToUser(boolean isVisible) {

    }

    protected abstract void lazyLoad();

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. An id of 0 means it does not exist, and then
        // the fixed fallback is used.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 50;
        }
        return result;
    }
}
