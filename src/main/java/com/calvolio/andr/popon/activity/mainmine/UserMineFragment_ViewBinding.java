/*
 * Ties a UserMineFragment to the views of its inflated layout. The constructor finds eighteen
 * views by id and stores each one in a fragment field. It also gives seven of them a click
 * listener that forwards the tapped view to target.onViewClicked. unbind reverses this: it nulls
 * the fragment fields and removes the listeners. The constructor needs a root view that already
 * holds every id. unbind may run once per binding, and a second call throws.
 */
package com.calvolio.andr.popon.activity.mainmine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.popon.R;

public class UserMineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that null is the check that rejects a
     * second unbind.
     */
    private UserMineFragment target;

    /**
     * The seven clickable views are kept here as well as in the fragment's typed fields. This lets
     * unbind still reach them to remove listeners after it has nulled the fragment fields.
     */
    private View ctlAvatarView;
    private View tvUseridentityView;
    private View tvUserApplyView;
    private View tvUserNetworkView;
    private View llGcpView;
    private View llFollowerView;
    private View llFollowedView;

    @UiThread
    public UserMineFragment_ViewBinding(final UserMineFragment target, View source) {
        this.target = target;

        View view;
        target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
        // A clickable view is first looked up untyped and then cast in a second step. The same
        // View object is needed three ways: as the typed fragment field, as the stored view for
        // unbind, and as the view that gets the listener.
        view = Utils.findRequiredView(source, R.id.ctl_avatar, "field 'mCtlAvatar' and method 'onViewClicked'");
        target.mCtlAvatar = Utils.castView(view, R.id.ctl_avatar, "field 'mCtlAvatar'", ConstraintLayout.class);
        ctlAvatarView = view;
        // The anonymous listener holds a reference to target. All seven clickable views call the
        // same onViewClicked, so the view passed in is its only way to tell which one was tapped.
        // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_useridentity, "field 'mTvUseridentity' and method 'onViewClicked'");
        target.mTvUseridentity = Utils.castView(view, R.id.tv_useridentity, "field 'mTvUseridentity'", TextView.class);
        tvUseridentityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_apply, "field 'mTvUserApply' and method 'onViewClicked'");
        target.mTvUserApply = Utils.castView(view, R.id.tv_user_apply, "field 'mTvUserApply'", TextView.class);
        tvUserApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_network, "field 'mTvUserNetwork' and method 'onViewClicked'");
        target.mTvUserNetwork = Utils.castView(view, R.id.tv_user_network, "field 'mTvUserNetwork'", TextView.class);
        tvUserNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that only display data get no listener, so they need no matching stored View field
        // and unbind only nulls them.
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mTvLngSec = Utils.findRequiredViewAsType(source, R.id.tv_lng_sec, "field 'mTvLngSec'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvDyTips = Utils.findRequiredViewAsType(source, R.id.tv_dy_tips, "field 'mTvDyTips'", TextView.class);
        target.mTvGcpNum = Utils.findRequiredViewAsType(source, R.id.tv_gcp_num, "field 'mTvGcpNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_gcp, "field 'mLlGcp' and method 'onViewClicked'");
        target.mLlGcp = Utils.castView(view, R.id.ll_gcp, "field 'mLlGcp'", LinearLayout.class);
        llGcpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvFollowerNum = Utils.findRequiredViewAsType(source, R.id.tv_follower_num, "field 'mTvFollowerNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_follower, "field 'mLlFollower' and method 'onViewClicked'");
        target.mLlFollower = Utils.castView(view, R.id.ll_follower, "field 'mLlFollower'", LinearLayout.class);
        llFollowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvFollowedNum = Utils.findRequiredViewAsType(source, R.id.tv_followed_num, "field 'mTvFollowedNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_followed, "field 'mLlFollowed' and method 'onViewClicked'");
        target.mLlFollowed = Utils.castView(view, R.id.ll_followed, "field 'mLlFollowed'", LinearLayout.class);
        llFollowedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMineFragment target = this.target;
        // target is copied into a local before the field is cleared. The rest of the method keeps
        // working on the local, while any later call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment fields are nulled in the order they were bound, so the fragment stops
        // holding references into this layout.
        target.mSrl = null;
        target.mCtlAvatar = null;
        target.mCivAvatar = null;
        target.mTvNickname = null;
        target.mImgLevel = null;
        target.mTvUseridentity = null;
        target.mTvUserApply = null;
        target.mTvUserNetwork = null;
        target.mImgSex = null;
        target.mTvLngSec = null;
        target.mRv = null;
        target.mTvDyTips = null;
        target.mTvGcpNum = null;
        target.mLlGcp = null;
        target.mTvFollowerNum = null;
        target.mLlFollower = null;
        target.mTvFollowedNum = null;
        target.mLlFollowed = null;

        // Each listener must be removed because it captures target. Otherwise a view that outlives
        // the binding would keep the fragment reachable through its listener.
        ctlAvatarView.setOnClickListener(null);
        ctlAvatarView = null;
        tvUseridentityView.setOnClickListener(null);
        tvUseridentityView = null;
        tvUserApplyView.setOnClickListener(null);
        tvUserApplyView = null;
        tvUserNetworkView.setOnClickListener(null);
        tvUserNetworkView = null;
        llGcpView.setOnClickListener(null);
        llGcpView = null;
        llFollowerView.setOnClickListener(null);
        llFollowerView = null;
        llFollowedView.setOnClickListener(null);
        llFollowedView = null;
    }
}
