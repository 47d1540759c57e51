/*
 * Wires the course detail screen's views into fields of a CourseDetailActivity and sends taps on
 * five of them to its onViewClicked method. The constructor finds twenty-one views by id in source
 * and stores each in its typed field. The collect text, both bottom frames, the back image and the
 * share image also get click listeners. Those five views are kept in this binding's own fields.
 * unbind nulls all twenty-one activity fields and removes the five listeners, and it can be called
 * only once.
 */
package com.calvolio.andr.course.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to reject a second release.
     */
    private CourseDetailActivity target;

    /**
     * The five clickable views are kept here, not only on the activity, so unbind can still detach
     * their listeners after clearing the activity fields.
     */
    private View tvCollectView;
    private View fraLeftView;
    private View fraRightView;
    private View imgBackView;
    private View imgShareView;

    @UiThread
    public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
        this.target = target;

        // One local reused for each clickable view: it is assigned just before its listener is
        // attached.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Clickable views are looked up as plain View first and cast in a second step, so the
        // uncast reference can be stored for unbind. The lookup throws, naming both the field and
        // the method, when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onViewClicked'");
        target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
        tvCollectView = view;
        // DebouncingOnClickListener passes a tap to doClick and ignores further taps that come in
        // quick succession, so a double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same activity method with the tapped view as v, so
                // telling the views apart is left to that method.
                target.onViewClicked(v);
            }
        });
        // Plain lookups like this one throw if the id is missing or the view is not of the given
        // class, so every one of these ids must exist in the layout.
        target.mTvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'mTvNums'", TextView.class);
        target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'mTvPeople'", TextView.class);
        target.mImgTags = Utils.findRequiredViewAsType(source, R.id.img_tags, "field 'mImgTags'", ImageView.class);
        target.mLlTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'mLlTags'", LinearLayout.class);
        target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hs_tags, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mTvListen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'mTvListen'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fra_left, "field 'mFraLeft' and method 'onViewClicked'");
        target.mFraLeft = Utils.castView(view, R.id.fra_left, "field 'mFraLeft'", FrameLayout.class);
        fraLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fra_right, "field 'mFraRight' and method 'onViewClicked'");
        target.mFraRight = Utils.castView(view, R.id.fra_right, "field 'mFraRight'", FrameLayout.class);
        fraRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onViewClicked'");
        target.mImgShare = Utils.castView(view, R.id.img_share, "field 'mImgShare'", ImageView.class);
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup; by this point every field that unbind clears has been assigned.
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailActivity target = this.target;
        // Reading the target before nulling it makes a repeated unbind throw here, before any
        // listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mTvCollect = null;
        target.mTvNums = null;
        target.mTvPeople = null;
        target.mImgTags = null;
        target.mLlTags = null;
        target.mHorizontalScrollView = null;
        target.mCollapsingToolbarLayout = null;
        target.mTabLayout = null;
        target.mAppbarLayout = null;
        target.mViewPager = null;
        target.mCoordinatorLayout = null;
        target.mTvListen = null;
        target.mFraLeft = null;
        target.mTvBuy = null;
        target.mFraRight = null;
        target.mLlBottom = null;
        target.mImgBack = null;
        target.mImgShare = null;
        target.mImgCover = null;

        // The anonymous listeners hold the final target, so removing them from the views lets the
        // activity be released even if the views outlive it.
        tvCollectView.setOnClickListener(null);
        tvCollectView = null;
        fraLeftView.setOnClickListener(null);
        fraLeftView = null;
        fraRightView.setOnClickListener(null);
        fraRightView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
