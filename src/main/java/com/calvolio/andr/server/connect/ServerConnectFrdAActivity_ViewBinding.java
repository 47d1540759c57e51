/*
 * Wires the views of ServerConnectFrdAActivity's layout into the activity's fields and routes taps
 * on the network and cancel text views to its onViewClicked; unbind undoes all of it. The
 * constructor looks up each view by id under the given source view and casts it to the field's
 * type. unbind may run only once per binding: it nulls every field and detaches the two click
 * listeners. The two clickable views are also kept in this object so unbind can still reach them
 * after the activity's fields are cleared.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

/**
 * ServerConnectFrdAActivity ViewBinding
 */

public class ServerConnectFrdAActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which also marks the binding as
     * already cleared.
     */
    private ServerConnectFrdAActivity target;

    /**
     * Kept apart from target.mTvNetwork so unbind can remove the listener once the target's own
     * fields are nulled.
     */
    private View networkView;
    private View cancelView;

    @UiThread
    public ServerConnectFrdAActivity_ViewBinding(final ServerConnectFrdAActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException quoting the field name if the id is missing
        // under source or holds a view of another type, so a layout mismatch fails here rather
        // than as a later NullPointerException.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
        // Plain View lookup with no cast, so any View subclass is accepted for this id.
        target.mVLineCountry = Utils.findRequiredView(source, R.id.v_line_country, "field 'mVLineCountry'");
        target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
        target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
        target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
        target.mRvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRvTopic'", RecyclerView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        View view;
        // The description names both the field and the method, so a missing tv_network view
        // reports both of its uses.
        view = Utils.findRequiredView(source, R.id.tv_network, "field 'mTvNetwork' and method 'onViewClicked'");
        target.mTvNetwork = Utils.castView(view, R.id.tv_network, "field 'mTvNetwork'", TextView.class);
        networkView = view;
        // Butter Knife's debouncing listener drops a tap that arrives before the main thread
        // resets its shared flag, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Network and cancel taps both land in the same handler with the tapped view,
                // which the activity must tell apart, for example by its id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the target's fields be cleared after this.target is already
        // null.
        ServerConnectFrdAActivity target = this.target;
        // A second call throws here; going on would fail anyway, since networkView and cancelView
        // are null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mCivAvatar = null;
        target.mImgLevel = null;
        target.mImgSex = null;
        target.mTvNickname = null;
        target.mTvCountry = null;
        target.mVLineCountry = null;
        target.mImgNative = null;
        target.mImgSecond = null;
        target.mTvSecondTips = null;
        target.mRvTopic = null;
        target.mPb = null;
        target.mTvNetwork = null;
        target.mTvCancel = null;
        target.mTvStatus = null;
        target.mTvPopcoinTips = null;

        // Removing the listeners drops the anonymous classes, which keep the activity reachable
        // through the captured target.
        networkView.setOnClickListener(null);
        networkView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
