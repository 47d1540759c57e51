/*
 * Binds ServerConnectFrdBActivity's layout: it fills twenty-two view fields on the activity and
 * sends taps on the refuse and accept text views to its single onViewClicked method. All lookups
 * and listener setup happen in the constructor, before it returns, so the activity can use its
 * fields right after binding. unbind reverses the work once: it clears the target reference, nulls
 * each field in the same set the constructor filled, and detaches both listeners through the views
 * held here. Calling unbind a second time throws IllegalStateException.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

/**
 * ServerConnectFrdBActivity ViewBinding
 */

public class ServerConnectFrdBActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on this to detect a repeated call.
     */
    private ServerConnectFrdBActivity target;

    /**
     * The refuse and accept views are held here, not read back from the activity, because unbind
     * nulls the activity's fields before it detaches the listeners.
     */
    private View refuseView;
    private View acceptView;

    @UiThread
    public ServerConnectFrdBActivity_ViewBinding(final ServerConnectFrdBActivity target, View source) {
        this.target = target;

        // A required lookup throws if tv_title is absent or not a TextView, naming mTvTitle in the
        // message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTypeTips = Utils.findRequiredViewAsType(source, R.id.tv_type_tips, "field 'mTvTypeTips'", TextView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        // Layout containers such as this ConstraintLayout and the Linear and Relative layouts
        // below are bound like any other view, so the activity can show or hide whole groups at
        // once.
        target.mCtlName = Utils.findRequiredViewAsType(source, R.id.ctl_name, "field 'mCtlName'", ConstraintLayout.class);
        target.mTvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'mTvNative'", TextView.class);
        target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
        target.mTvLng = Utils.findRequiredViewAsType(source, R.id.tv_lng, "field 'mTvLng'", TextView.class);
        target.mTvLngLevel = Utils.findRequiredViewAsType(source, R.id.tv_lng_level, "field 'mTvLngLevel'", TextView.class);
        target.mLlLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLlLevel'", LinearLayout.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mRelaChatpalContent = Utils.findRequiredViewAsType(source, R.id.rela_chatpal_content, "field 'mRelaChatpalContent'", RelativeLayout.class);
        target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
        target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
        target.mLlPopcoin = Utils.findRequiredViewAsType(source, R.id.ll_popcoin, "field 'mLlPopcoin'", LinearLayout.class);
        View view;
        // One lookup serves both the mTvRefuse field and its click listener, which is why the
        // message lists the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'mTvRefuse' and method 'onViewClicked'");
        target.mTvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'mTvRefuse'", TextView.class);
        refuseView = view;
        // The debounce is shared across all Butter Knife debouncing listeners, so a refuse tap
        // also blocks an accept tap that follows before the main thread's next reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Refuse and accept share this handler; the activity picks the action from the
                // clicked view passed in.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept' and method 'onViewClicked'");
        target.mTvAccept = Utils.castView(view, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These remaining lookups follow the listener setup, but that order has no effect, since
        // nothing runs until the constructor has finished.
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mCtlStatus = Utils.findRequiredViewAsType(source, R.id.ctl_status, "field 'mCtlStatus'", ConstraintLayout.class);
        target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServerConnectFrdBActivity target = this.target;
        // Reaching this line a second time means both listener fields are already null, so the
        // method stops here rather than failing further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mTvTypeTips = null;
        target.mCivAvatar = null;
        target.mTvNickname = null;
        target.mImgSex = null;
        target.mCtlName = null;
        target.mTvNative = null;
        target.mTvLearn = null;
        target.mTvLng = null;
        target.mTvLngLevel = null;
        target.mLlLevel = null;
        target.mTvDesc = null;
        target.mRelaChatpalContent = null;
        target.mTvCourse = null;
        target.mTvPopcoin = null;
        target.mLlPopcoin = null;
        target.mTvRefuse = null;
        target.mTvAccept = null;
        target.mTvStatus = null;
        target.mCtlStatus = null;
        target.mTvTopic = null;

        // Setting the listener to null breaks the reference from the view to the anonymous class
        // that captures the activity.
        refuseView.setOnClickListener(null);
        refuseView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
