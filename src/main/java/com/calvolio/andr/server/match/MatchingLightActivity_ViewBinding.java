/*
 * Connects the views of a MatchingLightActivity layout to the activity's fields and routes clicks
 * on fourteen of those views to the activity's onViewClicked method. The constructor runs once
 * against an inflated root view. It looks up each id, checks its type and stores it on the target.
 * For clickable views it also installs a debounced listener and keeps its own reference in a
 * private field. unbind reverses this by clearing the target's fields and detaching every
 * listener, and it may succeed only once per binding.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

/**
 * Holds the target only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class MatchingLightActivity_ViewBinding implements Unbinder {
    private MatchingLightActivity target;

    /**
     * Views with listeners are kept here, apart from the target's fields, because six of them are
     * never stored on the target, and unbind needs a reference to each one to remove its listener.
     */
    private View viewRelaNow;

    private View viewRelaExplore;

    private View viewNetworkTip;

    private View viewWantNow;

    private View viewRegionNow;

    private View viewWantExplore;

    private View viewRegionExplore;

    private View viewEmpty;

    private View viewWantTipsNow;

    private View viewRegionTipsNow;

    private View viewWantTipsExplore;

    private View viewRegionTipsExplore;

    private View viewMatchNow;

    private View viewMatchExplore;

    /**
     * Every lookup is required: a missing id or a view of the wrong class makes the Butter Knife
     * helper throw, naming the field or method from the description string. A layout change that
     * drops or retypes one of these ids therefore fails here, not later as a null.
     */
    @UiThread
    public MatchingLightActivity_ViewBinding(final MatchingLightActivity target, View source) {
        this.target = target;
        // Reused as a scratch variable for each clickable lookup, so its value is only meaningful
        // until the next assignment.
        View view;
        target.mRelaAll = Utils.findRequiredViewAsType(source,
                R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
        target.mCardView = Utils.findRequiredViewAsType(source,
                R.id.card_view, "field 'mCardView'", CardView.class);
        target.mImgNow = Utils.findRequiredViewAsType(source,
                R.id.img_now, "field 'mImgNow'", ImageView.class);
        target.mTvNow = Utils.findRequiredViewAsType(source,
                R.id.tv_now, "field 'mTvNow'", TextView.class);
        target.mTvNowTips = Utils.findRequiredViewAsType(source,
                R.id.tv_now_tips, "field 'mTvNowTips'", TextView.class);
        // Clickable fields are found once as a plain View and then cast, so the same instance
        // fills the field and receives the listener; the description names both uses for error
        // messages.
        view = Utils.findRequiredView(source, R.id.rela_now, "field 'mRelaNow' and method 'onViewClicked'");
        target.mRelaNow = Utils.castView(view, R.id.rela_now, "field 'mRelaNow'", RelativeLayout.class);
        viewRelaNow = view;
        // DebouncingOnClickListener suppresses a click that follows too soon after another, so a
        // quick double tap reaches onViewClicked once. Every listener here forwards to the same
        // method with the clicked view, which is the only thing that tells the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgExplore = Utils.findRequiredViewAsType(source,
                R.id.img_explore, "field 'mImgExplore'", ImageView.class);
        target.mTvExplore = Utils.findRequiredViewAsType(source,
                R.id.tv_explore, "field 'mTvExplore'", TextView.class);
        target.mTvExploreTips = Utils.findRequiredViewAsType(source,
                R.id.tv_explore_tips, "field 'mTvExploreTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rela_explore, "field 'mRelaExplore' and method 'onViewClicked'");
        target.mRelaExplore = Utils.castView(view, R.id.rela_explore, "field 'mRelaExplore'", RelativeLayout.class);
        viewRelaExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The two line views are stored as plain View with no cast, so any View subclass in the
        // layout is accepted.
        target.mVLineNow = Utils.findRequiredView(source,
                R.id.v_line_now, "field 'mVLineNow'");
        target.mVLineExplore = Utils.findRequiredView(source,
                R.id.v_line_explore, "field 'mVLineExplore'");
        target.mPb = Utils.findRequiredViewAsType(source,
                R.id.progress_bar, "field 'mPb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
        target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
        viewNetworkTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaLoading = Utils.findRequiredViewAsType(source,
                R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_want_now, "field 'mTvWantNow' and method 'onViewClicked'");
        target.mTvWantNow = Utils.castView(view, R.id.tv_want_now, "field 'mTvWantNow'", TextView.class);
        viewWantNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_region_now, "field 'mTvRegionNow' and method 'onViewClicked'");
        target.mTvRegionNow = Utils.castView(view, R.id.tv_region_now, "field 'mTvRegionNow'", TextView.class);
        viewRegionNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLLNow = Utils.findRequiredViewAsType(source,
                R.id.ll_now, "field 'mLLNow'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_want_explore, "field 'mTvWantExplore' and method 'onViewClicked'");
        target.mTvWantExplore = Utils.castView(view, R.id.tv_want_explore, "field 'mTvWantExplore'", TextView.class);
        viewWantExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_region_explore, "field 'mTvRegionExplore' and method 'onViewClicked'");
        target.mTvRegionExplore = Utils.castView(view, R.id.tv_region_explore, "field 'mTvRegionExplore'", TextView.class);
        viewRegionExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLLExplore = Utils.findRequiredViewAsType(source,
                R.id.ll_explore, "field 'mLLExplore'", LinearLayout.class);
        // The empty view is also stored uncast, yet it still gets a click listener like the typed
        // fields.
        view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
        target.mVEmpty = view;
        viewEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, views are bound for clicks only: the target has no field for them, so the
        // private field is their sole reference.
        view = Utils.findRequiredView(source, R.id.img_want_tips_now, "method 'onViewClicked'");
        viewWantTipsNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_region_tips_now, "method 'onViewClicked'");
        viewRegionTipsNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_want_tips_explore, "method 'onViewClicked'");
        viewWantTipsExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_region_tips_explore, "method 'onViewClicked'");
        viewRegionTipsExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The match views are looked up by id only, and their description strings mention just the
        // method, so a missing id reports onViewClicked rather than a field.
        view = Utils.findRequiredView(source, R.id.tv_match_now, "method 'onViewClicked'");
        viewMatchNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_match_explore, "method 'onViewClicked'");
        viewMatchExplore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException, because the first call nulls target before doing
     * anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        MatchingLightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means that even if a later step throws, the binding is still
        // marked as cleared and cannot be unbound again.
        this.target = null;

        // Nulling the target's fields releases views of the old layout; any use of them after
        // unbind sees null, so the activity must not touch them afterwards.
        target.mRelaAll = null;
        target.mCardView = null;
        target.mImgNow = null;
        target.mTvNow = null;
        target.mTvNowTips = null;
        target.mRelaNow = null;
        target.mImgExplore = null;
        target.mTvExplore = null;
        target.mTvExploreTips = null;
        target.mRelaExplore = null;
        target.mVLineNow = null;
        target.mVLineExplore = null;
        target.mPb = null;
        target.mTvNetworkTip = null;
        target.mRelaLoading = null;
        target.mTvWantNow = null;
        target.mTvRegionNow = null;
        target.mLLNow = null;
        target.mTvWantExplore = null;
        target.mTvRegionExplore = null;
        target.mLLExplore = null;
        target.mVEmpty = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture target, so leaving them attached would keep the activity reachable from the
        // views.
        viewRelaNow.setOnClickListener(null);
        viewRelaNow = null;
        viewRelaExplore.setOnClickListener(null);
        viewRelaExplore = null;
        viewNetworkTip.setOnClickListener(null);
        viewNetworkTip = null;
        viewWantNow.setOnClickListener(null);
        viewWantNow = null;
        viewRegionNow.setOnClickListener(null);
        viewRegionNow = null;
        viewWantExplore.setOnClickListener(null);
        viewWantExplore = null;
        viewRegionExplore.setOnClickListener(null);
        viewRegionExplore = null;
        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
        viewWantTipsNow.setOnClickListener(null);
        viewWantTipsNow = null;
        viewRegionTipsNow.setOnClickListener(null);
        viewRegionTipsNow = null;
        viewWantTipsExplore.setOnClickListener(null);
        viewWantTipsExplore = null;
        viewRegionTipsExplore.setOnClickListener(null);
        viewRegionTipsExplore = null;
        // The click-only views, such as the two match views, are released here too, even though
        // the target never held them.
        viewMatchNow.setOnClickListener(null);
        viewMatchNow = null;
        viewMatchExplore.setOnClickListener(null);
        viewMatchExplore = null;
    }
}
